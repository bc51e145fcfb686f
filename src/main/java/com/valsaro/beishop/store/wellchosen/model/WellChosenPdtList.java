/*
 * Page model that Gson fills from a product-list response, with two product arrays, shop info,
 * login type and open-shop info. getList is the page accessor, and it joins both product arrays
 * into one list the first time it is called, then returns that same list on later calls.
 */
package com.valsaro.beishop.store.wellchosen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.BdPageModel;
import com.valsaro.beishop.store.home.model.ShopInfoModel;

import java.util.LinkedList;
import java.util.List;

public class WellChosenPdtList extends BdPageModel<WellChosenProductModel> {

	//---------------商品One-------------
	@Expose
	@SerializedName("temai_products")
	public List<WellChosenProductModel> mPosterPdtList;

	//---------------商品Two-------------
	@Expose
	@SerializedName("shop_products")
	public List<WellChosenProductModel> mNormalPdtList;

	//---------------店铺信息-------------
	@Expose
	@SerializedName("shop_info")
	public ShopInfoModel mShopInfo;

	@SerializedName("user_login_type")
	public int userLoginType;
	@Expose
	@SerializedName("open_shop_info")
	public OpenShopInfo mOpenShopInfo;

	private List<WellChosenProductModel> mAllPdtList = new LinkedList<>();

	@Override
	public List<WellChosenProductModel> getList() {
		// The list is built only while it is empty, so items are added once. If both arrays are
		// null or empty, it stays empty and this check runs again on every call.
		if (mAllPdtList.isEmpty()) {
			if (mPosterPdtList != null) {
				mAllPdtList.addAll(mPosterPdtList);
			}
			if (mNormalPdtList != null) {
				mAllPdtList.addAll(mNormalPdtList);
			}
		}
		return mAllPdtList;
	}
}
