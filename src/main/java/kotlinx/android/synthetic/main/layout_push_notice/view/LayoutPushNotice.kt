package kotlinx.android.synthetic.main.layout_push_notice.view

import android.view.View
import com.valsaro.beidian.bdlive.R
import com.valsaro.beishop.bdbase.view.BdMarqueeTextView

/**
 * The views of layout_push_notice, looked up in a view showing it.
 */
val View.tv_notice: BdMarqueeTextView?
    get() = findViewById(R.id.tv_notice)
