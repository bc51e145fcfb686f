package kotlinx.android.synthetic.main.activity_publish_pdt

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.beishop.store.selfsell.MaxInputSizeView
import com.valsaro.beishop.store.R

/**
 * The views of activity_publish_pdt, looked up in an activity showing it.
 */
val Activity.et_agent: EditText
    get() = findViewById(R.id.et_agent)!!

val Activity.et_pdt_desc: EditText
    get() = findViewById(R.id.et_pdt_desc)!!

val Activity.et_price: EditText
    get() = findViewById(R.id.et_price)!!

val Activity.et_stock: EditText
    get() = findViewById(R.id.et_stock)!!

val Activity.et_title: EditText
    get() = findViewById(R.id.et_title)!!

val Activity.hb_topbar: HBTopbar
    get() = findViewById(R.id.hb_topbar)!!

val Activity.iv_switcher: CheckBox
    get() = findViewById(R.id.iv_switcher)!!

val Activity.iv_switcher_syn_album: CheckBox
    get() = findViewById(R.id.iv_switcher_syn_album)!!

val Activity.ll_agent_price: LinearLayout
    get() = findViewById(R.id.ll_agent_price)!!

val Activity.divider2: android.view.View
    get() = findViewById(R.id.divider2)!!

val Activity.misv_pdt_desc_text_size: MaxInputSizeView
    get() = findViewById(R.id.misv_pdt_desc_text_size)!!

val Activity.misv_title_text_size: MaxInputSizeView
    get() = findViewById(R.id.misv_title_text_size)!!

val Activity.rl_agent: RelativeLayout
    get() = findViewById(R.id.rl_agent)!!

val Activity.rl_syn_album: RelativeLayout
    get() = findViewById(R.id.rl_syn_album)!!

val Activity.rv_choose_photo: RecyclerView
    get() = findViewById(R.id.rv_choose_photo)!!

val Activity.scroll_view_container: ScrollView
    get() = findViewById(R.id.scroll_view_container)!!

val Activity.tv_agent_price_symbol: TextView
    get() = findViewById(R.id.tv_agent_price_symbol)!!

val Activity.tv_edit_tip: TextView
    get() = findViewById(R.id.tv_edit_tip)!!

val Activity.tv_price_symbol: TextView
    get() = findViewById(R.id.tv_price_symbol)!!

val Activity.tv_publish: TextView
    get() = findViewById(R.id.tv_publish)!!

val Activity.tv_rule: TextView
    get() = findViewById(R.id.tv_rule)!!
