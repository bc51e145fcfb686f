package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The VIP upgrade sheet of the pay page: its title and the list of interests, each shown by the
 * provider its type names ("title_module", "discount_list", "coupon_list", "privilege_list").
 */
public class DetailDialogBean extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("interests_list")
    public List<InterestsListBean> interestsList;

    public static class InterestsListBean extends TypeModel {

        @SerializedName("title_module")
        public TitleModuleBean titleModule;

        @SerializedName("discount_list")
        public List<DiscountItemBean> mDiscountList;

        @SerializedName("coupon_list")
        public List<CouponItemBean> mCouponList;

        /**
         * The "more" text shown under a coupon list longer than three.
         */
        @SerializedName("coupon_desc")
        public String mCouponDesc;

        @SerializedName("privilege_list")
        public List<PrivilegeItemBean> mPrivilegeList;

        public transient DiscountListModel mDiscountListModel;
        public transient CouponListModel mCouponListModel;
        public transient PrivilegeListModel mPrivilegeListModel;

        /**
         * Wraps the parsed discount list into the model its provider binds.
         */
        public void setDiscountListModel() {
            mDiscountListModel = new DiscountListModel();
            mDiscountListModel.discountList = mDiscountList;
        }

        public void setCouponListModel() {
            mCouponListModel = new CouponListModel();
            mCouponListModel.couponList = mCouponList;
            mCouponListModel.couponDesc = mCouponDesc;
        }

        public void setPrivilegeListModel() {
            mPrivilegeListModel = new PrivilegeListModel();
            mPrivilegeListModel.privilegeList = mPrivilegeList;
        }

        public static class TitleModuleBean extends MineBexBaseModel {
            @SerializedName("title")
            public String title;

            /**
             * HTML.
             */
            @SerializedName("title_desc_label")
            public String titleDescLabel;
        }

        public static class DiscountListModel extends MineBexBaseModel {
            public List<DiscountItemBean> discountList;
        }

        public static class CouponListModel extends MineBexBaseModel {
            public List<CouponItemBean> couponList;
            public String couponDesc;
        }

        public static class PrivilegeListModel extends MineBexBaseModel {
            public List<PrivilegeItemBean> privilegeList;
        }

        public static class DiscountItemBean extends MineBexBaseModel {
            @SerializedName("title")
            public String title;

            @SerializedName("coupon_title")
            public String couponTitle;

            @SerializedName("desc_tip")
            public DescTip descTip;

            @SerializedName("icon_info")
            public IconInfo iconInfo;
        }

        /**
         * A text and its colour ("#rrggbb").
         */
        public static class DescTip extends MineBexBaseModel {
            @SerializedName("text")
            public String text;

            @SerializedName("color")
            public String color;
        }

        /**
         * An image and its size in px of a 2x design.
         */
        public static class IconInfo extends MineBexBaseModel {
            @SerializedName("image_url")
            public String imageUrl;

            @SerializedName("width")
            public int width;

            @SerializedName("height")
            public int height;
        }

        public static class CouponItemBean extends MineBexBaseModel {
            @SerializedName("price")
            public String price;

            @SerializedName("coupon_count")
            public String couponCount;

            @SerializedName("discount_desc")
            public String discountDesc;

            @SerializedName("desc")
            public String desc;
        }

        public static class PrivilegeItemBean extends MineBexBaseModel {
            @SerializedName("text")
            public String text;

            @SerializedName("icon")
            public String icon;
        }
    }
}
