package com.minebex.common.share.util;

/**
 * The share SDK keys, set once at start-up with {@link #init(Builder)} and read by whoever talks
 * to a platform SDK (the WeChat app id above all).
 */
public class ShareConfig {
    private static ShareConfig sInstance = new ShareConfig();

    private String shareKey;
    /** The QQ app id. */
    private String appId;
    private String weixinAppId;
    private String weixinAppSecret;

    public static ShareConfig getInstance() {
        return sInstance;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Replaces only the keys the builder was given; the others keep their values. */
    public static void init(Builder builder) {
        ShareConfig config = new ShareConfig();
        config.shareKey = builder.shareKey != null ? builder.shareKey : sInstance.shareKey;
        config.appId = builder.appId != null ? builder.appId : sInstance.appId;
        config.weixinAppId = builder.weixinAppId != null ? builder.weixinAppId : sInstance.weixinAppId;
        config.weixinAppSecret = builder.weixinAppSecret != null ? builder.weixinAppSecret : sInstance.weixinAppSecret;
        sInstance = config;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public static class Builder {
        private String shareKey;
        private String appId;
        private String weixinAppId;
        private String weixinAppSecret;

        public Builder shareKey(String shareKey) {
            this.shareKey = shareKey;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setWeixinAppId(String weixinAppId) {
            this.weixinAppId = weixinAppId;
            return this;
        }

        public Builder setWeixinAppSecret(String weixinAppSecret) {
            this.weixinAppSecret = weixinAppSecret;
            return this;
        }
    }
}
