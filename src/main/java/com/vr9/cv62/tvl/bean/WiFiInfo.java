/*
 * Persists a network SSID and its password through LitePal's LitePalSupport base. Values are kept
 * exactly as set, with no checks, and the class is Serializable for Java serialization.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WiFiInfo extends LitePalSupport implements Serializable {
    private String SSID;
    private String password;

    public String getPassword() {
        return password;
    }

    public String getSSID() {
        return SSID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

}
