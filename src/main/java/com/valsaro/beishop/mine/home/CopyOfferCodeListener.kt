/*
 * Click handler that copies the offerCode of the given BaseInfo to the clipboard, using the
 * fragment's context, and then shows a success toast.
 */
package com.valsaro.beishop.mine.home

import android.view.View
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.beishop.mine.home.model.MineUserInfo

/**
 * 复制邀请码并提示
 */
class CopyOfferCodeListener(private val info: MineUserInfo.Data.BaseInfo, private val fragment: MineV2Fragment): View.OnClickListener {
    override fun onClick(view: View?) {
        DisplayUtils.copyToClipboard(fragment.context, info.offerCode,"")
        ToastUtils.show("复制成功")
    }

}
