/*
 * Named notification event with optional JSON data. Each predicate compares name with one fixed
 * string through TextUtils.equals. That call treats two nulls as equal and a null against a string
 * as unequal, so an event with a null name matches none of the predicates.
 */
package com.valsaro.beishop.bdbase.event;

import android.text.TextUtils;

import org.json.JSONObject;

public class MessageEvent {

    public String name;

    public JSONObject data;

    /**
     * With this constructor data stays null, so readers must check it before use.
     */
    public MessageEvent(String name) {
        this.name = name;
    }

    public MessageEvent(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public boolean isPayRefreshPage() {
        return TextUtils.equals(name, "kPayRefreshPage");
    }

    public boolean isCartRefreshPage() {
        return TextUtils.equals(name, "kCartRefreshPage");
    }

    public boolean isBdMessageUpdate() {
        return TextUtils.equals(name, "BDMessageUpdate");
    }

    public boolean isBdMessageUpdateRequest() {
        return TextUtils.equals(name, "BDMessageUpdateRequest");
    }

    public boolean isTradeListNeedsRefresh() {
        return TextUtils.equals(name, "BBTradeListTableViewNeedsRefresh");
    }

    public boolean isOrderListUpdate() {
        return TextUtils.equals(name, "BDOrderListUpdate");
    }

    public boolean isOpenBfqSuccess() {
        return TextUtils.equals(name, "BDOpenBFQSuccessNotification");
    }

    public boolean isShopHome() {
        return TextUtils.equals(name, "bd/shop/home");
    }

    public boolean isOrderListBalance() {
        return TextUtils.equals(name, "BDOrderListBalance");
    }
}
