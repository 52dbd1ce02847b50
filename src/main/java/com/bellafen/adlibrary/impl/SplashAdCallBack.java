/*
 * Declares splash ad events: show, click, moving on to the next page, and an error with a flag and
 * type.
 */
package com.bellafen.adlibrary.impl;

public interface SplashAdCallBack {

    void OnShow(boolean need);

    void OnClick();

    void skipNextPager();

    void OnError(boolean need, String msg, int type);
}
