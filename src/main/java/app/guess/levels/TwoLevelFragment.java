/*
 * Runs a three-choice number-guessing round in which option3 is the correct number and option1 and
 * option2 are distinct decoys. Each number is drawn from 0 to 99 and may be stepped higher.
 * onCreate loads stored bests from Prefs under keys ending in M; onCreateView wires the views,
 * starts loading an interstitial ad, draws the first numbers and attaches one click handler per
 * button. A click scores plus or minus one, colours the picked and correct buttons and counts the
 * chance. It then calls updateScores and startNewRound, which locks the buttons for 700 ms before
 * drawing and showing a new round. The public fields hold the state that handlers, timer and
 * methods share.
 */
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import sid.live.fire.com.guessthenumber.R;

 public class TwoLevelFragment extends Fragment {
 
     public Button leftButton;
     public Button centerButton;
     public Button rightButton;
     public TextView pointsText, chanceText, descriptionText;
 
     public Random random = new Random();
     public int score = 0;
     /**
      * option3 is the correct answer and option1 and option2 are the decoys; correctIndex, from 0
      * to 2, picks which button shows option3.
      */
     public int option1, option2, correctIndex, option3, selectedNumber = 0;
      
     public InterstitialAd interstitialAd;
     /**
      * luckRecorded goes from 1 to 2 after the first write, so the luck record is stored at most
      * once per fragment instance. bestScore follows each new best score.
      */
     public int chancesCount = 0, bestLuck = 0, bestLuckChance = 0, bestScore = 0, luckRecorded = 1;
 
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // The two arguments are read into locals that go out of scope at once, so they do not
         // affect the game.
         if (getArguments() != null) {
             String mParam1 = getArguments().getString("param1");
             String mParam2 = getArguments().getString("param2");
 
         }
         
         
         // Prefs is built here in onCreate, before onCreateView runs, so the reads just below and
         // the writes in updateScores go through the configured instance.
         Prefs.Builder prefsBuilder = new Prefs.Builder();
         prefsBuilder.setContext(getActivity());
         prefsBuilder.setMode(Context.MODE_PRIVATE);
         prefsBuilder.setPrefsName(getActivity().getPackageName());
         prefsBuilder.setUseDefaultSharedPreference(true);
         prefsBuilder.build();
             
         // These values are loaded once. updateScores raises bestScore with each new best; the luck
         // values stay as loaded. With no luck record yet, any chance count beats its default.
         bestLuck  = Prefs.getInt("luckM", 0);
         bestLuckChance  = Prefs.getInt("luckChanceM", Integer.MAX_VALUE);
         bestScore = Prefs.getInt("maxScoreM", 0);
   
     }
  
 
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
         // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_two, container, false);
         leftButton = view.findViewById(R.id.leftButton);
         centerButton = view.findViewById(R.id.centerButton);
         rightButton = view.findViewById(R.id.rightButton);
         pointsText = view.findViewById(R.id.points);
         chanceText = view.findViewById(R.id.chanceTakenText);
         descriptionText = view.findViewById(R.id.description);
       
  
        // The listener below only logs each ad event; updateScores decides when a loaded ad is
        // shown.
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_PLACEMENT_ID");
          
          InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
             @Override
             public void onInterstitialDisplayed(Ad ad) {
                 // Interstitial ad displayed callback
                 Log.e("TWOLEVEL", "Interstitial ad displayed.");
             }
    
             @Override
             public void onInterstitialDismissed(Ad ad) {
                 // Interstitial dismissed callback
                 Log.e("TWOLEVEL", "Interstitial ad dismissed.");
             }
    
             @Override
             public void onError(Ad ad, AdError adError) {
                 // Ad error callback
                 Log.e("TWOLEVEL", "Interstitial ad failed to load: " + adError.getErrorMessage());
             }
    
             @Override
             public void onAdLoaded(Ad ad) {
                 // Interstitial ad is loaded and ready to be displayed
                 Log.d("TWOLEVEL", "Interstitial ad is loaded and ready to be displayed!");
             }
    
             @Override
             public void onAdClicked(Ad ad) {
                 // Ad clicked callback
                 Log.d("TWOLEVEL", "Interstitial ad clicked!");
             }
    
             @Override
             public void onLoggingImpression(Ad ad) {
                 // Ad impression logged callback
                 Log.d("TWOLEVEL", "Interstitial ad impression logged!");
             }
         };
    
         // Load a new interstitial.
         interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        
         option1 = random.nextInt(100);
         option2 = random.nextInt(100);
         option3 = random.nextInt(100);
         // Keep all shown numbers distinct, as each new round does
         while (option1 == option2 || option1 == option3) { option1++; }
         // option3 is never changed by these loops, so the decoys step away from it. Example:
         // option1 4, option2 4 and option3 5 make option1 step through 5 to 6 while option2 stays
         // 4, showing 6, 4 and 5.
         while (option2 == option1 || option2 == option3) { option2++; }
         correctIndex = random.nextInt(3); // Randomly assign correct answer to one button
  
       
         // showOptions here sets only the button texts, so pointsText is first written by a click
         // handler.
         showOptions();
          
      
         leftButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 selectedNumber = Integer.parseInt(leftButton.getText().toString());
                 // A hit is a match with option3, read back from the button text that showOptions
                 // set.
                 if (selectedNumber == option3) {
                     score++;
                     leftButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     leftButton.setBackgroundColor(Color.RED);
                     
                     // On a miss, the other button whose text equals option3 turns green. The
                     // numbers are distinct, so at most one matches.
                     if (rightButton.getText().toString().equals(String.valueOf(option3)))
                     {
                         rightButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (centerButton.getText().toString().equals(String.valueOf(option3)))
                     {
                         centerButton.setBackgroundColor(Color.GREEN);
                     }
                 }
 
                 pointsText.setText(String.valueOf(score));  
                  
                  // Counting before updateScores lets the tenth click trigger the summary.
                  chancesCount++;
                  
                  
                  updateScores();
                  startNewRound();
             }
         });
 
         // Same flow as the left handler, with the right and left buttons checked for the correct
         // number.
         centerButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 selectedNumber = Integer.parseInt(centerButton.getText().toString());
                 if (selectedNumber == option3) {
                     score++;
                     centerButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     centerButton.setBackgroundColor(Color.RED);
                     
                     if (rightButton.getText().toString().equals(String.valueOf(option3)))
                     {
                         rightButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (leftButton.getText().toString().equals(String.valueOf(option3)))
                     {
                         leftButton.setBackgroundColor(Color.GREEN);
                     }
                 }
 
                 pointsText.setText(String.valueOf(score));
                  chancesCount++;
                  
                  
                  updateScores();
                  startNewRound();
             }
         });

         // Same flow again, with the left and center buttons checked for the correct number.
         rightButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 selectedNumber = Integer.parseInt(rightButton.getText().toString());
                 if (selectedNumber == option3 ) {
                     score++;
                     rightButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     rightButton.setBackgroundColor(Color.RED);
                     
                     if (leftButton.getText().toString().equals(String.valueOf(option3)))
                     {
                         leftButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (centerButton.getText().toString().equals(String.valueOf(option3)))
                     {
                         centerButton.setBackgroundColor(Color.GREEN);
                     }
                 }
                  
                  
                 pointsText.setText(String.valueOf(score));
 
                  
                  chancesCount++;
                  
                  updateScores();
                  startNewRound();
             }
         });
         
         descriptionText.setText("A random number is pre selected by the system as the correct number\nCAN YOU GUESS IT ?");

 
         return view;
     }

     /**
      * Puts option3 on the button chosen by correctIndex and the decoys on the other two. For
      * example, 1 gives option2 left, option3 center and option1 right. nextInt(3) yields only 0
      * to 2, so the default case is reached only if correctIndex holds another value.
      */
     public void showOptions() {
         switch (correctIndex) {
             case 0:
                 leftButton.setText(String.valueOf(option3));
                 centerButton.setText(String.valueOf(option1));
                 rightButton.setText(String.valueOf(option2));
                 break;
             case 1:
                 leftButton.setText(String.valueOf(option2));
                 centerButton.setText(String.valueOf(option3));
                 rightButton.setText(String.valueOf(option1));
                 break;
             case 2:
                 leftButton.setText(String.valueOf(option1));
                 centerButton.setText(String.valueOf(option2));
                 rightButton.setText(String.valueOf(option3));
                 break;
             default:
                 leftButton.setText(String.valueOf(option1));
                 centerButton.setText(String.valueOf(option3));
                 rightButton.setText(String.valueOf(option2));
                 break;
         }
     }

     /**
      * Shows a summary every ten chances, updates the chance counter, and stores records that beat
      * the bests held.
      */
     public final void updateScores() {  
         
         
         // True at 10, 20, 30 and so on, when the running total is shown.
         if (chancesCount % 10 == 0 && chancesCount != 0){
             
              Toast.makeText( getActivity(), score+" Points Scored in "+chancesCount+ " Chances", Toast.LENGTH_LONG).show();
              
              // The ad shows only if the load started in onCreateView has finished; otherwise the
              // attempt is just logged.
              if (interstitialAd.isAdLoaded()) {
       
                  interstitialAd.show();
               } else {
                  Log.d("TAG", "The interstitial wasn't loaded yet.");
               }
               
              
         }   
        
        
         chanceText.setText(String.valueOf(chancesCount));
             
         // There is no non-zero check on chancesCount here, but the click handlers raise the count
         // before calling this, so from them it is at least 1.
         if ( score >= bestLuck
             && chancesCount < bestLuckChance){  
             // luckRecorded moves from 1 to 2 at the first match, so one luck pair is written per
             // instance. Example: with no stored record, a miss gives score -1, which fails; a hit
             // next gives score 0 at chance 2, and 0 and 2 are stored.
             if (luckRecorded == 1){
                  luckRecorded++;
              Prefs.putInt("luckM", score);
             Prefs.putInt("luckChanceM", chancesCount);
              }    
             } 
             
         // The test is strictly greater and bestScore is raised at once, so only each new high is
         // written, together with its chance count under maxScoreChanceM.
         if (score > bestScore)
         {
                 bestScore = score;
              Prefs.putInt("maxScoreM", score);
             Prefs.putInt("maxScoreChanceM", chancesCount);
                 
             }
         
     }
 
 
    public final void startNewRound() {
        // The timer runs 700 ms with 50 ms ticks. Every tick disables the three buttons, so no
        // click lands while the result colours show.
        new CountDownTimer(700, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftButton.setEnabled(false);
                 centerButton.setEnabled(false);
                rightButton.setEnabled(false);
            }
 
            @Override
            public void onFinish() {
                // The result colours are cleared before the new numbers appear.
                leftButton.setBackgroundColor(Color.WHITE);
                centerButton.setBackgroundColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.WHITE);
                
                // These draws follow the same range and distinctness rules as in onCreateView,
                // with option3 again the correct number.
                option1 = random.nextInt(100);
                option2 = random.nextInt(100);
                option3 = random.nextInt(100);
                
                // Keep all shown numbers distinct
                while (option1 == option2 || option1 == option3)
                    {
                     option1++;
                    }
                while (option2 == option1 || option2 == option3)
                    {
                     option2++;
                    }
                 
                correctIndex = random.nextInt(3);
                 
                 
                // Texts are set before the buttons are enabled again, so a click always reads the
                // new round's numbers.
                showOptions();
                
                leftButton.setEnabled(true); 
                 centerButton.setEnabled(true);
                rightButton.setEnabled(true);
            }
        }.start();
    }
     
 
}
