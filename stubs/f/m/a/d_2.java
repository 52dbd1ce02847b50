package f.m.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for a particle emitter under the obfuscated name the code calls: up to count pictures
 * of the drawable fly out of a view and fade. s sets the scale range, r the speed range (pixels
 * per millisecond), n the acceleration and its angle, q the rotation speed range (degrees per
 * second), o the fade-out time and interpolator, l emits.
 */
public class d_2 {

    private final Activity activity;
    private final int count;
    private final int drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f;
    private float minSpeed, maxSpeed;
    private float acceleration;
    private int accelerationAngle;
    private int minRotation, maxRotation;
    private long fadeOut;
    private TimeInterpolator fadeInterpolator;

    public d_2(Activity activity, int count, int drawable, long timeToLive) {
        this.activity = activity;
        this.count = count;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public void s(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    public void r(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
    }

    public void n(float value, int angle) {
        acceleration = value;
        accelerationAngle = angle;
    }

    public void q(int min, int max) {
        minRotation = min;
        maxRotation = max;
    }

    public void o(long millis, TimeInterpolator interpolator) {
        fadeOut = millis;
        fadeInterpolator = interpolator;
    }

    /**
     * Emits the given number of particles (at most count) from the view's centre in all
     * directions.
     */
    public void l(View emitter, int particles) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        float x = location[0] + emitter.getWidth() / 2f;
        float y = location[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(particles, count); i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawable);
            decor.addView(particle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            particle.setX(x);
            particle.setY(y);
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
            double pull = acceleration * timeToLive * timeToLive / 2;
            float dx = (float) (Math.cos(angle) * speed * timeToLive + Math.cos(Math.toRadians(accelerationAngle)) * pull);
            float dy = (float) (Math.sin(angle) * speed * timeToLive + Math.sin(Math.toRadians(accelerationAngle)) * pull);
            float turn = (minRotation + random.nextFloat() * (maxRotation - minRotation)) * timeToLive / 1000f;
            ObjectAnimator fade = ObjectAnimator.ofFloat(particle, "alpha", 1f, 0f).setDuration(fadeOut);
            fade.setStartDelay(Math.max(0, timeToLive - fadeOut));
            fade.setInterpolator(fadeInterpolator);
            AnimatorSet flight = new AnimatorSet();
            flight.playTogether(ObjectAnimator.ofFloat(particle, "translationX", x, x + dx).setDuration(timeToLive),
                    ObjectAnimator.ofFloat(particle, "translationY", y, y + dy).setDuration(timeToLive),
                    ObjectAnimator.ofFloat(particle, "rotation", 0f, turn).setDuration(timeToLive), fade);
            flight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    decor.removeView(particle);
                }
            });
            flight.start();
        }
    }
}
