/*
 * Builds the paged request for personal-center recommendations. The result is parsed into
 * MineRecommendResult.
 */
package com.valsaro.beishop.mine.home.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.beishop.mine.home.model.MineRecommendResult;

/**
 * Description:分页获取『我的推荐』进API请求
 */
public class MineGetRecommendRequest extends BaseApiRequest<MineRecommendResult> {

    public MineGetRecommendRequest() {
        setApiMethod(MinebexConfig.appFlavor + ".recom.list.get");
        setApiType(0);
        // A uid of 0 sends no xid. Otherwise the decimal string, e.g. "123", has its bytes encoded
        // by Base64Utils.
        int uid = AccountManager.getUser().mUId;
        if (uid != 0) {
            mUrlParams.put("xid", Base64Utils.encode(Integer.toString(uid).getBytes()));
        }
        mUrlParams.put("scene_id", "app_beidian_personal_center_recom");
    }

    /**
     * @param pageNum 页码
     */
    public void setPageNum(int pageNum) {
        // Must be called per page before sending; no page number is set otherwise.
        mUrlParams.put("page_num", pageNum);
    }

}
