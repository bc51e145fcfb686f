package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's SKU reply. mRawKV names the kinds ("k1", "k2": "颜色", "尺码") and the values
 * ("v12": "红色"); mRawStock maps each value combination, written as its value ids in kind order
 * ("v12v34": the first kind's value 12 and the second kind's value 34), to its stock. The kinds
 * and their values are built from these two maps on the first getKinds call.
 */
public class SKU extends MineBexBaseModel {

    @SerializedName("iid")
    public int mIId;

    @SerializedName("gmt_begin")
    public long mBeginTime;

    @SerializedName("gmt_end")
    public long mEndTime;

    /** Value id to the image shown for it. */
    @SerializedName("imgs")
    public LinkedHashMap<Integer, String> mImags;

    @SerializedName("sku_kv")
    public LinkedHashMap<String, String> mRawKV;

    @SerializedName("sku_stock_map")
    public LinkedHashMap<String, Stock> mRawStock;

    private transient List<Kind> mKinds;

    /** One spec dimension (color, size) with the values that occur in mRawStock. */
    public static class Kind {
        public String mKindName;

        private final List<Value> mValues = new ArrayList<Value>();

        public List<Value> getValues() {
            return mValues;
        }
    }

    /** One value of a kind; mKind points back to its kind. */
    public static class Value {
        public int mValueId;
        public String mValueName;
        public Kind mKind;
        /** The position of mKind in getKinds(), which is its place in a stock key. */
        int mKindIndex;
    }

    /** One buyable combination. Prices and commission are in cents. */
    public static class Stock extends MineBexBaseModel {
        @SerializedName("id")
        public int mId;

        @SerializedName("stock")
        public int mStock;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;

        @SerializedName("pintuan_price")
        public int mPintuanPrice;

        @SerializedName("commission")
        public int mCommission;

        @SerializedName("deposit_price_text")
        public String mDepositPriceText;

        /** The promotion price in cents; 0 when there is none. */
        @SerializedName("promotion_price")
        public int promotion_price;

        /** The promotion text shown with this combination. */
        @SerializedName("promotion")
        public String promotion;

        /** A small-amount payment combination, whose promotion price and text are not shown. */
        @SerializedName("is_pocket_money")
        public boolean is_pocket_money;
    }

    /** The value ids of one combination: vid1 of the first kind, vid2 of the second (0: none). */
    public static class SKUParam {
        public int vid1;
        public int vid2;
    }

    /** Splits "v12v34" into 12 and 34; a part that is not a number makes the key unusable. */
    static int[] parseKey(String key) {
        if (key == null) {
            return null;
        }
        String[] parts = key.split("v");
        List<Integer> ids = new ArrayList<Integer>();
        for (String part : parts) {
            if (part.length() == 0) {
                continue;
            }
            try {
                ids.add(Integer.parseInt(part));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /**
     * The kinds in stock-key order, each with its values in the order they first occur in
     * mRawStock. A kind's name is the i-th "k" entry of mRawKV by number. Built once.
     */
    public List<Kind> getKinds() {
        if (mKinds != null) {
            return mKinds;
        }
        List<Kind> kinds = new ArrayList<Kind>();
        if (mRawStock == null || mRawStock.isEmpty()) {
            mKinds = kinds;
            return kinds;
        }
        List<String> kindKeys = new ArrayList<String>();
        if (mRawKV != null) {
            for (String key : mRawKV.keySet()) {
                if (key.startsWith("k") && parseNumber(key.substring(1)) >= 0) {
                    kindKeys.add(key);
                }
            }
        }
        Collections.sort(kindKeys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return parseNumber(a.substring(1)) - parseNumber(b.substring(1));
            }
        });
        for (String key : mRawStock.keySet()) {
            int[] ids = parseKey(key);
            if (ids == null) {
                continue;
            }
            for (int i = 0; i < ids.length; i++) {
                while (kinds.size() <= i) {
                    Kind kind = new Kind();
                    int index = kinds.size();
                    kind.mKindName = index < kindKeys.size() ? mRawKV.get(kindKeys.get(index)) : "";
                    kinds.add(kind);
                }
                Kind kind = kinds.get(i);
                if (findValue(kind, ids[i]) == null) {
                    Value value = new Value();
                    value.mValueId = ids[i];
                    value.mValueName = mRawKV == null ? null : mRawKV.get("v" + ids[i]);
                    value.mKind = kind;
                    value.mKindIndex = i;
                    kind.mValues.add(value);
                }
            }
        }
        mKinds = kinds;
        return kinds;
    }

    private static int parseNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Value findValue(Kind kind, int valueId) {
        for (Value value : kind.mValues) {
            if (value.mValueId == valueId) {
                return value;
            }
        }
        return null;
    }

    /** True when every combination key holds each selected value at its kind's place. */
    private static boolean matches(int[] ids, List<Value> selection) {
        for (Value value : selection) {
            if (value.mKindIndex >= ids.length || ids[value.mKindIndex] != value.mValueId) {
                return false;
            }
        }
        return true;
    }

    /** The stock of all combinations together. */
    public int getStock() {
        int total = 0;
        if (mRawStock != null) {
            for (Stock stock : mRawStock.values()) {
                if (stock != null) {
                    total += stock.mStock;
                }
            }
        }
        return total;
    }

    /**
     * The stock summed over every combination that contains all the selected values (one value
     * per kind at most); 0 when none does.
     */
    public int getStock(List<Value> selection) {
        getKinds();
        int total = 0;
        if (mRawStock == null) {
            return 0;
        }
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            int[] ids = parseKey(entry.getKey());
            if (ids != null && entry.getValue() != null && matches(ids, selection)) {
                total += entry.getValue().mStock;
            }
        }
        return total;
    }

    /**
     * The combination made of exactly the selected values, one of each kind; null when the
     * selection is incomplete or no such combination exists.
     */
    public Stock getSingleStock(List<Value> selection) {
        List<Kind> kinds = getKinds();
        if (mRawStock == null || selection.size() != kinds.size()) {
            return null;
        }
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            int[] ids = parseKey(entry.getKey());
            if (ids != null && ids.length == kinds.size() && matches(ids, selection)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The value ids of the combination whose stock id is skuId; null when there is none. */
    public SKUParam getSkuParamBySkuId(int skuId) {
        if (mRawStock == null) {
            return null;
        }
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            if (entry.getValue() != null && entry.getValue().mId == skuId) {
                int[] ids = parseKey(entry.getKey());
                if (ids == null) {
                    return null;
                }
                SKUParam param = new SKUParam();
                if (ids.length > 0) {
                    param.vid1 = ids[0];
                }
                if (ids.length > 1) {
                    param.vid2 = ids[1];
                }
                return param;
            }
        }
        return null;
    }

    /** True when every kind offers exactly one value, so there is nothing to choose. */
    public boolean allKindsHasOneSKU() {
        for (Kind kind : getKinds()) {
            if (kind.getValues().size() != 1) {
                return false;
            }
        }
        return true;
    }
}
