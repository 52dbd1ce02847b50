/*
 * Mirrors Checkpoint field for field, but as a separate LitePalSupport class LitePal keeps its
 * records in their own table. Values are stored exactly as set.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CheckpointMedium extends LitePalSupport implements Serializable {
    private String SNumber;
    private int number;
    private int star;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSNumber() {
        return SNumber;
    }

    public void setSNumber(String SNumber) {
        this.SNumber = SNumber;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
