/*
 * Loads AdsCacheManager.of(39) when this dialog's turn comes, without calling showNext itself.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.beishop.bdbase.DialogPriorityManager

class AdDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        com.valsaro.minebex.ad.AdsCacheManager.of(39).load()
    }
}
