/*
 * Turns a list of Wi-Fi scan results into RecyclerView rows and reports taps by row index. The
 * adapter keeps its own copy of the results, replaced wholesale by updateData, and asks the shared
 * WiFiManager for each network's security to pick the lock. The caller maps the index back to a
 * list held in the same order.
 */
package com.vr9.cv62.tvl.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.listener.WifiItemClickListener;
import com.vr9.cv62.tvl.wifi.WiFiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per network: its name, its signal level and a lock when it is secured.
 */
public class NearbyWifiAdapter extends RecyclerView.Adapter<NearbyWifiAdapter.Holder> {

    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list only show after updateData.
     */
    private final List<ScanResult> results = new ArrayList<>();
    private final WifiItemClickListener listener;
    private final WiFiManager wifiManager;

    public NearbyWifiAdapter(Context context, List<ScanResult> results, WifiItemClickListener listener, WiFiManager wifiManager) {
        this.context = context;
        this.results.addAll(results);
        this.listener = listener;
        this.wifiManager = wifiManager;
    }

    public void updateData(List<ScanResult> newResults) {
        results.clear();
        results.addAll(newResults);
        // Every row is rebound, since no per-item changes are worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ScanResult result = results.get(position);
        holder.name.setText(result.SSID);
        // calculateSignalLevel spreads the RSSI over 0 to 99 here; a level of 80 picks the full
        // icon, 20 the low one and 50 the middle one.
        int level = WifiManager.calculateSignalLevel(result.level, 100);
        holder.sign.setImageResource(level >= 67 ? R.mipmap.icon_sign_full_white : level <= 33 ? R.mipmap.icon_sign_low_white : R.mipmap.icon_sign_mid_white);
        // Only a security of exactly "None" hides the lock; WPA, WPA2 and WEP all show it.
        holder.lock.setVisibility("None".equals(wifiManager.getSecurity(result)) ? View.GONE : View.VISIBLE);
        // The position is read at tap time, not bind time, so it follows rows that have moved
        // since.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView sign;
        final ImageView lock;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_wifi_name);
            sign = itemView.findViewById(R.id.iv_item_wifi_sign);
            lock = itemView.findViewById(R.id.iv_item_wifi_lock);
        }
    }
}
