/*
 * Bottom-sheet dialog that lists an anchor's products for a live session and lets the anchor pick
 * one to introduce. show() sets the empty view to its fetching state and loads the list. The list
 * request's result goes to renderItems, which fills the adapter or shows an empty or failed state.
 * Tapping an item makes the adapter call requestProductIntroduce, and a successful reply closes
 * the dialog. dismiss() reports the adapter's item count to the callback set by
 * setOnDismissCallback. Both requests are kept in fields, so a call made while one is pending
 * finishes that one instead of starting another.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dovar.dtoast.DToast
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.adapter.LiveHostPdtListAdapter
import com.valsaro.beidian.bdlive.model.ItemIntroduceModel
import com.valsaro.beidian.bdlive.model.LiveHostPdtListInfo
import com.valsaro.beidian.bdlive.request.LiveShopkeeperItemIntroduceRequest
import com.valsaro.beidian.bdlive.request.LiveShopkeeperItemListRequset
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils

/**
 * 主播 推品dialog
 */
class LiveHostPdtListDialog(context: Context, liveId: Int = 0, uid: Int = 0, selectProductLink: String) :
    BottomSheetDialog(context) {

    private val context: Context = context

    private var selectProductLink: String = selectProductLink

    /**
     * 弹窗高度,按屏幕高度 390/667 的比例计算
     */
    private var peekHeight: Int = (
            BdUtils.getScreenHeight(AppGlobals.getApplication()) * 390f / 667
            ).toInt()
    /**
     * Latest list request; loadItemList checks its isFinished to tell whether one is still
     * pending.
     */
    private var itemListRequest: LiveShopkeeperItemListRequset? = null
    /**
     * Latest introduce request, checked the same way by requestProductIntroduce.
     */
    private var introduceRequest: LiveShopkeeperItemIntroduceRequest? = null

    /**
     * Receives the adapter's item count when the dialog is dismissed; null until
     * setOnDismissCallback is called.
     */
    private var dismissCallback: ((Int) -> Unit)? = null

    private var adapter: LiveHostPdtListAdapter? = null

    /**
     * Passed to the adapter's setLayoutType on each non-empty render, so a change made through
     * setSelectMode takes effect on the next load.
     */
    private var selectMode: Int = 1
    /**
     * Copied from the constructor arguments in init and sent with the requests; the constructor
     * defaults both liveId and uid to 0.
     */
    private var liveId: Int = 0
    private var uid: Int = 0

    init {
        //这里根据需求来自定义布局
        setContentView(View.inflate(context, R.layout.layout_dialog_live_host_pdt_list, null))
        // The add button opens the route given as the selectProductLink constructor argument.
        findViewById<TextView>(R.id.tv_add_pdt)?.setOnClickListener {
            RouterUtils.tryOpenRoute(context, selectProductLink)
        }
        this.liveId = liveId
        this.uid = uid
        // Each item tap in the adapter hands an id to requestProductIntroduce.
        adapter = LiveHostPdtListAdapter(context) {
            requestProductIntroduce(it)
        }
        findViewById<PullToRefreshRecyclerView>(R.id.recycler_pdt_list)?.refreshableView?.layoutManager =
            LinearLayoutManager(context)
        findViewById<PullToRefreshRecyclerView>(R.id.recycler_pdt_list)?.refreshableView?.adapter = adapter
        // Pulling to refresh reloads the list; the refresh indicator is cleared in the request's
        // onComplete.
        findViewById<PullToRefreshRecyclerView>(R.id.recycler_pdt_list)?.setOnRefreshListener {
            loadItemList()
        }
    }

    override fun onStart() {
        super.onStart()
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // For a 1334-pixel-high screen, peekHeight is 1334 * 390 / 667 = 780, so the window and
        // the collapsed sheet are both 780 pixels tall.
        attributes?.height = peekHeight
        window?.attributes = attributes
        // design_bottom_sheet is the Material bottom sheet's container view. Its behavior gets the
        // same peek height, and setting isHideable to false stops a downward swipe from hiding the
        // sheet.
        val view = window?.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(view!!)
        behavior.peekHeight = peekHeight
        /**
         * 去除默认背景
         */
        view.background = ColorDrawable(Color.TRANSPARENT)
        //禁止下滑隐藏
        BottomSheetBehavior.from(view).isHideable = false
    }

    override fun show() {
        super.show()
        findViewById<EmptyView>(R.id.empty_view)?.resetAsFetching()
        loadItemList()
    }

    override fun dismiss() {
        // The callback runs before super.dismiss(), and it receives 0 when no adapter exists.
        dismissCallback?.invoke(adapter?.itemCount ?: 0)
        super.dismiss()
    }

    /**
     * 刷新列表
     */
    fun refresh() {
        loadItemList()
    }

    /**
     * 对外设置回调
     */
    fun setOnDismissCallback(onDialogDismiss: (itemCount: Int) -> Unit) {
        dismissCallback = onDialogDismiss
    }

    /**
     * 设置是否是选中推品模式
     */
    fun setSelectMode(mode: Int) {
        this@LiveHostPdtListDialog.selectMode = mode
    }

    private fun loadItemList() {
        // If the previous request has not finished, finish() is called on it and the method
        // returns without sending a new one, so a second call during a pending load ends that load
        // rather than restarting it.
        itemListRequest?.takeIf {
            !it.isFinished
        }?.apply {
            finish()
            return
        }
        itemListRequest = LiveShopkeeperItemListRequset()
        itemListRequest?.setProperties(liveId)
        itemListRequest?.setUid(uid)
        itemListRequest?.setRequestListener(object : ApiRequestListener<LiveHostPdtListInfo> {
            override fun onSuccess(data: LiveHostPdtListInfo?) {
                renderItems(data)
            }

            override fun onComplete() {
                findViewById<PullToRefreshRecyclerView>(R.id.recycler_pdt_list)?.onRefreshComplete()
            }

            override fun onError(e: Exception?) {
                // On failure the empty view shows its failed state, and its retry action calls
                // loadItemList again.
                findViewById<EmptyView>(R.id.empty_view)?.resetAsFailed {
                    loadItemList()
                }
            }
        })
        ApiBlockChecker.sendRequest(itemListRequest)
    }

    private fun renderItems(data: LiveHostPdtListInfo?) {
        var liveItemList = data?.data?.liveItemList
        // A missing list and an empty list are handled alike: the title shows zero items and the
        // empty view offers a retry that reloads.
        if (liveItemList == null) {
            findViewById<TextView>(R.id.tv_title)?.text = "全部宝贝0件"
            findViewById<EmptyView>(R.id.empty_view)?.resetAsEmpty("暂无商品", -1) {
                loadItemList()
            }
            return
        }
        if (liveItemList.isNotEmpty()) {
            findViewById<EmptyView>(R.id.empty_view)?.visibility = View.GONE
            // With three items the title carries the number 3. The empty view is hidden, and the
            // adapter's items are replaced, not appended, before a full redraw.
            findViewById<TextView>(R.id.tv_title)?.text = "全部宝贝${liveItemList.size}件"
            //是否是选中推品模式
            adapter?.setLayoutType(selectMode)
            adapter?.replaceItems(liveItemList)
            adapter?.notifyDataSetChanged()
        } else {
            findViewById<TextView>(R.id.tv_title)?.text = "全部宝贝0件"
            findViewById<EmptyView>(R.id.empty_view)?.resetAsEmpty("暂无商品", -1) {
                loadItemList()
            }
        }
    }

    private fun requestProductIntroduce(itemId: Int) {
        introduceRequest?.takeIf {
            !it.isFinished
        }?.apply {
            finish()
            return
        }
        // The loading dialog is shown only when the dialog's context is a BaseActivity, and
        // onComplete hides it under the same check.
        if (context is BaseActivity) {
            (context as? BaseActivity)?.showLoadingDialog()
        }
        introduceRequest = LiveShopkeeperItemIntroduceRequest(liveId, itemId)
        introduceRequest?.setRequestListener(object : ApiRequestListener<ItemIntroduceModel> {
            override fun onSuccess(data: ItemIntroduceModel?) {
                DToast.showToast(context, data?.message)

                // The reply's message is toasted on every success. The dialog closes only when
                // success is true, which also fires the dismiss callback.
                if (data?.success == true) {
                    dismiss()
                }
            }

            override fun onComplete() {
                if (context is BaseActivity) {
                    (context as? BaseActivity)?.dismissLoadingDialog()
                }
            }

            override fun onError(e: Exception?) {
                DToast.showToast(context, "请求失败")
            }
        })
        ApiBlockChecker.sendRequest(introduceRequest)
    }
}
