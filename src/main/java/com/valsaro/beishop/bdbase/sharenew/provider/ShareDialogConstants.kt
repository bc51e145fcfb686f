/*
 * Holds the preference key from which the last used share platform is read.
 */
package com.valsaro.beishop.bdbase.sharenew.provider

object ShareDialogConstants {
    const val LAST_SHARE_TYPE_KEY = "share_dialog_last_share_type"
}
