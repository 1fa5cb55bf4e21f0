package app.guess.levels;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pixplicity.easyprefs.library.Prefs;

import com.facebook.ads.InterstitialAd;

import java.util.Random;

import sid.live.fire.com.guessthenumber.R;

/**
 * Two-button level, the easy one. One button shows correctNumber and the other option1.
 * Records use keys ending in "E".
 */
public class GuessFragment extends Fragment {

    public Button leftButton;
    public Button rightButton;
    public TextView pointsText, chanceText, descriptionText;

    public Random random = new Random();
    public int score = 0;
    public int option1, correctNumber, correctIndex;

    public InterstitialAd interstitialAd;
    /**
     * luckRecorded goes from 1 to 2 after the first write, so the luck record is stored at most
     * once per fragment instance. bestScore follows each new best score.
     */
    public int chancesCount = 0, bestLuck = 0, bestLuckChance = 0, bestScore = 0, luckRecorded = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Prefs.Builder prefsBuilder = new Prefs.Builder();
        prefsBuilder.setContext(getActivity());
        prefsBuilder.setMode(Context.MODE_PRIVATE);
        prefsBuilder.setPrefsName(getActivity().getPackageName());
        prefsBuilder.setUseDefaultSharedPreference(true);
        prefsBuilder.build();

        bestLuck = Prefs.getInt("luckE", 0);
        // With no luck record yet, any chance count beats the default.
        bestLuckChance = Prefs.getInt("luckChanceE", Integer.MAX_VALUE);
        bestScore = Prefs.getInt("maxScoreE", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guess, container, false);
        leftButton = view.findViewById(R.id.leftButton);
        rightButton = view.findViewById(R.id.rightButton);
        pointsText = view.findViewById(R.id.points);
        chanceText = view.findViewById(R.id.chanceTakenText);
        descriptionText = view.findViewById(R.id.description);

        interstitialAd = new InterstitialAd(getActivity(), "YOUR_PLACEMENT_ID");

        showOptions();

        View.OnClickListener guessListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button chosenButton = (Button) view;
                if (Integer.parseInt(chosenButton.getText().toString()) == correctNumber) {
                    score++;
                    chosenButton.setBackgroundColor(Color.GREEN);
                } else {
                    score--;
                    chosenButton.setBackgroundColor(Color.RED);
                    // With two buttons, the other one holds the answer.
                    (chosenButton == leftButton ? rightButton : leftButton).setBackgroundColor(Color.GREEN);
                }

                pointsText.setText(String.valueOf(score));
                chancesCount++;
                updateScores();
                startNewRound();
            }
        };
        leftButton.setOnClickListener(guessListener);
        rightButton.setOnClickListener(guessListener);

        descriptionText.setText("A random number is pre selected by the system as the correct number\nCAN YOU GUESS IT ?");

        return view;
    }

    /**
     * Draws two different numbers and puts correctNumber on the button chosen by correctIndex:
     * 0 left, 1 right.
     */
    public void showOptions() {
        option1 = random.nextInt(100);
        correctNumber = random.nextInt(100);
        while (option1 == correctNumber) {
            option1++;
        }
        correctIndex = random.nextInt(2);

        leftButton.setText(String.valueOf(correctIndex == 0 ? correctNumber : option1));
        rightButton.setText(String.valueOf(correctIndex == 0 ? option1 : correctNumber));
    }

    /**
     * Shows a summary every ten chances, updates the chance counter, and stores records that beat
     * the bests held.
     */
    public final void updateScores() {
        if (chancesCount % 10 == 0 && chancesCount != 0) {
            Toast.makeText(getActivity(), score + " Points Scored in " + chancesCount + " Chances", Toast.LENGTH_LONG).show();

            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }

        chanceText.setText(String.valueOf(chancesCount));

        if (score >= bestLuck && chancesCount < bestLuckChance && luckRecorded == 1) {
            luckRecorded++;
            Prefs.putInt("luckE", score);
            Prefs.putInt("luckChanceE", chancesCount);
        }

        if (score > bestScore) {
            bestScore = score;
            Prefs.putInt("maxScoreE", score);
            Prefs.putInt("maxScoreChanceE", chancesCount);
        }
    }

    /**
     * About 700 ms pause with 50 ms ticks, buttons disabled while the result colours are shown,
     * then a new round.
     */
    public final void startNewRound() {
        new CountDownTimer(700, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftButton.setEnabled(false);
                rightButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                leftButton.setBackgroundColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.WHITE);

                showOptions();

                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
            }
        }.start();
    }
}
