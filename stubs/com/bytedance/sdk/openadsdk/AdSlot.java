/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.AdSlot. The ad SDK is not part of this
 * build: an ad request: the code id and media extra.
 */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private final String codeId;
    private final String mediaExtra;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        mediaExtra = builder.mediaExtra;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private String mediaExtra;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        /* The request's other settings: no ad is ever served here, so they are not kept. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
