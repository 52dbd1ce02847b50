/*
 * Tests the home fragment inside MainActivity: its saved and nearby Wi-Fi lists, scanning,
 * refreshing and connecting. Before each test the radio is connected to HomeNet, with duplicate,
 * nameless and secured networks nearby, and location is on but no permission is granted; tests
 * grant location themselves. open starts MainActivity and lets two seconds pass. Tests then drive
 * the app through row taps, dialog buttons, system broadcasts and the callbacks of network
 * requests, and check labels, panels, toasts and passwords stored through LitePal. connected
 * replaces the radio with one joined to the given network, and tests call it before announcing the
 * join to the app.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vr9.cv62.tvl.bean.WiFiInfo;
import com.vr9.cv62.tvl.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's Wi-Fi lists, scanning, refreshing and connecting, on Robolectric's radio.
 */
public class HomeTest extends AppTestBase {

    /**
     * Both location permissions, in the order the app is expected to request them.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MainActivity main;
    private HomeFragment home;

    @Before
    public void nearby() {
        // Office is listed twice, at -75 and -50, and one network has an empty name; the scan test
        // checks that nearby shows only Office and Cafe, with the nameless one left out, Office
        // once, and Office before Cafe.
        radio("HomeNet", networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -45, "Cafe", "[ESS]", -60, "Office", "[WPA-PSK-TKIP]", -75,
                "Office", "[WPA-PSK-TKIP]", -50, "", "[ESS]", -30, "Library", "[WPA2-PSK-CCMP]", -80).toArray(new android.net.wifi.ScanResult[0]));
        // no params yet: no ad or VIP offer comes in between
        locationOn();
    }

    private void open() {
        main = start(MainActivity.class);
        home = main.homeFragment;
        // Two seconds of clock for the first scan to fill the lists.
        advance(2000);
    }

    private static String stored(String ssid) {
        for (WiFiInfo info : LitePal.findAll(WiFiInfo.class)) {
            if (info.getSSID().equals(ssid)) {
                // Returns the first stored password for the name, or null when there is none.
                return info.getPassword();
            }
        }
        return null;
    }

    /** The names in the list under the title, in order. */
    private List<String> list(String title) {
        List<String> texts = texts(main);
        List<String> names = new ArrayList<>();
        // Collects the texts after the title up to the nearby heading. A missing title makes
        // indexOf return -1, so collecting starts at the first text.
        for (int i = texts.indexOf(title) + 1; i < texts.size() && !texts.get(i).equals("附近WiFi"); i++) {
            names.add(texts.get(i));
        }
        return names;
    }

