/*
 * Draws one ranking row inside the parent's flipper, with an avatar, a text line and an optional
 * countdown. bindItem sizes and loads the avatar, sets the text, then picks one of three cases by
 * end time. With no end time the countdown is hidden, with a past one the end text is shown and
 * the row is hidden, and with a future one the countdown starts. CountdownListener swaps in the
 * end text when the timer finishes.
 */
package com.valsaro.beishop.home.second.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.views.CountingTimerView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.extension.loadAvatar
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellList

internal class SellPKFlipperItemView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_sell_pk_flipper_item, this)
        avatarView = view.findViewById(R.id.iv_avatar)
        textView = view.findViewById(R.id.tv_text)
        countDownView = view.findViewById(R.id.count_down_view)

    }

    /**
     * The parent reads this when a click is tracked, so it is kept equal to whatever the text line
     * shows.
     */
    var desc: String? = null
        private set
    private var avatarView: ImageView? = null
    private var textView: TextView? = null
    private var countDownView: CountingTimerView? = null

    fun bindItem(item: SuperSellList.RankDynamics.RankItem): SellPKFlipperItemView {
        avatarView?.layoutParams?.width = BdUtils.halfToPx(item.mAvatar?.mIconWidth ?: 0)
        avatarView?.layoutParams?.height = BdUtils.halfToPx(item.mAvatar?.mIconHeight ?: 0)

        avatarView?.loadAvatar(item.mAvatar?.mIcon)

        textView?.text = item.desc
        desc = item.desc

        if (item.mEndTime > 0) {

            // The end time is in seconds: with an end time of 1000 and a clock of 1001000 ms (1001
            // s), the item has already ended.
            if (item.mEndTime < (System.currentTimeMillis() / 1000)) {
                textView?.text = item.mEndDesc
                desc = item.mEndDesc
                // The whole row is hidden, not only the countdown.
                visibility = View.GONE
            } else {
                countDownView?.visibility = View.VISIBLE
                countDownView?.setOnCountingTimerListener(CountdownListener(countDownView!!, this, item))
                countDownView?.start(item.mEndTime)
            }

            // Only rows that have an end time get the 7dp start margin on the avatar.
            val layoutParams = avatarView?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.marginStart = BdUtils.dp2px(7f)
            avatarView?.layoutParams = layoutParams
        } else {
            countDownView?.visibility = GONE
        }

        return this
    }

    /**
     * Keeps the row and the item so the finish callback updates the same row it was created for.
     */
    private class CountdownListener(
        private val countDownView: CountingTimerView,
        private val view: SellPKFlipperItemView,
        private val item: SuperSellList.RankDynamics.RankItem
    ) : CountingTimerView.OnCountingTimerListener {
        override fun onFinish() {
            view.textView?.text = item.mEndDesc
            view.desc = item.mEndDesc
            countDownView.visibility = View.GONE
        }
    }
}
