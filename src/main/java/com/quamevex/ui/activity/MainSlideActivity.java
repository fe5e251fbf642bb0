/*
 * Keeps a static reference to the latest created instance, which fragments reach through getObj.
 * Menu entries empty the back stack before replacing the content, while steps add to it.
 * dragDisableY goes back to Integer.MAX_VALUE on every screen change, so a screen that needs the
 * limit calls setDragDisable after it is shown.
 */
package com.quamevex.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quamevex.R;
import com.quamevex.ui.fragment.CertificateFragment;
import com.quamevex.ui.fragment.FunnyLoveStep1Fragment;

/**
 * The app's one activity: a content frame and a slide menu, which the home button of a top screen
 * or a rightward swipe opens.
 */
public class MainSlideActivity extends Activity {
    private static MainSlideActivity obj;
    private View slideMenu;
    /**
     * Integer.MAX_VALUE lets a swipe that starts anywhere count.
     */
    private int dragDisableY = Integer.MAX_VALUE;
    private float downX;
    private float downY;

    public static MainSlideActivity getObj() {
        return obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        obj = this;
        setContentView(R.layout.main_slide_activity);
        slideMenu = findViewById(R.id.slideMenu);
        findViewById(R.id.menuCertificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuEntry(new CertificateFragment());
            }
        });
        findViewById(R.id.menuFunnyLove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuEntry(new FunnyLoveStep1Fragment(1));
            }
        });
        // Only on a fresh start; after recreation, the fragment manager restores the previous
        // screen itself.
        if (savedInstanceState == null) {
            openMenuEntry(new CertificateFragment());
        }
    }

    /**
     * Shows a screen of the menu; the back stack starts again from it.
     */
    private void openMenuEntry(Fragment fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so back from a top screen
        // leaves the activity instead of reaching an old step.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        slideMenu.setVisibility(View.GONE);
        dragDisableY = Integer.MAX_VALUE;
    }

    /**
     * Shows the next step; back returns to the step before.
     */
    public void setContentFragment(Fragment fragment) {
        // addToBackStack lets back, or AppFragment's home button, return to the previous step.
        getFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).addToBackStack(null).commit();
        dragDisableY = Integer.MAX_VALUE;
    }

    public void toggleMenu() {
        slideMenu.setVisibility(slideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Swipes that start below screen line y don't move the menu, until the next screen.
     */
    public void setDragDisable(int y) {
        dragDisableY = y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are relative to the screen, the same frame as the y given to
            // setDragDisable.
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && downY < dragDisableY) {
            float dx = event.getRawX() - downX;
            // At density 2 the threshold is 100 px: a lift 120 px right and 40 px down opens the
            // menu, but 120 right and 150 down does not. This gesture only opens it.
            if (dx > 50 * getResources().getDisplayMetrics().density && dx > Math.abs(event.getRawY() - downY)) {
                slideMenu.setVisibility(View.VISIBLE);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
