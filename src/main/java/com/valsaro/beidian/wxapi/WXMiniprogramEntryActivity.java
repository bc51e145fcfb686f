/*
 * Launches a WeChat mini program described by router extras, then closes at once. It is reached
 * through the router path bb/base/miniprogram without requiring login. It reads the mini program
 * id, page path and type, builds a launch request, and sends it through the WeChat API.
 */
package com.valsaro.beidian.wxapi;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.util.ShareConfig;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@Router(bundleName = "Compat", login = false, value = {"bb/base/miniprogram"})
public class WXMiniprogramEntryActivity extends BdBaseActivity {

    public static final String TYPE_RELEASE = "release";
    public static final String TYPE_TEST = "test";
    public static final String TYPE_PREVIEW = "preview";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id comes from ShareConfig, not from the Consts used by the other WeChat entry
        // activities.
        IWXAPI api = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getWeixinAppId());
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        // Each extra is read with an empty-string default.
        launchMiniProgramReq.userName = HBRouter.getString(getIntent().getExtras(), "miniprogramid", "");
        launchMiniProgramReq.path = HBRouter.getString(getIntent().getExtras(), "miniprogrampath", "");
        String type = HBRouter.getString(getIntent().getExtras(), "miniprogramtype", "");
        // 0: release, 1: test, 2: preview
        switch (type){
            case TYPE_TEST:
                launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                break;
            case TYPE_PREVIEW:
                launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                break;
            // An empty or unrecognized type, e.g. "beta", launches the release version.
            case TYPE_RELEASE:
            default:
                launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                break;

        }
        // The result of sendReq is ignored; the activity finishes right after sending.
        api.sendReq(launchMiniProgramReq);
        finish();
    }
}
