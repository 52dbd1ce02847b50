/*
 * Keeps the parent's animator and angle but draws a filled dot whose size follows the angle, with
 * its own paint and colour.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The latency step's loading animation: a dot growing and shrinking while it runs.
 */
public class CircularZoomLoadingAnim extends CircularLoadingYellow {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(39, 174, 96));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angle 0 gives a quarter of the shorter side and angle 90 a half; abs(sin) repeats every
        // 180 degrees, so the dot pulses twice a turn.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (0.5f + 0.5f * (float) Math.abs(Math.sin(Math.toRadians(angle))));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
