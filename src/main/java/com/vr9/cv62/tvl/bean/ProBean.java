/*
 * Groups a title string, a content string and an int src value. New instances start with null
 * strings and src 0, and no setter checks its input.
 */
package com.vr9.cv62.tvl.bean;

public class ProBean {
    private String title;
    private String content;
    private int src;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}
