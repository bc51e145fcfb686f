/*
 * Holds the url and desc strings that Gson reads from a product-list response's open_shop_info
 * object.
 */
package com.valsaro.beishop.store.wellchosen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenShopInfo {
	@Expose
	@SerializedName("url")
	public String url;
	@Expose
	@SerializedName("desc")
	public String desc;
}
