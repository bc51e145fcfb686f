package kotlinx.android.synthetic.main.layout_mine_income_view.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.mine.R

/**
 * The views of layout_mine_income_view, looked up in a view showing it.
 */
val View.tv_seller_price: VariableSizePriceTextView
    get() = findViewById(R.id.tv_seller_price)

val View.ll_withdraw: LinearLayout
    get() = findViewById(R.id.ll_withdraw)

val View.tv_withdraw: TextView
    get() = findViewById(R.id.tv_withdraw)

val View.ll_income_total: LinearLayout
    get() = findViewById(R.id.ll_income_total)

val View.tv_income_total: TextView
    get() = findViewById(R.id.tv_income_total)

val View.tv_income_font: TextView
    get() = findViewById(R.id.tv_income_font)

val View.ll_income_today: LinearLayout
    get() = findViewById(R.id.ll_income_today)

val View.tv_income_today: TextView
    get() = findViewById(R.id.tv_income_today)

val View.tv_income_today_font: TextView
    get() = findViewById(R.id.tv_income_today_font)

val View.ll_coin_total: LinearLayout
    get() = findViewById(R.id.ll_coin_total)

val View.tv_coin_total: TextView
    get() = findViewById(R.id.tv_coin_total)

val View.tv_coin_total_font: TextView
    get() = findViewById(R.id.tv_coin_total_font)

val View.ll_beidian_coupon_count: LinearLayout
    get() = findViewById(R.id.ll_beidian_coupon_count)

val View.tv_beidian_coupon_count: TextView
    get() = findViewById(R.id.tv_beidian_coupon_count)

val View.tv_beidian_coupon_count_font: TextView
    get() = findViewById(R.id.tv_beidian_coupon_count_font)
