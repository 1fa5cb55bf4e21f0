/*
 * Runs a four-choice number-guessing round. One button shows a correct number from 0 to 99 and the
 * other three show distinct decoys. onCreateView wires the views, draws the first numbers, loads
 * stored bests from Prefs and attaches a click handler to each button. A click scores plus or
 * minus one, colours the picked and correct buttons, then calls updateScores and startNewRound in
 * that order. updateScores writes new records under keys ending in H, and startNewRound locks the
 * buttons for 700 ms before drawing the next round through showOptions. All game state lives in
 * the public fields, which the handlers, the timer and these methods share.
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

import com.facebook.ads.InterstitialAd;

import java.util.Random;

import sid.live.fire.com.guessthenumber.R;

 public class ThreeLevelFragment extends Fragment {
  
     public Button leftButton;
     public Button centerButton;
     public Button rightButton;
     public Button fourthButton;
     public TextView pointsText, chanceText, descriptionText;
 
     public Random random = new Random();
     /**
      * score rises or falls by one per click, so it can go below zero; nothing in this class
      * resets it.
      */
     public int score = 0;
     /**
      * option1 to option3 are the decoys and correctNumber is the right answer; correctIndex, from
      * 0 to 3, picks which button shows correctNumber.
      */
     public int option1, option2, option3, correctIndex;
     /**
      * luckRecorded starts at 1 and is raised to 2 after the first write, so the luck record is
      * written at most once per fragment instance. bestScore follows each new best score.
      */
     public int selectedNumber = 0, correctNumber = 0, chancesCount = 0,  bestLuck = 0, bestLuckChance = 0, bestScore = 0, luckRecorded = 1;
     
     public InterstitialAd interstitialAd;
 
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // The two arguments are read into locals that go out of scope at once, so they do not
         // affect the game.
         if (getArguments() != null) { 
             String mParam1 = getArguments().getString("param1");
             String mParam2 = getArguments().getString("param2"); 
 
         }
     }
 
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
         // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_three, container, false);
         leftButton = view.findViewById(R.id.leftButton);
         centerButton = view.findViewById(R.id.centerButton);
         rightButton = view.findViewById(R.id.rightButton);
         fourthButton = view.findViewById(R.id.btn4);
         pointsText = view.findViewById(R.id.points);
         chanceText = view.findViewById(R.id.chanceTakenText);
         descriptionText = view.findViewById(R.id.description);
      
  
         // Only isAdLoaded on this object is consulted, in updateScores, to decide whether the
         // summary also shows the ad.
         interstitialAd = new InterstitialAd(getActivity(), "YOUR_PLACEMENT_ID");
          
         // Each draw is from 0 to 99, but the decoys can pass 99 when the loops below step them up
         // by one.
         option1 = random.nextInt(100);
         option2 = random.nextInt(100);   
         option3 = random.nextInt(100);
        
         correctNumber = random.nextInt(100);
         // Keep all shown numbers distinct, as each new round does
         while (option1 == option2 || option1 == option3 || option1 == correctNumber) { option1++; }
         // Each loop compares against values already settled, so after all three loops the four
         // numbers differ. Example: option1 5, option2 5, option3 6 and correctNumber 7 make
         // option1 step through 6 and 7 to 8, while option2 and option3 stay, giving 8, 5, 6, 7.
         while (option2 == option1 || option2 == option3 || option2 == correctNumber) { option2++; }
         while (option3 == option2 || option3 == option1 || option3 == correctNumber) { option3++; }

         // The builder is configured and built before any Prefs read below.
         Prefs.Builder prefsBuilder = new Prefs.Builder();
         prefsBuilder.setContext(getActivity());
         prefsBuilder.setMode(Context.MODE_PRIVATE);
         prefsBuilder.setPrefsName(getActivity().getPackageName());
         prefsBuilder.setUseDefaultSharedPreference(true);
         prefsBuilder.build();
             
         // These bests are read once here. updateScores raises bestScore with each new best; the
         // luck values stay as loaded. With no luck record yet, any chance count beats its default.
         bestLuck  = Prefs.getInt("luckH", 0);
         bestLuckChance  = Prefs.getInt("luckChanceH", Integer.MAX_VALUE);
         bestScore = Prefs.getInt("maxScoreH", 0);
        
         descriptionText.setText("A random number is pre selected by the system as the correct number\nCAN YOU GUESS IT ?");
  
        
         // nextInt(4) yields 0 to 3, one value for each case in showOptions.
         correctIndex = random.nextInt(4); // Randomly assign correct answer to one button
   
       
         // showOptions also writes the points text, so the counter shows 0 before the first click.
         showOptions();

        
         // Called here with chancesCount 0, so it only shows 0 in the chance counter; the summary
         // and the luck record both need a non-zero count.
         updateScores();
 
         leftButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The pick is read back from the button text, which showOptions set from the
                 // current round, so parseInt sees one of the four numbers.
                 selectedNumber = Integer.parseInt(leftButton.getText().toString());
                 if (selectedNumber == correctNumber) {
                     score++;
                     leftButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     leftButton.setBackgroundColor(Color.RED);
                     
                     // On a miss, the other button whose text equals correctNumber turns green.
                     // The numbers are distinct, so at most one button matches and the else-if
                     // chain stops there.
                     if (rightButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         rightButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (centerButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         centerButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (fourthButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         fourthButton.setBackgroundColor(Color.GREEN);
                     }
                 }
 
                 pointsText.setText(String.valueOf(score)); 
                 
                  // The count rises before updateScores, so the tenth click already triggers the
                  // summary. startNewRound then clears the colours after the delay.
                  chancesCount++;
                  updateScores();
                  startNewRound();
             }
         });
 
         // Same flow as the left handler, with the left, center and fourth buttons checked as
         // places for the correct number.
         rightButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 selectedNumber = Integer.parseInt(rightButton.getText().toString());
                 if (selectedNumber == correctNumber ) {
                     score++;
                     rightButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     rightButton.setBackgroundColor(Color.RED);
                     
                     if (leftButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         leftButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (centerButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         centerButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (fourthButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         fourthButton.setBackgroundColor(Color.GREEN);
                     }
                 }
                 
                  
                 
                 pointsText.setText(String.valueOf(score)); 
                  
                  chancesCount++;
                  updateScores();
                  startNewRound();
             }
         });
 
         // Same flow again, with the right, left and fourth buttons checked for the correct
         // number.
         centerButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 
                 selectedNumber = Integer.parseInt(centerButton.getText().toString());
                 if (selectedNumber == correctNumber) {
                     score++;
                     centerButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     centerButton.setBackgroundColor(Color.RED);
                     
                      if (rightButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         rightButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (leftButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         leftButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (fourthButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         fourthButton.setBackgroundColor(Color.GREEN);
                     }
                 }
                 
                  
                 
                 pointsText.setText(String.valueOf(score));
                 
                   
                  chancesCount++;
                  updateScores();
                  startNewRound();
             }
         });
 

         // Same flow, but this handler does not write pointsText itself. The new total appears
         // when showOptions runs at the end of the 700 ms delay.
         fourthButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                selectedNumber = Integer.parseInt(fourthButton.getText().toString());
                 if (selectedNumber == correctNumber) {
                     score++;
                     fourthButton.setBackgroundColor(Color.GREEN);
                 } else {
                     score--;
                     fourthButton.setBackgroundColor(Color.RED);
                     
                     if (rightButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         rightButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (centerButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         centerButton.setBackgroundColor(Color.GREEN);
                     }
                     else if (leftButton.getText().toString().equals(String.valueOf(correctNumber)))
                     {
                         leftButton.setBackgroundColor(Color.GREEN);
                     }
                 }
  
                  
                 chancesCount++;
                 updateScores();
                 startNewRound();
             }
         });

         return view;
     }

     /**
      * Places correctNumber on the button chosen by correctIndex and fills the other three with
      * the decoys. For example, correctIndex 2 puts it on rightButton, with option1 left, option2
      * center and option3 fourth. A value outside 0 to 3 matches no case and leaves the texts
      * unchanged.
      */
     public void showOptions() {
        
         pointsText.setText(String.valueOf(score));
         switch (correctIndex) {
             case 0:
                 leftButton.setText(String.valueOf(correctNumber));
                 centerButton.setText(String.valueOf(option1));
                 rightButton.setText(String.valueOf(option2));
                 fourthButton.setText(String.valueOf(option3));
                 break;
             case 1:
                 leftButton.setText(String.valueOf(option2));
                 centerButton.setText(String.valueOf(correctNumber));
                 rightButton.setText(String.valueOf(option1));
                 fourthButton.setText(String.valueOf(option3));
                 break;
			case 2:
                 leftButton.setText(String.valueOf(option1));
                 centerButton.setText(String.valueOf(option2));
                 rightButton.setText(String.valueOf(correctNumber));
                 fourthButton.setText(String.valueOf(option3));
                 break;    
				 
			case 3:
                 leftButton.setText(String.valueOf(option1));
                 centerButton.setText(String.valueOf(option3));
                 rightButton.setText(String.valueOf(option2));
                 fourthButton.setText(String.valueOf(correctNumber));
                 break;		 
           
         }
     }

     /**
      * Updates the chance counter, shows a summary every ten chances, and stores records that beat
      * the bests held.
      */
     public final void updateScores() { 
         
         chanceText.setText(String.valueOf(chancesCount));
         
         
         // True at 10, 20, 30 and so on. The zero check keeps the call made before any click from
         // matching.
         if (chancesCount % 10 == 0 && chancesCount != 0){
             
             Toast.makeText( getActivity(), score+" Points Scored in "+chancesCount+ " Chances", Toast.LENGTH_LONG).show();
             
             // The ad shows only when it has already loaded; otherwise the summary toast is all
             // the player sees and play goes on.
             if (interstitialAd.isAdLoaded()) {
      
                 interstitialAd.show();
              } else {
                 Log.d("TAG", "The interstitial wasn't loaded yet.");
              }
         }
         
              
         // Score and chance count are written together, so the stored pair always belongs to one
         // moment. The first call, before any chance, records nothing.
         if ( score >= bestLuck && chancesCount != 0
             && chancesCount < bestLuckChance){ 
             
              // The counter moves from 1 to 2 at the first match, so later matches in this
              // instance write nothing. Example: with no stored record, bestLuck is 0 and
              // bestLuckChance is MAX_VALUE, so a correct first click stores score 1 with chance
              // 1.
              if (luckRecorded == 1){
                  luckRecorded++;
                  
              Prefs.putInt("luckH", score);
             Prefs.putInt("luckChanceH", chancesCount);
              }   
                 
             } 
             
         // The test is strictly greater and bestScore is raised at once, so only each new high is
         // written. Example: stored best 3; reaching 4 stores 4 with its chance count, and
         // dropping to 3 then returning to 4 writes nothing.
         if (score > bestScore)
         {
                 bestScore = score;
              Prefs.putInt("maxScoreH", score);
             Prefs.putInt("maxScoreChanceH", chancesCount);
                 
             }
     }

     public final void startNewRound() {
         // The timer runs 700 ms with 50 ms ticks. Each tick disables all four buttons, so no
         // second click can land while the result colours show.
         new CountDownTimer(700, 50) {
                 @Override
                 public void onTick(long millisUntilFinished) {
                     // Keep the buttons locked while the result is shown
                     leftButton.setEnabled(false);
                     centerButton.setEnabled(false);
                     rightButton.setEnabled(false);
                     fourthButton.setEnabled(false);
                 }
 
                 @Override
                 public void onFinish() {
                      // The colours set by the click are cleared before the new numbers appear.
                      leftButton.setBackgroundColor(Color.WHITE);
                     centerButton.setBackgroundColor(Color.WHITE); 
                     rightButton.setBackgroundColor(Color.WHITE);
                     fourthButton.setBackgroundColor(Color.WHITE);
                      
                     // Move to the next question after the delay
                     option1 = random.nextInt(100);
                     option2 = random.nextInt(100);
                      // correctNumber is drawn third here, but the loops below still compare every
                      // decoy with it, so all four shown numbers stay distinct.
                      correctNumber = random.nextInt(100);
                     option3 = random.nextInt(100);
                     
                     // Keep all shown numbers distinct
                    while (option1 == option2 || option1 == option3 || option1 == correctNumber)
                    {
                     option1++;
                    }
                    while (option2 == option1 || option2 == option3 ||option2 == correctNumber)
                    {
                         option2++;
                    } 
                    while (option3 == option2 || option3 == option1|| option3 == correctNumber)
                    {
                         option3++;
                     }
                      
                      
                     // A fresh position from 0 to 3, independent of the previous round.
                     correctIndex = random.nextInt(4);
                      
                     // The new texts and the points total are written before the buttons are
                     // enabled, so the next click reads this round's numbers.
                     showOptions();
                      
                     leftButton.setEnabled(true);  
                     centerButton.setEnabled(true);
                     rightButton.setEnabled(true);
                     fourthButton.setEnabled(true);
                 }
             }.start();
     } 
 }
