/*
 * Declares the steps a home pop-up ad reports: request, load result, close click, show and
 * completion.
 */
package com.bellafen.adlibrary.impl;

public interface HomePopAdCallback {

    void onRequestAd();

    void getPopAdSuccess(boolean show);

    void onClickClose();

    void onShowHomePopAd();

    void onCompleteHomePopAd();
}
