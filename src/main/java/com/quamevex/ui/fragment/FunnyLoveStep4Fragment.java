/*
 * Fourth step of the funny-love flow, shown under a fixed action bar title. Its fourGrid handler
 * opens FunnyLoveFourGridChooseFragment in the main activity's content area. It neither reads nor
 * writes the shared bean.
 */
package com.quamevex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quamevex.R;
import com.quamevex.ui.activity.MainSlideActivity;

public class FunnyLoveStep4Fragment extends FunnyLoveParentFragment
{
    private RelativeLayout fourGrid;

    public FunnyLoveStep4Fragment(int actionBarType)
    {
        super(actionBarType);
    }

    public FunnyLoveStep4Fragment()
    {
        super(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        requestContentBounceEnable(false);
        return super.initReflectView(inflater.inflate(R.layout.funny_love_step4_fragment, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("创意表白");
        init();
    }

    private void init()
    {

    }

    /**
     * Replaces this step through MainSlideActivity's single instance, as the earlier steps do.
     */
    private void fourGrid(View view)
    {
        MainSlideActivity.getObj().setContentFragment(new FunnyLoveFourGridChooseFragment());
    }
}
