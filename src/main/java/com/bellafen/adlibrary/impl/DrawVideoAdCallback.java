/*
 * Lets a draw-video loader report a successful display, errors with a code and message, and
 * clicks.
 */
package com.bellafen.adlibrary.impl;

public interface DrawVideoAdCallback {

    void onShowDrawVideoSuccess();

    void onErrorDrawVideo(int code, String msg);

    void onClickDrawVideoAd(int type);
}
