/*
 * Subclasses pass the type to the constructor and call initReflectView from onCreateView;
 * onActivityCreated then sets up the action bar and enables options-menu callbacks. Home toggles
 * the menu through MainSlideActivity.getObj for type 1, and otherwise pops one entry pushed by
 * setContentFragment.
 */
package com.quamevex.ui.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.quamevex.R;
import com.quamevex.ui.activity.MainSlideActivity;

import cs.androidlib.ui.view.BaseRelativeView;

/**
 * A screen of MainSlideActivity. Action bar type 1 is a top screen whose home button opens the
 * menu, type 2 a step whose home button goes back.
 */
public abstract class AppFragment extends Fragment {
    private final int actionBarType;

    public AppFragment(int actionBarType) {
        this.actionBarType = actionBarType;
    }

    /**
     * Binds each View field to the view whose id has the field's name, and that view's clicks to
     * the method of the same name that takes a View.
     */
    public View initReflectView(View view) {
        BaseRelativeView.bindViews(this, view);
        return view;
    }

    public void requestContentBounceEnable(boolean enable) {
        getActivity().findViewById(R.id.contentFrame)
                .setOverScrollMode(enable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    public void setActionBarTitle(String title) {
        getActivity().getActionBar().setTitle(title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onOptionsItemSelected is not called on the fragment for the home item.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Resource 0 restores the theme's default up indicator for steps.
        actionBar.setHomeAsUpIndicator(actionBarType == 1 ? android.R.drawable.ic_menu_sort_by_size : 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (actionBarType == 1) {
            MainSlideActivity.getObj().toggleMenu();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }
}
