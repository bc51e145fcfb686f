/*
 * Renders a cart row for a double-commission card, with its icon, text and background colour taken
 * from a CartDoubleCommissionCell. makeViewInternal inflates the layout and caches the image and
 * text views, so it must run before bindCell reads them. Each bind logs an exposure event and
 * sizes the icon. It then either starts a per-second CommissionCountDown that rewrites the text
 * with the remaining time, or shows only the title. Clicks dispatch the cell's click event, and
 * the nested factory builds the view and keeps the holder on it.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obterel.education.extension.view.setTextOrGone
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.utils.CountDownTimer
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.extension.loadSmallImg

//購物列表頁-雙重傭金曝光
class CartDoubleCommissionViewHolder(context: Context) : BaseHolder<Any>(context) {
    private lateinit var mRootContainer: View
    private lateinit var mIvDoubleCommission: ImageView
    private lateinit var mTvDoubleCommission: TextView
    /**
     * Kept so the current cell is known after binding; mCountDown lets a rebind stop the running
     * timer.
     */
    private var commissionCell: CartDoubleCommissionCell? = null
    private var mCountDown: CommissionCountDown? = null

    private val secondsPerHour = 3600
    /**
     * 216000 is 60 × secondsPerHour; updateLabel compares the remaining seconds against both
     * constants.
     */
    private val thresholdSeconds = 216000

    override fun bindDataInternal(o: Any?): Boolean {
        // Returns true even when the object is not a CartDoubleCommissionCell; in that case the
        // views are left unchanged.
        return bindCell(o as ItemCell<Any>?)
    }

    protected fun bindCell(cell: ItemCell<Any>?): Boolean {
        if (cell is CartDoubleCommissionCell) {
            val map = HashMap<String, Any>()
            map["e_name"] = "购物车佣金翻倍卡入口_曝光"
            EventTracker.getInstance().trackEvent("float_start", map)
            commissionCell = cell
            cell.mImg?.run {
                if (!icon.isNullOrBlank()) {
                    mIvDoubleCommission.loadSmallImg(cell.mImg?.icon)
                }
                // Resizing happens only when both sizes are nonzero; for example, 80 × 40 becomes
                // 40dp × 20dp before the pixel conversion.
                if (this.iconHeight != 0 && this.iconWidth != 0) {
                    //宽高取一半后按 dp 转为像素
                    val layoutParams = LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(context, this.iconWidth / 2.0F),
                        DisplayUtils.dp2px(context, this.iconHeight / 2.0F)
                    )
                    mIvDoubleCommission.layoutParams = layoutParams
                }
            }
            // A recycled holder may still be running a timer from its previous cell that writes to
            // the same TextView, so that timer is stopped before any new one starts.
            mCountDown?.cancel()
            mCountDown = null
            cell.mEndTime?.run {
                // A zero or negative end time means no countdown, and only the title is shown.
                if (this > 0) {
                    //转换为毫秒
                    val expireTime = DateUtils2.getRemainingSeconds(this) * 1000L
                    mCountDown = CommissionCountDown(
                        expireTime,
                        mTvDoubleCommission,
                        cell.mTitle,
                        cell.mDesc
                    )
                    mCountDown?.start()
                } else {
                    mTvDoubleCommission.setTextOrGone(cell.mTitle)
                }
            }
            // mBgColorStr holds hex digits without '#', so the prefix is added to form #RRGGBB or
            // #AARRGGBB for Color.parseColor.
            mRootContainer.setBackgroundColor(Color.parseColor(String.format("#%s", commissionCell?.mBgColorStr)))
            mRootContainer.setOnClickListener {
                EventCenter.dispatch(context, cell.getClickEvent())
            }
        }

        return true
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        mRootContainer = LayoutInflater.from(context)
            .inflate(R.layout.bd_cart_double_commission_holder, parent, false)
        mIvDoubleCommission = mRootContainer.findViewById<View>(R.id.iv_double_commission) as ImageView
        mTvDoubleCommission = mRootContainer.findViewById<View>(R.id.tv_double_commission) as TextView
        return mRootContainer
    }

    private inner class CommissionCountDown(
        millisInFuture: Long,
        val textView: TextView,
        val title: String,
        val desc: String
    ) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds remaining, truncated; for example, 125900 ms gives 125.
            updateLabel(millisUntilFinished / 1000)
        }

        override fun onFinish() {
            // At the end the label shows zero hours, minutes and seconds between the title and the
            // desc.
            textView.text = String.format("%s%s%s", title, "00:00:00", desc)
        }

        //更新计时器
        private fun updateLabel(count: Long) {
            val time: String?
            time = if (secondsPerHour > count || thresholdSeconds <= count) {
                // The minutes field removes whole hours: for 3725, 3725/60 = 62 and 62 − 1 × 60 =
                // 2.
                if (1 > count || secondsPerHour <= count) {
                    //时分秒
                    String.format(
                        "%s%02d:%02d:%02d%s",
                        title, count / secondsPerHour,
                        count / 60 - count / secondsPerHour * 60,
                        count % 60,
                        desc
                    )
                } else {
                    //分秒
                    String.format("%s%02d:%02d%s", title, count / 60, count % 60, desc)
                }
            } else {
                //时分秒
                String.format(
                    "%s%02d:%02d:%02d%s",
                    title, count / secondsPerHour,
                    count / 60 - count / secondsPerHour * 60,
                    count % 60,
                    desc
                )
            }
            textView.text = time
        }
    }

    class CartDoubleCommissionViewHolderFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = CartDoubleCommissionViewHolder(context)
            val view = holder.createView(parent)
            // The holder is stored as the view's tag so it can be recovered from the view later.
            view.tag = holder
            return view
        }
    }
}
