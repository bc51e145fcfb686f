/*
 * Builds a confirm-style dialog from a fixed layout with a title, description or custom content, a
 * close icon and sure/cancel buttons. Every setter finds its view by id in the content view
 * inflated by the constructor and returns the dialog, so calls can be chained before `show()`. The
 * description's alignment is decided after layout from its line count, and `addContent` replaces
 * the description with caller-supplied views.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.pxToDp

open class BaseDialog : Dialog {

    private val TAG = "BD_COMMON_DIALOG"
    private lateinit var contentView: View

    companion object {
        const val DIALOG_WIDTH = 300F
    }

    /**
     * The one-argument constructor uses the `dialog_dim` theme; both paths apply the window
     * animation and inflate the views before any setter can run.
     */
    constructor(context: Context) : this(context, R.style.dialog_dim)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        initViews()
    }

    private fun initViews(): BaseDialog {
        contentView = layoutInflater.inflate(R.layout.bd_base_dialog_layout, null)
        // The content width comes from converting DIALOG_WIDTH (300) with pxToDp, and the height
        // wraps the content.
        setContentView(
            contentView, ViewGroup.LayoutParams(
                pxToDp(DIALOG_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        return this
    }

    fun setDialogTitle(title: String): BaseDialog {
        // A null-free but empty title hides the title view instead of showing blank space.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = title
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }
        return this
    }

    /**
     * 不同场景下-描述/内容是居中还是居左
     */
    fun setDescGravity(gravity: Int): BaseDialog {
        findViewById<TextView>(R.id.tv_desc).gravity = gravity
        return this
    }

    fun setMessage(message: CharSequence): BaseDialog {
        if (!TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_desc).text = message
            // The line count is only known after layout, so the alignment check is posted. Up to 3
            // lines are centred and longer text is left-aligned. This posted check replaces any
            // gravity set through `setDescGravity` earlier in the same pass.
            findViewById<TextView>(R.id.tv_desc).post {
                if (findViewById<TextView>(R.id.tv_desc).lineCount <= 3) {
                    findViewById<TextView>(R.id.tv_desc).gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    findViewById<TextView>(R.id.tv_desc).gravity = Gravity.LEFT
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        }
        return this
    }

    fun hideClose(): BaseDialog {
        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        return this
    }

    fun setSureButton(string: CharSequence?, listener: View.OnClickListener?): BaseDialog {
        // The listener replaces the click behaviour completely and does not dismiss the dialog by
        // itself.
        findViewById<TextView>(R.id.tv_sure).text = string
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(listener)
        return this
    }

    fun setCancelText(string: CharSequence?): BaseDialog {
        // Null or empty text hides both the cancel button and its divider. A later call with text
        // sets the text but does not make them visible again.
        if (string.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.tv_cancel)?.visibility = View.GONE
            findViewById<View?>(R.id.view_divider)?.visibility = View.GONE
            return this
        }
        findViewById<TextView>(R.id.tv_cancel).text = string
        // The default cancel action only dismisses the dialog.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        return this
    }

    fun setCancelButton(string: CharSequence?, listener: View.OnClickListener?): BaseDialog {
        // Same hiding rule as `setCancelText`, but the caller's listener runs instead of
        // dismissing, so it must dismiss the dialog itself if needed.
        if (string.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.tv_cancel)?.visibility = View.GONE
            findViewById<View?>(R.id.view_divider)?.visibility = View.GONE
            return this
        }
        findViewById<TextView>(R.id.tv_cancel).text = string
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
        return this
    }

    fun addContent(contentView: View): BaseDialog {
        // Each call appends another view to the container, so repeated calls stack content
        // vertically while the description stays hidden.
        findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_container).addView(contentView)
        return this
    }

    fun setCancelBackground(bgRes: Int): BaseDialog {
        findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(bgRes);
        return this
    }

    fun setSureBackground(bgRes: Int): BaseDialog {
        findViewById<TextView>(R.id.tv_sure).setBackgroundResource(bgRes)
        return this
    }

    fun getCancelButton(): View {
        return findViewById(R.id.tv_cancel)
    }

    fun getSureButton(): View {
        return findViewById(R.id.tv_sure)
    }

    override fun show() {
        if (context != null) {
            super.show()
        }
    }
}
