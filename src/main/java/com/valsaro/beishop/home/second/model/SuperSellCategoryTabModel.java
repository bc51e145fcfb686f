/*
 * Holds one category tab as parsed from JSON: a display name, a tab image, and a numeric nameEn
 * code. isHome marks the tab whose code is 107. Equality and hashing use all three fields
 * together, so two tabs with the same values count as one in sets or maps.
 */
package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.TabImage;

public class SuperSellCategoryTabModel extends MineBexBaseModel {
    private static final int HOME_NAME_EN = 107;
    private static final int HASH = 31;

    @SerializedName("name")
    public String name;
    @SerializedName("img")
    public TabImage img;
    @SerializedName("name_en")
    public int nameEn;//107为首页

    public boolean isHome(){
        // Compares only the numeric code; name and image play no part.
        return nameEn == HOME_NAME_EN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuperSellCategoryTabModel)) return false;

        SuperSellCategoryTabModel that = (SuperSellCategoryTabModel) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // This is true exactly when the two codes differ, zero included, so it behaves like a
        // plain int comparison.
        if (nameEn != 0 ? nameEn != that.nameEn : that.nameEn != 0){
            return false;
        }
        return img != null ? img.equals(that.img) : that.img == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Uses the same three fields as equals. For example, a null name, code 107 and a null
        // image give 31*0+107 = 107, then 31*107+0 = 3317.
        result = HASH * result + (nameEn == 0 ? 0 : nameEn);
        result = HASH * result + (img != null ? img.hashCode() : 0);
        return result;
    }

}
