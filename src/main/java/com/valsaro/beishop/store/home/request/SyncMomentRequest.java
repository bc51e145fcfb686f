package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.store.home.model.MomentModel;

/**
 * 同步(转发)素材到自己的店铺圈
 */
public class SyncMomentRequest extends BaseApiRequest<CommonData> {

    public SyncMomentRequest() {
        setApiMethod("beidian.airgroup.moment.sync");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Reads mUId from AccountManager.getUser() when called, so it needs a logged-in account at
     * that moment.
     */
    public SyncMomentRequest setUid() {
        mEntityParams.put("uid", AccountManager.getUser().mUId);
        return this;
    }

    /**
     * The moment to sync, sent as its JSON text.
     */
    public SyncMomentRequest setSyncInfo(MomentModel.SyncMomentInfoBean syncInfo) {
        mEntityParams.put("sync_info", JsonUtils.toJson(syncInfo));
        return this;
    }
}
