/*
 * Shared setup for the Robolectric tests. Each test gets a fresh VendorBackend whose address the
 * app's library and speed-test preference are pointed at, and static click and ad-callback state
 * is cleared first. Helpers run the main looper (idle, advance, waitFor), start activities from a
 * class or an intent and follow the ones they start, and find, read and click views by id or by
 * exact text. They reset ClickThrottle before each click so that it is not swallowed. Other
 * helpers set up the device: scan results, the connected network with its WifiInfo and active
 * NetworkInfo, the location mode, granted permissions, passwords stored by the app, and private
 * statics.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.ClickThrottle;
import app.util.PrefUtils;
import server.VendorBackend;

/**
 * Runs the app under Robolectric against the backend replacement on this machine, with a Wi-Fi
 * radio that tests set up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Started fresh for every test in startBackend and stopped in stopBackend.
     */
    protected VendorBackend backend;

    @Before
    public void startBackend() throws Exception {
        // the device's id; Android answers it from the secure settings, Robolectric from these
        Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e7a3b40");
        // The backend starts, and its address is handed to the app, before any activity starts, so
        // the first requests already reach it.
        backend = VendorBackend.start();
        BFYMethod.setDomainAddress(backend.address());
        PrefUtils.putString("speed_test_server", backend.address());
        // Zero, so that a test's first click is not taken as coming too soon after a click from an
        // earlier test in the same process.
        ClickThrottle.lastClickTime = 0;
        // what a new app process starts without, though earlier tests in this one set it
        BFYConfig.setMoreAppPics(null);
        BFYConfig.adCallBackForInit = null;
        BFYConfig.adCallBackForSplash = null;
    }

    @After
    public void stopBackend() {
        // Queued main-thread work is drained before the server stops, so that work posted during
        // the test runs while the backend still answers.
        idle();
        backend.stop();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread's clock. */
    protected static void advance(long millis) {
        // Runs every main-looper task that falls due within the window, moving the looper's clock
        // forward and not the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, giving background work up to 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time, because background threads run in real time
        // and not on the looper clock. Each round idles, checks, then sleeps 20 ms, so there are
        // at most about 500 checks before fail.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(new Intent(app(), activity));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            // The class is taken from the intent's component, so an action-only intent cannot be
            // started here.
            Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume, and
            // windowFocusChanged(true) then gives its window focus, as on a device.
            ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup().windowFocusChanged(true);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that the given one started last, started in turn. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent off the shadow's queue, so a second call on the same
        // activity gets the one after it.
        assertTrue("an activity was started", next != null);
        return start(next);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        // The failure message names the view by its resource entry name.
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " shows", view != null && view.isShown());
        ClickThrottle.lastClickTime = 0;
        assertTrue(view.performClick());
        idle();
    }

    /** The visible text views' texts, in layout order. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels never take a place in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A substring match: for example, "Office" is found inside a longer label that contains it.
     */
    protected static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The view that shows the given text, clicked. */
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertTrue("\"" + text + "\" shows in " + texts(activity), view != null);
        ClickThrottle.lastClickTime = 0;
        assertTrue(view.performClick());
        idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Unlike shows, this needs the whole text to be equal.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so where views overlap, the one added
            // later, which is drawn on top, wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Nearby networks as the radio sees them: name, capabilities and level, three per network. */
    protected static List<ScanResult> networks(Object... nameCapsLevel) {
        List<ScanResult> results = new ArrayList<>();
        // Arguments come in threes, and an incomplete last group runs past the end of the array.
        // The last digit of each BSSID is the network's position: the third network, with i = 6,
        // ends in 2. All networks get frequency 2412.
        for (int i = 0; i < nameCapsLevel.length; i += 3) {
            results.add(ShadowScanResult.newInstance((String) nameCapsLevel[i], "00:11:22:33:44:0" + i / 3,
                    (String) nameCapsLevel[i + 1], (Integer) nameCapsLevel[i + 2], 2412));
        }
        return results;
    }

    protected static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /** The radio: these networks nearby, connected to the named one (none when null), which the system has saved. */
    protected static void radio(String connectedTo, ScanResult... nearby) {
        shadowOf(wifi()).setScanResults(Arrays.asList(nearby));
        if (connectedTo != null) {
            // The saved configuration's SSID is wrapped in quotes, the form WifiManager keeps for
            // named networks.
            WifiConfiguration saved = new WifiConfiguration();
            saved.SSID = "\"" + connectedTo + "\"";
            wifi().addNetwork(saved);
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With no network the SSID is the unknown-ssid text and the state is DISCONNECTED; with
        // one it is the quoted name and COMPLETED.
        shadowOf(info).setSSID(connectedTo == null ? "<unknown ssid>" : "\"" + connectedTo + "\"");
        shadowOf(info).setSupplicantState(connectedTo == null ? SupplicantState.DISCONNECTED : SupplicantState.COMPLETED);
        // Signal, speed and BSSID are fixed, whichever network is named; the detail test reads
        // these values.
        shadowOf(info).setRssi(-50);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setBSSID("00:11:22:33:44:00");
        try {
            shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.23"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi()).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the active network info is null, so the app sees no connection at all
        // and not merely a disconnected Wi-Fi.
        NetworkInfo network = connectedTo == null ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** A password the app has stored for a network. */
    protected static void store(String ssid, String password) {
        // Saved through LitePal into the app's own table, where the app looks up stored passwords.
        com.vr9.cv62.tvl.bean.WiFiInfo info = new com.vr9.cv62.tvl.bean.WiFiInfo();
        info.setSSID(ssid);
        info.setPassword(password);
        info.save();
    }

    protected static void locationOn() {
        // High-accuracy mode is what the tests treat as location on; HomeTest switches to
        // LOCATION_MODE_OFF to test the other case.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    protected static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Sets a private static field, for state that lives for the whole test process. */
    protected static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // Setting with a null target works only for static fields.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
