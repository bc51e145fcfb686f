package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.CollectionProduct;

import java.util.Arrays;

/**
 * The products the user collected, kept on the device: their ids, comma-separated, under one
 * preference.
 */
public class FavoriteUtils {

    private static final String KEY_COLLECTION_IDS = "key_collection_product_ids";

    /**
     * Adds the product's id to the collected ids; an id already there is not added twice.
     */
    public static void addCollection(Context context, CollectionProduct product) {
        String ids = PreferenceUtils.getString(context, KEY_COLLECTION_IDS, "");
        String id = String.valueOf(product.productId);
        if (Arrays.asList(ids.split(",")).contains(id)) {
            return;
        }
        PreferenceUtils.putString(context, KEY_COLLECTION_IDS, TextUtils.isEmpty(ids) ? id : ids + "," + id);
    }
}
