/*
 * Describes a product detail response: success, message and code at the top level, and a data
 * object that groups each section of the detail page as its own nested type. ProductDetailTemData
 * embeds a full ProductBean and a ProductBelt, and ProductBean in turn reuses AdvantageBean and
 * ProfitPopoverInfo from here, so the two classes share nested types. None of these types has
 * logic or a Parcel form; every value is a public field, and a section that is never set stays
 * null.
 */
package com.valsaro.beishop.fanli.bean;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductDetailTem extends MineBexBaseModel {
    public boolean success;
    public String message;
    public int code;
    public ProductDetailTemData data;


    public static class ProductDetailTemData extends MineBexBaseModel {
        /**
         * 名片类型 推广 newer
         */
        public String type;

        /**
         * 推广信息
         */
        public PromotionInfo promotionInfo;

        public ProfitInfoData profitInfo;

        public Ads itemDetailAd;

        /**
         * A full ProductBean, so it can be parceled on its own, subject to the subset of fields
         * ProductBean writes.
         */
        public ProductBean productInfo;

        public FastSettle fastSettle;

        public ShopInfoBean shopInfo;

        public GuideInfo guideInfo;

        public String freeOrderGuidePicUrl;

        public ExtInfoBean productDetail;

        public ProductCollectBean collectionInfo;

        public ProductStatusBean productStatus;

        public ProductBelt productBelt;

        public CashBonus cashBonus;

        /**
         * Two independent seckill sections: RealSeckillActivity has every SecKillActivityBean
         * field except gmtEnd, and adds activityImg, priceHint and seckillInfo.
         */
        public SecKillActivityBean seckillActivity;
        public RealSeckillActivity realSeckillActivity;

        public NewerFreeActivityBean newerFreeActivity;

        public CashBackCardModel multipleCardInfo;

    }

    public static class CashBackCardModel extends MineBexBaseModel {

        /**
         * 背景
         */
        public String banner;

        /**
         * 跳转 target
         */
        public String target;

    }

    /**
     * One entry of AdvantageBean.array, pairing an image with a description.
     */
    public static class AdvantageItemBean extends MineBexBaseModel{

        /**
         * 图片
         */
        public String img;

        /**
         * 文字描述
         */
        public String desc;
    }

    /**
     * 商品状态
     */
    public static class ProductStatusBean extends MineBexBaseModel{
        public String desc;
        public String img;
    }

    /**
     * 支付成功后的实返钱包
     */
    public static class CashBonus extends MineBexBaseModel{

        public String title;
        public String content;
        public String target;

    }

    /**
     * 商品优势说明
     */
    public static class AdvantageBean extends MineBexBaseModel{

        public String title;
        /**
         * 包含图片和文字描述
         */
        public List<AdvantageItemBean> array;

        public String target;
    }

    public static class ProductCollectBean extends MineBexBaseModel {

        public boolean itemCollected;
        public boolean showBtn;
    }

    public static class GuideInfo extends MineBexBaseModel {

        public String img; //活动icon URL

    }

    public static class ProfitInfoData extends MineBexBaseModel {

        public String jumpTarget;
        public String jumpText;
        public String jumpTextColor;
        public String backgroundColor;
        public String arrowImage;
        public IconInfo icon;
        public String profitText;
        public String activityDesc;

    }

    /**
     * Same url, width and height shape as ImgBean here and ProductBean's TitleTag and
     * IconFanliDetail, yet a separate type.
     */
    public static class IconInfo extends MineBexBaseModel {

        public String url;
        public int width;
        public int height;

    }

    public static class PromotionInfo extends MineBexBaseModel {

        public String title;
        public String target;
    }

    public static class ProfitPopoverInfo extends MineBexBaseModel {
        /**
         * bubbleText : 商品价格跟券后价差额，为你提供官方保价，非常超值
         * profitText : 保价 ￥0.05
         */

        public String bubbleText;
        public String profitText;
    }

    public static class SecKillActivityBean extends MineBexBaseModel {
        public String seckillTitle;
        public List<ActivityHint> activityArray;
        public int itemPrice;
        public int itemDiscountPrice;
        public String itemSaleDesc;
        /**
         * Stored as a 32-bit int, so the value must fit the int range; no unit is fixed in this
         * class.
         */
        public int gmtEnd;
    }

    /**
     * Shares the ActivityHint list type with both seckill sections.
     */
    public static class NewerFreeActivityBean extends MineBexBaseModel{
        public String activityImg;
        public String purchaseBottomText;
        public String purchaseTopText;
        public int discountPrice;
        public String priceHint;
        public int price;
        public String itemSaleDesc;
        public List<ActivityHint> activityArray;
    }

    public static class RealSeckillActivity extends MineBexBaseModel {
        public String seckillTitle;
        public List<ActivityHint> activityArray;
        public int itemPrice;
        public int itemDiscountPrice;
        public String itemSaleDesc;

        public String activityImg; //参考实返返利
        public String priceHint;
        public SeckillInfoBean seckillInfo;
    }

    public static class ActivityHint extends MineBexBaseModel {
        public String desc;
        public String hint;
    }

    public static class SeckillInfoBean extends MineBexBaseModel {
        public int seckillStatus;//0-未开始，1-真秒杀中，2-抢光了
        public String seckillHint;
        public String seckillBackgroundColor;
        public String soldOutTarget;

    }

    public static class ShopInfoBean extends MineBexBaseModel {

        public List<ShopScoreBean> shopScoreList;
        public String shopName;
        public String shopPlatformIcon;

    }

    public static class ShopScoreBean extends MineBexBaseModel{
        public String title;
        public String score;
        public String level;
        public String color;
    }

    /**
     * img is an ImgBean, so its width and height arrive as ints next to the url.
     */
    public static class FastSettle extends MineBexBaseModel {

        public String desc;
        public ImgBean img;
        public String target;
    }

    public static class ImgBean extends MineBexBaseModel{
        public String url;
        public int width;
        public int height;
    }

    public static class ExtInfoBean extends MineBexBaseModel {

        public String recomText;
        public List<String> detailImgList;
        /**
         * Same ShopScoreBean list type as ShopInfoBean.shopScoreList, so scores can arrive in
         * either section.
         */
        public List<ShopScoreBean> shopScoreList;
    }
}
