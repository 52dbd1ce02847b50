/*
 * Rejects any click that arrives under 500 ms after the last accepted one; rejected clicks do not
 * restart the window.
 */
package app.util;

public class ClickThrottle {
    public static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
