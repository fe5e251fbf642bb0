/*
 * Lets the user page through images from the locally cached "bbimg" list and choose one for the
 * funny-love flow. imagePos is the cursor shared by the paging methods, setImage and next. Paging
 * moves it with wrap-around, and setImage shows the entry it points to through Volley's
 * ImageLoader. next writes that entry's id into the shared bean before opening
 * FunnyLoveStep3Fragment.
 */
package com.quamevex.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quamevex.R;
import com.quamevex.bean.response.Bbimg;
import com.quamevex.net.API;
import com.quamevex.ui.activity.MainSlideActivity;

import cs.androidlib.util.ObjectTools;

import java.util.ArrayList;

public class FunnyLoveStep2Fragment extends FunnyLoveParentFragment
{
    private TextView bbName;
    private Button prePic;
    private Button nextPic;
    private NetworkImageView picture;
    private Button next;
    private ImageLoader imageLoader;
    private ArrayList<Bbimg> bbimgs;
    private int imagePos;

    public FunnyLoveStep2Fragment(int actionBarType)
    {
        super(actionBarType);
    }

    public FunnyLoveStep2Fragment()
    {
        super(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        requestContentBounceEnable(false);
        return super.initReflectView(inflater.inflate(R.layout.funny_love_step2_fragment, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        imageLoader = API.getImageLoader();
        bbimgs = ObjectTools.loadListWithFastJson("bbimg", Bbimg.class);
        // The list must hold at least one entry: setImage reads index 0 at once, so an empty list
        // throws IndexOutOfBoundsException here.
        imagePos = 0;
        setImage();

        // The name shown is the one FunnyLoveStep1Fragment put into the shared bean.
        bbName.setText("For:" + getBean().getName());
        setActionBarTitle("趣味恋爱-送Ta的图片");
    }

    private void next(View view)
    {
        getBean().setImageId(bbimgs.get(imagePos).getId());
        MainSlideActivity.getObj().setContentFragment(new FunnyLoveStep3Fragment());
    }

    private void setImage()
    {
        String url = bbimgs.get(imagePos).getContent();
        picture.setImageUrl(url, imageLoader);
        picture.setDefaultImageResId(R.drawable.image_loading);
        picture.setErrorImageResId(R.drawable.default_image);
    }

    public String getImage()
    {
        String url = bbimgs.get(imagePos).getContent();
        if (!TextUtils.isEmpty(url))
        {
            return getName(url);
        }
        return null;
    }

    // file name is the last path segment of the url
    private String getName(String url)
    {
        // If the url has no slash, lastIndexOf gives -1 and the whole url is returned; for
        // .../img/a.jpg the result is a.jpg.
        int first = url.lastIndexOf("/");
        return url.substring(first + 1);
    }

    private void nextPic(View view)
    {
        // Wraps around: with three images, position 2 goes back to 0.
        if (imagePos >= bbimgs.size() - 1)
        {
            imagePos = 0;
        }
        else
        {
            imagePos++;
        }
        setImage();
    }

    private void prePic(View view)
    {
        // Wraps the other way: with three images, position 0 moves to 2.
        if (imagePos <= 0)
        {
            imagePos = bbimgs.size() - 1;
        }
        else
        {
            imagePos--;
        }
        setImage();
    }
}
