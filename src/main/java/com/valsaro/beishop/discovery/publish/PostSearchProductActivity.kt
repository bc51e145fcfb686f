/*
 * Shows the products a user can link to a post, loaded page by page from the
 * "community.post.relate.product.list" API through a PageDataRepository. The repository's
 * callbacks fill a MultiTypeAdapter and switch the empty view, and they set resultState, which
 * every analytics event then reports as "is_pay". Tapping an item posts a
 * PublishProductSelectedEvent carrying that product, sets selected and closes the page. While
 * registered on EventBus, the activity also closes on any such event that arrives while selected
 * is false, which includes events from the search page it opens. onCreate registers for events
 * before initViews starts the first fetch, and onDestroy unregisters.
 */
package com.valsaro.beishop.discovery.publish

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.Layout
import com.obterel.education.extension.request.PageDataRepository
import com.obterel.education.extension.request.apiMethod
import com.obterel.education.extension.view.gone
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.multiAdapter
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.RelateProductItemProvider
import com.valsaro.beishop.discovery.publish.model.ProductModel
import com.valsaro.beishop.discovery.publish.model.RelateProductDTO
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.discovery_layout_post_search.*

@Router(bundleName = "Discovery", value = ["bd/discovery/search_product_history"])
@PageTag("关联心得搜索页")
class PostSearchProductActivity : BdBaseActivity() {

    /**
     * 是否选择了商品
     */
    private var selected = false

    /**
     * 是否有商品:0-无商品,1-有商品
     */
    private var resultState = -1

    /**
     * 是否有已购商品只在首次加载成功时上报一次
     */
    private var shouldReport = true

    // Each fetch(page) requests one page and then runs the completion and success handlers set in
    // this callback block.
    private val dataRepository = PageDataRepository<RelateProductDTO>(
        { apiMethod = "community.post.relate.product.list" },
        RelateProductDTO::class.java
    ).callback {
        // Runs after every fetch, whether it succeeded or not, and stops both the pull-to-refresh
        // and load-more spinners. If no page has succeeded yet, resultState is still -1, so the
        // fetching placeholder is hidden instead of left showing.
        setOnComplete {
            rvItems.onRefreshComplete()
            rvItems.refreshableView.multiAdapter().onLoadMoreCompleted()
            if (resultState == -1) {
                emptyView.gone()
            }
        }
        setOnSuccess {
            // Page 1 means a first load or a refresh, so the old list is cleared. A null or empty
            // item list sets resultState to 0 and shows the server's empty title and description;
            // otherwise resultState becomes 1.
            if (it.page == 1) {
                rvItems.refreshableView.multiAdapter().clear()
                if (it.items.isNullOrEmpty()) {
                    emptyView.resetAsEmpty(it.emptyTitle, it.emptyDesc, null, null)
                    resultState = 0
                } else {
                    emptyView.gone()
                    resultState = 1
                }
            }
            // Later pages are appended to the models already in the adapter.
            rvItems.refreshableView.multiAdapter().also { adapter ->
                adapter.addModels(it.items?.toList())
                adapter.notifyDataSetChanged()
            }
            // shouldReport turns false after the first success, so this event is sent at most once
            // per activity, with the resultState just computed.
            if (shouldReport) {
                eventClick {
                    "e_name" to "发心得关联商品页_是否有已购商品"
                    "is_pay" to resultState
                }
                shouldReport = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        setContentView(R.layout.discovery_layout_post_search)
        // From here until onDestroy, onEventMainThread receives PublishProductSelectedEvent.
        EventBus.getDefault().register(this)
        initViews()
    }

    private fun initViews() {
        (hbTopBar.getTopbarView(Layout.LEFT, 2) as ImageView).setOnClickListener {
            finish()
            eventClick {
                "e_name" to "发心得关联商品页_取消点击"
                "is_pay" to resultState
            }
        }
        tvSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("source", "discovery")
            HBRouter.open(
                baseContext,
                "beidian://bd/search/home?source_page=discovery",
                bundle
            )
            eventClick {
                "e_name" to "发心得关联商品页_搜索框点击"
                "is_pay" to resultState
            }
        }
        rvItems.refreshableView.layoutManager =
            LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        rvItems.refreshableView.adapter = MultiTypeAdapter<ProductModel>(baseContext).apply {
            // The adapter asks dataRepository for the next page when the list scrolls to its end.
            setOnLoadMoreHelper(dataRepository)
            register(
                "relation_product",
                RelateProductItemProvider { _, position, item ->
                    EventBus.getDefault().post(PublishProductSelectedEvent().apply {
                        iid = item.iid
                        productId = item.productId
                        price = item.price
                        img = item.img
                        title = item.title
                    })
                    selected = true
                    eventClick {
                        "e_name" to "发心得关联商品页_已购商品点击"
                        "position" to position + 1
                        "pid" to item.iid
                    }
                    finish()
                }
            ) {
                it
            }
            addHeaderView(
                layoutInflater.inflate(
                    R.layout.discovery_topic_search_product_header_item,
                    rvItems,
                    false
                )
            )
        }

        // The fetching state stays up until the first response arrives.
        emptyView.resetAsFetching()
        rvItems.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView?> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView?>?) {
                // A refresh restarts at page 1, which clears the list in onSuccess.
                dataRepository.fetch(1)
            }
        })
        dataRepository.fetch(1)
    }

    // For any non-null event that arrives while selected is false, the page closes, for example
    // after a product is picked from the search flow.
    fun onEventMainThread(event: PublishProductSelectedEvent?) {
        if (event != null && !selected) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
