package com.valsaro.beidian.bdlive.action;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.beidian.bdlive.R;
import com.tencent.rtmp.TXLiveBase;

/**
 * 设置直播SDK的licence，启动后由首页打开
 */
@Action(bundleName = "Live", value = "bd/live/set_licence")
public class SetLiveLicenceAction extends HBAbstractAction<Void> {

    @Override
    public Object action() {
        // The licence url and key are build settings kept in the live resources.
        TXLiveBase.getInstance().setLicence(AppGlobals.getApplication(),
                AppGlobals.getApplication().getString(R.string.live_licence_url),
                AppGlobals.getApplication().getString(R.string.live_licence_key));
        return true;
    }
}
