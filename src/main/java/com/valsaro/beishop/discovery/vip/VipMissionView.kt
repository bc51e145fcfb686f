/*
 * Shows a VIP mission card by inflating vip_mission_layout into this LinearLayout and binding its
 * mission RecyclerView to a VipMissionAdapter. refreshData then fills every section from one
 * VipDataBean. It relies on mContext and mAdapter, which are assigned in init. Each call rebuilds
 * the status row, replaces the adapter's contents and re-sets the click listeners, so a repeated
 * call replaces the earlier state instead of adding to it.
 */
package com.valsaro.beishop.discovery.vip

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.vip.adapter.VipMissionAdapter
import com.valsaro.beishop.discovery.vip.modle.VipDataBean
import kotlinx.android.synthetic.main.vip_mission_layout.*

class VipMissionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var mContext: Context
    lateinit var mAdapter: VipMissionAdapter

    init {
        inflate(context, R.layout.vip_mission_layout, this)
        context?.also {
            mContext = it
            // The default LinearLayoutManager stacks the mission rows vertically.
            rcvMission.layoutManager = LinearLayoutManager(mContext)
            mAdapter = VipMissionAdapter(context)
            rcvMission.adapter = mAdapter
        }
    }

    fun refreshData(item: VipDataBean) {
        tvFqbTitle.text = item.materialTaskInfo?.tabTitle
        // 状态说明 (优先级大于 task状态)
        if (!TextUtils.isEmpty(item.materialTaskInfo?.tabStatusDesc)) {
            tvFqbDesc.visibility = View.VISIBLE
            llTabStatusTab.visibility = View.GONE
            tvFqbDesc.text = item.materialTaskInfo?.tabStatusDesc
        } else {
            tvFqbDesc.visibility = View.GONE
            llTabStatusTab.visibility = View.VISIBLE
            // The row is cleared first so that a repeated refresh does not append a second set of
            // steps after the old ones.
            llTabStatusTab.removeAllViews()
            // Each tabDesc entry becomes a 12sp label, with an arrow image between consecutive
            // labels; three entries give label, arrow, label, arrow, label, five children in all.
            item.materialTaskInfo?.tabDesc?.forEachIndexed { index, s ->
                val textView = TextView(mContext)
                textView.text = s
                textView.textSize = 12f
                textView.setTextColor(resources.getColor(R.color.text_main_99))
                llTabStatusTab.addView(textView)
                // The check skips the last index, so no arrow trails the final label.
                if (index != item.materialTaskInfo.tabDesc.size - 1) {
                    val imageView = ImageView(mContext)
                    imageView.setImageResource(R.drawable.ic_glo_arrow_gary)
                    llTabStatusTab.addView(imageView)
                }
            }
        }
        buttonDesc.text = item.materialTaskInfo?.buttonDesc
        // The listener is replaced on every refresh, so a click opens the buttonLink of the most
        // recently bound item.
        buttonDesc.setOnClickListener {
            eventClick {
                "e_name" to "VIP福利社首页_发圈宝_我的发圈点击"
            }
            RouterUtils.tryOpenRoute(mContext, item.materialTaskInfo?.buttonLink)
        }
        // The adapter's contents are replaced wholesale rather than diffed, and the whole list is
        // redrawn.
        mAdapter.clear()
        mAdapter.addAll(item.materialTaskInfo?.tabList)
        mAdapter.notifyDataSetChanged()

        // 商品素材发布入口
        if (item.itemMaterial == null || TextUtils.isEmpty(item.itemMaterial.tabTitle)) {
            llMaterialPublish.visibility = View.GONE
            viewLineBottom.visibility = View.GONE
        } else {
            llMaterialPublish.visibility = View.VISIBLE
            viewLineBottom.visibility = View.VISIBLE
            tvPublishTitle.text = item.itemMaterial.tabTitle
            tvPublishDesc.text = item.itemMaterial.tabDesc
            tvGoToPublish.text = item.itemMaterial.buttonDesc
            // 埋点，发布商品素材去发布曝光
            val data = HashMap<String, Any>()
            data["e_name"] = "VIP福利社首页_发布商品素材去发布曝光"
            // The exposure event fires on every refresh that shows the publish entry, not only on
            // the first.
            EventTracker.getInstance().trackEvent("target_show", data)

            tvGoToPublish.setOnClickListener {
                eventClick {
                    "e_name" to "VIP福利社首页_发布商品素材去发布点击"
                }
                RouterUtils.tryOpenRoute(mContext, item.itemMaterial.buttonLink)
            }
            // The icon is loaded into ivPublishIcon on each refresh, using the current item's img.
            ImageLoader.with(mContext).load(item.itemMaterial.img).into(ivPublishIcon)
        }
    }
}
