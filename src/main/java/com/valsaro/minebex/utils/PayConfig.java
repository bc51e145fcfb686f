/*
 * Holds process-wide payment settings: the chosen pay way, the pay ways to offer, a limit, and
 * display texts and models keyed by pay way. Callers reach one shared object through getInstance.
 * Setters write only after that singleton exists. Getters answer with defaults while it doesn't
 * exist or while a value is unset.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.pay.model.PayWayDescModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付的相关配置
 */
public class PayConfig {

    private static final int DEFAULT_LIMIT = 100;
    public String payWay;
    public List<String> payWayList;
    private int limit = DEFAULT_LIMIT;
    public HashMap<String, String> payWayTexts;
    public HashMap<String, PayWayDescModel> payWayModels;

    /*静态单例成员*/
    private static volatile PayConfig instance = null;

    /**
     * 获取单例对象
     */
    public static PayConfig getInstance() {
        // Double-checked locking: volatile on instance makes the fully built object visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (PayConfig.class) {
                if (instance == null) {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty MinebexConfig.pageList is returned itself, not copied. Otherwise a fresh list of
     * seven pay ways is built in fixed order.
     */
    private List<String> defaultPayWayList() {
        if (MinebexConfig.pageList != null && !MinebexConfig.pageList.isEmpty()) {
            return MinebexConfig.pageList;
        } else {
            List<String> payWayList = new ArrayList<>();
            payWayList.add("alipay");
            payWayList.add("weixin");
            payWayList.add("tenpay");
            payWayList.add("tenpay_bank");
            payWayList.add("alipay_wap");
            payWayList.add("alipay_web_bank");
            payWayList.add("weixin_daifu");
            return payWayList;
        }
    }

    public String getPayWay() {
        return payWay;
    }

    public List<String> getPayWayList() {
        // A stored list is returned as a copy, so changes to it do not reach the stored list; the
        // default path can return MinebexConfig.pageList itself.
        if (instance == null || payWayList == null || payWayList.isEmpty()) {
            return defaultPayWayList();
        }
        return new ArrayList<>(payWayList);
    }

    public int getLimit() {
        // Once the singleton exists this returns the field, which holds DEFAULT_LIMIT until
        // setLimit runs. DEFAULT_LIMIT is also returned while instance is null.
        if (instance == null) {
            return DEFAULT_LIMIT;
        } else {
            return limit;
        }
    }

    public HashMap<String, String> getPayWayTexts() {
        if (instance == null || payWayTexts == null) {
            // A new empty map is made on each call, so entries put into it are not kept;
            // getPayWayModels behaves the same way.
            return new HashMap<>();
        } else {
            return payWayTexts;
        }
    }

    public HashMap<String, PayWayDescModel> getPayWayModels() {
        if (instance == null || payWayModels == null) {
            return new HashMap<>();
        } else {
            return payWayModels;
        }
    }

    public void setPayWay(String payWay) {
        if (instance != null) {
            // Gated on the static instance, not on this object, so nothing is stored before
            // getInstance has run once.
            this.payWay = payWay;
        }
    }

    public void setPayWayList(List<String> list) {
        // A null or empty list is ignored and the previous list kept. A given list is held by
        // reference, so later changes by the caller show up in getPayWayList copies.
        if (list != null && !list.isEmpty() && instance != null) {
            this.payWayList = list;
        }
    }

    public void setLimit(int limit) {
        if (instance != null) {
            // Any int is accepted, including zero or negatives.
            this.limit = limit;
        }
    }

    public void setPayWayTexts(HashMap<String, String> texts) {
        if (instance != null) {
            // null is allowed and makes getPayWayTexts fall back to an empty map.
            this.payWayTexts = texts;
        }
    }

    public void setPayWayModels(HashMap<String, PayWayDescModel> payWayModels) {
        if (instance != null) {
            this.payWayModels = payWayModels;
        }
    }
}
