/*
 * Search bar with a text field and a search button, reporting queries to one optional listener.
 * Tapping the button, or pressing search or enter on the keyboard, hides the soft keyboard and
 * passes the field's current text to the listener. Only the button path also clears focus. Views
 * are looked up by id on every use instead of being cached. If the field is missing, the text
 * reads as empty and edits are skipped.
 */
package com.valsaro.beishop.mine.address.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valsaro.beishop.mine.R

/**
 * 地址管理 搜索搜索栏
 */
class AddressManagerSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds a single listener, so each setListener call replaces the previous one. Passing null
     * stops callbacks.
     */
    private var listener: OnSearchClickListener? = null

    val currentText: String
        get() = findViewById<EditText>(R.id.et_search_text)?.text?.toString() ?: ""

    interface OnSearchClickListener {
        fun onClick(searchText: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_address_manager_search_bar, this)
        bindListeners()
    }

    fun setListener(listener: OnSearchClickListener?) {
        this.listener = listener
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            hideKeyboard()
            listener?.onClick(currentText)
            findViewById<EditText>(R.id.et_search_text)?.clearFocus()
        }
        findViewById<EditText>(R.id.et_search_text)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // IME_NULL is the action id reported for an enter key press.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // 点击回车或搜索，等同于点击搜索按键
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    hideKeyboard()
                    listener?.onClick(currentText)
                }
                // Returning false lets the field's default editor-action handling still run after
                // the search.
                return false
            }
        })
    }

    fun clear() {
        findViewById<EditText>(R.id.et_search_text)?.setText("")
    }

    private fun hideKeyboard() {
        val inputManger = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field's window token is required, because hideSoftInputFromWindow only closes the
        // keyboard attached to that window.
        if (inputManger.isActive) {
            inputManger.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search_text)?.windowToken, 0)
        }
    }
}
