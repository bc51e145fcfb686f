package kotlinx.android.synthetic.main.layout_camera_push_bottom.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.view.IntroduceRemindTipView
import com.valsaro.beidian.bdlive.view.ProductIntroducingTipView

/**
 * The views of layout_camera_push_bottom, looked up in a view showing it.
 */
val View.iv_cart: ImageView
    get() = findViewById(R.id.iv_cart)

val View.iv_add_product: ImageView
    get() = findViewById(R.id.iv_add_product)

val View.iv_share: ImageView
    get() = findViewById(R.id.iv_share)

val View.tv_product_num: TextView
    get() = findViewById(R.id.tv_product_num)

val View.introduce_remind_tip_view: IntroduceRemindTipView
    get() = findViewById(R.id.introduce_remind_tip_view)

val View.product_introducing_tip_view: ProductIntroducingTipView
    get() = findViewById(R.id.product_introducing_tip_view)
