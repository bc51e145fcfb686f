/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.TTAdConfig. The ad SDK is not part of this
 * build: it only carries the app id.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private final String appId;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /* The SDK's display and download settings: nothing is shown here, so they are not kept. */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
