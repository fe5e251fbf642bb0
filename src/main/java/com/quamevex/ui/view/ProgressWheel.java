/*
 * Draws a white 90-degree arc stroked 6 px wide, inset 6 px so the stroke stays inside the view.
 * After spin, each draw moves the start angle 10 degrees and schedules another draw 30 ms later,
 * so a full turn takes 36 frames, about 1.08 s.
 */
package com.quamevex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc that turns once spin() is called.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (spinning) {
            // The modulo keeps the angle between 0 and 350.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
