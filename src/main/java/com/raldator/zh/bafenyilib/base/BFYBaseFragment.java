/*
 * Base fragment that inflates the layout from getBaseLayoutId, binds views with ButterKnife once
 * the view exists, and then calls initBaseView. It also passes hide and show changes to one
 * optional listener, which gets true when the fragment becomes visible again.
 */
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BFYBaseFragment extends Fragment {

    @LayoutRes
    public abstract int getBaseLayoutId();


    public abstract void initBaseView(@Nullable Bundle savedInstanceState);



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getBaseLayoutId(),container,false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        initBaseView(savedInstanceState);
    }


    private FragmentHiddenListener hiddenListener;
    /**
     * Holds one listener; a later call replaces it.
     */
    public void is_hidden(FragmentHiddenListener hiddenListener){
        this.hiddenListener = hiddenListener;
    }
    public interface FragmentHiddenListener{ void onResult(boolean is_show_again); }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is inverted, so the listener gets true when the fragment is shown and false
        // when it is hidden.
        if (hiddenListener != null){ hiddenListener.onResult(!hidden); }
    }
}
