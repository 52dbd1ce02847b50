package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AnyLayer dialog library: a layer over the whole activity, with a background
 * colour, the content view placed by gravity and bound before it shows, click listeners by id
 * (the last one given for an id counts), and the outside-touch and back-key rules. Blur is left
 * out: the background colour alone covers what is behind.
 */
public class AnyLayer {

    private final Activity activity;
    private int contentLayout;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private final Map<Integer, View.OnClickListener> clicks = new LinkedHashMap<>();
    private FrameLayout root;
    private View content;
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layout) {
        contentLayout = layout;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    /**
     * The percent argument is ignored and the call only hands back the layer for chaining, whereas
     * the AnyLayer library blurs what lies behind the layer by that share; here only the colour
     * from backgroundColorInt covers it.
     */
    public AnyLayer backgroundBlurPercent(float percent) {
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long millis) {
        animDuration = millis;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... ids) {
        for (int id : ids) {
            clicks.put(id, v -> listener.onClick(this, v));
        }
        return this;
    }

    public AnyLayer onClickToDismiss(int... ids) {
        for (int id : ids) {
            clicks.put(id, v -> dismiss());
        }
        return this;
    }

    public AnyLayer onClickToDismiss(LayerManager.OnLayerClickListener listener, int... ids) {
        for (int id : ids) {
            clicks.put(id, v -> {
                dismiss();
                listener.onClick(this, v);
            });
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean isShow() {
        return showing;
    }

    public void show() {
        if (showing || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        root = new FrameLayout(activity);
        root.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(activity).inflate(contentLayout, root, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getLayoutParams());
        params.gravity = gravity;
        content.setClickable(true);
        root.addView(content, params);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        for (Map.Entry<Integer, View.OnClickListener> click : clicks.entrySet()) {
            View view = content.findViewById(click.getKey());
            if (view != null) {
                view.setOnClickListener(click.getValue());
            }
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        decor.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.requestFocus();
        showing = true;
        if (contentAnim != null) {
            start(contentAnim.inAnim(content), null);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        FrameLayout layer = root;
        Runnable remove = () -> {
            if (layer.getParent() != null) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        };
        if (contentAnim != null) {
            start(contentAnim.outAnim(content), remove);
        } else {
            remove.run();
        }
    }

    private void start(Animator animator, Runnable onEnd) {
        if (animDuration >= 0) {
            animator.setDuration(animDuration);
        }
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
