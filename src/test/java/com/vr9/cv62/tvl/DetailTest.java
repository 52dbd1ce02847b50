/*
 * Tests NetworkDetailActivity and QR scanning while the radio is connected to HomeNet, with Cafe
 * nearby and the location and camera permissions granted before each test. Detail screens are
 * started directly. Tests drive them with clicks by id and with dialog buttons found by text, then
 * check views, passwords stored in LitePal, toasts, result codes and started intents. The scanning
 * test takes the QR bitmap the detail screen drew, disconnects the radio, and hands the picture
 * back to the scanner as a picked image through scan.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.vr9.cv62.tvl.bean.WiFiInfo;
import com.vr9.cv62.tvl.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.bertsir.zbar.QRActivity;

/**
 * The connected network's details, forgetting and leaving it, sharing it as a QR code, and
 * scanning QR codes from the home screen.
 */
public class DetailTest extends AppTestBase {

    @Before
    public void connectedToHomeNet() {
        radio("HomeNet", networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50, "Cafe", "[ESS]", -60).toArray(new android.net.wifi.ScanResult[0]));
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        locationOn();
    }

    private static NetworkDetailActivity detail() {
        return start(NetworkDetailActivity.class);
    }

    private static void waitForCode(NetworkDetailActivity detail) {
        // The code appears only after background work, so this waits in real time and not only on
        // the looper clock.
        waitFor("the QR code", () -> detail.ll_qr_code.getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheConnectedNetworksDetails() {
        NetworkDetailActivity detail = detail();
        assertEquals("HomeNet", detail.tv_wifi_name.getText().toString());
        assertEquals("72Mbps", detail.tv_wifi_speed.getText().toString());
        // radio gives every connection an rssi of -50, which the screen shows as this percentage.
        assertEquals("99%", detail.tv_wifi_sign.getText().toString());
        assertEquals("192.168.1.23", detail.tv_ip_address.getText().toString());
        assertEquals("WPA2", detail.tv_wifi_secret.getText().toString());
        assertEquals("00:11:22:33:44:00", detail.tv_mac_address.getText().toString());
    }

    @Test
    public void forgettingTakesTwoConfirmationsThenOpensTheWifiPicker() {
        store("HomeNet", "homepass1");
        store("Cafe", "None");
        NetworkDetailActivity detail = detail();
        click(detail, R.id.tv_forget_wifi);
        // The first confirmation only leads to a second dialog; the screen is still open until its
        // second button is pressed.
        clickText(detail, "确定");
        assertFalse(detail.isFinishing());
        clickText(detail, "去设置");
        // Of the two stored passwords, only one remains after forgetting.
        assertEquals(1, LitePal.findAll(WiFiInfo.class).size());
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(detail).getNextStartedActivity().getAction());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void disconnectingReturns101WhichHomeShowsAsDisconnected() {
        NetworkDetailActivity detail = detail();
        click(detail, R.id.tv_discorrect);
        // Cancelling the disconnect dialog shows a toast and leaves the screen open; the second
        // attempt confirms.
        clickText(detail, "取消");
        assertEquals("请到系统设置断开网络", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        click(detail, R.id.tv_discorrect);
        clickText(detail, "断开");
        assertEquals(101, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());

        MainActivity main = start(MainActivity.class);
        // The result code is passed to the main screen's handler directly, with the same value the
        // detail screen set.
        main.onActivityResult(0, 101, null);
        assertEquals("已断开", main.homeFragment.tv_state_wifi.getText().toString());
    }

    @Test
    public void sharingMakesTheCodeFromTheStoredOrATypedPassword() {
        store("HomeNet", "homepass1");
        waitForCode(detail());

        // With its stored password gone, the next detail screen shows the panel for having no
        // code, and a typed password is needed.
        LitePal.deleteAll(WiFiInfo.class, "SSID = ?", "HomeNet");
        NetworkDetailActivity detail = detail();
        assertEquals(View.VISIBLE, detail.rl_no_code.getVisibility());
        click(detail, R.id.iv_create_code);
        EditText password = detail.findViewById(R.id.et_pwd);
        password.setText("1234567");
        click(detail, R.id.tv_sure);
        // The seven-character password is refused with a toast; the nine-character one below is
        // accepted.
        assertEquals("请至少输入八位密码", ShadowToast.getTextOfLatestToast());
        // The screen keeps its own click time, which click does not reset, so it is cleared here
        // before the second press.
        detail.lastClickTime = 0;
        password.setText("homepass1");
        click(detail, R.id.tv_sure);
        waitForCode(detail);
    }

    private static Activity scan(MainActivity main, Bitmap code) throws IOException {
        // The fragment's own throttle is cleared so that several scans in one test all register.
        main.homeFragment.lastClickTime = 0;
        click(main, R.id.iv_scan_connect);
        QRActivity scanner = (QRActivity) follow(main);
        // The scanner asks for a picture for a result and also starts another activity; that
        // second intent is taken off the queue.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).getNextStartedActivity();
        File picture = new File(app().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG at full quality keeps the code's pixels exact.
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picture request with the saved file's uri, as a gallery would return a
        // picked image.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertTrue(scanner.isFinishing());
        return scanner;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningACodeFromTheDetailScreenConnectsAndOtherTextOpensAPage() throws IOException {
        // The tildes check that such characters survive into the code and back out as the
        // password.
        store("HomeNet", "homepa~~~1");
        NetworkDetailActivity detail = detail();
        waitForCode(detail);
        Bitmap code = ((BitmapDrawable) detail.iv_qr_code.getDrawable()).getBitmap();

        // The radio is disconnected with HomeNet still nearby and the stored password deleted, so
        // the scanned code is the only source of the name and password.
        radio(null, networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50).toArray(new android.net.wifi.ScanResult[0]));
        LitePal.deleteAll(WiFiInfo.class, "SSID = ?", "HomeNet");
        MainActivity main = start(MainActivity.class);
        advance(2000);
        scan(main, code);
        HomeFragment home = main.homeFragment;
        assertEquals("HomeNet", home.tv_wifi_name.getText().toString());
        assertEquals("homepa~~~1", home.password);
        // Joining from the code registers exactly one network request.
        assertEquals(1, shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks().size());
        assertNull(shadowOf(main).getNextStartedActivity());

        home.password = "";
        // Neither of these two addresses, with or without its parameter, sets a password or opens
        // a screen.
        scan(main, e.a.a.b.b.b("https://h5.market.example/app/wifi/wifiAssistant.html?param=e30", 300, 0xFF000000));
        scan(main, e.a.a.b.b.b("https://h5.market.example/app/wifi/wifiAssistant.html", 300, 0xFF000000));
        assertEquals("", home.password);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Any other link opens MyWebViewActivity, which loads that address.
        scan(main, e.a.a.b.b.b("https://www.vendor.example/page", 300, 0xFF000000));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        MyWebViewActivity web = (MyWebViewActivity) start(page);
        assertEquals("https://www.vendor.example/page", shadowOf(web.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        click(web, R.id.iv_feedback_back);
        assertTrue(web.isFinishing());
    }
}
