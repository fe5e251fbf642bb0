/*
 * Shows one cartoon drawable with the screen in landscape. The host MainSlideActivity is switched
 * to landscape when the fragment's activity is created. The image comes from cartoonRes, which
 * defaults to cartoon1_1.
 */
package com.quamevex.ui.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevex.R;
import com.quamevex.ui.activity.MainSlideActivity;

public class MakeCartoonFragment extends AppFragment
{

    private ImageView cartoonImage;
    private int cartoonRes = R.drawable.cartoon1_1;

    public MakeCartoonFragment()
    {
        super(2);
    }

    public MakeCartoonFragment(int actionBarType)
    {
        super(actionBarType);
    }

    /**
     * Must be called before onActivityCreated, because init reads cartoonRes only once there;
     * later calls do not change the shown image.
     */
    public void setCartoonRes(int cartoonRes)
    {
        this.cartoonRes = cartoonRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        requestContentBounceEnable(false);
        return super.initReflectView(inflater.inflate(R.layout.make_cartoon_fragment, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Nothing in this class sets the orientation back, so the activity stays in landscape
        // after this fragment is replaced.
        MainSlideActivity.getObj().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setActionBarTitle("制作漫画");
        init();
    }

    private void init()
    {
        cartoonImage.setImageResource(cartoonRes);

    }
}
