package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for the AnyLayer dialog library's listener types.
 */
public class LayerManager {

    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }

    public interface IDataBinder {
        void bind(AnyLayer layer);
    }
}
