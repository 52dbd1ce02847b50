/*
 * A ValueAnimator drives the shared angle field and asks for a redraw on each frame, and onDraw
 * paints a quarter arc starting at that angle. Subclasses change only color() or onDraw and keep
 * the timing.
 */
package com.vr9.cv62.tvl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading ring: an arc turning round while it runs, between startAnim and stopAnim.
 */
public class CircularLoadingYellow extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    /**
     * One turn from 0 to 360 degrees; the constructor makes it last 1000 ms, run linearly and
     * repeat forever.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    /** Where the animation stands, 0 to 360. */
    protected float angle;

    public CircularLoadingYellow(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            // Storing the angle and redrawing on each frame is what moves the arc.
            invalidate();
        });
    }

    protected int color() {
        return Color.rgb(242, 169, 0);
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        animator.start();
    }

    public void stopAnim() {
        // After cancel, a later startAnim starts the turn again from angle 0.
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tenth of the shorter side: a 100 by 100 view gets a 10 px stroke and an arc box from
        // 10 to 90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        paint.setColor(color());
        arc.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(arc, angle, 90f, false, paint);
    }
}
