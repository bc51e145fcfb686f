/*
 * Shows a bottom-anchored, full-width dialog that lists reason strings as radio rows in a
 * RecyclerView. The row at selectedIndex starts checked. A tap on a row passes its index and text
 * to OnReasonClickListener. The dialog neither changes the selection nor closes itself on a tap;
 * it closes through the close text or a touch outside.
 */
package com.valsaro.minebex.aftersale.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.beishop.bdbase.BdUtils

class AterSaleReasonDialog(context: Context, var reasons: List<String>?, var selectedIndex: Int, var listener: OnReasonClickListener?) : Dialog(context, R.style.dialog_dim) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature request has to come before setContentView, or Android throws.
        this.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(context)
        setContentView(inflater.inflate(R.layout.dialog_after_sale_reason, null, false))
        setupWindow()
        findViewById<RecyclerView>(R.id.rv_reason)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_reason)?.adapter = AterSaleReasonAdapter(context, reasons, selectedIndex, listener)
        // long lists get a fixed height
        if (reasons!!.size > 7) {
            findViewById<RecyclerView>(R.id.rv_reason)?.layoutParams?.height = BdUtils.dp2px(350f)
        }
        findViewById<TextView>(R.id.tv_close)?.setOnClickListener { dismiss() }
    }

    private fun setupWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The attributes are read, changed and assigned back so the window applies the bottom
        // gravity and the full width.
        val params = window?.attributes
        params?.let {
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = params
        setCanceledOnTouchOutside(true)
    }


    interface OnReasonClickListener {
        fun onReasonClick(index: Int, text: String?)
    }

    /**
     * selectedIndex is fixed at construction and a click does not change it, so the checked row
     * only moves if the caller builds a new adapter.
     */
    class AterSaleReasonAdapter(var context: Context, var items: List<String>?, var selectedIndex: Int, var listener: OnReasonClickListener?) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return inflateItemView(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        fun bindItem(holder: ViewHolder, position: Int) {
            // Only the row whose position equals selectedIndex is checked; a value such as -1
            // checks none.
            holder.radioButton?.isChecked = position == selectedIndex
            holder.reasonText?.text = items?.get(position)
            holder.divider?.let {
                // The last row hides its divider, so with 3 items only position 2 is GONE.
                holder.divider?.visibility = if (position == items!!.size - 1) View.GONE else View.VISIBLE
            }
            holder.container?.setOnClickListener {
                listener?.run {
                    this.onReasonClick(position, items?.get(position))
                }
            }
        }

        fun inflateItemView(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.trade_aftersale_item_layout, parent, false)
            return ViewHolder(view)
        }
    }

    /**
     * Views are looked up once per holder, and an id missing from the layout leaves its field
     * null, which bindItem's safe calls skip.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var radioButton: RadioButton? = null
        var reasonText: TextView? = null
        var divider: View? = null
        var container: RelativeLayout? = null

        init {
            radioButton = view.findViewById(R.id.radio_btn)
            reasonText = view.findViewById(R.id.tv_reason)
            divider = view.findViewById(R.id.vew_line)
            container = view.findViewById(R.id.rl_container)
        }
    }

}
