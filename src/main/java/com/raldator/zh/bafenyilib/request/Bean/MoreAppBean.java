/*
 * Holds one banner picture address parsed from the backend's answer.
 */
package com.raldator.zh.bafenyilib.request.Bean;

/**
 * One picture of the more-apps banner.
 */
public class MoreAppBean {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
