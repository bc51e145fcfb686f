/*
 * Displays the income card on the mine page. The view inflates its layout once at construction.
 * Each updateInfo call then copies incomeInfoV2 into the balance label, the withdraw button and up
 * to four stat cells. Each cell gets a click route, and the whole card is hidden when the section
 * is absent.
 */
package com.valsaro.beishop.mine.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.home.model.MineUserInfo
import kotlinx.android.synthetic.main.layout_mine_income_view.view.*

class MineIncomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_income_view, this)
        // tv_seller_price is a composite view holding its own tv_price_tag child. Hiding that
        // child once here means every later setPrice shows only the amount.
        tv_seller_price.findViewById<View>(R.id.tv_price_tag).visibility = View.GONE
    }

    fun updateInfo(data: MineUserInfo.Data) {
        // Visibility is decided before the run block. A null incomeInfoV2 hides the card and skips
        // all updates, so the child views keep whatever the previous call wrote.
        visibility = if (data.incomeInfoV2 == null) View.GONE else View.VISIBLE
        data.incomeInfoV2?.run {

            // price
            tv_seller_price.setPrice(balance)

            // withdraw
            if (buttonText.isNullOrEmpty()) {
                // A null or empty buttonText hides the whole withdraw row, not just its label.
                ll_withdraw.visibility = View.GONE
            } else {
                ll_withdraw.visibility = View.VISIBLE
                tv_withdraw.text = buttonText
            }

            // list
            userIncomeList?.forEach {
                // Entries are matched by type, and unknown types are ignored. A cell whose type is
                // absent is never made visible here, so it keeps its layout or earlier state. If a
                // type repeats, the last entry's text and listener win.
                when {
                    it.type == "totalIncome" -> {
                        ll_income_total.visibility = View.VISIBLE
                        // The lambda captures this list entry, so a tap routes to that entry's
                        // target until a later update replaces the listener.
                        ll_income_total.setOnClickListener { _ ->
                            RouterUtils.tryOpenRoute(context, it.target)
                        }
                        // Money values go through BdUtils.appendPrice with an empty prefix. The
                        // two count cells below use plain toString instead.
                        tv_income_total.text = BdUtils.appendPrice("", it.value)
                        tv_income_font.text = it.title
                    }
                    it.type == "todayIncome" -> {
                        ll_income_today.visibility = View.VISIBLE
                        ll_income_today.setOnClickListener { _ ->
                            RouterUtils.tryOpenRoute(context, it.target)
                        }
                        tv_income_today.text = BdUtils.appendPrice("", it.value)
                        tv_income_today_font.text = it.title
                    }
                    // The todayOrder entry is shown in the ll_coin_total cell.
                    it.type == "todayOrder" -> {
                        ll_coin_total.visibility = View.VISIBLE
                        ll_coin_total.setOnClickListener { _ ->
                            RouterUtils.tryOpenRoute(context, it.target)
                        }
                        tv_coin_total.text = it.value.toString()
                        tv_coin_total_font.text = it.title
                    }
                    it.type == "thisMonthOrder" -> {
                        ll_beidian_coupon_count.visibility = View.VISIBLE
                        ll_beidian_coupon_count.setOnClickListener { _ ->
                            RouterUtils.tryOpenRoute(context, it.target)
                        }
                        tv_beidian_coupon_count.text = it.value.toString()
                        tv_beidian_coupon_count_font.text = it.title
                    }
                }

            }
        }
    }


}
