/*
 * Shows a keyword taken from a clipboard search result and offers to search for it, close, or take
 * a configurable left action. The init block fills the views from the data bean and wires each
 * button. Every button dismisses the dialog and sends a tracking event with the keyword, and show
 * sends an exposure event. The optional CancelListener is told only when the close icon or the
 * left button is tapped, never on search.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.model.ClipboardSearchResultBean

/**
 * 类描述: 猜你想找弹窗
 */
class BeiSearchDialog(context: Context, data: ClipboardSearchResultBean.DataBean) : Dialog(context, R.style.HBCustomContentDialogTheme) {
    private var cancelListener: CancelListener? = null
    private var keyword: String=""
    private var itemId: String=""

    init {
        setContentView(R.layout.layout_dialog_bei_search)
        // Outside taps don't close the dialog, so closing goes through the buttons.
        setCanceledOnTouchOutside(false)
        
        val tv_content: TextView = findViewById(R.id.tv_content)
        // Lets a long keyword scroll inside the text view instead of being cut off.
        tv_content.movementMethod = ScrollingMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_content)?.text = data.keyword
        // A null keyword or item id becomes an empty string, so the tracking maps never get nulls.
        keyword=data.keyword?:""
        itemId=data.itemId?:""

        // The close icon appears only when leftButtonUrl is non-empty.
        if (TextUtils.isEmpty(data.leftButtonUrl)){
            findViewById<ImageView>(R.id.ivClose)?.visibility=View.GONE
        }else{
            findViewById<ImageView>(R.id.ivClose)?.visibility=View.VISIBLE
            findViewById<ImageView>(R.id.ivClose)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    EventTracker.getInstance().trackEvent("猜你想找弹窗_取消点击",
                        HashMap<String, String>().apply {
                            put("keyword", keyword)
                        })
                    cancelListener?.onCancel()
                }
            })
        }

        // Set below while the label is chosen and read later by the click listener, so the event
        // matches the label. That is the default label when leftButtonDesc is empty, and otherwise
        // the bean's own text.
        var cancelEvent = ""
        findViewById<TextView>(R.id.tv_cancel)?.apply {
            text = if (TextUtils.isEmpty(data.leftButtonDesc)) {
                cancelEvent = "猜你想找弹窗_取消点击"
                "取消"
            } else {
                cancelEvent = "猜你想找弹窗_批量转链点击"
                data.leftButtonDesc
            }
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                EventTracker.getInstance().trackEvent(cancelEvent,
                    HashMap<String, String>().apply {
                        put("keyword", keyword)
                    })
                cancelListener?.onCancel()
                // Opens leftButtonUrl last, after the dismiss, the tracking and the callback.
                RouterUtils.tryOpenRoute(this@BeiSearchDialog.context, data.leftButtonUrl)
            }
        })
        findViewById<TextView>(R.id.tv_search_right_now)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                val bundle = Bundle().apply {
                    putString("navigationBarHidden", "1")
                }
                // Opens searchTarget with navigationBarHidden set to "1". iid is added to the
                // event only when itemId is non-empty.
                RouterUtils.routeUrl(this@BeiSearchDialog.context, data.searchTarget, bundle)
                EventTracker.getInstance().trackEvent("猜你想找弹窗_立即搜索点击",
                    HashMap<String, String>().apply {
                        put("keyword", keyword)
                        if (!TextUtils.isEmpty(itemId)) {
                            put("iid", itemId)
                        }
                    })
            }
        })
    }

    override fun show() {
        // The exposure event is sent after super.show returns.
        super.show()
        EventTracker.getInstance().trackExposureEvent("float_start",
            HashMap<String, String>().apply {
                put("e_name", "猜你想找弹窗")
                put("keyword", keyword)
            })
    }

    fun setCancelListener(listener: CancelListener) {
        cancelListener = listener
    }


    interface CancelListener {
        fun onCancel()
    }

}
