/*
 * Same gauge on a scale of 0 to 500 ms; a value of 250 fills half the scale and puts the needle at
 * 0.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The latency gauge, in milliseconds.
 */
public class DashboardView2 extends DashboardView {

    public DashboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int color() {
        return Color.rgb(39, 174, 96);
    }

    @Override
    protected float max() {
        return 500f;
    }

    @Override
    protected String unit() {
        return "ms";
    }
}
