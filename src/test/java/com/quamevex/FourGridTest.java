/*
 * Robolectric tests of the four-grid screen on a freshly launched main activity. Tapping the
 * four-grid control on step four is expected to show the chooser. Its cartoon first draws the boy
 * and girl placeholders at (40,60) and (220,60). Each choose button starts a GET_CONTENT pick, and
 * the photo sent back must be drawn in that button's place, scaled to 60 x 60. Next must then show
 * the cartoon screen in landscape.
 */
package com.quamevex;

import static com.quamevex.TestSupport.content;
import static com.quamevex.TestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.ui.fragment.FunnyLoveFourGridChooseFragment;
import com.quamevex.ui.fragment.FunnyLoveStep4Fragment;
import com.quamevex.ui.fragment.MakeCartoonFragment;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FourGridTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own launched activity.
     */
    private final MainSlideActivity activity = TestSupport.launch();

    /**
     * Clicks, then advances the main looper 100 ms so that what the click posted has run before
     * the assertions.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(100);
    }

    @Test
    public void stepFourOpensTheFourGridWhoseChosenPhotosAreDrawnOnTheCartoon() {
        activity.setContentFragment(new FunnyLoveStep4Fragment());
        TestSupport.idle(100);
        tap(R.id.fourGrid);
        assertTrue(content(activity) instanceof FunnyLoveFourGridChooseFragment);
        String cartoon = drawn(activity.findViewById(R.id.cartoon));
        assertTrue(cartoon.contains("drawable/certificate_boy at (40,60)") && cartoon.contains("drawable/certificate_girl at (220,60)"));

        // Index i pairs a button with its place: 0 is the male photo at (40,60) and 1 is the
        // female photo at (220,60).
        int[] buttons = {R.id.chooseMalePhoto, R.id.chooseFemalePhoto};
        String[] places = {" at (40,60)", " at (220,60)"};
        for (int i = 0; i < 2; i++) {
            tap(buttons[i]);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/" + i);
            // Gives the shadow content resolver a stream to hand the app when it opens this URI.
            shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1}));
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            // The photo must come back scaled with filtering to a 60 x 60 square and drawn where
            // that button's placeholder was.
            assertTrue(drawn(activity.findViewById(R.id.cartoon)).contains(photo + " scaled to 60 x 60 with filter true" + places[i]));
        }
    }

    @Test
    public void nextShowsTheCartoonInLandscape() {
        activity.setContentFragment(new FunnyLoveFourGridChooseFragment());
        TestSupport.idle(100);
        tap(R.id.next);
        assertTrue(content(activity) instanceof MakeCartoonFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.cartoon1_1, TestSupport.shownResource(activity.findViewById(R.id.cartoonImage)));
    }
}
