/*
 * Drives the level chooser under Robolectric. Each test builds a fresh chooser, sends it synthetic
 * drags on its levelLayout background, and reads the level name and best-score text it shows. The
 * first test seeds stored bests and walks past both ends of the level list. The second checks that
 * taps and vertical moves change nothing. The third checks that the level button starts
 * MainActivity with a level extra, and that the fragment MainActivity then hosts matches that
 * level.
 */
package sid.live.fire.com.guessthenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.guess.levels.GuessFragment;
import app.guess.levels.ThreeLevelFragment;
import app.guess.levels.TwoLevelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseLevelActivityTest {

    private ChooseLevelActivity startChooser() {
        // setup() runs the activity through create, start and resume, so its views and touch
        // listener exist before any gesture is sent.
        return Robolectric.buildActivity(ChooseLevelActivity.class).setup().get();
    }

    /** A touch gesture on the chooser's background, from (40, 100) moved by dx and dy. */
    private static void drag(View view, float dx, float dy) {
        // Every event shares the down time start and each move adds 10 ms, so the whole gesture
        // lasts 60 ms. The tests count on a 250-pixel move in that time being read as a fling.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 40, 100, 0));
        // Five equal steps toward the end point. For dx -250 the x values are 40, -10, -60, -110,
        // -160, -210, and the up event lands on the same final point.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    40 + dx * step / 5, 100 + dy * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, 40 + dx, 100 + dy, 0));
    }

    /**
     * Joins both texts with a space so one assertEquals checks the level name and its best line
     * together.
     */
    private static String shown(ChooseLevelActivity chooser) {
        return chooser.levelTextView.getText() + " " + chooser.bestPointTextView.getText();
    }

    @Test
    public void showsEachLevelsStoredBestAndSwipesStopAtTheEnds() {
        // commit() writes at once, so the seeded bests are stored before the chooser reads them
        // while it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("maxScoreE", 3).putInt("maxScoreChanceE", 5)
                .putInt("maxScoreM", 2).putInt("maxScoreChanceM", 4)
                .putInt("maxScoreH", 1).putInt("maxScoreChanceH", 7).commit();
        ChooseLevelActivity chooser = startChooser();
        View layout = chooser.findViewById(R.id.levelLayout);
        assertEquals("EASY Maximum Points Ever \n3 Points in 5 Chances", shown(chooser));

        // A left swipe (negative dx) moves from EASY to MEDIUM. The two further left swipes still
        // end on HARD, which shows the third level is the upper end.
        drag(layout, -250, 0);
        assertEquals("MEDIUM Maximum Points Ever \n2 Points in 4 Chances", shown(chooser));
        drag(layout, -250, 0);
        drag(layout, -250, 0);
        assertEquals("HARD Maximum Points Ever \n1 Points in 7 Chances", shown(chooser));

        // Right swipes step back down. The extra swipe made while already on EASY shows the first
        // level is the lower end.
        drag(layout, 250, 0);
        assertEquals("MEDIUM", chooser.levelTextView.getText().toString());
        drag(layout, 250, 0);
        drag(layout, 250, 0);
        assertEquals("EASY", chooser.levelTextView.getText().toString());
    }

    @Test
    public void aTapOrAVerticalMoveKeepsTheLevel() {
        ChooseLevelActivity chooser = startChooser();
        View layout = chooser.findViewById(R.id.levelLayout);
        drag(layout, -250, 0);
        // A zero move acts as a tap and (-30, 300) is mostly vertical, so neither should move the
        // level. selectedLevel 1 means MEDIUM after the single left swipe, with levels counted
        // from 0.
        drag(layout, 0, 0);
        drag(layout, -30, 300);
        assertEquals(1, chooser.selectedLevel);
        assertEquals("MEDIUM", chooser.levelTextView.getText().toString());
    }

    @Test
    public void levelButtonOpensTheChosenLevel() {
        // Indexed by level - 1, so extras 1, 2 and 3 map to the three fragment classes in this
        // order.
        Class<?>[] fragments = {GuessFragment.class, TwoLevelFragment.class, ThreeLevelFragment.class};
        ChooseLevelActivity chooser = startChooser();
        for (int level = 1; level <= 3; level++) {
            chooser.levelButton.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            Intent started = shadowOf(chooser).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(level, started.getIntExtra("level", 0));

            // Builds MainActivity from the captured intent, so it receives the same level extra
            // the chooser put there.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
            assertTrue(fragments[level - 1].isInstance(
                    main.getSupportFragmentManager().findFragmentById(R.id.mainLayout)));
            // Moves the chooser on to the next level for the next pass; on the last pass it is
            // already at HARD.
            drag(chooser.findViewById(R.id.levelLayout), -250, 0);
        }
    }
}
