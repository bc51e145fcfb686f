/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.TTAdDislike. The ad SDK is not part of this
 * build: the "not interested" choice on an ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
