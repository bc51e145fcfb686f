/*
 * Lists recommended sellers with avatar and nick, and shows a check mark on the row whose offerUid
 * equals selectedOfferUid. Row clicks are only forwarded to onItemClickListener with the tapped
 * seller. The adapter never changes the selection itself, so a caller that changes
 * selectedOfferUid has to notify the adapter before the mark moves.
 */
package com.valsaro.beishop.mine.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.account.model.InviteInfo

class FansBindSellerAdapter(context: Context, mItems: List<InviteInfo.RecomSellerInfo>?) :
    RecyclerView.Adapter<FansBindSellerAdapter.FansBindSellerViewHolder>() {
    var context: Context = context
    var items: List<InviteInfo.RecomSellerInfo>? = mItems
    /**
     * The empty string is replaced in init by the first seller's offerUid.
     */
    var selectedOfferUid: String? = ""

    /**
     * A null view makes the non-null assertion throw.
     */
    class FansBindSellerViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var avatarView: ImageView? = itemView.findViewById(R.id.iv_avatar)
        var selectedView: ImageView? = itemView.findViewById(R.id.iv_selected)
        var nameView: TextView? = itemView.findViewById(R.id.tv_name)
    }

    init {
        // Preselects the first seller. A null or empty list leaves the selection null.
        selectedOfferUid = items?.firstOrNull()?.offerUid
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansBindSellerViewHolder {
        return FansBindSellerViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_fans_bind_seller_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FansBindSellerViewHolder, position: Int) {
        ImageLoader.with(context).load(items?.get(position)?.avatar).placeholder(R.drawable.default_80_80)
            .into(holder.avatarView)
        holder.nameView?.text = items?.get(position)?.nick
        holder.selectedView?.visibility =
            if (selectedOfferUid == items?.get(position)?.offerUid) View.VISIBLE else View.GONE
        holder.itemView?.setOnClickListener {
            // The listener is looked up at click time, so setting it after binding still takes
            // effect, and a null listener makes the click do nothing.
            onItemClickListener?.onItemClick(holder.itemView, items?.get(position))
        }
    }

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, info: InviteInfo.RecomSellerInfo?)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never asked for a position.
        return items?.size ?: 0
    }
}
