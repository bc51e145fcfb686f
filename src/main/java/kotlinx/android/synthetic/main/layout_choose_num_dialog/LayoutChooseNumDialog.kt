package kotlinx.android.synthetic.main.layout_choose_num_dialog

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.valsaro.beishop.bdbase.R

/**
 * The views of layout_choose_num_dialog, looked up in a dialog showing it.
 */
val Dialog.pay_ui_pdt_num_text: EditText
    get() = findViewById(R.id.pay_ui_pdt_num_text)!!

val Dialog.pay_ui_pdt_num_minus: TextView
    get() = findViewById(R.id.pay_ui_pdt_num_minus)!!

val Dialog.pay_ui_pdt_num_plus: TextView
    get() = findViewById(R.id.pay_ui_pdt_num_plus)!!

val Dialog.tv_cancel: TextView
    get() = findViewById(R.id.tv_cancel)!!

val Dialog.tv_sure: TextView
    get() = findViewById(R.id.tv_sure)!!
