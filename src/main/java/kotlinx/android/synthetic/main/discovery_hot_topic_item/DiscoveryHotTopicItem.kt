package kotlinx.android.synthetic.main.discovery_hot_topic_item

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.discovery.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The views of discovery_hot_topic_item, looked up in the holder showing it.
 */
val LayoutContainer.ivTopic: ImageView
    get() = containerView!!.findViewById(R.id.ivTopic)

val LayoutContainer.tvTitle: TextView
    get() = containerView!!.findViewById(R.id.tvTitle)

val LayoutContainer.tvSubTitle: TextView
    get() = containerView!!.findViewById(R.id.tvSubTitle)

