package kotlinx.android.synthetic.main.layout_home_mommy_school_view.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

/**
 * The views of layout_home_mommy_school_view, looked up in a view showing it.
 */
val View.rl_mommy_school_title: RelativeLayout
    get() = findViewById(R.id.rl_mommy_school_title)

val View.iv_title_icon: ImageView
    get() = findViewById(R.id.iv_title_icon)

val View.tv_mommy_school_title: TextView
    get() = findViewById(R.id.tv_mommy_school_title)

val View.iv_mommy_school_more: ImageView
    get() = findViewById(R.id.iv_mommy_school_more)

val View.tv_mommy_school_sub_title: TextView
    get() = findViewById(R.id.tv_mommy_school_sub_title)

val View.rv_article_list: RecyclerView
    get() = findViewById(R.id.rv_article_list)
