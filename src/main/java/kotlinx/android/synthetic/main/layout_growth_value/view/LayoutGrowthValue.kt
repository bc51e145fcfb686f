package kotlinx.android.synthetic.main.layout_growth_value.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.valsaro.beishop.home.R

/**
 * The views of layout_growth_value, looked up in a view showing it.
 */
val View.iv_growth_value_avatar: ImageView
    get() = findViewById(R.id.iv_growth_value_avatar)

val View.tv_growth_value_title: TextView
    get() = findViewById(R.id.tv_growth_value_title)

val View.tv_growth_value_desc: TextView
    get() = findViewById(R.id.tv_growth_value_desc)

val View.pb_growth_value: ProgressBar
    get() = findViewById(R.id.pb_growth_value)
