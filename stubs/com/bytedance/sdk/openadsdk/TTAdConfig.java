package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public class TTAdConfig {

    public String appId;
    public String appName;
    public boolean debug;
    public TTCustomController customController;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        /** Placeholder ads play no video surface, show no notification and download nothing. */
        public Builder useTextureView(boolean use) {
            return this;
        }

        /**
         * Ignored too, since placeholder ads open no landing page; the real SDK themes that page's
         * title bar with this.
         */
        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
