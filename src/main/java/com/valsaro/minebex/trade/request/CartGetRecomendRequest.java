/*
 * Sets up a minebex.recom.list.get call for the cart recommendation scene. The constructor fixes
 * the API method, API type 0, the scene id and the given item ids, and adds the signed-in user as
 * xid. setPageNum adds the page when the caller wants more results.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.utils.Base64Utils;

public class CartGetRecomendRequest extends BaseApiRequest<RecommendResult> {

    public CartGetRecomendRequest(String iids) {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_cart_item_recom");
        int beiedUid = AccountManager.getUser().mUId;
        // A uid of 0 leaves xid out. Otherwise the decimal text of the uid is Base64-encoded, so
        // uid 123 is sent as the encoding of the bytes of "123".
        if (beiedUid != 0) {
            mUrlParams.put("xid", Base64Utils.encode(Integer.toString(beiedUid).getBytes()));
        }
        mUrlParams.put("iids", iids);
    }

    //实现下翻页 传入当前页码
    public void setPageNum(int pageNum) {
        // The page is also kept in the public pageNum field, so the caller can read back which
        // page this request asked for; the URL gets it as a string.
        this.pageNum = pageNum;
        mUrlParams.put("page_num", Integer.toString(pageNum));
    }

    public int pageNum;
}
