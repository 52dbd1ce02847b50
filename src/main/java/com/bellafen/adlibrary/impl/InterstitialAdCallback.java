/*
 * Declares a single notification that fires when an interstitial closes.
 */
package com.bellafen.adlibrary.impl;

public interface InterstitialAdCallback {

    void onCloseInterstitial();
}
