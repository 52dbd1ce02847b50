package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

import f.g.a.a;

/**
 * Stand-in for the particle smasher library: g(view) gives the smash animation of a view, e(view)
 * shows the view again as it was.
 */
public class ParticleSmasher {

    public ParticleSmasher(Activity activity) {
    }

    public a g(View view) {
        return new a(view);
    }

    public void e(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }
}
