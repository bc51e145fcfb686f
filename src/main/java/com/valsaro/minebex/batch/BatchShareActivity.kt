/*
 * Shows a paged product list from GetBatchRequest and lets the user pick products, then turns the
 * picked products into poster images that are either shown in a dialog or saved to files and
 * shared to WeChat. onCreate builds the views, reads the intent arguments, then loads page 1. Each
 * loadPage response either replaces the adapter data or appends to it. The save and share buttons
 * go through buildPosterRequest, which refills selectedIids; the listener classes then register
 * callbacks on mPosterTask before calling generatePosters. onPause logs exposure for the rows
 * scrolled past since the last report.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.share.util.ShareBuilder
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.CompletedFooter
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.sharenew.util.BdWxFriendsMultiImageShare
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils

@Router(bundleName = "Compat", value = ["bd/share/all_product"])
@PageTag("批量分享")
class BatchShareActivity : BdBaseActivity(), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: BatchShareAdapter? = null
    /**
     * One-based page counter: reload resets it to 1, and onLoadMore pre-increments it before each
     * request.
     */
    private var page = 1
    /**
     * Defaults to 20 and is replaced by the "page_size" intent extra when that parses as an
     * integer.
     */
    private var pageSize = 20
    /**
     * Taken from the latest response; the load-more helper reads it to decide whether to request
     * another page.
     */
    private var hasMore = true
    /**
     * Mirrors the selected state of iv_up_shelf; it is sent with the poster request and logged
     * with the share event.
     */
    private var onShelf = false

    // 批量选择的最多9个item
    private var maxSelectCount = 9

    /**
     * Rebuilt by every buildPosterRequest call; the tracking events and MultiPosterDialog read it
     * afterwards.
     */
    private var selectedIids: MutableList<Int> = arrayListOf()

    /**
     * Exposure is logged only from this index up to the last visible row, so it only ever moves
     * forward.
     */
    private var lastVisiblePosition = 0

    private var bizType: String? = null
    private var extraContent: String? = null

    /**
     * Created in readIntentArgs; onDestroy calls clearCache on it, so onCreate has to reach
     * readIntentArgs first.
     */
    private lateinit var mPosterTask: PosterTask

    companion object {
        const val TAG = "BatchShareActivity"
        /**
         * Used as biz_type when the intent does not supply one.
         */
        const val DEFAULT_BIZ_TYPE = "today_push"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_share)
        setCenterTitle("选择商品")
        // initView runs before readIntentArgs, so the adapter gets maxSelectCount while it is
        // still the field's starting value of 9.
        initView()
        readIntentArgs()
        // This has to run after readIntentArgs because the request reads bizType, extraContent and
        // pageSize.
        loadPage(page, pageSize)
    }

    private fun readIntentArgs() {
        bizType = HBRouter.getString(intent.extras, "biz_type", DEFAULT_BIZ_TYPE)
        extraContent = HBRouter.getString(intent.extras, "extra_content")
        // Any parse exception falls back to 20, so an extra of "abc" gives a page size of 20.
        pageSize = try {
            Integer.parseInt(HBRouter.getString(intent.extras, "page_size"))
        } catch (e: Exception) {
            20
        }
        mPosterTask = PosterTask(maxSelectCount)
    }

    /**
     * Only the page counter is reset here; the list, hasMore and the selection stay as they are
     * until the page 1 response arrives.
     */
    private fun reload() {
        page = 1
        loadPage(page, pageSize)
    }

    private fun initView() {
        findViewById<FrameLayout>(R.id.fl_choice_all)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_share_option)?.setOnClickListener(this)
        findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.apply {
            setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
                override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                    reload()
                }
            })
        }
        // The empty view shows a fetching state until the first successful response hides it.
        findViewById<EmptyView>(R.id.empty_view)?.visibility = View.VISIBLE
        findViewById<EmptyView>(R.id.empty_view)?.resetAsFetching()
        val layoutManager = TopLayoutManager(this)
        recyclerView = findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.refreshableView
        recyclerView?.layoutManager = layoutManager
        adapter = BatchShareAdapter(this, null)
        adapter?.maxSelectCount = maxSelectCount
        adapter?.setCompletedFooterListener(FooterListener())
        adapter?.setOnLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper {
            override fun canLoadMore(): Boolean {
                return hasMore
            }

            override fun onLoadMore() {
                // The counter is incremented before the request is sent, and the request carries
                // the new value.
                loadPage(++page, pageSize)
            }
        })
        // The selection-count callback updates the counter label and marks the select-all icon as
        // selected whenever at least one item is picked.
        adapter?.setListener {
            setActionListener { count ->
                findViewById<TextView>(R.id.tv_choice_all)?.text = count.toString()
                findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = count > 0
            }
        }
        recyclerView?.adapter = adapter
        // The starting value comes from the layout's initial state of the switch; the !! throws if
        // iv_up_shelf is absent.
        onShelf = findViewById<ImageView>(R.id.iv_up_shelf)!!.isSelected
    }

    /**
     * The page parameter shadows the field, so the success callback branches on the page that was
     * requested, not on the field's current value.
     */
    private fun loadPage(page: Int, pageSize: Int) {
        val getBatchRequest = GetBatchRequest()
        getBatchRequest.setPage(page).setPageSize(pageSize)
        getBatchRequest.setBizType(bizType)
        getBatchRequest.setExtraContent(extraContent)
        getBatchRequest.setRequestListener(object : ApiRequestListener<BatchData> {
            override fun onSuccess(result: BatchData?) {
                result?.data?.let {
                    hasMore = it.hasMore
                    // A page 1 response ends the pull-to-refresh and replaces the list instead of
                    // appending to it.
                    if (page == 1) {
                        findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.onRefreshComplete()
                        // 显示上架开关
                        findViewById<LinearLayout>(R.id.ll_share_option)?.visibility =
                            if (it.showUpShelf) View.VISIBLE else View.GONE
                        // An empty first page returns early, so the empty view stays visible with
                        // a retry action.
                        if (it.items.isNullOrEmpty()) {
                            // 空页面
                            findViewById<EmptyView>(R.id.empty_view)?.resetAsEmpty("暂无商品", R.string.btn_try_again,
                                View.OnClickListener {
                                    reload()
                                })
                            return
                        }
                        // 替换数据
                        adapter?.clear()
                        adapter?.selectFirstItems(it.items)
                        // 设置初始选中个数
                        maxSelectCount = if (it.items.size > maxSelectCount) maxSelectCount else it.items.size
                        // 全选状态和选中的个数应该随着列表初始化而刷新
                        findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = true
                        findViewById<TextView>(R.id.tv_choice_all)?.text = maxSelectCount.toString()
                    } else {
                        // 加载下一页
                        adapter?.onLoadMoreCompleted()
                        if (!it.items.isNullOrEmpty())
                            adapter?.addItems(it.items)
                    }
                    // Runs for both non-empty first pages and later pages.
                    findViewById<EmptyView>(R.id.empty_view)?.visibility = View.GONE
                }
            }

            override fun onError(e: Exception?) {
                // Failure shows a retry action, and retrying reloads from page 1.
                findViewById<EmptyView>(R.id.empty_view)?.resetAsFailed(View.OnClickListener {
                    reload()
                })
            }

            override fun onComplete() {

            }
        })
        addRequestToQueue(getBatchRequest)
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by identity against each registered view.
        when {
            v == findViewById<TextView>(R.id.tv_save) -> {
                // 保存图片
                saveImages()
            }
            v == findViewById<TextView>(R.id.tv_share) -> {
                // 分享
                shareToFriends()
            }
            // Toggles between clearing every selection and selecting the adapter's default items,
            // with the label set to 0 or to maxSelectCount.
            v == findViewById<FrameLayout>(R.id.fl_choice_all) -> {
                // 全选
                if (findViewById<ImageView>(R.id.iv_choice_all)?.isSelected == true) {
                    // 当前是全选状态, 重置全选状态, 并且清空选中
                    findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = false
                    findViewById<TextView>(R.id.tv_choice_all)?.text = "0"
                    adapter?.clearSelection()
                } else {
                    // 全选
                    findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = true
                    findViewById<TextView>(R.id.tv_choice_all)?.text = maxSelectCount.toString()
                    adapter?.selectDefaultItems()
                }
            }
            // Flips the shelf switch and keeps onShelf in step with it.
            v == findViewById<LinearLayout>(R.id.ll_share_option) -> {
                // 上架开关
                if (findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected == true) {
                    findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected = false
                    onShelf = false
                } else {
                    findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected = true
                    onShelf = true
                }
            }
        }
    }

    private fun saveImages() {
        // A null request means nothing is selected; buildPosterRequest has already shown a toast
        // in that case.
        buildPosterRequest()?.let {
            val map = linkedMapOf<String, Any>()
            // Selected iids are logged comma-joined, so [3, 7] is sent as "3,7".
            map["iids"] = selectedIids.joinToString(",")
            EventTracker.getInstance().logEvent("批量转发_保存图片", map)

            showLoadingDialog()
            it.setRequestListener(PosterRequestListener(this))
            addRequestToQueue(it)
        }
    }

    private fun shareToFriends() {
        buildPosterRequest()?.let {
            val map = linkedMapOf<String, Any>()
            map["iids"] = selectedIids.joinToString(",")
            map["onshelf"] = onShelf
            EventTracker.getInstance().logEvent("批量分享_发送好友", map)

            showLoadingDialog()
            it.setRequestListener(ShareRequestListener(this))
            addRequestToQueue(it)
        }
    }

    /**
     * Sends a single image through ShareBuilder to "weixin" and sends several images through the
     * multi-image share. After 2000 ms the handler asks the adapter to add data and scroll, then
     * updates the label from selectedPositions.
     */
    private fun shareImages(imagePathList: List<String>) {
        dismissLoadingDialog()
        // Exactly one path takes the single-image route; two or more take the multi-image route.
        if (imagePathList.size == 1) {
            // 单图片直接走分享
            val activity = BdUtils.getActivity(mContext)
            ShareBuilder.Builder().apply {
                setShareImage(true)
                setImageUrl(imagePathList[0])
            }.build().share(activity, "weixin", 0, null)
        } else {
            // 多图走新分享
            ShareUtils.trackShareEvent("weixin", null, null)  // 打点
            BdWxFriendsMultiImageShare.shareMultiImages(mContext, imagePathList, "", object : BdWxFriendsMultiImageShare.Callback() {
                override fun onShareFinished() {
                }

                override fun onShareCancelled() {
                    com.dovar.dtoast.DToast.showToast(mContext, "分享失败")
                }
            })
        }
        handler.postDelayed(Runnable {
            adapter?.addDataAndScroll(recyclerView)
            findViewById<TextView>(R.id.tv_choice_all)?.let { view ->
                view.text = adapter?.selectedPositions?.size.toString()
            }
        }, 2000)
    }

    /**
     * Returns null after showing a toast when nothing is selected. Otherwise it maps each selected
     * position to its iid and serializes the iids with the shop id, for example
     * {"iid":[3,7],"shop_id":...}, into the poster request.
     */
    private fun buildPosterRequest(): GetBatchPosterDataRequest? {
        if (adapter?.selectedPositions.isNullOrEmpty()) {
            com.dovar.dtoast.DToast.showToast(this, "请先选择商品~")
            return null
        }
        // 构建请求对象
        selectedIids.clear()
        adapter?.selectedPositions?.forEach {
            // A position whose item lookup throws is logged and skipped, so selectedIids can end
            // up shorter than the selection.
            try {
                selectedIids.add(adapter?.getItem(it)!!.iid)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        val contentMap = LinkedHashMap<String, Any>()
        contentMap["iid"] = selectedIids
        contentMap["shop_id"] = BdLoginState.getRelationShopId()
        val content = Gson().toJson(contentMap)

        return GetBatchPosterDataRequest().setSharePhotoScene().setContent(content).setUpShelf(onShelf)
    }

    /**
     * Handles the save path. On success it registers callbacks on mPosterTask, which show
     * MultiPosterDialog with the bitmaps and selectedIids, and only then starts poster generation.
     */
    private class PosterRequestListener(private val activity: BatchShareActivity) : ApiRequestListener<BatchPosterData> {

        override fun onSuccess(result: BatchPosterData?) {
            var posterList = result?.posterList
            // 设置请求回调
            activity.mPosterTask.setSaveListener {
                onSuccess {
                    activity.dismissLoadingDialog()
                    MultiPosterDialog(activity).bindData(it, activity.selectedIids).show()
                    com.dovar.dtoast.DToast.showToast(activity, "成功生成海报图")
                }
                onError {
                    activity.dismissLoadingDialog()
                    com.dovar.dtoast.DToast.showToast(activity, "生成海报图失败")
                }
            }
            // 开始生成海报
            activity.mPosterTask.generatePosters(posterList, activity)
        }

        override fun onError(e: Exception?) {
            // On a request error the loading dialog is dismissed with no message.
            activity.dismissLoadingDialog()
        }

        override fun onComplete() {

        }
    }

    private class ShareRequestListener(private val activity: BatchShareActivity) : ApiRequestListener<BatchPosterData> {

        /**
         * Handles the share path. Each generated bitmap is saved to a file, and sharing starts
         * only once every bitmap has a saved path.
         */
        override fun onSuccess(result: BatchPosterData?) {
            var posterList = result?.posterList
            // 设置请求回调
            activity.mPosterTask.setSaveListener {
                onSuccess {
                    val imagePathList = arrayListOf<String>()
                    for (bitmap in it) {
                        BdUtils.saveBitmapWithPermission(activity.mContext, bitmap, object : BdUtils.OnBitmapSaveListener {
                            override fun onSaveSuccess(path: String) {
                                imagePathList.add(path)
                                // With 3 bitmaps, the third successful save clears the poster
                                // cache and shares all three paths. If any save fails, the loading
                                // dialog is dismissed and the count never reaches 3, so nothing is
                                // shared.
                                if (imagePathList.size == it.size) {
                                    activity.mPosterTask.clearCache()
                                    activity.shareImages(imagePathList)
                                }
                            }

                            override fun onSaveFailed() {
                                activity.dismissLoadingDialog()
                            }
                        }, false)
                    }
                }
                onError {
                    // A poster generation error closes the loading dialog and reports that sharing
                    // failed.
                    activity.dismissLoadingDialog()
                    com.dovar.dtoast.DToast.showToast(activity, "分享失败")
                }
            }
            // 开始生成海报
            activity.mPosterTask.generatePosters(posterList, activity)
        }

        override fun onError(e: Exception?) {
            // On a request error the loading dialog is dismissed with no message.
            activity.dismissLoadingDialog()
        }

        override fun onComplete() {

        }
    }

    override fun onPause() {
        super.onPause()
        // Exposure is logged every time the page loses the foreground.
        reportVisibleItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPosterTask.clearCache()
    }

    // 上报列表曝光
    private fun reportVisibleItems() {
        // Logs the iids for positions from lastVisiblePosition up to, but not including, the last
        // visible position. For example, 0 and 5 log rows 0 to 4 with a trailing comma and then
        // store 5. Nothing is logged unless the list has scrolled further than before.
        if (adapter != null && recyclerView!!.childCount > 0) {

            val viewLayoutManager = recyclerView!!.layoutManager as LinearLayoutManager
            // 获取可视的最后一个位置
            val lastItem = viewLayoutManager.findLastVisibleItemPosition()

            if (lastVisiblePosition >= lastItem) {
                return
            }

            if (adapter!!.items != null && adapter!!.items.size > 0) {
                val ids = java.lang.StringBuilder()
                for (i in lastVisiblePosition until lastItem) {
                    // Stops when the visible position runs past the loaded items.
                    if (i >= adapter!!.items.size) {
                        break
                    }
                    ids.append(adapter!!.items[i].iid.toString()).append(",")
                }
                lastVisiblePosition = lastItem

                val map = HashMap<String, Any>()
                map["e_name"] = "批量分享_商品列表曝光"
                map["list"] = ids.toString()
                EventTracker.getInstance().logEventOfType("list_show", map)
            }
        }
    }

    // 列表到底的 footer
    class FooterListener : CompletedFooter.CompletedFooterListener {
        /**
         * Inflates the end-of-list footer against the parent without attaching it.
         */
        override fun createFooterView(context: Context?, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.layout_list_end_footer, parent, false)
        }

        /**
         * The footer is requested unconditionally.
         */
        override fun shouldShowFooter(): Boolean {
            return true
        }
    }
}
