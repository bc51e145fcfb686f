package kotlinx.android.synthetic.main.discovery_layout_rela_product_item

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.discovery.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The views of discovery_layout_rela_product_item, looked up in the holder showing it.
 */
val LayoutContainer.ivImg: ImageView
    get() = containerView!!.findViewById(R.id.ivImg)

val LayoutContainer.tvTitle: TextView
    get() = containerView!!.findViewById(R.id.tvTitle)

val LayoutContainer.tvPrice: TextView
    get() = containerView!!.findViewById(R.id.tvPrice)

