/*
 * Presents a bottom sheet offering image or video picking for a button target. When the target
 * URI's path contains create_material, each choice turns its query parameters into a
 * PublishPickEvent posted on the default EventBus. Any other target is opened as a route instead.
 * Every choice, including cancel, dismisses the sheet.
 */
package com.valsaro.beishop.store.home.view

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.StoreHomeModelV2
import com.valsaro.beishop.store.home.util.PublishPickEvent
import de.greenrobot.event.EventBus

/**
 * 素材选择对话框
 */
class MaterialPickDialog(context: Context, var buttonInfo: StoreHomeModelV2.ButtonInfo?) : Dialog(context, R.style.Theme_Bd_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pick_file)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        findViewById<TextView>(R.id.tv_add_image)?.setOnClickListener {
            // A null target parses as an empty URI, fails the path check and falls through to
            // routing.
            val uri = Uri.parse(buttonInfo?.target ?: "")
            if (uri.path?.contains("create_material") ?: false) {
                val url = uri.getQueryParameter("url")
                var count = 9
                try {
                    // A missing or non-numeric count makes parseInt throw, leaving the default of
                    // 9.
                    count = Integer.parseInt(uri.getQueryParameter("count"))
                } catch (e: Exception) {
                }
                EventBus.getDefault().post(PublishPickEvent(url, count, 1))
            } else {
                RouterUtils.tryOpenRoute(context, buttonInfo?.target)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_add_video)?.setOnClickListener {
            val uri = Uri.parse(buttonInfo?.target ?: "")
            if (uri.path?.contains("create_material") ?: false) {
                val url = uri.getQueryParameter("url")
                var min = 8
                var max = 30
                // Both parses share one try. With minDuration=5 and no maxDuration, min becomes 5
                // and max stays 30, but a bad minDuration skips the max parse entirely.
                try {
                    min = Integer.parseInt(uri.getQueryParameter("minDuration"))
                    max = Integer.parseInt(uri.getQueryParameter("maxDuration"))
                } catch (e: Exception) {
                }
                val event = PublishPickEvent()
                event.source = 1
                // Type 2 carries the video time limits set here, unlike the image event built
                // through the constructor.
                event.type = 2
                event.url = url
                event.limitVideoTimeMinSize = min
                event.limitVideoTimeSize = max
                EventBus.getDefault().post(event)
            } else {
                RouterUtils.tryOpenRoute(context, buttonInfo?.target)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

}
