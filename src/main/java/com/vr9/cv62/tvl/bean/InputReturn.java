/*
 * Carries six values in one object: a back row and column pair, a kind string, a small row and
 * column pair and a back number string. The only constructor sets all six at once, and setters can
 * change them later. No range checks apply to any row or column.
 */
package com.vr9.cv62.tvl.bean;

public class InputReturn {
    private int back_row;
    private int back_column;

    /**
     * The arguments are back_row, back_column, kind, small_row, small_column, back_number.
     * Swapping the two int pairs still compiles but mixes up the coordinates.
     */
    public InputReturn(int back_row, int back_column, String kind, int small_row, int small_column, String back_number) {
        this.back_row = back_row;
        this.back_column = back_column;
        this.kind = kind;
        this.small_row = small_row;
        this.small_column = small_column;
        this.back_number = back_number;
    }

    private String kind;
    private int small_row;
    private int small_column;

    public int getBack_column() {
        return back_column;
    }

    public String getBack_number() {
        return back_number;
    }

    public int getBack_row() {
        return back_row;
    }

    public String getKind() {
        return kind;
    }

    public int getSmall_column() {
        return small_column;
    }

    public int getSmall_row() {
        return small_row;
    }

    public void setBack_column(int back_column) {
        this.back_column = back_column;
    }

    public void setBack_number(String back_number) {
        this.back_number = back_number;
    }

    public void setBack_row(int back_row) {
        this.back_row = back_row;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSmall_column(int small_column) {
        this.small_column = small_column;
    }

    public void setSmall_row(int small_row) {
        this.small_row = small_row;
    }

    /**
     * Declared last but assigned in the constructor like the other five.
     */
    private String back_number;

}
