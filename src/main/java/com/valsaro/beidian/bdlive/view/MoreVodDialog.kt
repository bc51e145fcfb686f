/*
 * A dialog pinned to the right edge that pages through a two-column grid of live items fetched for
 * mLiveId and mPid. show() sizes the window and starts the first fetch while pageIndex is 0.
 * loadPage builds a request for the next page, and onDataLoaded advances pageIndex and hasMore
 * from the response, clearing the adapter when page 1 arrives. Pull-to-refresh resets the paging
 * state, and the adapter's load-more helper calls loadPage while hasMore holds. Each request's
 * onComplete ends the refresh and load-more indicators and either shows the failure state or hides
 * the empty view.
 */
package com.valsaro.beidian.bdlive.view

import android.app.Dialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.model.CommunityLiveAnchorHomeListModel
import com.valsaro.beidian.bdlive.request.CommunityLiveAnchorHomeListRequest
import com.valsaro.beishop.bdbase.view.BdPtrLoadingLayout

class MoreVodDialog(var mContext: Context, val mLiveId: String, val mPid: Int) :
        Dialog(mContext, R.style.DialogRight) {

    private val adapter: MoreVodAdapter = MoreVodAdapter(mContext)
    /**
     * Latest request started by loadPage; each call overwrites it, so dismiss finishes only the
     * most recent one.
     */
    private var request: CommunityLiveAnchorHomeListRequest? = null

    /**
     * Number of the last loaded page. Zero means no page has loaded yet, which is what makes
     * show() fetch.
     */
    private var pageIndex = 0
    /**
     * Copied from the last response's mHasMore and read by the load-more helper; a refresh sets it
     * back to true.
     */
    private var hasMore = true

    init {
        // use the base context of a themed wrapper
        if (this.mContext is ContextThemeWrapper) {
            // Later inflation, resource lookups and the grid layout manager all use this unwrapped
            // context.
            this.mContext = (this.mContext as ContextThemeWrapper).baseContext
        }
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.layout_more_vod_dialog, null))
        // Load-more from the adapter goes through the same loadPage, gated by hasMore.
        adapter.setOnLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper {
            override fun canLoadMore(): Boolean = hasMore
            override fun onLoadMore() = loadPage()
        })

        //find view & set listener
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<PullToRefreshRecyclerView>(R.id.rv_list)?.apply {
            refreshableView?.apply {
                layoutManager = GridLayoutManager(this@MoreVodDialog.mContext, 2)
                adapter = this@MoreVodDialog.adapter
            }
        }
        findViewById<PullToRefreshRecyclerView>(R.id.rv_list)?.setOnRefreshListener(
                object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
                    override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                        // With pageIndex at 0, loadPage asks for page 1 and onDataLoaded clears
                        // the old items when that page arrives; hasMore is reopened so scrolling
                        // can page again.
                        pageIndex = 0
                        hasMore = true
                        loadPage()
                    }
                })
        findViewById<PullToRefreshRecyclerView>(R.id.rv_list)?.setHeaderLayout(BdPtrLoadingLayout(this.mContext, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null).apply {
            setBackgroundResource(R.color.transparent)
        })
    }

    override fun show() {
        // Anchors the window to the right at a fixed width and full height; the edited attributes
        // are assigned back so the window applies them.
        window?.attributes?.apply {
            gravity = Gravity.RIGHT
            width = mContext.resources.getDimensionPixelSize(R.dimen.more_vod_dialog_width)
            height = WindowManager.LayoutParams.MATCH_PARENT
        }.also {
            window?.attributes = it
        }
        // pageIndex is raised only when a page arrives, so a show fetches until one has. Reopening
        // keeps the list already loaded.
        if (pageIndex == 0) {
            findViewById<EmptyView>(R.id.empty_view)?.resetAsFetching()
            loadPage()
        }
        super.show()
    }

    override fun dismiss() {
        // Calls finish on the pending request and resets the adapter's load-more state before
        // closing.
        request?.finish()
        adapter.onLoadMoreCompleted()
        super.dismiss()
    }

    private fun loadPage() {
        // Asks for the page after the last loaded one, so a failed page is asked for again. After a
        // refresh resets it to 0, page 1 is requested.
        request = CommunityLiveAnchorHomeListRequest(mLiveId, mPid).apply {
            setPage(pageIndex + 1)
            setRequestListener(object : ApiRequestListener<CommunityLiveAnchorHomeListModel> {
                override fun onSuccess(result: CommunityLiveAnchorHomeListModel?) {
                    // A null result or one with mSuccess false leaves pageIndex and the list
                    // unchanged; the UI is settled in onComplete.
                    if (result != null && result.mSuccess) {
                        onDataLoaded(result)
                    }
                }

                override fun onError(e: Exception?) {
                }

                override fun onComplete() {
                    // While pageIndex is 0 (the first load or a refresh), a failed or unsuccessful
                    // request leaves the empty view showing the failure, and a tap on it asks again.
                    if (pageIndex == 0) {
                        findViewById<EmptyView>(R.id.empty_view)?.resetAsFailed {
                            findViewById<EmptyView>(R.id.empty_view)?.resetAsFetching()
                            loadPage()
                        }
                    } else {
                        // Once any page has loaded, the empty view stays hidden even if a later
                        // page fails.
                        findViewById<EmptyView>(R.id.empty_view)?.visibility = View.GONE
                    }
                    findViewById<PullToRefreshRecyclerView>(R.id.rv_list)?.onRefreshComplete()
                    adapter.onLoadMoreCompleted()
                }
            })
            NetClient.executeAsync(this)
        }
    }

    private fun onDataLoaded(result: CommunityLiveAnchorHomeListModel) {
        // Takes the server's page number instead of incrementing locally: asking for page 3 and
        // receiving mPage 3 makes the next request page 4.
        pageIndex = result.mPage
        hasMore = result.mHasMore
        // Any item of type sub_title sets the dialog title; if several appear, the last one wins.
        result.mFeedItems?.forEach {
            if ("sub_title" == it?.mType) {
                findViewById<TextView>(R.id.tv_title)?.text = it?.mSubTitle?.mText
            }
        }
        // Only items of type live reach the grid, as their mLive payloads; other types are
        // dropped.
        val liveList = result.mFeedItems?.filter {
            it?.mType == "live"
        }?.map {
            it?.mLive
        }

        // Page 1 replaces the list (first load or refresh); later pages are appended.
        if (pageIndex == 1) {
            adapter.clear()
        }
        adapter.append(liveList)
        adapter.notifyDataSetChanged()
    }
}
