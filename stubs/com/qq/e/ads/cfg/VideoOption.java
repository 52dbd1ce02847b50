package com.qq.e.ads.cfg;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class VideoOption {

    private int autoPlayPolicy;

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        /** The placeholder video has no sound. */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
