/*
 * setValue stores a value from outside and redraws. onDraw paints a faint full scale, a coloured
 * fill proportional to the value, and the value with its unit. Subclasses change only color(),
 * max() and unit(), and getNeedleRotation gives callers an angle for a separate needle on the same
 * scale.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speed gauge: a 240 degree scale from 0 to its maximum, filled up to the value, with the
 * value and its unit in the middle. This one shows download speed in Mbps.
 */
public class DashboardView extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so the scale starts at lower left, passes
     * over the top and ends at 390 degrees, lower right, leaving a 120 degree gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float value;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour of the filled part. */
    protected int color() {
        return Color.rgb(242, 169, 0);
    }

    protected float max() {
        return 100f;
    }

    protected String unit() {
        return "Mbps";
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    /** The angle of the needle for the value, 0 at the middle of the scale. */
    public float getNeedleRotation() {
        // Values above max() count as max(). With max 100: value 0 gives -120, 50 gives 0, and 100
        // or 150 give 120.
        return -SWEEP_ANGLE / 2 + SWEEP_ANGLE * Math.min(value, max()) / max();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // Inset by a whole stroke width so the wide stroke, centred on the arc, stays inside the
        // view.
        arc.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(60, 255, 255, 255));
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(color());
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * Math.min(value, max()) / max(), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 8f);
        // One decimal, so 12.34 shows as 12.3; the text shows the raw value even past max(), while
        // the fill stops at the end of the scale.
        canvas.drawText(String.format("%.1f", value), getWidth() / 2f, getHeight() * 0.7f, paint);
        paint.setTextSize(getHeight() / 14f);
        canvas.drawText(unit(), getWidth() / 2f, getHeight() * 0.8f, paint);
    }
}
