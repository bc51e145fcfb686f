package kotlinx.android.synthetic.main.layout_store_top_guide_bar.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.beishop.store.R

/**
 * The views of layout_store_top_guide_bar, looked up in a view showing it.
 */
val View.iv_store_top_guide_bar_avatar: ImageView
    get() = findViewById(R.id.iv_store_top_guide_bar_avatar)

val View.iv_store_top_guide_bar_close: ImageView
    get() = findViewById(R.id.iv_store_top_guide_bar_close)

val View.iv_store_top_guide_bar_container: View
    get() = findViewById(R.id.iv_store_top_guide_bar_container)

val View.tv_store_top_guide_bar_text: TextView
    get() = findViewById(R.id.tv_store_top_guide_bar_text)
