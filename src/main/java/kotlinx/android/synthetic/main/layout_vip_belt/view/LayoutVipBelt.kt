package kotlinx.android.synthetic.main.layout_vip_belt.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.home.R

/**
 * The views of layout_vip_belt, looked up in a view showing it.
 */
val View.iv_vip_yaofeng: ImageView
    get() = findViewById(R.id.iv_vip_yaofeng)

val View.tv_vip_title: TextView
    get() = findViewById(R.id.tv_vip_title)

val View.tv_vip_sold_point: TextView
    get() = findViewById(R.id.tv_vip_sold_point)

val View.layout_content: LinearLayout
    get() = findViewById(R.id.layout_content)
