/*
 * Keeps the default scale of 0 to 100 and the Mbps unit of DashboardView and changes only the fill
 * colour.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The upload speed gauge, in Mbps.
 */
public class DashboardViewBlue extends DashboardView {

    public DashboardViewBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int color() {
        return Color.rgb(47, 128, 237);
    }
}
