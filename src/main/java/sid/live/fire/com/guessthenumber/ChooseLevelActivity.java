/*
 * Lets the player choose one of three difficulty levels by swiping, then start it with a button.
 * The shared state is selectedLevel (0 easy, 1 medium, 2 hard): swipes move it within 0 to 2,
 * updateLevelView repaints colours and best-score text for it, and the button turns it into a
 * MainActivity launch with a 1-based "level" extra. Best scores come from the Prefs store in
 * onResume, so they are reread each time the screen returns to view, such as after a game.
 */
package sid.live.fire.com.guessthenumber;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.guess.levels.SwipeListener;

import androidx.appcompat.app.AppCompatActivity;

import com.pixplicity.easyprefs.library.Prefs;

public class ChooseLevelActivity extends AppCompatActivity {

    public int selectedLevel = 0;
    public Button levelButton;
    public TextView levelTextView, bestPointTextView;
    public ConstraintLayout levelLayout;

    /**
     * Best score and its chance count for each level, filled in onResume; until then, and for a
     * level with no saved score, they show as 0.
     */
    public int easyChances = 0, easyMaxScore = 0, mediumChances = 0, mediumMaxScore = 0, hardChances = 0, hardMaxScore = 0;


    public Intent launchIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_level);

        // Prefs must be built before any static Prefs call; onResume depends on this running
        // first, in onCreate.
        Prefs.Builder prefsBuilder = new Prefs.Builder();
        prefsBuilder.setContext(this);
        prefsBuilder.setMode(MODE_PRIVATE);
        prefsBuilder.setPrefsName(getPackageName());
        prefsBuilder.setUseDefaultSharedPreference(true);
        prefsBuilder.build();
        launchIntent = getIntent();

        if (launchIntent != null) {

            launchIntent.getStringExtra("game");

        }

        levelLayout = findViewById(R.id.levelLayout);
        levelButton = findViewById(R.id.levelButton);

        levelTextView = findViewById(R.id.levelTextView);
        bestPointTextView = findViewById(R.id.bestPointTextView);

        Prefs.Builder secondPrefsBuilder = new Prefs.Builder();
        secondPrefsBuilder.setContext(this);
        secondPrefsBuilder.setMode(MODE_PRIVATE);
        secondPrefsBuilder.setPrefsName(getPackageName());
        secondPrefsBuilder.setUseDefaultSharedPreference(true);
        secondPrefsBuilder.build();

        // The first paint shows easy with scores still 0; onResume, which follows onCreate,
        // repaints with the stored values.
        updateLevelView(selectedLevel);

        levelLayout.setOnTouchListener(new SwipeListener(ChooseLevelActivity.this) {

            @Override
            public void onSwipeRight() {

                // Swipe right steps back one level, and the clamp keeps easy at 0 when already
                // there.
                if (selectedLevel <= 2) {
                    selectedLevel -= 1;

                    if (selectedLevel < 0) {
                        selectedLevel = 0;
                    }

                }

                updateLevelView(selectedLevel);

            }

            @Override
            public void onSwipeLeft() {

                // Swipe left steps forward; from hard (2) the step to 3 is pulled back to 2, so
                // the screen stays on hard.
                if (selectedLevel <= 2) {
                    selectedLevel += 1;

                    if (selectedLevel == 3) {
                        selectedLevel = 2;
                    }

                }

                updateLevelView(selectedLevel);

            }
        });


        levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Converts the 0-based selection into the launch methods, which each pass a
                // 1-based level to MainActivity.
                switch (selectedLevel) {
                    case 0:
                        startEasyLevel();
                        break;

                    case 1:
                        startMediumLevel();
                        break;

                    case 2:
                        startHardLevel();
                        break;


                }


            }
        });

    }


    /**
     * Repaints background, level name and best-score line for index i; a value outside 0 to 2
     * leaves the screen as it was. The spans cover 0 to 21, which is "Maximum Points Ever " (20
     * characters) plus the newline, so only the heading line is bold yellow; with 7 points in 3
     * chances, the second line "7 Points in 3 Chances" keeps the view's own colour.
     */
    public final void updateLevelView(int i) {

        SpannableString bestPointText;
        switch (i) {
            case 0:
                levelLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                levelTextView.setText("EASY");
                levelTextView.setTextColor(Color.GREEN);
                bestPointText = new SpannableString("Maximum Points Ever " + "\n" + easyMaxScore + " Points in " + easyChances + " Chances");
                bestPointText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bestPointText.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bestPointTextView.setText(bestPointText);
                break;

            case 1:
                levelLayout.setBackgroundColor(getResources().getColor(R.color.magicColor));
                levelTextView.setText("MEDIUM");
                levelTextView.setTextColor(Color.YELLOW);
                bestPointText = new SpannableString("Maximum Points Ever " + "\n" + mediumMaxScore + " Points in " + mediumChances + " Chances");
                bestPointText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bestPointText.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bestPointTextView.setText(bestPointText);
                break;

            case 2:
                levelLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                levelTextView.setText("HARD");
                levelTextView.setTextColor(Color.LTGRAY);
                bestPointText = new SpannableString("Maximum Points Ever " + "\n" + hardMaxScore + " Points in " + hardChances + " Chances");
                bestPointText.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bestPointText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bestPointTextView.setText(bestPointText);
                break;

            default:
                break;

        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Keys end in E, M or H for easy, medium and hard; only the maxScore and maxScoreChance
        // values are kept, the luck values read here are not stored.
        Prefs.getInt("luckE", 0);
        Prefs.getInt("luckChanceE", 0);
        easyMaxScore = Prefs.getInt("maxScoreE", 0);
        easyChances = Prefs.getInt("maxScoreChanceE", 0);

        Prefs.getInt("luckM", 0);
        Prefs.getInt("luckChanceM", 0);
        mediumMaxScore = Prefs.getInt("maxScoreM", 0);
        mediumChances = Prefs.getInt("maxScoreChanceM", 0);

        Prefs.getInt("luckH", 0);
        Prefs.getInt("luckChanceH", 0);
        hardMaxScore = Prefs.getInt("maxScoreH", 0);
        hardChances = Prefs.getInt("maxScoreChanceH", 0);


        // Repaints the level currently shown so it reflects any score saved while this screen was
        // away.
        updateLevelView(selectedLevel);
    }

    /**
     * Level extra 1 makes MainActivity add the first game fragment; the medium and hard methods
     * pass 2 and 3 the same way.
     */
    public final void startEasyLevel() {

        Intent intent = new Intent(ChooseLevelActivity.this, MainActivity.class);
        intent.putExtra("level", 1);
        startActivity(intent);
    }

    public final void startMediumLevel() {

        Intent intent = new Intent(ChooseLevelActivity.this, MainActivity.class);
        intent.putExtra("level", 2);
        startActivity(intent);

    }

    public final void startHardLevel() {

        Intent intent = new Intent(ChooseLevelActivity.this, MainActivity.class);
        intent.putExtra("level", 3);
        startActivity(intent);
    }
}
