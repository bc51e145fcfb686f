/*
 * Displays a short-lived tip bubble below an anchor view that opens a route when tapped. The
 * constructor inflates the bubble and sets its text, and for any bubble that is not the last, it
 * moves the pointer arrow to the start edge. show only displays it on the bd/shop/home page, with
 * non-empty text and an attached anchor, then starts a timer that closes it after three seconds.
 * dismiss cancels that timer, so closing early leaves nothing pending.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ShortcutBubblePopup(private val context: Context, private val text: String, target: String, isLast: Boolean) : PopupWindow(context) {

    /**
     * Holds the auto-close timer from show; null until shown.
     */
    private var dismissDisposable: Disposable? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_store_shortcut_bubble, null)
        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true

        contentView?.apply {
            setOnClickListener {
                // Closes before routing, which also cancels the pending auto-close timer.
                dismiss()
                RouterUtils.tryOpenRoute(context, target)
            }
        }
        contentView?.findViewById<TextView>(R.id.tv_tips)?.apply {
            setText(text)
        }
        if (!isLast) {
            val triangleView = contentView?.findViewById<ImageView>(R.id.iv_bubble_triangle)
            // For non-last bubbles, the arrow sits 40 dp in from the start edge instead of at its
            // layout default.
            var layoutParams = triangleView?.layoutParams as LinearLayout.LayoutParams?
            layoutParams?.gravity = Gravity.START
            layoutParams?.marginStart = BdUtils.dp2px(ARROW_MARGIN_DP)
            triangleView?.layoutParams = layoutParams
        }
    }

    /**
     * 设置popwindow显示位置 先判断数据是否存在
     */
    fun show(parent: View?) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val curTrackInfo = AnalyseManager.getInstance().currentPageInfo
        val pageName = curTrackInfo.pageName
        if ("bd/shop/home" != pageName) return
        // The window token check keeps the popup from showing against an anchor not yet attached
        // to a window.
        if (parent?.applicationWindowToken != null) {
            // Y_OFFSET is -100 dp, so the bubble is lifted above the default drop-down position.
            showAsDropDown(parent, 0, BdUtils.dp2px(Y_OFFSET.toFloat()))
            // The timer runs on an io thread, but dismiss is delivered on the main thread.
            dismissDisposable = Observable.timer(DISMISS_DELAY_SECONDS, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { dismiss() }
        }
    }

    override fun dismiss() {
        dismissDisposable?.dispose()
        super.dismiss()
    }

    companion object {
        private const val DISMISS_DELAY_SECONDS = 3L
        private const val ARROW_MARGIN_DP = 40f

        private const val Y_OFFSET = -100
    }

}
