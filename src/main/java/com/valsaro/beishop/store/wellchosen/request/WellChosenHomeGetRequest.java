/*
 * Paged request for the product-list API, whose response Gson parses into WellChosenPdtList.
 */
package com.valsaro.beishop.store.wellchosen.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.store.wellchosen.model.WellChosenPdtList;

public class WellChosenHomeGetRequest extends PageRequest<WellChosenPdtList> {
	private static final int PAGE_SIZE = 20;

	public WellChosenHomeGetRequest() {
		setApiMethod("beidian.h5.shop.product.list");
		// Asks for 20 items per page.
		setPageSize(PAGE_SIZE);
	}
}
