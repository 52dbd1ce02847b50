/*
 * Narrows BaseActivity further: subclasses give a layout id and an argument-free initView, and
 * wire clicks for many views at once.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * A screen whose clicks go to one listener registered for a list of view ids.
 */
public abstract class BaseActivity2 extends BaseActivity {

    public interface ClickListener extends View.OnClickListener {
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initView();

    @Override
    public int getLayout() {
        return getLayoutResId();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Must run after the layout is set, for example from initView(); an id missing from the layout
     * makes findViewById return null and the call throws.
     */
    public void registerClickListener(int[] ids, ClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
