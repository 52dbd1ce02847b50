/*
 * Declares interstitial outcomes: success, an error with a code and message, and close.
 */
package com.bellafen.adlibrary.impl;

public interface InterstitialCallback {

    void onInterstitialSuccess();

    void onInterstitialError(int code, String msg);

    void onInterstitialClose();
}
