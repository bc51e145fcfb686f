/*
 * Shows buyers as rows of name, ID card text and a selected or unselected icon. setBuyerList
 * refills the list and redraws it. Each bound row gets a click handler that flips its buyer's
 * isSelect, reports the id and new state to the setListener callback, then redraws all rows.
 * Nothing clears the other rows, so several buyers can be selected at once.
 */
package com.valsaro.minebex.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.TradeBuyerInfo

class RealBuyerSelectAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var buyerData = arrayListOf<TradeBuyerInfo>()
    private var listener: ((String, Boolean?) -> Unit?)? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as RealBuyerSelectHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return buyerData.size
    }

    fun createHolder(parent: ViewGroup, viewType: Int): RealBuyerSelectHolder {
        return RealBuyerSelectHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_buyer_select, parent, false))
    }

    fun bindHolder(holder: RealBuyerSelectHolder, position: Int) {
        var buyer = buyerData[position]
        buyer?.let {
            holder.nameView?.text = it.name
            holder.idCardView?.text = it.idCard
            if (it.isSelect == true) {
                holder.selectView?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_trade_user_add_select))
            } else {
                holder.selectView?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_trade_user_add_unselect))
            }
        }
        holder.itemView.setOnClickListener {
            buyer?.let {
                // A null flag counts as unselected, so the first tap on such a buyer sets it to
                // true.
                it.isSelect = !(it?.isSelect
                        ?: false)
            }
            // Runs after the toggle, so the listener gets the new state; a null id is sent as an
            // empty string.
            listener?.invoke(buyer?.id ?: "", buyer?.isSelect)
            // Rebinds every row so the tapped row's icon matches its new flag.
            notifyDataSetChanged()
        }
    }

    fun setBuyerList(list: ArrayList<TradeBuyerInfo>?) {
        buyerData.clear()
        if (list != null && list.size > 0) {
            // Keeps the caller's TradeBuyerInfo objects, so taps change those same objects.
            buyerData.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: ((String, Boolean?) -> Unit)) {
        this.listener = listener
    }


}
