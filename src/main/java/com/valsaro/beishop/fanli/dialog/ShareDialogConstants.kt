/*
 * Preference key for restoring the share tab last used.
 */
package com.valsaro.beishop.fanli.dialog

const val LAST_SHARE_TYPE_KEY = "share_dialog_last_share_type"
