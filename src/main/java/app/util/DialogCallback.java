/*
 * Callback pair for a consent dialog: one method for agreement, one for refusal.
 */
package app.util;

public interface DialogCallback {
    /**
     * 同意
     */
    void onConfirm();

    /**
     * 不同意
     */
    void onReject();
}
