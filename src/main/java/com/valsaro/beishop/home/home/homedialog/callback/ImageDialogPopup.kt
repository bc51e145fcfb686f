/*
 * Full-screen PopupWindow that shows one remote image with a close button over a tinted
 * background. The init block inflates the layout, sizes the image from the model's width and
 * height, and loads model.img into it. It also wires the clicks: close only dismisses, while
 * tapping the image opens model.target, dismisses, and sends event_click with the eventClick map
 * if it has entries. Showing the popup through showAtLocation sends float_start with the
 * floatStart map when that map is non-empty.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.homedialog.model.ImageDialogModel
import java.util.HashMap

class ImageDialogPopup(context: Context, private val model: ImageDialogModel) : PopupWindow(context) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mContentView = inflater.inflate(R.layout.home_popup_image_dialog, null).apply {
            val ivClose = findViewById<View>(R.id.iv_close) as ImageView
            val ivImage = (findViewById<View>(R.id.iv_img) as ImageView).also { ivImage ->
                // scale the image to the screen width, based on a 750 wide design
                if (model.width > 0 && model.height > 0) {
                    // For example, a 375x300 model on a 1080 px screen gives width = 1080 *
                    // 375/750 = 540 and height = 540 * 300/375 = 432. Zero or negative sizes keep
                    // the layout's own params, which also avoids dividing by zero.
                    val width = BdUtils.getScreenWidth(context) * (model.width / 750f)
                    val height = width * model.height / model.width
                    ivImage.layoutParams = ivImage.layoutParams.apply {
                        this.width = width.toInt()
                        this.height = height.toInt()
                    }
                }
            }
            ImageLoader.with(context).load(model.img).into(ivImage)
            ivClose.setOnClickListener {
                dismiss()
            }
            ivImage.setOnClickListener {
                RouterUtils.tryOpenRoute(context, model.target)
                dismiss()
                if (model.eventClick?.isNotEmpty() == true) {
                    val data = HashMap<String, Any>().apply { putAll(model.eventClick) }
                    EventTracker.getInstance().sendEvent("event_click", data)
                }
            }
        }
        contentView = mContentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable and not outside-touchable, so taps outside the content do not dismiss it; this
        // class dismisses only from the close button or an image tap.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x99000000.toInt()))
        isOutsideTouchable = false
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The float_start event is sent only after super has shown the window, and only through
        // this overload.
        super.showAtLocation(parent, gravity, x, y)
        if (model.floatStart?.isNotEmpty() == true) {
            val data = HashMap<String, Any>().apply { putAll(model.floatStart) }
            EventTracker.getInstance().sendEvent("float_start", data)
        }
    }
}
