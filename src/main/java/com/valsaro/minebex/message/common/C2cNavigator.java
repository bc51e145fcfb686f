package com.valsaro.minebex.message.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.UriHelper;

public class C2cNavigator extends ActivityLauncher2 {
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;

    /**
     * Packs the order id and the buyer's uid, avatar and nick under the keys oid, uid, avatar and
     * nick, then routes to the order-detail address.
     */
    public static void openOrderDetail(Activity activity, String orderId, String buyerUid, String buyerAvatar, String buyerNick, boolean comeFromChat) {

        Bundle bundle = new Bundle();
        bundle.putString("oid", orderId);
        bundle.putString("uid", buyerUid);
        bundle.putString("avatar", buyerAvatar);
        bundle.putString("nick", buyerNick);
        bundle.putBoolean("comefrom_chat", true);
        HBRouter.open(activity, "minebex://bb/c2c/order_detail", bundle);
    }


    public static void openPlaceholder(Activity activity, int orderIdRef, int orderFromRef, String sellerUid, String sellerAvatar, boolean comeFromChat, int messageSource) {
    }

    /**
     * Puts the uid and the runtime class name of the given context into the query, e.g. uid 42
     * from a context of class a.b.MainActivity gives wego_mine?uid=42&test_page=a.b.MainActivity.
     */
    public static void openWegoMine(Context activity, String uid) {
        HBRouter.open(activity, "minebex://bb/c2c/wego_mine?uid=" + uid + "&test_page=" + activity.getClass().getName());
    }

    /**
     * Opens the moment a notice is about (its correlation id), at its comments when jumpToReply,
     * else at the image jumpToImagePosition; the item id goes along for a notice about a product
     * of that moment.
     */
    public static void openNoticeTarget(Context context, int type, int redirectType, String correlationId, String itemId, boolean jumpToReply, int jumpToImagePosition) {
        // Uses the same detail address and extra keys as openMomentDetail, adding the item id as
        // iid.
        Intent intent = UriHelper.parseUriIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", correlationId);
        intent.putExtra("iid", itemId);
        intent.putExtra("k_jump_to_commit", jumpToReply);
        intent.putExtra("k_jump_image_position", jumpToImagePosition);
        startActivity(context, intent);
    }

    /**
     * Hands uid and correlationType to the complain route as a string and an int in the Bundle.
     */
    public static void openComplain(Activity activity, String uid, int correlationType) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putInt("key_correlation_type", correlationType);
        HBRouter.open(activity, "minebex://bb/c2c/complain", bundle);
    }

    /**
     * Launches through ActivityLauncher2.startActivity, passing the moment id, the jump-to-comment flag
     * and the image position as intent extras.
     */
    @Deprecated
    private static void openMomentDetail(Activity context, String id, boolean jumpToReplay, int jumpToImagePosition) {

        Intent intent = UriHelper.parseUriIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", id);
        intent.putExtra("k_jump_to_commit", jumpToReplay);
        intent.putExtra("k_jump_image_position", jumpToImagePosition);
        startActivity(context, intent);
    }
}
