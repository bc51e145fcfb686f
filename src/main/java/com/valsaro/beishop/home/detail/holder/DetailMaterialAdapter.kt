/*
 * Shows a product's material posts as a horizontal-agnostic RecyclerView list capped at five
 * entries plus a trailing "more" row. The init block trims the list and appends a marker item,
 * getItemViewType spots that marker, and onCreateViewHolder picks the matching holder.
 * onBindViewHolder sends each normal row to one of four bind functions chosen by item.type, and
 * each binder fills the shared MaterialViewHolder fields. Clicks report the row position, or -1
 * for the "more" row, to onItemClick and also send a tracking event.
 */
package com.valsaro.beishop.home.detail.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo
import com.valsaro.beishop.home.detail.model.MaterialInfo
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult
import com.valsaro.beishop.home.detail.model.PostInfo
import com.valsaro.beishop.home.detail.model.RateInfo

class DetailMaterialAdapter(val context: Context?, val postItems: MutableList<PdtMaterialListResult.PostItem>?, val itemId: Int, private val onItemClick: ((position: Int) -> Unit)?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as the same list object as postItems. The init block may replace it with a five-item
     * subList view.
     */
    private var displayItems: MutableList<PdtMaterialListResult.PostItem>? = postItems

    init {
        // Show at most 5 items, followed by a "more" entry
        if ((postItems?.size ?: 0) > 5) {
            // This is a subList view over postItems, so the add below also inserts the marker into
            // postItems at index 5.
            displayItems = postItems?.subList(0, 5)
        }
        // Adding at index size puts the marker last, so the "more" row always comes after the real
        // posts.
        displayItems?.add(displayItems?.size ?: 0, PdtMaterialListResult.PostItem("more_flag"))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_MORE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_detail_material_item_more, parent, false)
            MaterialViewMoreHolder(view, itemId)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_detail_material_item, parent, false)
            MaterialViewHolder(view, itemId)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item falls through to ITEM_TYPE_NORMAL at the end.
        val item = displayItems?.get(position)
        item?.let {
            // The marker row is recognised by its mHashMoreUrl being equal to MORE_FLAG.
            return if (TextUtils.equals(MORE_FLAG, item.mHashMoreUrl)) {
                ITEM_TYPE_MORE
            } else {
                ITEM_TYPE_NORMAL
            }
        }
        return ITEM_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        return displayItems?.size ?: 0
    }

    /**
     * Normal rows fill their views by item.type. Types other than the four listed bind no content
     * but still get a click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        displayItems?.let {
            val item = it[position]
            item?.let {
                if (holder is MaterialViewHolder) {
                    when (item.type) {
                        "rate" -> bindRate(holder, item.mRateInfo)
                        "post" -> bindPost(holder, item.mPostInfo)
                        "material" -> bindMaterial(holder, item.mMaterialInfo)
                        "material_circle" -> bindMaterialCircle(holder, item.mMaterialCircleInfo)
                    }
                    // The listener captures the position as it was when the row was bound, and
                    // that value is what gets passed to onItemClick and the tracker.
                    holder.itemView.setOnClickListener {
                        onItemClick?.invoke(position)
                        AnalyseTracker.getInstance().trackEvent("event_click",
                                hashMapOf<String, Any>().apply {
                                    put("router", "bd/product/detail")
                                    put("e_name", "商品详情_素材模块_素材点击")
                                    put("position", position)
                                    put("item_id", itemId)
                                })
                    }
                } else if (holder is MaterialViewMoreHolder) {
                    holder.itemView.setOnClickListener {
                        // Passes -1 so the caller can tell the "more" row apart from a real post
                        // position.
                        onItemClick?.invoke(-1)
                        AnalyseTracker.getInstance().trackEvent("event_click",
                                hashMapOf<String, Any>().apply {
                                    put("router", "bd/product/detail")
                                    put("e_name", "商品详情_素材模块_查看更多点击")
                                    put("item_id", itemId)
                                })
                    }
                }
            }
        }
    }

    /**
     * Rate rows never set updateTimeText. The image is loaded only when at least one image exists.
     */
    private fun bindRate(holder: MaterialViewHolder, info: RateInfo?) {
        holder.avatar?.loadImgByUrl(info?.mAvatar)
        holder.nameText?.text = info?.mNick
        holder.contentText?.text = info?.mComment
        if ((info?.imgs?.size ?: 0) > 0) {
            holder.image?.loadImgByUrl(info?.imgs?.get(0))
        }
        if (info?.isVideoType() == true) {
            holder.videoTag?.visibility = View.VISIBLE
            holder.imageCountText?.visibility = View.GONE
        } else {
            holder.videoTag?.visibility = View.GONE
            holder.imageCountText?.visibility = View.VISIBLE
            // Example: three images give "3图", and no image list gives "0图".
            holder.imageCountText?.text = "${info?.imgs?.size ?: 0}图"
        }
    }

    private fun bindPost(holder: MaterialViewHolder, info: PostInfo?) {
        holder.avatar?.loadImgByUrl(info?.mAvatar)
        holder.nameText?.text = info?.mNick
        holder.contentText?.text = info?.mSummary
        holder.updateTimeText?.text = formatUpdateTime(info?.timeLineDesc)

        // Video posts use videoInfo.videoCover as the picture. Otherwise the first image is used
        // when there is one.
        if (info?.isVideoType() == true) {
            holder.image?.loadImgByUrl(info.videoInfo.videoCover)
            holder.videoTag?.visibility = View.VISIBLE
            holder.imageCountText?.visibility = View.GONE
        } else {
            if ((info?.imgs?.size ?: 0) > 0) {
                holder.image?.loadImgByUrl(info?.imgs?.get(0))
            }
            holder.videoTag?.visibility = View.GONE
            holder.imageCountText?.visibility = View.VISIBLE
            holder.imageCountText?.text = "${info?.imgs?.size ?: 0}图"
        }
    }

    /**
     * Follows the same video or image logic as bindPost, but shows mShareDesc as the text.
     */
    private fun bindMaterial(holder: MaterialViewHolder, info: MaterialInfo?) {
        holder.avatar?.loadImgByUrl(info?.mAvatar)
        holder.nameText?.text = info?.mNick
        holder.contentText?.text = info?.mShareDesc
        holder.updateTimeText?.text = formatUpdateTime(info?.timeLineDesc)

        if (info?.isVideoType() == true) {
            holder.image?.loadImgByUrl(info.videoInfo.videoCover)
            holder.videoTag?.visibility = View.VISIBLE
            holder.imageCountText?.visibility = View.GONE
        } else {
            if ((info?.imgs?.size ?: 0) > 0) {
                holder.image?.loadImgByUrl(info?.imgs?.get(0))
            }
            holder.videoTag?.visibility = View.GONE
            holder.imageCountText?.visibility = View.VISIBLE
            holder.imageCountText?.text = "${info?.imgs?.size ?: 0}图"
        }
    }

    /**
     * Follows the same logic again, but shows mDesc as the text.
     */
    private fun bindMaterialCircle(holder: MaterialViewHolder, info: MaterialCircleInfo?) {
        holder.avatar?.loadImgByUrl(info?.mAvatar)
        holder.nameText?.text = info?.mNick
        holder.contentText?.text = info?.mDesc
        holder.updateTimeText?.text = formatUpdateTime(info?.timeLineDesc)

        if (info?.isVideoType() == true) {
            holder.image?.loadImgByUrl(info.videoInfo.videoCover)
            holder.videoTag?.visibility = View.VISIBLE
            holder.imageCountText?.visibility = View.GONE
        } else {
            if ((info?.imgs?.size ?: 0) > 0) {
                holder.image?.loadImgByUrl(info?.imgs?.get(0))
            }
            holder.videoTag?.visibility = View.GONE
            holder.imageCountText?.visibility = View.VISIBLE
            holder.imageCountText?.text = "${info?.imgs?.size ?: 0}图"
        }
    }

    /**
     * A null or empty time gives "". Text already containing "更新" is kept as it is, so "2小时前"
     * becomes "2小时前更新" but "已更新" stays unchanged.
     */
    private fun formatUpdateTime(time: String?): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        return if (time != null && time.contains("更新")) time else time + "更新"
    }

    companion object {
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_MORE = 1
        /**
         * Must equal the string passed to PostItem in the init block, otherwise the marker row
         * would be treated as a normal row.
         */
        private const val MORE_FLAG = "more_flag"
    }
}
