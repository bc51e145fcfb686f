/*
 * Builds a POST call to minebex.cart.add whose reply is read as BeiShopAddCartResult. Each setter
 * writes one entity parameter and returns this, so options can be chained before the request is
 * sent.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult;

public class AddProductCartRequest extends BaseApiRequest<BeiShopAddCartResult> {
    public static final int DEFAULT_ADD_TYPE = 8;

    public AddProductCartRequest() {
        setApiMethod("minebex.cart.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddProductCartRequest setSkuId(int skuId) {
        mEntityParams.put("sku_id", skuId);
        return this;
    }

    public AddProductCartRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    /**
     * Booleans go out as 1 or 0 rather than true or false, as they do in setFightGroup.
     */
    public AddProductCartRequest setCheckShipping(boolean checkShipping) {
        mEntityParams.put("check_shipping", checkShipping ? 1 : 0);
        return this;
    }

    /**
     * Only ever sets pay_direct to true, so the only way to leave the key out is not to call this
     * method.
     */
    public AddProductCartRequest payDirect() {
        mEntityParams.put("pay_direct", true);
        return this;
    }

    /**
     * Negative types are skipped, so passing -1 leaves pay_direct_type out of the request instead
     * of sending it.
     */
    public AddProductCartRequest setPayDirectType(int type) {
        if (type >= 0) {
            mEntityParams.put("pay_direct_type", type);
        }
        return this;
    }

    /**
     * A null or empty code falls back to "1", so group_code is always sent once this is called.
     * For example, null gives group_code=1, while "A8" is sent as "A8".
     */
    public AddProductCartRequest setGroupCode(String group_code) {
        if (!TextUtils.isEmpty(group_code)) {
            mEntityParams.put("group_code", group_code);
        } else {
            mEntityParams.put("group_code", "1");
        }
        return this;
    }

    public AddProductCartRequest setExceptionType(String exceptionType) {
        mEntityParams.put("exception_type", exceptionType);
        return this;
    }

    public AddProductCartRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public AddProductCartRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public AddProductCartRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }

    public AddProductCartRequest setCartAddTag(String cartAddTag) {
        mEntityParams.put("cart_add_tag", cartAddTag);
        return this;
    }

    public AddProductCartRequest setPurchaseType(int purchaseType) {
        mEntityParams.put("purchase_type", purchaseType);
        return this;
    }

    public AddProductCartRequest setParticipationGroupCode(String participationGroupCode) {
        mEntityParams.put("participation_group_code", participationGroupCode);
        return this;
    }

    public AddProductCartRequest setFightGroup(boolean fightGroup) {
        mEntityParams.put("fight_group", fightGroup ? 1 : 0);
        return this;
    }

    public AddProductCartRequest setSceneSource(String scene_source) {
        mEntityParams.put("scene_source", scene_source);
        return this;
    }
}
