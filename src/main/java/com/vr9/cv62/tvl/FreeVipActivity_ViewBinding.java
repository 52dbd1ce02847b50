/*
 * Looks up the nine task-screen views of FreeVipActivity by id, stores them in its public fields,
 * and clears them again in unbind. No click listeners are set here, so FreeVipActivity wires its
 * own clicks. Every lookup is required: a missing id or a view of another class makes the
 * constructor throw. unbind throws IllegalStateException on a second call, because target is set
 * to null the first time.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FreeVipActivity_ViewBinding implements Unbinder {
    public FreeVipActivity target;

    @UiThread
    public FreeVipActivity_ViewBinding(FreeVipActivity target, View source) {
        this.target = target;

        // refreshTaskViews and notifyVipGranted write to these fields, so they need this binding
        // to have run first.
        target.mTaskIcon1 = Utils.findRequiredViewAsType(source, R.id.task1_icon, "field 'mTaskIcon1'", ImageView.class);
        target.mTaskIcon2 = Utils.findRequiredViewAsType(source, R.id.task2_icon, "field 'mTaskIcon2'", ImageView.class);
        target.mTaskIcon3 = Utils.findRequiredViewAsType(source, R.id.task3_icon, "field 'mTaskIcon3'", ImageView.class);
        target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line_1, "field 'mLine1'", ImageView.class);
        target.mLine2 = Utils.findRequiredViewAsType(source, R.id.line_2, "field 'mLine2'", ImageView.class);
        target.mTaskBtn1 = Utils.findRequiredViewAsType(source, R.id.task1_btn, "field 'mTaskBtn1'", TextView.class);
        target.mTaskBtn2 = Utils.findRequiredViewAsType(source, R.id.task2_btn, "field 'mTaskBtn2'", TextView.class);
        target.mTaskBtn3 = Utils.findRequiredViewAsType(source, R.id.task3_btn, "field 'mTaskBtn3'", TextView.class);
        target.mGetVipTv = Utils.findRequiredViewAsType(source, R.id.get_vip_tv, "field 'mGetVipTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeVipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the check above.
        this.target = null;

        target.mTaskIcon1 = null;
        target.mTaskIcon2 = null;
        target.mTaskIcon3 = null;
        target.mLine1 = null;
        target.mLine2 = null;
        target.mTaskBtn1 = null;
        target.mTaskBtn2 = null;
        target.mTaskBtn3 = null;
        target.mGetVipTv = null;
    }
}
