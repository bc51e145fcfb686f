/*
 * Enforces a two-decimal number format on an EditText from inside onTextChanged, writing any
 * corrected text back with setText and moving the cursor to its end; when editText is null the
 * checks still run but the field is left as it is.
 */
package com.valsaro.beishop.store.selfsell

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 限制EditText的小数输入
 * 1. 保留两位小数，不能输入超过两位的小数
 * 2. 如果输入.自动补0
 * 3. 0后面必须跟.
 */
class DecimalInputWatcher(private val editText: EditText?) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s0: CharSequence, start: Int, before: Int, count: Int) {
        var input = s0

        if (input.toString().contains(".")) {
            // Counts the characters after the first dot: "12.345" gives 6-1-2 = 3, so it keeps
            // indexOf+3 = 5 characters, "12.34".
            if (input.length - 1 - input.toString().indexOf(".") > 2) {
                input = input.toString().subSequence(0,
                        input.toString().indexOf(".") + 2 + 1)
                editText?.setText(input)
                editText?.setSelection(input.length)
            }
        }
        // A lone "." (ignoring surrounding whitespace) becomes "0." with the cursor after the dot.
        if (input.toString().trim { it <= ' ' }.substring(0) == ".") {
            input = "0$input"
            editText?.setText(input)
            editText?.setSelection(2)
        }

        // Example: "05" is reset to "0", while "0.5" and a lone "0" pass unchanged.
        if (input.toString().startsWith("0")) {
            //判断第二个字符是否为"." 如果不是,则取消输入的字符
            if (input.toString().trim { it <= ' ' }.length > 1) {
                val str2 = input.toString().substring(1, 2)
                if (str2 != ".") {
                    editText?.setText(input.subSequence(0, 1))
                    editText?.setSelection(1)
                    return
                }
            }
            return
        }
    }
}
