/*
 * String keys for entries in poster extraData maps; WX_AVATAR is read as a URL by the save-photo
 * view.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab

object WxShareKeys {
    const val WX_NICK = "wx_nick" // 微信昵称
    const val WX_AVATAR = "wx_avatar" // 微信头像
    const val WX_TEXT = "wx_text"
    const val WX_ICON = "wx_icon"

    const val WXMP_TITLE = "wxmp_title"
    const val WXMP_IMG = "wxmp_img"

    const val BITMAP_PLACEHOLDER = "bitmap_placeholder"
}
