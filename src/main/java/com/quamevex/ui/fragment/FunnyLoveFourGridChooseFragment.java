/*
 * A type-2 step. Its private click methods have no callers here: initReflectView wires each button
 * to the method of the same name, so renaming one breaks its button. Each photo button opens the
 * gallery with its own request code. onActivityResult scales the chosen picture to 60 px wide and
 * stores it in the matching static field, and next pushes MakeCartoonFragment.
 */
package com.quamevex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quamevex.R;
import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.ui.view.CartoonView;
import com.quamevex.util.ImageTools;

import java.io.IOException;

/**
 * The four-grid screen: the male and female photos, chosen from the gallery, drawn on the cartoon.
 */
public class FunnyLoveFourGridChooseFragment extends FunnyLoveParentFragment {
    /**
     * onActivityResult uses these request codes to tell which photo to replace.
     */
    private static final int CHOOSE_MALE = 1;
    private static final int CHOOSE_FEMALE = 2;
    private static final int PHOTO_WIDTH = 60;
    /**
     * Static, so chosen photos survive leaving and reopening this screen; the first onCreateView
     * that finds a photo null decodes its default.
     */
    public static Bitmap malePhoto;
    public static Bitmap femalePhoto;
    private CartoonView cartoon;
    private Button chooseMalePhoto;
    private Button chooseFemalePhoto;
    private Button next;

    public FunnyLoveFourGridChooseFragment() {
        super(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestContentBounceEnable(false);
        // Binding fills cartoon and the buttons, so it must run before cartoon is used below.
        View view = super.initReflectView(inflater.inflate(R.layout.funny_love_four_grid_choose_fragment, null));
        if (malePhoto == null) {
            malePhoto = BitmapFactory.decodeResource(getResources(), R.drawable.certificate_boy);
        }
        if (femalePhoto == null) {
            femalePhoto = BitmapFactory.decodeResource(getResources(), R.drawable.certificate_girl);
        }
        cartoon.setCoodinates(new int[]{40, 60, 220, 60});
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("四格漫画");
    }

    private void chooseMalePhoto(View view) {
        choosePhoto(CHOOSE_MALE);
    }

    private void chooseFemalePhoto(View view) {
        choosePhoto(CHOOSE_FEMALE);
    }

    private void next(View view) {
        MainSlideActivity.getObj().setContentFragment(new MakeCartoonFragment());
    }

    private void choosePhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both photos unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            // The height keeps the aspect ratio with integer division: 1200x1600 becomes 60x80,
            // and 1000x750 becomes 60x45.
            Bitmap scaled = ImageTools.zoomBitmap(photo, PHOTO_WIDTH, PHOTO_WIDTH * photo.getHeight() / photo.getWidth());
            if (requestCode == CHOOSE_MALE) {
                malePhoto = scaled;
            } else {
                femalePhoto = scaled;
            }
            cartoon.invalidate();
        } catch (IOException e) {
            // If the picture can't be read, both photos stay as they were.
            e.printStackTrace();
        }
    }
}
