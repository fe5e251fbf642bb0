/*
 * setData shows one GiftVoiceRBean and sets a fresh click listener on each call, so a reused item
 * plays only its latest gift. The three view fields are not assigned in this class and must be set
 * before setData is called. Tapping play sends message 0, carrying the voice URL, to the
 * PlayVoiceHandler.
 */
package com.quamevex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quamevex.bean.response.GiftVoiceRBean;
import com.quamevex.ui.fragment.FunnyLoveStep3Fragment.PlayVoiceHandler;

import cs.androidlib.ui.view.BaseRelativeView;

/**
 * A voice gift in step 3's grid: its picture, its name, and a button that plays its voice.
 */
public class FunnyVoiceItemView extends BaseRelativeView {
    private NetworkImageView voicePicture;
    private TextView voiceName;
    private Button play;

    public FunnyVoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final GiftVoiceRBean gift, ImageLoader imageLoader, final PlayVoiceHandler playVoiceHandler) {
        voicePicture.setImageUrl(gift.getPicurl(), imageLoader);
        voiceName.setText(gift.getName());
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceHandler.obtainMessage(0, gift.getVoiceurl()).sendToTarget();
            }
        });
    }
}
