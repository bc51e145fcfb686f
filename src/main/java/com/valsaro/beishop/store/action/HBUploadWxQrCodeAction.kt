/*
 * A router action registered under bd/store/upload_wx_qrcode shows UploadWxQRCodeDialog over the
 * current activity and then returns the base action's result.
 */
package com.valsaro.beishop.store.action

import android.app.Activity
import com.minebex.android.hbrouter.action.HBAbstractAction
import com.minebex.android.hbrouter.annotations.Action
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.view.UploadWxQRCodeDialog

@Action(bundleName = "Store", value = "bd/store/upload_wx_qrcode")
class HBUploadWxQrCodeAction : HBAbstractAction<Any>(){
    override fun action(): Any {
        // The dialog is shown only when mContext.get() is non-null and BdUtils reports the
        // activity as not destroyed, and the context is cast to BaseActivity to reach its support
        // fragment manager.
        if (mContext.get() != null && !BdUtils.isActivityDestroyed(mContext.get() as Activity)) UploadWxQRCodeDialog.create().show((mContext.get() as BaseActivity).supportFragmentManager)
        return super.action()
    }
}
