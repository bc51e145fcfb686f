/*
 * Binds the mini program settings row by splitting it across three sub-holders: one for the
 * display name, one for the notice and one for the WeChat QR code. Each sub-holder is built once
 * over its own child view of the inflated layout and reused on every bind. bindMiniProgram hands
 * each sub-holder its module from the setting; when the setting is null, all three get null.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingMiniProgramHolder(var context: Context, parent: ViewGroup?) : BaseRecyclerHolder<Any>(LayoutInflater.from(context).inflate(R.layout.bd_fg_setting_mini_program_item, parent, false)) {

    /**
     * These are built in the constructor, so the three child ids are looked up once per inflated
     * row rather than per bind.
     */
    private val nameLayout: NameViewHolder = NameViewHolder(context, itemView.findViewById(R.id.display_name_layout))
    private val noticeLayout: NoticeViewHolder = NoticeViewHolder(context, itemView.findViewById(R.id.display_notice_layout))
    private val wxQrCodeLayout: WeChatQRCodeViewHolder = WeChatQRCodeViewHolder(context, itemView.findViewById(R.id.fg_setting_wx_qr_code_layout))

    override fun bindDataInternal(data: Any?): Boolean {
        return bindMiniProgram(data as FGSettingData.FGMiniProgramSetting?)
    }

    fun bindMiniProgram(setting: FGSettingData.FGMiniProgramSetting?): Boolean {
        nameLayout.bind(setting?.nameModule)
        noticeLayout.bind(setting?.noticeModule)
        wxQrCodeLayout.bind(setting?.weChatQRCodeModule)
        return true
    }
}
