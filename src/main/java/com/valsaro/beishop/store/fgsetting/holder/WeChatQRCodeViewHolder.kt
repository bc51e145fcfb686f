/*
 * Binds the WeChat QR code row. A null module hides the whole item. Otherwise the title and
 * description are set, the image is sized from the QR code's pixel dimensions and loaded with a
 * placeholder, and a tap on the image asks the hosting FGSettingActivity to start picking a QR
 * code and logs a click event.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.FGSettingActivity
import com.valsaro.beishop.store.fgsetting.startQrCodePickWithPermissionCheck
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

/**
 * Des: 上传微信二维码 UI
 */
class WeChatQRCodeViewHolder(val context: Context, val itemView: View) {

    private val qrCodeImage: ImageView = itemView.findViewById(R.id.wechat_qrcode_img)
    private val titleView: TextView = itemView.findViewById(R.id.wechat_qrcode_text)
    private val descView: TextView = itemView.findViewById(R.id.wechat_qrcode_desc)

    fun bind(module: FGSettingData.FGMiniProgramSetting.WeChatQRCodeModule?) {
        itemView.visibility = if (module != null) View.VISIBLE else View.GONE
        BdUtils.setTextOrHide(titleView, module?.title)
        BdUtils.setTextOrHide(descView, module?.desc)

        // The image is treated as a 2x asset, so it is shown at half its pixel size in dp; for
        // example, 300x300 becomes dp2px(150f) each way. If either size is zero or missing, the
        // current layout sizes are left unchanged.
        module?.qrCode?.takeIf { it.width > 0 && it.height > 0 }?.let {
            //按2倍图尺寸显示
            qrCodeImage.layoutParams.width = DisplayUtils.dp2px(it.width / 2f)
            qrCodeImage.layoutParams.height = DisplayUtils.dp2px(it.height / 2f)
        }

        ImageLoader.with(context).load(module?.qrCode?.url).placeholder(R.drawable.bd_store_img_add_wx).into(qrCodeImage)

        // The click event is logged even when the context is not an FGSettingActivity and no
        // picker is started.
        qrCodeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (context as? FGSettingActivity)?.let {
                    it.startQrCodePickWithPermissionCheck()
                }

                val clickData: MutableMap<String, String> = HashMap()
                clickData["e_name"] = "友团设置_二维码上传"
                EventTracker.getInstance().onEvent("event_click", clickData)
            }
        })
    }

}
