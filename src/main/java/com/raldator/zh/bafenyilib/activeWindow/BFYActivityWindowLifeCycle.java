/*
 * Observes a lifecycle owner and, on every resume, runs BFYActiveWindow's score/share decision and
 * passes the result to the supplied listener, then calls BFYMethod.updateParams with an empty
 * string.
 */
package com.raldator.zh.bafenyilib.activeWindow;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.BFYMethodListener;

public class BFYActivityWindowLifeCycle implements LifecycleObserver {

    public Context context;

    public BFYMethodListener.GetActiveWindowResult activeWindowResult;

    public BFYActivityWindowLifeCycle(Context context,  BFYMethodListener.GetActiveWindowResult activeWindowResult) {
        this.activeWindowResult = activeWindowResult;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The decision writes preferences on every call, so each resume advances the counters and
        // the two-call gates.
        activeWindowResult.onResult(BFYActiveWindow.isShowScoreOrShare());
        BFYMethod.updateParams("");
    }
}
