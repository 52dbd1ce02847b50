/*
 * Plain data holder with a name, a password and a download address for a shared network; no field
 * is checked or given a default.
 */
package com.vr9.cv62.tvl.bean;

/**
 * What a shared Wi-Fi QR code carries, as JSON: the network, its password and where to get the
 * app.
 */
public class WiFiCode {
    private String wifiName;
    private String wifiPassword;
    private String downUrl;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
