/*
 * Binds SuperSellProductModel items into product cards sized for two columns: image, title, an
 * optional activity banner, a row of promotion tags and a price block. Every position uses the
 * same holder and view type. Binding changes the model, because the real-seller description is
 * appended to iconPromotions once and isAddRealSellerDesc keeps rebinding from adding it again.
 * The price block depends on the login type at bind time. Tapping a card that has a jump target
 * opens that route and sends a click event carrying pageTrackData.
 */
package com.valsaro.beishop.home.second.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SquareImageView
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.view.PromotionLayout
import com.valsaro.beishop.bdbase.view.RoundCornerLayout
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellProductModel

class SuperSellPageListAdapter(context: Context?, data: List<SuperSellProductModel>?) :
    PageRecyclerViewAdapter<SuperSellProductModel>(context, data) {
    lateinit var tabName: String
    /**
     * Sent as page_track_data with every click event, so it should be set before cards can be
     * tapped.
     */
    var pageTrackData = ""

    override fun onCreateItemViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(group?.context).inflate(R.layout.super_sell_page_item, group, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        // Position is used as a direct index into mData.
        val model = mData[position]
        // The listener captures this model and position; a tap does nothing when mJumpTarget is
        // null or empty.
        viewHolder.roundCornerContainer.setOnClickListener {
            if (!TextUtils.isEmpty(model.mJumpTarget)) {
                RouterUtils.tryOpenRoute(mContext, model.mJumpTarget)
                // The tab value sent here is the literal string tab.
                trackItemClick(
                    "bd/super_sale/home",
                    "超级卖货TAB_类目tab商品列表点击", model.mIId, position, "tab",
                    model.item_track_data
                )
            }
        }
        val layoutParams = viewHolder.imageContainer.layoutParams
        // The square side is half the screen width less 9dp; for example, on a 1080px screen where
        // dp2px(9f) gives 27, the side is 540 - 27 = 513px.
        layoutParams.width = BdUtils.getScreenWidth(mContext) / 2 - DisplayUtils.dp2px(9f)
        layoutParams.height = BdUtils.getScreenWidth(mContext) / 2 - DisplayUtils.dp2px(9f)
        viewHolder.imageContainer.layoutParams = layoutParams
        viewHolder.titleText.text = model.mTitle
        ImageLoader.with(mContext).load(model.mImg).into(viewHolder.productImage)
        // The banner needs both a title and an icon; otherwise it is hidden, which also clears a
        // banner left on a recycled view.
        if (model.mActivityTitle != null && model.mActivityIcon != null) {
            viewHolder.imageInfoContainer.visibility = View.VISIBLE
            val iconPromotion = IconPromotion()
            iconPromotion.mIcon = model.mActivityIcon.url
            iconPromotion.mIconWidth = model.mActivityIcon.width
            iconPromotion.mIconHeight = model.mActivityIcon.height
            BdUtils.setIconPromotion(iconPromotion, viewHolder.imageTag)
            viewHolder.imageInfoText.text = model.mActivityTitle.prefixTitle + model.mActivityTitle.title
        } else {
            viewHolder.imageInfoContainer.visibility = View.GONE
        }
        // The promotion row is hidden only when there are no promotions and no real-seller text.
        if ((model.iconPromotions == null || model.iconPromotions.isEmpty()) && TextUtils.isEmpty
            (model.realSellerDesc)) {
            viewHolder.promotionLayout.visibility = View.GONE
        } else {
            viewHolder.promotionLayout.visibility = View.VISIBLE
            // A list must exist for the append below; an existing empty list is also replaced with
            // a new one.
            if (model.iconPromotions == null || model.iconPromotions.isEmpty()) {
                model.iconPromotions = ArrayList()
            }
            // 实卖描述只追加一次
            if (!TextUtils.isEmpty(model.realSellerDesc) && !model.isAddRealSellerDesc) {
                // This entry is stored in the model's own list, so it stays there on later binds,
                // shown as size-12 grey text.
                val iconPromotion = PromotionLayout.PromotionVO()
                iconPromotion.text = model.realSellerDesc
                iconPromotion.font = 12
                iconPromotion.color = "#666666"
                model.iconPromotions.add(iconPromotion)
                model.isAddRealSellerDesc = true
            }
            // The row is capped at half the screen less 29dp; for example, 540 - 87 = 453px where
            // dp2px gives 3px per dp.
            var promotionsMaxWidth = BdUtils.getScreenWidth(mContext) / 2 - DisplayUtils.dp2px(24f + 5f)
            viewHolder.promotionLayout.setMaxLimitSize(promotionsMaxWidth)
            for (promotionVO in model.iconPromotions) {
                // Entries typed gradient get the gold gradient background before the layout reads
                // them; a null entry fails the equals check and is skipped.
                if (TextUtils.equals("gradient", promotionVO?.type)) {
                    promotionVO.gradientResId = R.drawable.shape_gold_gradient_2dp_radius
                }
            }
            // The layout is given the list built above and then redrawn from it.
            viewHolder.promotionLayout.setData(model.iconPromotions)
            viewHolder.promotionLayout.notifyDataSetChanged()
        }


        // BD-type logins see the commission price view; everyone else sees the buyer price
        // together with the original price.
        if (BdLoginState.isBdLoginType()) {
            viewHolder.vipPriceView.visibility = View.VISIBLE
            viewHolder.buyerPriceContainer.visibility = View.GONE

            viewHolder.vipPriceView.handleCommission(model.mCommissionInfo)
            viewHolder.vipPriceView.handlePrice(model.mShopKeeperPrice, model.mPrice)
            // The commission value text is forced to 16dip after handling, and this is skipped
            // when no value view is returned.
            viewHolder.vipPriceView.getCommissionValueView()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                16f)
        } else {
            viewHolder.vipPriceView.visibility = View.GONE
            viewHolder.buyerPriceContainer.visibility = View.VISIBLE

            viewHolder.buyerPrice.setPrice(model.mPrice)
            viewHolder.originPrice.setOrigiPrice(model.mOriginPrice)
        }
    }

    /**
     * Counts every data item; each one gets view type 0 below.
     */
    override fun getDataItemCount(): Int {
        return mData.size
    }

    override fun getDataItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Builds the same event shape as the home list adapter, but the tab comes from the caller; a
     * position of -1 leaves the position key out.
     */
    fun trackItemClick(router: String, eName: String, iid: Int, position: Int, type: String,
                       itemTrackData: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["router"] = router
        params["tab"] = type
        params["item_id"] = iid
        params["page_track_data"] = pageTrackData
        params["item_track_data"] = itemTrackData
        if (position != -1) {
            params["position"] = position
        }
        EventTracker.getInstance().trackEvent(eName, params)
    }

    /**
     * Looks up all card views once per holder; each id is expected in super_sell_page_item with a
     * matching view type.
     */
    inner class ViewHolder(mConvertView: View) :
        RecyclerView.ViewHolder(mConvertView) {
        var roundCornerContainer: RoundCornerLayout
        var imageContainer: FrameLayout
        var productImage: SquareImageView
        var imageInfoContainer: RelativeLayout
        var imageTag: ImageView
        var imageInfoText: TextView
        var titleText: TextView
        var promotionLayout: PromotionLayout
        var vipPriceView: VipPriceCommissionView
        var buyerPriceContainer: LinearLayout
        var buyerPrice: VariableSizePriceTextView
        var originPrice: PriceTextView

        init {
            roundCornerContainer = mConvertView.findViewById(R.id.rcl_container)
            imageContainer = mConvertView.findViewById(R.id.rl_iv_container)
            productImage = mConvertView.findViewById(R.id.iv_img)
            imageInfoContainer = mConvertView.findViewById(R.id.rl_img_info)
            imageTag = mConvertView.findViewById(R.id.iv_img_tag)
            imageInfoText = mConvertView.findViewById(R.id.tv_img_info)
            titleText = mConvertView.findViewById(R.id.tv_title)
            promotionLayout = mConvertView.findViewById(R.id.pl_promotion)
            vipPriceView = mConvertView.findViewById(R.id.vip_price_seller_view)
            buyerPriceContainer = mConvertView.findViewById(R.id.ll_price_buyer)
            buyerPrice = mConvertView.findViewById(R.id.price_buyer)
            originPrice = mConvertView.findViewById(R.id.origin_price_buyer)
        }
    }
}
