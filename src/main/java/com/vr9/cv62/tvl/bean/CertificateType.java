/*
 * Describes a selectable group that holds a title, an integer type code and a list of ItemsBean
 * entries. Each entry carries its own selection flag, a title, print and pixel widths and heights,
 * a file size string, a print standard code and a background string. Both classes are plain
 * mutable holders: setters store what they get without checks. getItems hands back the stored list
 * reference, so changes made through it change this group. The group's flag and its items' flags
 * are kept apart, and nothing here keeps them in step.
 */
package com.vr9.cv62.tvl.bean;

import java.util.List;

public class CertificateType {

    private String title;

    private boolean isSelect;

    /**
     * Null until setItems runs, so callers that iterate must handle that case.
     */
    private List<ItemsBean> items;

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * Declared below its accessors, which Java allows; it is 0 until set.
     */
    private int certificateType;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private boolean isSelect;
        private String itemTitle;
        /**
         * The four size fields are independent ints that start at 0; nothing derives pixels from
         * print size or checks that values are positive.
         */
        private int printWidth;
        private int printHeight;
        private int pixelWidth;
        private int pixelHeight;
        /**
         * Held as text, so no parsing or unit conversion happens here.
         */
        private String fileSize;
        private int printStandard;
        private String background;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public int getPrintWidth() {
            return printWidth;
        }

        public void setPrintWidth(int printWidth) {
            this.printWidth = printWidth;
        }

        public int getPrintHeight() {
            return printHeight;
        }

        public void setPrintHeight(int printHeight) {
            this.printHeight = printHeight;
        }

        public int getPixelWidth() {
            return pixelWidth;
        }

        public void setPixelWidth(int pixelWidth) {
            this.pixelWidth = pixelWidth;
        }

        public int getPixelHeight() {
            return pixelHeight;
        }

        public void setPixelHeight(int pixelHeight) {
            this.pixelHeight = pixelHeight;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public int getPrintStandard() {
            return printStandard;
        }

        public void setPrintStandard(int printStandard) {
            this.printStandard = printStandard;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
