/*
 * Lets a banner loader tell its caller when a banner is shown or hidden.
 */
package com.bellafen.adlibrary.impl;

public interface BannerAdCallback {

    void onShow();

    void onHide();
}
