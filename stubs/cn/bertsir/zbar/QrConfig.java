package cn.bertsir.zbar;

/**
 * Stand-in for the QR scanner's settings. The stand-in reads codes from a picture the user picks
 * (the scanner's album choice), so it uses the title, the album choice and the sound; the camera
 * view's settings are kept for a camera it does not have.
 */
public class QrConfig {

    String titleText = "";
    boolean showAlbum = true;
    boolean playSound = true;
    int dingPath;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setTitleText(String text) {
            config.titleText = text;
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            config.showAlbum = show;
            return this;
        }

        public Builder setPlaySound(boolean play) {
            config.playSound = play;
            return this;
        }

        public Builder setDingPath(int rawRes) {
            config.dingPath = rawRes;
            return this;
        }

        /**
         * This and the setters below are dropped here, while the scanner library applies them to
         * its scan screen; only the title, album, sound and ding reach QRActivity.
         */
        public Builder setShowLight(boolean show) {
            return this;
        }

        public Builder setShowTitle(boolean show) {
            return this;
        }

        public Builder setNeedCrop(boolean crop) {
            return this;
        }

        public Builder setCornerColor(int color) {
            return this;
        }

        public Builder setLineColor(int color) {
            return this;
        }

        public Builder setLineSpeed(int speed) {
            return this;
        }

        public Builder setScanType(int type) {
            return this;
        }

        public Builder setScanViewType(int type) {
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            return this;
        }

        public Builder setLanguage(String language) {
            return this;
        }

        public Builder setTitleTextColor(int color) {
            return this;
        }

        public Builder setShowZoom(boolean show) {
            return this;
        }

        public Builder setAutoZoom(boolean auto) {
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
