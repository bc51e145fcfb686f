/*
 * Shows a dimmed dialog with one prize image and a close button. onCreate sets the layout and
 * cancel rules first. If isFile is true, it reads a local file's pixel size to give the image a
 * 300 dp width with a matching height. Otherwise it applies imgWidth and imgHeight as given.
 * Either way it then hands the path to ImageLoader. The close button dismisses the dialog and
 * sends a click event carrying iid.
 */
package com.valsaro.beishop.home.detail.view

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.home.R
import kotlinx.android.synthetic.main.dialog_float_view_result.*
import java.io.File

/**
 * @Description: 悬浮结果界面
 */
class FloatResultDialog(context: Context,
                        var isFile: Boolean?,
                        var imgPath: String?,
                        var imgWidth: Int,
                        var imgHeight: Int,
                        var iid: String?) : Dialog(context, R.style.dialog_dim) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_float_view_result)
        configureDialog()
        // With no path, or with a local file that doesn't exist, onCreate stops here. No image is
        // loaded and the close button gets no click handler, but the back key still closes the
        // dialog.
        if (TextUtils.isEmpty(imgPath)) {
            return
        }

        if (isFile!!) {
            val f = File(imgPath)
            if (!f.exists()) {
                return
            }

            // Only outWidth and outHeight are read from this decode; the bitmap it returns is
            // discarded.
            val options = BitmapFactory.Options()
            BitmapFactory.decodeFile(imgPath, options)
            if (options.outHeight > 0 && options.outWidth > 0) {
                iv_icon?.layoutParams?.width = BdUtils.dp2px(300f)
                // The height keeps the file's aspect ratio at the 300 dp width, so a 600x900 file
                // gets a height of 1.5 times dp2px(300).
                iv_icon?.layoutParams?.height = (BdUtils.dp2px(300f) * 1.0 * options.outHeight / options.outWidth).toInt()
            }

            ImageLoader.with(context).newRequest().load(f).into(iv_icon)
        } else {
            // Remote images use the passed sizes as pixels, and keep the layout's own size when
            // either value is zero or less.
            if (imgWidth > 0 && imgHeight > 0) {
                iv_icon?.layoutParams?.width = imgWidth
                iv_icon?.layoutParams?.height = imgHeight
            }
            ImageLoader.with(context).newRequest().load(imgPath).into(iv_icon)
        }

        iv_close?.setOnClickListener {
            dismiss()
            val clickArgs = HashMap<String, Any?>()
            clickArgs["e_name"] = "贝店APP商详_奖品悬浮_奖品弹窗关闭_点击"
            clickArgs["item_id"] = iid
            EventTracker.getInstance().trackEvent("event_click", clickArgs)
        }
    }

    /**
     * Touches outside the dialog don't close it, but the back key does.
     */
    private fun configureDialog() {
        setCanceledOnTouchOutside( false )
        setCancelable(true)
    }
}
