/*
 * Gson-mapped product item used in both product arrays of the list page. It carries ids, images,
 * prices, stock, promotion icons and a style type, plus a local isEmptyViewType flag that marks an
 * empty placeholder row and is filled by no JSON key.
 */
package com.valsaro.beishop.store.wellchosen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class WellChosenProductModel extends MineBexBaseModel {

	@Expose
	@SerializedName("iid")
	public int mIId;
	@Expose
	@SerializedName("product_id")
	public int mPdtId;
	@Expose
	@SerializedName("img")
	public String mImg;
	@Expose
	@SerializedName("rect_img")
	public String mRectImg;
	@Expose
	@SerializedName("price")
	public int mPrice;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	@SerializedName("desc")
	public String mDesc;
	@Expose
	@SerializedName("target")
	public String mJumpTarget;
	@Expose
	@SerializedName("event_id")
	public int mEventId;
	@Expose
	@SerializedName("stock")
	public int mStock;
	/**
	 * Unlike the numeric prices and stock, seller_count is kept as the string the response sends.
	 */
	@Expose
	@SerializedName("seller_count")
	public String mSaleCount;
	@Expose
	@SerializedName("origin_price")
	public int mOriPrice;
	/**
	 * Null when the response has no icon_promotions key.
	 */
	@Expose
	@SerializedName("icon_promotions")
	public List<IconPromotion> mIconPromotions;
	@Expose
	@SerializedName("title_icon")
	public IconPromotion mTitleIcon;
	@Expose
	@SerializedName("brand")
	public int mBrand;
	/**
	 * 商品样式类型
	 */
	@Expose
	@SerializedName("style_type")
	public int mStyleType;

	//是否为空布局占位项
	public boolean isEmptyViewType = false;
}
