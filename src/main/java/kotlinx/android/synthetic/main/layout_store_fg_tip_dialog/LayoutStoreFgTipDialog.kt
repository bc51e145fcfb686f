package kotlinx.android.synthetic.main.layout_store_fg_tip_dialog

import android.app.Dialog
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valsaro.beishop.store.R

/**
 * The views of layout_store_fg_tip_dialog, looked up in a dialog showing it.
 */
val Dialog.iv_ad: ImageView
    get() = findViewById(R.id.iv_ad)!!

val Dialog.rl_container: RelativeLayout
    get() = findViewById(R.id.rl_container)!!
