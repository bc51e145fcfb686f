/*
 * Adapter behind TofuBlockView. It holds one view type for all items and inflates the two-item or
 * three-item layout from it. Each bind sizes the item to a share of the screen width and fills in
 * the image, titles and optional promo tag. It also wires the click to open the item target and
 * sends show and click events tagged with mTabName. setTabAndItems must run before any bind,
 * because tracking reads the lateinit mTabName.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.view.RecyclerHolder
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.R2
import com.valsaro.beishop.home.home.model.TofuBlockItemModel

class TofuBlockViewAdapter(context: Context, data: List<TofuBlockItemModel>?, type: Int) :
    BaseRecyclerViewAdapter<TofuBlockItemModel>(context, data) {

    /**
     * Changed only to values accepted by isSupportedType; otherwise it stays 2.
     */
    private var viewType = 2

    private var spanCount = 2

    lateinit var mTabName: String

    init {
        if (TofuBlockItemModel.isSupportedType(type)) {
            viewType = type
        }
    }

    fun updateViewType(type: Int) {
        if (TofuBlockItemModel.isSupportedType(type)) {
            viewType = type
        }
    }

    /**
     * spanCount is set here and again in bindItem, which reads it for the item width. Types 3 and 4 share
     * the three-item layout and differ only in span.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var layoutResId: Int
        if (this.viewType == 3) {
            layoutResId = R.layout.layout_home_tofu_item_three
            spanCount = 3
        } else if (this.viewType == 4) {
            layoutResId = R.layout.layout_home_tofu_item_three
            spanCount = 4
        } else {
            layoutResId = R.layout.layout_home_tofu_item_two
            spanCount = 2
        }
        return TofuItemViewHolder(parent, layoutResId)
    }

    /**
     * Every item reports the adapter's current viewType. Because this value changes with
     * updateViewType, RecyclerView inflates new holders from the matching layout instead of
     * reusing ones made for the old type.
     */
    override fun getDataItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is TofuItemViewHolder) {
            holder.bindItem(mData[position], position)
        }
    }

    override fun getDataItemCount(): Int {
        if (getData() == null || getData().isEmpty()) {
            return 0
        }
        return getData().size
    }

    inner class TofuItemViewHolder(parent: ViewGroup?, layoutResId: Int) :
        RecyclerHolder<TofuBlockItemModel>(parent, layoutResId) {
        @BindView(R2.id.iv_tofu_img)
        lateinit var ivImg: ImageView

        @BindView(R2.id.tv_tofu_title)
        lateinit var tvTitle: TextView

        @BindView(R2.id.tv_tofu_sub_title)
        lateinit var tvSubTitle: TextView

        @BindView(R2.id.divider)
        lateinit var vDivider: View

        var promTag: TextView? = null

        override fun bindData(model: TofuBlockItemModel?) {
        }

        fun bindItem(model: TofuBlockItemModel?, position: Int) {
            // Only the two-item layout is searched for a promo tag, once per holder. In the other
            // layouts promTag stays null and bindPromo skips the tag.
            if (viewType == 2 && promTag == null) {
                promTag = itemView.findViewById(R.id.tv_tofu_prom)
            }
            spanCount = if (viewType == 3 || viewType == 4) viewType else 2
            // Width is the screen width divided by the span. For example, a 1080 px screen with
            // type 3 gives 360 px items.
            itemView.layoutParams.width = (BdUtils.getScreenWidth(mContext) / spanCount)
            bindPromo(model)
            tvTitle.text = model?.title
            tvSubTitle.text = model?.subTitle
            // 最后一个不显示分割线
            vDivider.visibility =
                if (position == mData.size - 1) View.GONE else View.VISIBLE
            // The click is tracked before the link opens, using the position captured at bind
            // time.
            itemView.setOnClickListener {
                trackClick(position, model)
                RouterUtils.openLink(context, model?.target)
            }
            // Runs on every bind, so each rebind of this holder sends another show event.
            trackShow(model?.id, position)
        }

        private fun bindPromo(model: TofuBlockItemModel?) {
            val pdtInfo = model?.pdtInfo
            // Null or empty product info clears any image left from an earlier bind and hides the
            // tag.
            if (pdtInfo == null || pdtInfo.isEmpty()) {
                ivImg.setImageDrawable(null)
                promTag?.visibility = View.GONE
                return
            }

            // Only the first non-null product entry is used: its first component is the image URL
            // and its second the promo text.
            val (imgUrl, promoText) = pdtInfo.filterNotNull().first()
            ImageLoader
                .with(context)
                .load(imgUrl)
                .into(ivImg)

            if (promTag == null) {
                return
            }

            // The tag shows only in the two-item layout and only with non-empty text. Otherwise it
            // is hidden, so a recycled holder never keeps an old tag.
            if (viewType == 2 && !TextUtils.isEmpty(promoText)) {
                promTag?.run {
                    visibility = View.VISIBLE
                    text = promoText
                }
            } else {
                promTag?.run {
                    visibility = View.GONE
                }
            }
        }

        private fun trackShow(id: Long?, position: Int) {
            val map: MutableMap<String, Any?> = HashMap()
            map["router"] = "bd/mart/home"
            map["tab"] = mTabName
            map["id"] = id ?: 0
            map["position"] = position
            map["e_name"] = "首页_" + mTabName + "tab_豆腐块"
            AnalyseTracker.getInstance().track("target_show", map)
        }

        private fun trackClick(position: Int, model: TofuBlockItemModel?) {
            // Click and show events share the router, tab and event name; a missing id is sent as
            // 0.
            val map: MutableMap<String, Any?> = HashMap()
            map["router"] = "bd/mart/home"
            map["tab"] = mTabName
            map["e_name"] = "首页_" + mTabName + "tab_豆腐块"
            map["position"] = position
            map["id"] = model?.id ?: 0
            AnalyseTracker.getInstance().track("event_click", map)
        }
    }

    /**
     * A null list is ignored entirely, which leaves the old items and mTabName unchanged.
     * Otherwise the data is replaced wholesale and every item is rebound.
     */
    fun setTabAndItems(tabName: String, list: List<TofuBlockItemModel>?) {
        if (list == null) return
        this.mTabName = tabName
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }
}
