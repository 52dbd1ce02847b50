/*
 * Callback for a tapped Wi-Fi row, given the adapter position at tap time.
 */
package com.vr9.cv62.tvl.listener;

public interface WifiItemClickListener {
    void onItemClick(int position);
}
