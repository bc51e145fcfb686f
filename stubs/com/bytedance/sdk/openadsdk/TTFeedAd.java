/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.TTFeedAd. The ad SDK is not part of this
 * build: no ad is ever loaded, so none of these exists.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
