/*
 * Drives the app from its splash screen through a comma-separated list of taps read from the taps
 * system property, and prints each screen as it goes. Before the start it sets up a radio
 * connected to HomeNet among three networks and turns location on. settle runs the main-thread
 * clock, follows the screens the app opens within itself, and prints the current activity's texts
 * and any dialog that is showing. tap turns each word into a permission answer, a back key, a
 * five-second wait, or a click on a view found by id or tag, looking in a showing dialog first.
 * The field current is shared by both methods and moves forward whenever settle follows a screen.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The README's start command: the app launched at SplashActivity on a device whose Wi-Fi sees
 * three networks and is connected to one, with location on; the backend replacement serves it.
 * Taps from -Dtaps follow; each screen is printed after the start and after every tap.
 */
public class AppStart extends AppTestBase {

    /**
     * The activity that taps act on; settle replaces it each time the app opens one of its own
     * screens.
     */
    private Activity current;

    @Test
    public void start() {
        radio("HomeNet", networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -45, "Cafe", "[ESS]", -60, "Office", "[WPA-PSK-TKIP][ESS]", -75).toArray(new android.net.wifi.ScanResult[0]));
        locationOn();
        System.out.println("backend replacement on " + backend.address());
        current = start(SplashActivity.class);
        settle();
        // An empty property gives no taps, because splitting an empty string would give one empty
        // tap that falls through to the view lookup. For example, -Dtaps=allow, back gives two
        // taps, and the space around each is trimmed.
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("> " + tap);
            tap(tap.trim());
            settle();
        }
    }

    private void tap(String tap) {
        switch (tap) {
            case "allow":
            case "deny":
                // Only the latest permission request is answered; when there is none, the tap is
                // reported and nothing else happens.
                ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                if (request == null) {
                    System.out.println("(no permission is asked for)");
                    return;
                }
                int[] results = new int[request.requestedPermissions.length];
                // Every requested permission gets the same answer: "allow" on a request for two
                // permissions gives two PERMISSION_GRANTED entries.
                Arrays.fill(results, tap.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (tap.equals("allow")) {
                    // The permissions are granted in the shadow application before the callback
                    // runs, so that later permission checks inside the activity agree with the
                    // answer it received.
                    grant(request.requestedPermissions);
                }
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            case "back":
                // Down and then up, as on a real key press, so that handlers acting on either
                // event see one press.
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                advance(5000);
                break;
            default:
                // getIdentifier returns 0 for an unknown name, and find then skips the id and
                // looks only for a view tagged with the word.
                int id = current.getResources().getIdentifier(tap, "id", current.getPackageName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A showing dialog is searched first, because its views sit over the activity; the
                // activity's window is searched only when the dialog has no match.
                View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), id, tap) : null;
                view = view != null ? view : find(current.getWindow().getDecorView(), id, tap);
                if (view == null) {
                    System.out.println("(no view " + tap + " on this screen)");
                    return;
                }
                view.performClick();
        }
    }

    /** Lets the screen settle, follows a screen it opens, and prints what shows. */
    private void settle() {
        // Twenty steps of 500 ms on the looper clock, with 50 ms of real sleep after each, let ten
        // seconds of main-thread time pass while background threads get about one real second to
        // run.
        for (int i = 0; i < 20; i++) {
            advance(500);
            sleep();
        }
        Intent next = shadowOf(current).getNextStartedActivity();
        // Follows a chain of screens the app opens one after another, such as splash opening the
        // main screen, each started in turn.
        while (next != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            // An intent with no component while a permission request is pending is treated as the
            // system permission prompt, so it is printed as a request and not followed.
            if (next.getComponent() == null && request != null) {
                System.out.println("asks for " + Arrays.toString(request.requestedPermissions));
                break;
            }
            System.out.println("opens " + (next.getComponent() == null ? next.getAction() : next.getComponent().getClassName()) + " " + (next.getData() == null ? "" : next.getData()));
            // Intents without a component or aimed at another package are printed but not started,
            // so current stays on the app's own screen.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName())) {
                break;
            }
            current = start(next);
            // Three seconds for the new screen before the loop checks what that screen starts.
            advance(3000);
            next = shadowOf(current).getNextStartedActivity();
        }
        // A screen that has called finish is still printed, but is marked as closing.
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (closing)" : ""));
        for (String text : texts(current)) {
            System.out.println("  " + text.replace("\n", " "));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text.replace("\n", " "));
            }
        }
    }

    /** The view with the id, or else with the tag (the stand-in ads tag their controls). */
    private static View find(View root, int id, String tag) {
        View view = id == 0 ? null : root.findViewById(id);
        // A match by id counts only when it is shown; otherwise the tag lookup decides, and that
        // may return null.
        return view != null && view.isShown() ? view : root.findViewWithTag(tag);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked failure so that settle and the loop need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
