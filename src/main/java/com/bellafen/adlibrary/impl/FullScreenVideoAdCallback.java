/*
 * Declares full-screen video results: shown, an error with a flag, message and type, and closed.
 */
package com.bellafen.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void error(boolean need, String msg, int type);

    void OnClose();
}
