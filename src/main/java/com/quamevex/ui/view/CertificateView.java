/*
 * Draws a name in red fake-bold text over a certificate image. The text size is picked once from
 * device density, and the name's position is a fraction of the view's size, moved left for longer
 * names.
 */
package com.quamevex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cs.androidlib.BaseLog;
import cs.androidlib.util.LibUtil;

public class CertificateView extends ImageView {
	private TextPaint textPaint = new TextPaint();

	private String name;

	public CertificateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setFakeBoldText(true);
		textPaint.setColor(Color.RED);
		setWillNotDraw(false);

		float mDensity = LibUtil.getDeVDensity();
		BaseLog.i("density = " + mDensity);
		// Only exact matches count: 1.5 gives 18 and 2.0 gives 23; any other density gives 28.
		if (mDensity == 1.5f) {
			textPaint.setTextSize(18);
		} else if (mDensity == 2.0f) {
			textPaint.setTextSize(23);
		} else {
			textPaint.setTextSize(28);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getLeft();
		int top = getTop();
		int right = getRight();
		int bottom = getBottom();
		// Name position is relative to the view size, shifted by name length
		float x = 0;
		float y = (bottom - top) * 0.535f;
		if (!TextUtils.isEmpty(name)) {
			// For a 600-pixel-wide view, a four-character name starts at 213, three characters at
			// 228, and any other length at 234.
			if (name.length() == 4) {
				x = (right - left) * 0.355f;
			} else if (name.length() == 3) {
				x = (right - left) * 0.380f;
			} else {
				x = (right - left) * 0.39f;
			}
		}

		BaseLog.i("setValue contact name " + name);
		// A null or empty name draws nothing.
		if(!TextUtils.isEmpty(name)){
			BaseLog.i("setValue contact name " );
			canvas.drawText(name, x, y, textPaint);
		}
	}

	public void setValue(String name) {
		this.name = name;
		invalidate();
	}
}
