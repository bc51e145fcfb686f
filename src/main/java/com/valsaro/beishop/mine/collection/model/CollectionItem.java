/*
 * Gson model of one favorited product in the collection list, with prices, images, promotion
 * icons, stock and sales counts, a begin and end time, shelf state, and the nested OcTitle type
 * for styled title labels. It has no logic, and each field is bound to its JSON key through
 * SerializedName.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

public class CollectionItem {

    @SerializedName("tags")
    public String tags;
    @SerializedName("stock")
    public String stock;
    @SerializedName("desc")
    public String desc;
    @SerializedName("item_price")
    public String itemPrice;
    /**
     * Held as a long, unlike gmtCreate and gmtModified further down, which are strings.
     */
    @SerializedName("gmt_end")
    public long gmtEnd;
    @SerializedName("gmt_begin")
    public long gmtBegin;
    /**
     * originPrice, price and shopkeeperPrice are ints, whereas itemPrice above is kept as a
     * string.
     */
    @SerializedName("origin_price")
    public int originPrice;
    @SerializedName("price")
    public int price;
    @SerializedName("img")
    public String img;
    @SerializedName("rect_img")
    public String rectImg;
    /**
     * Both lists hold IconPromotion entries but come from separate JSON keys.
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;
    @SerializedName("icon_images")
    public List<IconPromotion> iconImages;
    /**
     * 分享信息、返利信息
     */
    @SerializedName("commission")
    public CommissionModel commission;

    /**
     * 售出的商品数量
     */
    @SerializedName("sold_num")
    public String soldNum;

    @SerializedName("oc_tag")
    public String ocTag;

    /**
     * SerializedName fixes the JSON key, so this Java name can change without affecting parsing.
     */
    @SerializedName("oc_titles")
    public List<OcTitle> oc_titles;

    @SerializedName("cms")
    public String cms;
    @SerializedName("shopkeeper_price")
    public int shopkeeperPrice;

    @SerializedName("title")
    public String title;
    /** 商品Id */
    @SerializedName("iid")
    public String itemId;
    /** 事件Id */
    @SerializedName("event_id")
    public String eventId;
    /** 卖家人数 */
    @SerializedName("seller_count")
    public String sellerCount;
    /** 类目Id */
    @SerializedName("cid")
    public String categoryId;
    /** 目标链接 */
    @SerializedName("target")
    public String target;
    /** 创建时间 */
    @SerializedName("gmt_create")
    public String gmtCreate;
    /** 修改时间 */
    @SerializedName("gmt_modified")
    public String gmtModified;
    /** 唯一标识 */
    @SerializedName("unique_sign")
    public String uniqueSign;
    /** 上架状态 */
    @SerializedName("on_shelf")
    public String onShelf;

    @SerializedName("product_id")
    public String productId;

    /**
     * A real boolean, unlike onShelf above, which arrives as a string.
     */
    @SerializedName("has_replenish")
    public boolean hasReplenish;

    @SerializedName("repurchase_text")
    public String repurchaseText;

    /**
     * Style for one title label: its text, colors held as strings, and an int font value.
     */
    public static class OcTitle {
        @SerializedName("title")
        public String title;
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("bg_color")
        public String bgColor;
        @SerializedName("font")
        public int font;
    }
}
