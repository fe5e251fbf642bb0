/*
 * Draws a male and a female photo over the view's own image, each at a position from a
 * caller-supplied coordinate array. A bitmap given through the setters is drawn when present;
 * otherwise the matching static photo in FunnyLoveFourGridChooseFragment is used. The coordinates
 * must be set before the first draw.
 */
package com.quamevex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quamevex.ui.fragment.FunnyLoveFourGridChooseFragment;

public class CartoonView extends ImageView {

	private Bitmap maleModifyPhoto;

	private Bitmap femaleModifyPhoto;

	/**
	 * Read by onDraw as male x, male y, female x, female y at indices 0 to 3.
	 */
	private int[] coordinates;

	private Paint paint = new Paint();

	private String cartoonTitleText;

	private String cartoonFrameNumberText;

	public CartoonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base image is drawn first so both photos paint over it.
		super.onDraw(canvas);
		// Modified photos take precedence over the ones chosen in the fragment
		canvas.drawBitmap(maleModifyPhoto != null ? maleModifyPhoto : FunnyLoveFourGridChooseFragment.malePhoto, coordinates[0], coordinates[1], paint);
		canvas.drawBitmap(femaleModifyPhoto != null ? femaleModifyPhoto : FunnyLoveFourGridChooseFragment.femalePhoto, coordinates[2], coordinates[3], paint);
	}

	public void setMalePhoto(Bitmap maleModifyPhoto) {
		this.maleModifyPhoto = maleModifyPhoto;
		invalidate();
	}

	public void setFemaleModifyPhoto(Bitmap femaleModifyPhoto) {
		this.femaleModifyPhoto = femaleModifyPhoto;
		invalidate();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	public void setCartoonInfo(String cartoonTitleText, String cartoonFrameNumberText) {
		this.cartoonTitleText = cartoonTitleText;
		this.cartoonFrameNumberText = cartoonFrameNumberText;
		invalidate();
	}

	/**
	 * The array is stored as given, and no redraw is requested, so a new position shows only on
	 * the next draw.
	 */
	public void setCoodinates(int[] coodinates) {
		this.coordinates = coodinates;
	}
}
