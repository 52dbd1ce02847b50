/*
 * Reuses the whole rotating-arc animation of CircularLoadingYellow and replaces only the arc
 * colour, which is read on every draw.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The blue loading ring of the upload step.
 */
public class CircularLoadingBlue extends CircularLoadingYellow {

    public CircularLoadingBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int color() {
        return Color.rgb(47, 128, 237);
    }
}
