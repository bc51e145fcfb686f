/*
 * The constructor fixes the API method and module=material; setIid adds the item id and returns
 * this for chaining. The response decodes into UserRecallModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.detail.model.UserRecallModel;

/**
 * @Des 卖家端更多赚钱方式弹窗 - 异步获取 - 弹窗内数据的请求
 */
public class UserRecallRequest extends BaseApiRequest<UserRecallModel> {

    public UserRecallRequest() {
        setApiMethod("beidian.user.recall.index");
        mUrlParams.put("module", "material");
    }

    public UserRecallRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

}