    private void tapRow(String name) {
        // The saved list is searched before the nearby one, and the first row with the exact name
        // is tapped.
        for (View list : new View[]{home.rc_wifi_saved, home.rc_wifi_nearby}) {
            for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
                View row = ((android.view.ViewGroup) list).getChildAt(i);
                if (((TextView) row.findViewById(R.id.tv_item_wifi_name)).getText().toString().equals(name)) {
                    row.performClick();
                    idle();
                    return;
                }
            }
        }
        // The message reads as the expectation that failed.
        throw new AssertionError(name + " is listed");
    }

    private static void connected(String ssid) {
        // The same networks without the duplicate and the nameless one, with Office at -50.
        radio(ssid, networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -45, "Cafe", "[ESS]", -60, "Office", "[WPA-PSK-TKIP]", -50,
                "Library", "[WPA2-PSK-CCMP]", -80).toArray(new android.net.wifi.ScanResult[0]));
    }

    private static void broadcastConnected() {
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(intent);
        idle();
    }

    private static void broadcastSupplicant(SupplicantState state, int error) {
        Intent intent = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // The cast picks the Parcelable overload of putExtra.
        intent.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state);
        // An error of 0 adds no error extra, as in a state change with no failure.
        if (error != 0) {
            intent.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error);
        }
        app().sendBroadcast(intent);
        idle();
    }

    /** Wi-Fi turned on or off, as the system tells it. */
    private static void wifiState(boolean enabled) {
        // Both the manager's state and the broadcast change, so the app sees the same answer
        // whether it asks or listens.
        wifi().setWifiEnabled(enabled);
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        idle();
    }

    private static List<ConnectivityManager.NetworkCallback> networkRequests() {
        // Copied, so that later registrations do not change a list the test is holding.
        return new ArrayList<>(shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks());
    }

    @Test
    public void withoutLocationThePanelShowsAndGrantingItListsTheNetworks() {
        open();
        assertEquals(View.VISIBLE, home.csl_no_permission.getVisibility());
        click(main, R.id.tv_open_permission);
        clickText(main, "确定");
        assertEquals(List.of(LOCATION), List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        grant(LOCATION);
        // The result arrives under request code 1011 with both permissions granted, as if the
        // system prompt had been answered.
        main.onRequestPermissionsResult(1011, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(View.GONE, home.csl_no_permission.getVisibility());
        assertEquals(List.of("HomeNet"), list("我的WiFi"));

        // With location mode off, the same confirm button opens the location settings instead of
        // asking for permission.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        open();
        clickText(main, "确定");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void scanListsNearbyBySignalAndSavedOnesWithTheConnectedFirst() {
        grant(LOCATION);
        store("Library", "libpass99");
        open();
        // The connected HomeNet comes first, then the stored Library, which is then missing from
        // the nearby list.
        assertEquals(List.of("HomeNet", "Library"), list("我的WiFi"));
        List<String> texts = texts(main);
        assertEquals(List.of("Office", "Cafe"), texts.subList(texts.indexOf("附近WiFi") + 1, texts.size()));

        // An empty scan shows the no-Wi-Fi panel; after reconnecting, the refresh button hides it
        // again.
        shadowOf(wifi()).setScanResults(new ArrayList<>());
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(View.VISIBLE, home.csl_no_wifi.getVisibility());
        connected("HomeNet");
        click(main, R.id.tv_refresh);
        assertEquals(View.GONE, home.csl_no_wifi.getVisibility());
        assertTrue(shows(main, "Office"));

        shadowOf(wifi()).setScanResults(networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -45, "Park", "[ESS]", -30));
        long now = SystemClock.uptimeMillis();
        View pull = home.refresh_view;
        // A drag from y 10 to y 600 over 150 ms, then release, pulls the list to refresh;
        // afterwards the header's height is back to 0.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        idle();
        assertTrue(shows(main, "Park"));
        assertFalse(shows(main, "Office"));
        assertEquals("the refresh ended", 0, home.refresh_view.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void openAndSecuredNetworksConnectAndKeepTheirPassword() {
        grant(LOCATION);
        open();
        tapRow("Cafe");
        assertEquals("Cafe", home.tv_wifi_name.getText().toString());
        // The state label only has to start with the connecting text, since more may follow it.
        assertTrue(home.tv_state_wifi.getText().toString().startsWith("连接中"));
        connected("Cafe");
        broadcastConnected();
        assertEquals("已连接", home.tv_state_wifi.getText().toString());
        // An open network is stored with the password "None".
        assertEquals("None", stored("Cafe"));
        assertTrue(shows(main, "已连接 : Cafe"));
        // Closes the connected tip before the next tap.
        clickText(main, "关闭");

        tapRow("Office");
        EditText password = main.findViewById(R.id.et_pwd);
        // Five characters are refused with a toast; "office123", with nine, is accepted.
        password.setText("short");
        click(main, R.id.tv_sure);
        assertEquals("请至少输入八位密码", ShadowToast.getTextOfLatestToast());
        // The fragment's click time is cleared, since click resets only ClickThrottle.
        home.lastClickTime = 0;
        password.setText("office123");
        click(main, R.id.tv_sure);
        assertFalse(shows(main, "请输入WiFi密码"));
        connected("Office");
        // onAvailable with a null network is enough for the app to store the password and show the
        // connected state.
        networkRequests().get(0).onAvailable(null);
        idle();
        assertEquals("office123", stored("Office"));
        assertEquals("已连接", home.tv_state_wifi.getText().toString());
        assertFalse("the tip shows once a day", shows(main, "已连接 : Office"));
        assertEquals(View.VISIBLE, home.iv_wifi_sign.getVisibility());

        tapRow("Library");
        ((EditText) main.findViewById(R.id.et_pwd)).setText("libpass99");
        home.lastClickTime = 0;
        click(main, R.id.tv_sure);
        // Joining a new network drops the earlier request, so the count stays at one.
        assertEquals("the earlier request is dropped", 1, networkRequests().size());
    }

    @Test
    public void savedOpenNetworksJoinWithoutAPassphraseAndTheWaitEndsWithTheScreen() {
        grant(LOCATION);
        store("Cafe", "None");
        open();
        tapRow("Cafe");
        // A stored open network is joined through a saved WifiConfiguration whose key management
        // is NONE, without a network request.
        assertTrue(networkRequests().isEmpty());
        WifiConfiguration cafe = wifi().getConfiguredNetworks().get(wifi().getConfiguredNetworks().size() - 1);
        assertEquals("\"Cafe\"", cafe.SSID);
        assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // Recreating the screen and then running eleven seconds of clock lets the pending wait run
        // out after the screen it belonged to is gone.
        main.recreate();
        idle();
        advance(11000);
    }

    @Test
    public void savedNetworksConnectWithTheirPasswordAndFailuresForgetIt() {
        grant(LOCATION);
        store("Library", "libpass99");
        open();
        tapRow("HomeNet");
        // Tapping the network already connected only shows a toast naming it.
        assertEquals("当前已连接：HomeNet", ShadowToast.getTextOfLatestToast());

        tapRow("Library");
        assertEquals("libpass99", home.password);
        // An unavailable network deletes its stored password and sets the state label to not
        // connected.
        networkRequests().get(0).onUnavailable();
        idle();
        assertEquals(null, stored("Library"));
        assertEquals("未连接", home.tv_state_wifi.getText().toString());

        tapRow("Cafe");
        // ASSOCIATING followed by DISCONNECTED with an authentication error is read as a wrong
        // password, which shows the failure message.
        broadcastSupplicant(SupplicantState.ASSOCIATING, 0);
        broadcastSupplicant(SupplicantState.DISCONNECTED, WifiManager.ERROR_AUTHENTICATING);
        assertTrue(shows(main, "连接失败，请检查密码后重试"));
        assertEquals("未连接", home.tv_state_wifi.getText().toString());
    }

    @Test
    public void wifiTurnedOffShowsItsPanelWhoseButtonTurnsItOn() {
        grant(LOCATION);
        open();
        wifiState(false);
        assertEquals(View.VISIBLE, home.csl_no_wifi.getVisibility());
        assertEquals("WiFi已关闭", home.tv_home_error.getText().toString());
        assertEquals("开启WiFi", home.tv_refresh.getText().toString());
        // The panel's button turns Wi-Fi on after its confirmation; the broadcast of the new state
        // then hides the panel.
        click(main, R.id.tv_refresh);
        clickText(main, "确定");
        assertTrue(wifi().isWifiEnabled());
        wifiState(true);
        assertEquals(View.GONE, home.csl_no_wifi.getVisibility());
    }
}
