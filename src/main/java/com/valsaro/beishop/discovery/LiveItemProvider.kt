/*
 * Builds and binds one live-stream card in a multi-type RecyclerView list. bindViewHolder maps the
 * numeric liveStatus to a label, which is reused in click tracking and passed to the product
 * adapter. It sizes the card from the screen width, loads images, and wires a click that opens
 * live.target through HBRouter. Related products appear in one of two layouts chosen by
 * productShowType. Holders are recycled, so each branch resets every margin, visibility and child
 * list it touches.
 */
package com.valsaro.beishop.discovery

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO
import com.valsaro.beishop.discovery.view.LiveProductView

/**
 * tabName, eName and type are only stored by the shown code; the click event below passes its own
 * literal values.
 */
class LiveItemProvider(private val tabName: String, private val eName: String, var type : Int): MultiViewHolderProvider<LiveItemProvider.LiveViewHolder, DiscoveryHomeDTO.LiveDTO>() {

    /**
     * Set through setPageTrackData; bindViewHolder does not read it.
     */
    private var pageTrackData: String? = null

    fun setPageTrackData(mPageTrackData: String) {
        pageTrackData = mPageTrackData
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.discovery_live_item, parent, false))
    }

    override fun bindViewHolder(holder: LiveViewHolder?, live: DiscoveryHomeDTO.LiveDTO?, position: Int) {
        if (live == null) {
            return
        }
        // Status codes 1, 2 and 3 each map to a fixed label, and any other value maps to an empty
        // string. The label is sent with the click event and passed to LiveProductAdapter.
        val liveStatus: String = if (live.liveStatus == 1) {
            "预告"
        } else if (live.liveStatus == 2) {
            "直播"
        } else if (live.liveStatus == 3) {
            "回放"
        } else {
            ""
        }
        holder?.run {
            // Keeps a 750:350 aspect ratio for the card width minus 18dp of margin. For example, a
            // 1080px screen at density 3 gives (1080 - 54) * 350 / 750 = 478px, with integer
            // division dropping the fraction.
            rlLiveContainer.layoutParams.height = (BdUtils.getScreenWidth(context) -  DisplayUtils.dp2px(18f))*350/750
            rlLiveContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty or null target skips navigation, but the click is still tracked.
                    if (!TextUtils.isEmpty(live.target)){
                        HBRouter.open(context,live.target)
                    }
                    BdUtils.trackClickEvent("e_name", "社区_直播tab_直播场点击", "live_id", live.liveId, "live_status", liveStatus,"position",position,"tab", "女神直播")
                }
            })
            ImageLoader.with(AppGlobals.getApplication()).load(live.image).centerCrop().into(ivContainerBg)
            liveTvTitle.setText(live.title)
            ImageLoader.with(AppGlobals.getApplication()).load(live.status_tag).fitCenter().into(liveIvStatus)
            liveTvDesc.setText(live.statusDesc)
            // When user is null, the avatar and nick are left as they were, so a recycled holder
            // keeps the previous card's values.
            if (live.user != null) {
                ImageLoader.with(AppGlobals.getApplication()).load(live.user.avatar).placeholder(R.drawable.discovery_avatar_default_bg).into(liveIvAvatar)
                liveTvNick.setText(live.user.nick)
            }
            llLiveStatus.background = GradientDrawable().apply { cornerRadius = DisplayUtils.dp2px(2f).toFloat(); setColor(Color.parseColor("#6C000000")) }
            // Only the item at adapter position 1 gets an 8dp top gap. Every other position resets
            // the gap to 0 so that recycled cards do not keep it.
            if (position == 1){
                (llLive.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(8f)
            }else{
                (llLive.layoutParams as LinearLayout.LayoutParams).topMargin = 0
            }
            // Type 2 shows products in a horizontal list. Any other value shows at most three
            // product views plus a count label.
            if (live.productShowType == 2){
                (llLive.layoutParams as LinearLayout.LayoutParams).bottomMargin = DisplayUtils.dp2px(16f)
                rcvLive.visibility = View.VISIBLE
                liveIvArrow.visibility = View.VISIBLE
                llProductContainer.visibility = View.GONE
                val linearLayoutManager = LinearLayoutManager(AppGlobals.getApplication())
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rcvLive.layoutManager = linearLayoutManager
                // A new adapter is created on each bind, starting from an empty list and then
                // filled by replaceData only when there are products.
                val adapter: LiveProductAdapter = LiveProductAdapter(AppGlobals.getApplication(), ArrayList(),live.liveId, liveStatus)
                rcvLive.adapter = adapter
                // Resets the scroll offset, which a recycled RecyclerView would otherwise keep
                // from its previous card.
                rcvLive.scrollToPosition(0)
                if (live.relateProducts != null && !live.relateProducts.isEmpty()) {
                    adapter.replaceData(live.relateProducts)
                }
            }else{
                (llLive.layoutParams as LinearLayout.LayoutParams).bottomMargin = DisplayUtils.dp2px(8f)
                rcvLive.visibility = View.GONE
                liveIvArrow.visibility = View.GONE
                llProductContainer.visibility = View.VISIBLE
                // Clears views added by an earlier bind, so the container never holds product
                // views from two cards.
                llProductContainer.removeAllViews()
                // With no products, return@run leaves only the run block. The container stays
                // visible and empty, and no count label is added.
                if (live.relateProducts == null || live.relateProducts.isEmpty()) {
                    return@run
                }
                // Only the first three products get views. For example, a list of 5 shows 3 views.
                var newList = live.relateProducts
                if (newList.size > 3) {
                    newList = newList.subList(0, 3)
                }
                for (item in newList) {
                    val view = LiveProductView(context)
                    view.loadData(item)
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    layoutParams.leftMargin = DisplayUtils.dp2px(1f)
                    llProductContainer.addView(view, layoutParams)
                }
                // Count label after the product views. It has a fixed 15dp by 48dp size and a
                // one-em width, so the text sits in a narrow column.
                val view = TextView(context)
                view.setTextColor(context.getResources().getColor(R.color.color_3D3D3D))
                view.setTextSize(10.0f)
                view.setEms(1)
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.disc_live_product_item_bg))
                // Uses the full product count, not the truncated one, so 5 products show 3 views
                // and a label reading 5 followed by the unit character.
                view.setText(live.relateProducts.size.toString() + "件")
                view.setGravity(Gravity.CENTER)
                view.setLineSpacing(6F, 1F)
                val width = DisplayUtils.dp2px(15f)
                val height = DisplayUtils.dp2px(48f)
                val layoutParams = LinearLayout.LayoutParams(width, height)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutParams.leftMargin = DisplayUtils.dp2px(1f)
                view.layoutParams = layoutParams
                llProductContainer.addView(view)
            }
        }
    }

    /**
     * Looks up each child view once at construction, so bindViewHolder can reuse the references on
     * every rebind without calling findViewById again.
     */
    class LiveViewHolder: RecyclerView.ViewHolder{

        var llLive: LinearLayout
        var ivContainerBg: SelectableRoundedImageView
        var rlLiveContainer: RelativeLayout
        var liveIvAvatar: CircleImageView
        var liveTvNick: TextView
        var liveTvTitle: TextView
        var llLiveStatus: LinearLayout
        var liveIvStatus: ImageView
        var liveTvDesc: TextView
        var llProductContainer: LinearLayout
        var rcvLive: RecyclerView
        var liveIvArrow: ImageView

        /**
         * Every id must exist in discovery_live_item with a matching view type, or the assignment
         * throws when the holder is created.
         */
        constructor(itemView: View) : super(itemView) {
            llLive = itemView.findViewById(R.id.ll_live)
            ivContainerBg = itemView.findViewById(R.id.iv_container_bg)
            rlLiveContainer = itemView.findViewById(R.id.rl_live_container)
            liveIvAvatar = itemView.findViewById(R.id.live_iv_avatar)
            liveTvNick = itemView.findViewById(R.id.live_tv_nick)
            liveTvTitle = itemView.findViewById(R.id.live_tv_title)
            llLiveStatus = itemView.findViewById(R.id.ll_live_status)
            liveIvStatus = itemView.findViewById(R.id.live_iv_status)
            liveTvDesc = itemView.findViewById(R.id.live_tv_desc)
            llProductContainer = itemView.findViewById(R.id.ll_product_container)
            rcvLive = itemView.findViewById(R.id.rcv_live)
            liveIvArrow = itemView.findViewById(R.id.live_iv_arrow)

        }
    }

}
