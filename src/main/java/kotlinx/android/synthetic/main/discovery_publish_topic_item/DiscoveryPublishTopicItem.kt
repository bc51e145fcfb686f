package kotlinx.android.synthetic.main.discovery_publish_topic_item

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.discovery.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The views of discovery_publish_topic_item, looked up in the holder showing it.
 */
val LayoutContainer.llContainer: LinearLayout
    get() = containerView!!.findViewById(R.id.llContainer)

val LayoutContainer.tvTitle: TextView
    get() = containerView!!.findViewById(R.id.tvTitle)

val LayoutContainer.ivTitle: ImageView
    get() = containerView!!.findViewById(R.id.ivTitle)

