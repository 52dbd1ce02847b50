/*
 * Holds three strings named labelmap, scoremap and foreground, each null until set. Nothing here
 * decodes, checks or relates their content.
 */
package com.vr9.cv62.tvl.bean;

public class PortraitResult {

    private String labelmap;
    private String scoremap;
    private String foreground;

    public String getForeground() {
        return foreground;
    }

    public String getLabelmap() {
        return labelmap;
    }

    public String getScoremap() {
        return scoremap;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setLabelmap(String labelmap) {
        this.labelmap = labelmap;
    }

    public void setScoremap(String scoremap) {
        this.scoremap = scoremap;
    }
}
