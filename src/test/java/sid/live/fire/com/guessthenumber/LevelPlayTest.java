/*
 * Plays all three levels through MainActivity and checks scoring, button colours, the pause
 * between rounds, the ten-chance summary toast, the number draw and the stored records. open hosts
 * a level from a level extra. The other helpers collect whichever buttons it has, read its answer,
 * and pick a button by whether its text equals that answer. Rounds advance by running the main
 * looper for 700 ms, the length of the fragments' CountDownTimer. That way each lookup sees the
 * numbers of the round that follows.
 */
package sid.live.fire.com.guessthenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.guess.levels.GuessFragment;
import app.guess.levels.ThreeLevelFragment;
import app.guess.levels.TwoLevelFragment;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

    /**
     * Indexed by level - 1, so level 1 uses keys such as maxScoreE and luckE, matching
     * GuessFragment.
     */
    private static final String[] KEY_ENDINGS = {"E", "M", "H"};

    private Fragment open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("level", level);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
    }

    private static List<Button> buttons(Fragment level) {
        List<Button> buttons = new ArrayList<>();
        // Ids missing from a level's layout give null and are skipped, so the list holds only the
        // buttons that level shows, two for GuessFragment.
        for (int id : new int[] {R.id.leftButton, R.id.centerButton, R.id.rightButton, R.id.btn4}) {
            Button button = level.getView().findViewById(id);
            if (button != null) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    private static int answer(Fragment level) {
        if (level instanceof TwoLevelFragment) {
            // TwoLevelFragment keeps its answer in option3, while the other two keep it in
            // correctNumber.
            return ((TwoLevelFragment) level).option3;
        }
        return level instanceof ThreeLevelFragment
                ? ((ThreeLevelFragment) level).correctNumber : ((GuessFragment) level).correctNumber;
    }

    private static Button button(Fragment level, boolean right) {
        for (Button button : buttons(level)) {
            // With right true this returns the first button showing the answer, and with false the
            // first one that does not. The AssertionError means no button fits.
            if (button.getText().toString().equals(String.valueOf(answer(level))) == right) {
                return button;
            }
        }
        throw new AssertionError("no such button");
    }

    private static int colour(Button button) {
        // The cast holds only after the fragment has called setBackgroundColor on the button,
        // which is why colour is read only after a click.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    private static String text(Fragment level, int id) {
        return ((TextView) level.getView().findViewById(id)).getText().toString();
    }

    private static void tap(Button button) {
        button.performClick();
        // 700 ms lets the CountDownTimer reach onFinish, so the buttons are white and enabled
        // again and show a new round's numbers.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }

    @Test
    public void eachLevelScoresTapsDrawsANewRoundAndStoresItsBest() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int level = 1; level <= 3; level++) {
            Fragment game = open(level);
            Button right = button(game, true);
            // The click alone, without idling, must already update the chance counter and turn the
            // button green, since the listener does both at once.
            right.performClick();
            assertEquals("1", text(game, R.id.chanceTakenText));
            assertEquals(Color.GREEN, colour(right));
            // Idling without advancing the clock runs only the timer's first tick, which disables
            // the buttons.
            ShadowLooper.idleMainLooper();
            assertFalse(right.isEnabled());

            // Advancing by 700 ms reaches onFinish, which clears the colours and re-enables the
            // buttons.
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
            // The hard level's fourth button shows the points only with the new round.
            assertEquals("1", text(game, R.id.points));
            assertTrue(right.isEnabled());
            assertEquals(Color.WHITE, colour(right));

            // Looked up again because the new round moved the numbers. The wrong click brings the
            // score from 1 to 0, and the answer button must turn green beside the red one.
            Button wrong = button(game, false);
            Button answer = button(game, true);
            wrong.performClick();
            assertEquals("2", text(game, R.id.chanceTakenText));
            assertEquals(Color.RED, colour(wrong));
            assertEquals(Color.GREEN, colour(answer));
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
            assertEquals("0", text(game, R.id.points));

            // Preferences start empty here, so chance 1 with score 1 sets both records. The score
            // passes the best of 0, and chance 1 is under the luck default of Integer.MAX_VALUE.
            // The later wrong guess lowers the score and leaves both records at 1.
            String key = KEY_ENDINGS[level - 1];
            assertEquals(1, preferences.getInt("maxScore" + key, 0));
            assertEquals(1, preferences.getInt("maxScoreChance" + key, 0));
            assertEquals(1, preferences.getInt("luck" + key, 0));
            assertEquals(1, preferences.getInt("luckChance" + key, 0));
        }
    }

    @Test
    public void everyTenthChanceShowsTheSummary() {
        for (int level = 1; level <= 3; level++) {
            ShadowToast.reset();
            Fragment game = open(level);
            // Chances 3, 6 and 9 miss, giving 6 right and 3 wrong for 3 points. The tenth, correct
            // tap brings the total to 4 points in 10 chances, and only then is chancesCount a
            // multiple of 10.
            for (int chance = 1; chance < 10; chance++) {
                tap(button(game, chance % 3 != 0));
            }
            assertNull(ShadowToast.getLatestToast());
            tap(button(game, true));
            assertEquals("4 Points Scored in 10 Chances", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aNewRoundShowsDifferentNumbersEvenWhenTheDrawsRepeat() {
        // Every draw returns 0. In GuessFragment both numbers come out as 0, the loop bumps
        // option1 to 1, and correctIndex 0 puts 0 on the left button and 1 on the right.
        Random sameDraws = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        for (int level = 1; level <= 3; level++) {
            Fragment game = open(level);
            // The fixed Random is set after creation, so only the round drawn after the tap uses
            // it.
            if (game instanceof GuessFragment) {
                ((GuessFragment) game).random = sameDraws;
            } else if (game instanceof TwoLevelFragment) {
                ((TwoLevelFragment) game).random = sameDraws;
            } else {
                ((ThreeLevelFragment) game).random = sameDraws;
            }
            tap(buttons(game).get(0));
            HashSet<String> numbers = new HashSet<>();
            for (Button button : buttons(game)) {
                numbers.add(button.getText().toString());
            }
            // The set is as large as the button list only if no two buttons share a number.
            assertEquals(buttons(game).size(), numbers.size());
            assertTrue(numbers.contains(String.valueOf(answer(game))));
        }
    }

    @Test
    public void aBestIsStoredWhenItBeatsTheStoredOneAndFollowsTheScoreUp() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int level = 1; level <= 3; level++) {
            String key = KEY_ENDINGS[level - 1];
            // The stored best is 1 at chance 9. The first right tap only ties it, so
            // maxScoreChance stays 9. The next taps reach 2 and then 3, and each one beats the
            // best held in memory, so the stored record ends at 3 points in chance 3.
            preferences.edit().putInt("maxScore" + key, 1).putInt("maxScoreChance" + key, 9).commit();
            Fragment game = open(level);

            tap(button(game, true));
            assertEquals(9, preferences.getInt("maxScoreChance" + key, 0));
            tap(button(game, true));
            tap(button(game, true));
            assertEquals(3, preferences.getInt("maxScore" + key, 0));
            assertEquals(3, preferences.getInt("maxScoreChance" + key, 0));
        }
    }
}
