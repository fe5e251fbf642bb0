/*
 * Robolectric tests of the main activity's slide-out menu. The app must start on the certificate
 * screen titled 办证. The home item and a rightward swipe both show the menu, and a menu entry swaps
 * the content fragment and hides the menu again. A swipe 10 px below the top of the certificate
 * mode list leaves the menu shut, while one 10 px above opens it.
 */
package com.quamevex;

import static com.quamevex.TestSupport.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.ui.fragment.CertificateFragment;
import com.quamevex.ui.fragment.FunnyLoveStep1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSlideActivityTest {

    @Test
    public void startsOnCertificateAndTheMenuOpensBothScreens() {
        MainSlideActivity activity = TestSupport.launch();
        View menu = activity.findViewById(R.id.slideMenu);
        assertTrue(content(activity) instanceof CertificateFragment);
        assertEquals("办证", activity.getActionBar().getTitle());

        // This is checked without idling, so the home item must show the menu at once.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.menuFunnyLove).performClick();
        TestSupport.idle(100);
        assertTrue(content(activity) instanceof FunnyLoveStep1Fragment);
        assertEquals(View.GONE, menu.getVisibility());

        // A drag from x 10 to x 300 at y 100, near the top of the screen.
        TestSupport.swipe(activity, 10, 300, 100);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.menuCertificate).performClick();
        TestSupport.idle(1000);
        assertTrue(content(activity) instanceof CertificateFragment);
    }

    @Test
    public void swipesBelowTheDragDisableLineLeaveTheMenuShut() {
        MainSlideActivity activity = TestSupport.launch();
        int[] pager = new int[2];
        // pager[1] is the list's top edge on screen, the line that the two swipes below straddle
        // by 10 px.
        activity.findViewById(R.id.certificateModeList).getLocationOnScreen(pager);
        TestSupport.swipe(activity, 10, 300, pager[1] + 10);
        assertEquals(View.GONE, activity.findViewById(R.id.slideMenu).getVisibility());
        TestSupport.swipe(activity, 10, 300, pager[1] - 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slideMenu).getVisibility());
    }
}
