/*
 * Four web pages: feedback, more apps, user agreement and privacy.
 */
package com.raldator.zh.bafenyilib.util.Enum;

/**
 * The pages BFYMethod.openUrl can open in WebActivity.
 */
public enum UrlType {
    UrlTypeFeedBack,
    UrlTypeMoreApp,
    UrlTypeUserAgreement,
    UrlTypePrivacy
}
