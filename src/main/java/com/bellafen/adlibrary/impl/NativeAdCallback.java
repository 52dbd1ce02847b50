/*
 * Declares native ad events: show, click, an error with a flag and type, and a dislike click.
 */
package com.bellafen.adlibrary.impl;

public interface NativeAdCallback {


    void OnShow();


    void OnClick();


    void OnError(boolean need, String msg, int type);


    void OnClickDislike();
}
