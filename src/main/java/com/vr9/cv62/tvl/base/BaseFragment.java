/*
 * Forwards layout and view setup to the SDK base fragment and owns at most one blocking loading
 * layer. showIDProductionDialog replaces any layer already shown, and hideLoadingAnylayer is the
 * only way to close it, since neither the back key nor a touch outside does.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;

/**
 * The app's fragments: a layout and its views, bound before finishCreateView runs.
 */
public abstract class BaseFragment extends BFYBaseFragment {

    /**
     * Null whenever no loading layer is held.
     */
    private AnyLayer loadingLayer;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle state);

    @Override
    public int getBaseLayoutId() {
        return getLayoutId();
    }

    @Override
    public void initBaseView(@Nullable Bundle savedInstanceState) {
        finishCreateView(savedInstanceState);
    }

    /**
     * Shows the loading layer with the given text until hideLoadingAnylayer.
     */
    public void showIDProductionDialog(String text) {
        // Closes a layer left from an earlier call first, so a second show cannot leave an
        // unreachable layer on screen.
        hideLoadingAnylayer();
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must be called while it is.
        loadingLayer = AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_loading)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_loading)).setText(text));
        loadingLayer.show();
    }

    public void hideLoadingAnylayer() {
        if (loadingLayer != null && loadingLayer.isShow()) {
            loadingLayer.dismiss();
        }
        // Cleared even when the layer was not showing, so a repeated call does nothing further.
        loadingLayer = null;
    }
}
