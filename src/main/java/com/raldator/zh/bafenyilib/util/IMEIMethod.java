/*
 * Reads the device IMEI from the telephony service for the statistics report.
 */
package com.raldator.zh.bafenyilib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device id that the statistics report sends; "" where the system gives none.
 */
public class IMEIMethod {

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        // Any failure, such as a missing permission or no telephony service, gives "" instead of
        // an exception.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
