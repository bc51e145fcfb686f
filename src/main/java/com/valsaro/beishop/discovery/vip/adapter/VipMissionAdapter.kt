/*
 * Shows VIP mission rows in a RecyclerView, with each row's layout chosen by its bean's type
 * value: 1 gives a pair of task cards, 2 a guide image and 3 a progress panel with material items.
 * The rows come from mData in the base adapter, and the three holders are inner classes that share
 * the adapter's mContext for inflating, image loading, routing and dialogs. Tapping a task card
 * opens a dialog. Its confirm button either opens a route or sends a VipGetMissionRequest, and a
 * successful request posts a TopImageInfoBean on the default EventBus. Exposure and click events
 * are reported while rows are bound and clicked.
 */
package com.valsaro.beishop.discovery.vip.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dovar.dtoast.DToast
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.vip.TopImageInfoBean
import com.valsaro.beishop.discovery.vip.modle.MaterialTaskInfoBean
import com.valsaro.beishop.discovery.vip.request.VipGetMissionRequest

import de.greenrobot.event.EventBus

/**
 * Starts with an empty list, so nothing shows until the base adapter's data is filled.
 */
class VipMissionAdapter(context: Context) : BaseRecyclerViewAdapter<MaterialTaskInfoBean.TabListBean>(context, ArrayList()) {
    /**
     * Any type other than 2 or 3, including 1, falls back to the task-card layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // viewType 即 TabListBean.type
        when (viewType) {
            1 -> {
                return NoMissionHolder(LayoutInflater.from(mContext).inflate(R.layout.provider_vip_no_mission, parent, false))
            }
            2 -> {
                return NotStartHolder(LayoutInflater.from(mContext).inflate(R.layout.provider_vip_mission_not_start, parent, false))
            }
            3 -> {
                return MissionStartHolder(LayoutInflater.from(mContext).inflate(R.layout.provider_vip_mission_start, parent, false))
            }
            else -> return NoMissionHolder(LayoutInflater.from(mContext).inflate(R.layout.provider_vip_no_mission, parent, false))
        }
    }

    /**
     * Each holder reads a different part of the same bean: the task list, the guide graph, or the
     * whole bean with its position.
     */
    override fun onBindItemViewHolder(baseViewHolder: RecyclerView.ViewHolder, position: Int) {
        // Null or empty data binds nothing, matching getDataItemCount, which reports 0 for null.
        if (mData == null || mData.isEmpty()) {
            return
        }
        val bean = mData[position]
        if (baseViewHolder is NoMissionHolder) {
            baseViewHolder.bindTasks(bean.materialTaskList)
        } else if (baseViewHolder is NotStartHolder) {
            baseViewHolder.bindGuidedGraph(bean.guidedGraph)
        } else if (baseViewHolder is MissionStartHolder) {
            baseViewHolder.bindData(bean,position)
        }
    }

    /**
     * Passes the bean's type through unchanged, so the same number selects the holder in
     * onCreateItemViewHolder.
     */
    override fun getDataItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun getDataItemCount(): Int {
        return if (mData == null) 0 else mData.size

    }

    /**
     * 还没任务的
     */
    inner class NoMissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftLayout = itemView.findViewById(R.id.rl_left) as RelativeLayout
        val titleOne = itemView.findViewById(R.id.tv_mission_one_title) as TextView
        val descOne = itemView.findViewById(R.id.tv_mission_one_desc) as TextView
        val imageOne = itemView.findViewById(R.id.iv_mission_one) as ImageView
        val lineView = itemView.findViewById(R.id.view_line) as View
        val rightLayout = itemView.findViewById(R.id.rl_right) as RelativeLayout
        val titleTwo = itemView.findViewById(R.id.tv_mission_two_title) as TextView
        val descTwo = itemView.findViewById(R.id.tv_mission_two_desc) as TextView
        val imageTwo = itemView.findViewById(R.id.iv_mission_two) as ImageView

