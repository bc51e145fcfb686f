package kotlinx.android.synthetic.main.dialog_float_view_result

import android.app.Dialog
import android.widget.ImageView
import com.valsaro.beishop.home.R

/**
 * The views of dialog_float_view_result, looked up in a dialog showing it.
 */
val Dialog.iv_icon: ImageView
    get() = findViewById(R.id.iv_icon)!!

val Dialog.iv_close: ImageView
    get() = findViewById(R.id.iv_close)!!
