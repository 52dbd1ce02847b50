package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the QR scanner: startScan opens QRActivity, which reads the code from a picture
 * the user picks and hands its text to the callback.
 */
public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    private static final QrManager INSTANCE = new QrManager();

    QrConfig config = new QrConfig();
    OnScanResultCallback callback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QRActivity.class));
    }
}
