package f.g.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Stand-in for the particle smasher's animator under the obfuscated name the code calls: the
 * view scatters, growing by the horizontal and vertical multiples while it fades out. j sets the
 * style (1: explode), i and l the multiples, m starts it.
 */
public class a {

    private final View view;
    private int style;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    public a(View view) {
        this.view = view;
    }

    public a j(int style) {
        this.style = style;
        return this;
    }

    public a i(float multiple) {
        horizontalMultiple = multiple;
        return this;
    }

    public a l(float multiple) {
        verticalMultiple = multiple;
        return this;
    }

    public void m() {
        float drop = style == 1 ? 0f : view.getHeight() * verticalMultiple;
        view.animate().scaleX(horizontalMultiple).scaleY(style == 1 ? verticalMultiple : 1f).translationY(drop).alpha(0f)
                .setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }
}