        /**
         * Only the first two entries are read: the first fills the left card and the second the
         * right card. A null or empty list returns before any view is touched.
         */
        fun bindTasks(list: List<MaterialTaskInfoBean.TabListBean.MaterialTask?>?) {
            if (list == null || list.isEmpty()) {
                return
            }
            val task = list[0]
            if (task != null) {
                titleOne.text = task.title
                descOne.text = task.desc
                ImageLoader.with(mContext).load(task.contentImg).into(imageOne)
                val map = HashMap<String, Any>()
                map["e_name"] = "VIP福利社首页_发圈3天任务曝光"
                // The exposure event is sent on every bind, so a row that is recycled and bound
                // again reports it again.
                EventTracker.getInstance().sendEvent("target_show", map)
                // A click sends the task's click event only when clickEname is non-empty, but the
                // dialog opens in every case.
                leftLayout.setOnClickListener {
                    if (!TextUtils.isEmpty(task.clickEname)) {
                        task.eventClick {
                            to("e_name", task.clickEname)
                        }
                    }
                    showPopInfo(task.type, task.popInfo)
                }
            }
            // With a single task, the right card is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            if (list.size >= 2) {
                rightLayout.visibility = View.VISIBLE
                val task1 = list[1]
                if (task1 != null) {
                    titleTwo.text = task1.title
                    descTwo.text = task1.desc
                    val map = HashMap<String, Any>()
                    map["e_name"] = "VIP福利社首页_发圈7天任务曝光"
                    EventTracker.getInstance().sendEvent("target_show", map)
                    ImageLoader.with(mContext).load(task1.contentImg).into(imageTwo)
                    rightLayout.setOnClickListener {
                        if (!TextUtils.isEmpty(task1.clickEname)) {
                            task1.eventClick {
                                to("e_name", task1.clickEname)
                            }
                        }
                        showPopInfo(task1.type, task1.popInfo)
                    }
                }
            } else {
                rightLayout.visibility = View.INVISIBLE
            }
        }

        /**
         * The dialog's right button has two outcomes: a non-empty buttonRightLink is opened as a
         * route, otherwise the mission of this task type is requested from the server.
         */
        fun showPopInfo(type: Int, popInfo: MaterialTaskInfoBean.TabListBean.MaterialTask.PopInfo) {
            if (!TextUtils.isEmpty(popInfo.floatStartEname)) {
                BdUtils.trackEvent("float_start", mapOf("e_name" to popInfo.floatStartEname))
            }
            val dialog = BaseDialog(mContext)
            dialog.setDialogTitle(popInfo.popTitle)
            // popDesc is parsed as HTML, so its markup appears as styled text in the dialog
            // message.
            val spanned = Html.fromHtml(popInfo.popDesc)
            dialog.setMessage(spanned)
            dialog.setDescGravity(Gravity.CENTER)
            dialog.setCancelButton(popInfo.buttonLeftDesc) { dialog.dismiss() }
            dialog.setSureButton(popInfo.buttonRightDesc) {
                if (!TextUtils.isEmpty(popInfo.buttonRightLink)) {
                    RouterUtils.tryOpenRoute(mContext, popInfo.buttonRightLink)
                } else {
                    requestMission(type)
                }
                // The click event is tracked after the route is opened or the request is sent, and
                // the dialog is dismissed last.
                if (!TextUtils.isEmpty(popInfo.buttonRightClickEname)) {
                    BdUtils.trackPageEvent(popInfo.buttonRightClickEname, null)
                }
                dialog.dismiss()
            }
            // The dialog is shown only when BdUtils reports that the activity behind mContext is
            // not destroyed.
            if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(mContext))) {
                dialog.show()
            }
        }

        /**
         * The listener is attached and the task type set before executeAsync, so the callbacks are
         * in place when the response arrives.
         */
        private fun requestMission(taskType: Int) {
            val request = VipGetMissionRequest()
            request.setRequestListener(object : ApiRequestListener<CommonData> {
                override fun onError(e: Exception?) {
                    DToast.showToast(mContext, "网络请求错误")
                }

                // A null response is treated like onError. A non-null one shows the server's
                // message whether or not it succeeded.
                override fun onSuccess(commonData: CommonData?) {
                    if (commonData != null) {
                        if (commonData.success) {
                            // On success an empty TopImageInfoBean is posted before the toast,
                            // which notifies any subscriber to that event type.
                            EventBus.getDefault().post(TopImageInfoBean())
                            DToast.showToast(mContext, commonData.message)
                        } else {
                            DToast.showToast(mContext, commonData.message)
                        }
                    } else {
                        DToast.showToast(mContext, "网络请求错误")
                    }
                }


                override fun onComplete() {}
            })
            request.setTaskType(taskType)
            NetClient.executeAsync(request)
        }
    }

    /**
     * 没任务没新任务的
     */
    inner class NotStartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById(R.id.iv_not_start) as ImageView
        /**
         * The image is resized only when both graph dimensions are non-zero, which also avoids
         * dividing by a zero width; otherwise the layout's own size is kept.
         */
        fun bindGuidedGraph(item: MaterialTaskInfoBean.TabListBean.GuidedGraphBean) {
            if (item.graphWidth != 0 && item.graphHeight != 0) {
                val scaleWidth = BdUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(ITEM_MARGIN_DP)
                val w = scaleWidth;
                // Height keeps the graph's aspect ratio with integer math, for example a 1080 px
                // screen with a 108 px margin gives w = 972, and a 750×300 graph gives h =
                // 300*972/750 = 388.
                val h = item.graphHeight * w / item.graphWidth;
                // The cast requires the image's parent in the layout to be a LinearLayout.
                val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = w
                layoutParams.height = h
                imageView.layoutParams = layoutParams
            }
            if (!TextUtils.isEmpty(item.graph)) {
                ImageLoader.with(mContext).load(item.graph).into(imageView)
            }

        }

    }

    /**
     * 有新任务的
     */
    inner class MissionStartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lineView: View = itemView.findViewById(R.id.view_line)
        val todayProgressText: TextView = itemView.findViewById(R.id.tv_today_process)
        val processContainer: LinearLayout = itemView.findViewById(R.id.ll_process)
        val rightButton: TextView = itemView.findViewById(R.id.tv_right_button)
        val itemsContainer: LinearLayout = itemView.findViewById(R.id.ll_items)

        fun bindData(item: MaterialTaskInfoBean.TabListBean, position: Int) {
            // The top divider is hidden for the first row only.
            if (position != 0) {
                lineView.visibility = View.VISIBLE
            } else {
                lineView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(item.materialTaskTitle)) {
                todayProgressText.text = item.materialTaskTitle
            } else {
                todayProgressText.text = "今日进度"
            }
            // Holders are recycled, so old progress views are removed before rebuilding, also when
            // the new list is empty.
            processContainer.removeAllViews()
            if (!item.todayProgress.isNullOrEmpty()) {
                for ((i, data) in item.todayProgress.withIndex()) {
                    val view = LayoutInflater.from(mContext).inflate(R.layout.provider_vip_mission_start_process, null, false)
                    val process = view.findViewById(R.id.iv_process) as ImageView
                    val time = view.findViewById(R.id.tv_process_time) as TextView
                    val line = view.findViewById(R.id.view_line) as View
                    ImageLoader.with(mContext).load(data.img).into(process)
                    time.text = data.desc
                    if (i == item.todayProgress.size - 1) {
                        line.visibility = View.GONE
                    }
                    processContainer.addView(view)
                }
            }
            // Reassigning the listener on each bind replaces the one set for the bean this holder
            // showed before.
            rightButton.text = item.moreMaterialButton
            rightButton.setOnClickListener {
                item.eventClick {to("e_name", "VIP福利社首页_发圈宝进行中_更多素材点击")}
                RouterUtils.tryOpenRoute(mContext, item.moreMaterialButtonLink)
            }
            // Cleared for the same recycling reason as processContainer.
            itemsContainer.removeAllViews()
            if (!item.materialCircleList.isNullOrEmpty()) {
                for ((i, data) in item.materialCircleList.withIndex()) {
                    // Every item except the last gets a visible divider.
                    val circleView = createCircleView(i != item.materialCircleList.size -1,data)
                    // Every material item opens the same moreMaterialButtonLink as the right
                    // button, and the tracked event records its index, iid and materialId.
                    circleView.setOnClickListener {
                        RouterUtils.tryOpenRoute(mContext, item.moreMaterialButtonLink)
                        BdUtils.trackPageEvent("VIP福利社首页_任务进行中_素材点击",
                                mapOf("position" to i, "item_id" to data.iid, "material_id" to data.materialId))
                    }
                    itemsContainer.addView(circleView)
                    // One exposure event is sent per item each time the row is bound.
                    BdUtils.trackEvent("target_show",
                            mapOf("e_name" to "VIP福利社首页_任务进行中_素材曝光",
                                    "position" to i, "item_id" to data.iid, "material_id" to data.materialId))
                }
            }
        }

        /**
         * 创建发圈宝的item
         */
        fun createCircleView(showLine:Boolean,data: MaterialTaskInfoBean.TabListBean.MaterialCircle): View {
            // Inflated without a parent, so the view is only attached when the caller adds it to
            // itemsContainer.
            val view = LayoutInflater.from(mContext).inflate(R.layout.provider_vip_mission_start_item, null, false)
            val iv1 = view.findViewById(R.id.iv_one) as ImageView
            val iv2 = view.findViewById(R.id.iv_two) as ImageView
            val iv3 = view.findViewById(R.id.iv_three) as ImageView
            val iv4 = view.findViewById(R.id.iv_four) as ImageView
            val rightPicContainerLayout = view.findViewById(R.id.ll_right_pic) as LinearLayout
            val contentText = view.findViewById(R.id.tv_content) as TextView
            val countText = view.findViewById(R.id.tv_count) as TextView
            val lineView = view.findViewById(R.id.view_line) as View
            contentText.text = data.desc
            // The count shows the full list size, even though at most four images are displayed.
            countText.text = "共${data.img?.size}图"
            // An empty image list leaves all four image views exactly as inflated.
            if(data.img.size >0){
                when(data.img.size){
                    // A single image goes into iv1, with iv3 and the right picture container
                    // hidden.
                    1->{
                        iv3.visibility = View.GONE
                        rightPicContainerLayout.visibility = View.GONE
                        ImageLoader.with(mContext).load(data.img[0]).into(iv1)
                    }
                    // Two images fill iv1 and iv2, and both iv3 and iv4 are hidden.
                    2->{
                        iv3.visibility = View.GONE
                        iv4.visibility = View.GONE
                        ImageLoader.with(mContext).load(data.img[0]).into(iv1)
                        ImageLoader.with(mContext).load(data.img[1]).into(iv2)
                    }
                    // With three images the third goes into iv4, not iv3, and iv3 is hidden.
                    3->{
                        iv3.visibility = View.GONE
                        ImageLoader.with(mContext).load(data.img[0]).into(iv1)
                        ImageLoader.with(mContext).load(data.img[1]).into(iv2)
                        ImageLoader.with(mContext).load(data.img[2]).into(iv4)
                    }
                    else ->{
                        // Four or more images fill all four views in order, and any images after
                        // the fourth are not shown.
                        ImageLoader.with(mContext).load(data.img[0]).into(iv1)
                        ImageLoader.with(mContext).load(data.img[1]).into(iv2)
                        ImageLoader.with(mContext).load(data.img[2]).into(iv3)
                        ImageLoader.with(mContext).load(data.img[3]).into(iv4)
                    }
                }
            }
            if (showLine) {
                lineView.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the divider's space, so the last item keeps the same height as
                // the others.
                lineView.visibility = View.INVISIBLE
            }
            return view
        }
    }

    companion object {
        /**
         * Subtracted, after dp2px conversion, from the screen width to get the guide image width
         * in NotStartHolder.
         */
        const val ITEM_MARGIN_DP = 36.0f

    }
}
