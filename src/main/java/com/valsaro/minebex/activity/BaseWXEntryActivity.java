/*
 * Receives the results that the WeChat SDK hands back. On creation it builds and registers an API
 * client with the configured app id and passes the launching intent to it. Each response goes to a
 * shared handler before the activity closes.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minebex.common.share.platform.WXResponseHandler;
import com.minebex.common.share.util.ShareConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	protected IWXAPI wxApi;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getWeixinAppId(), false);
		wxApi.registerApp(ShareConfig.getInstance().getWeixinAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {}

	@Override
	public void onResp(BaseResp resp) {
		try {
			WXResponseHandler.handleResp(this, resp);
		} catch (Exception e) {}
		// This line is reached even when handling throws an Exception, because the catch swallows
		// it, so the activity closes after each response.
		finish();
	}

}
