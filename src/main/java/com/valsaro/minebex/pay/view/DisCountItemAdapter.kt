/*
 * Lists discount entries in a RecyclerView, each bound from a DiscountItemBean. The adapter marks
 * only the final position as last. The holder uses that flag to swap the divider for a bottom
 * image, so the list ends with the image instead of a divider. Because holders are reused,
 * bindData resets the tip text and the icon visibility before applying each item's optional data.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class DisCountItemAdapter(context: Context?, data: MutableList<DetailDialogBean.InterestsListBean.DiscountItemBean>?)
    :PageRecyclerViewAdapter<DetailDialogBean.InterestsListBean.DiscountItemBean>(context, data){

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return DisCountItemHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.pay_vip_upgrade_discount_item, parent, false))
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        var item = getItem(position)
        // Last means position equals size minus one. With 4 items, only position 3 hides the
        // divider and shows the bottom image.
        if (position == mData.size-1 )
            (holder as DisCountItemHolder).bindData(mContext, item, position,true)
        else
            (holder as DisCountItemHolder).bindData(mContext, item, position,false)
    }

    class DisCountItemHolder constructor(itemView : View): RecyclerView.ViewHolder(itemView){
        private val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)
        private val tvCouponTitle: TextView = itemView.findViewById<TextView>(R.id.tv_coupon_title)
        private val ivTitleIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_title_icon)
        private val tvDescTip: TextView = itemView.findViewById<TextView>(R.id.tv_desc_tip)
        private val divider: View = itemView.findViewById<View>(R.id.divider)
        private val ivVipBottom: ImageView = itemView.findViewById<ImageView>(R.id.iv_vip_bottom)


        /**
         * Title and coupon title are always set; the tip is cleared and the icon hidden when their
         * data is missing.
         */
        fun bindData(context: Context?, discountListModel: DetailDialogBean.InterestsListBean.DiscountItemBean, position: Int,isLast : Boolean) {
            tvTitle.text = discountListModel.title
            tvCouponTitle.text = discountListModel.couponTitle
            // The tip is cleared first so a reused holder never keeps an earlier item's text. Its
            // text colour is not reset, though.
            tvDescTip.text = null
            discountListModel.descTip?.let {
                tvDescTip.text = it.text
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse.
                tvDescTip.setTextColor(Color.parseColor(it.color))
            }
            // The icon is hidden up front so that a null iconInfo leaves it hidden. The else
            // branches below repeat the same step for invalid size or URL.
            ivTitleIcon.visibility = View.GONE
            discountListModel.iconInfo?.let {
                if (it.width > 0 && it.height > 0){
                    if (!it.imageUrl.isNullOrEmpty()){
                        // The sizes are halved before the dp conversion, so an icon width of 48
                        // becomes dp2px(24f), and the height is treated the same way.
                        ivTitleIcon.layoutParams.width = BdUtils.dp2px(it.width / 2F)
                        ivTitleIcon.layoutParams.height = BdUtils.dp2px(it.height / 2F)
                        ivTitleIcon.loadImgByUrl(it.imageUrl)
                        ivTitleIcon.visibility = View.VISIBLE
                    }else{
                        ivTitleIcon.visibility = View.GONE
                    }
                }else{
                    ivTitleIcon.visibility = View.GONE
                }
            }
            // Both views are set in each branch, so a recycled holder switches correctly between
            // the last cell and the other cells.
            if (isLast){
                divider.visibility = View.GONE
                ivVipBottom.visibility = View.VISIBLE
            }else{
                divider.visibility = View.VISIBLE
                ivVipBottom.visibility = View.GONE
            }
        }
    }
}
