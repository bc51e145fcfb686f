/*
 * Describes one tab parsed by Gson: its type, display name, English key, image and optional h5 or
 * weex page configs. The English key decides the tab kind: the instance checks and the static
 * helpers compare it with the NAME_ constants through TextUtils.equals, which is null-safe and
 * case-sensitive. equals and hashCode cover type, name, English key and image, so the two page
 * configs never affect equality.
 */
package com.valsaro.beishop.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.TabImage;

public class MartTab extends MineBexBaseModel {
    public static final String NAME_MART_HOME = "mart_home";
    public static final String NAME_FOCUS = "brand_focus";
    public static final String NAME_BABY = "baby";
    public static final String NAME_MAKEUP = "makeups";
    public static final String NAME_DRESS = "dress";
    public static final String NAME_FOOD = "food";
    public static final String NAME_DIGIT = "digit";
    public static final String NAME_LIFE = "life";
    public static final String NAME_FANS_STORE = "seller_recommend";
    public static final String NAME_EN_NEWPRODUCT = "new_items";
    public static final String NAME_BDZB = "bdzb";
    public static final String NAME_FINAL_SALE = "final_sale";
    public static final String NAME_FRUIT = "fruit";

    public static final int TYPE_NEW = 1;
    public static final int TYPE_TOMORROW = 2;

    // 类型
    @SerializedName("type")
    public int catType;

    @SerializedName("name")
    public String name;

    @SerializedName("name_en")
    public String nameEn;

    @SerializedName("img")
    public TabImage img;

    @SerializedName("h5")
    public SellerRecommendTab h5;

    @SerializedName("weex")
    public SellerRecommendTab weex;

    public boolean isFansStore() {
        return TextUtils.equals(nameEn, NAME_FANS_STORE);
    }
    public boolean isMartHome () {
        return TextUtils.equals(nameEn, NAME_MART_HOME);
    }
    public boolean isNewProduct() {
        return  TextUtils.equals(nameEn, NAME_EN_NEWPRODUCT);
    }
    public boolean isConcern() {
        return TextUtils.equals(nameEn,  NAME_FOCUS);
    }
    /**
     * Static, so a raw key can be tested without a tab object. A null key matches none of the
     * constants and returns false.
     */
    public static boolean isDress(String nameEn){
        return TextUtils.equals(nameEn, NAME_DRESS);
    }
    public static boolean isMekeups(String nameEn){
        return TextUtils.equals(nameEn, NAME_MAKEUP);
    }
    public static boolean isBaby(String nameEn){
        return TextUtils.equals(nameEn, NAME_BABY);
    }

    /**
     * The same instance returns true at once. Because the check uses instanceof, a subclass
     * instance can compare equal. The image comparison relies on TabImage's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof MartTab)) {
            return false;
        }

        MartTab tab = (MartTab) o;

        if (catType != tab.catType) {
            return false;
        }
        if (name != null ? !name.equals(tab.name) : tab.name != null) {
            return false;
        }
        if (nameEn != null ? !nameEn.equals(tab.nameEn) : tab.nameEn != null) {
            return false;
        }
        return img != null ? img.equals(tab.img) : tab.img == null;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals using the 31 multiplier. With name, nameEn and img
        // null and catType 2, the steps give 0, 0, 2, then 62.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (nameEn != null ? nameEn.hashCode() : 0);
        result = 31 * result + catType;
        result = 31 * result + (img != null ? img.hashCode() : 0);
        return result;
    }
}
