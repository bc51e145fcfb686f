/*
 * Receives WeChat pay results, relays them to the WXPayApi singleton by reflection, and then
 * closes. onCreate and onNewIntent both pass the intent to the SDK, which calls back onResp; onReq
 * ignores requests. Reflection avoids a compile-time dependency on the trade classes.
 */
package com.valsaro.beidian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, Consts.getWXAppId());
        api.registerApp(Consts.getWXAppId());

        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return the new intent, since the activity is
		// reused rather than recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // Pay responses are logged with their error code and text; other response types still go
        // on to the reflective call below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            LogUtils.d("zhangsan", String.format("wxpay response errCode:%d, errStr:%s", resp.errCode, resp.errStr));
        }
        // 通过反射调用 WXPayApi 的支付结果回调
        try {
            // If the class is absent from the build, ClassNotFoundException drops the result
            // silently; the other reflection errors are only printed.
            Class<?> WXPayApiCls = Class.forName("com.valsaro.minebex.trade.payapi.WXPayApi");
            Method getInstanceM = WXPayApiCls.getMethod("getInstance");
            Method successM = WXPayApiCls.getMethod("onPaySuccess", String.class);
            Method failedM = WXPayApiCls.getMethod("onPayFailed", String.class);
            // Any code other than ERR_OK counts as failure, user cancel included, so onPayFailed
            // receives the fixed failure text.
            if (resp.errCode != BaseResp.ErrCode.ERR_OK){
                failedM.invoke(getInstanceM.invoke(null), "支付失败");
            }else {
                successM.invoke(getInstanceM.invoke(null), "支付成功");
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        finish();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (api != null)
            api.detach();
    }
}
