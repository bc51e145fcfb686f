/*
 * Shows a paged list of topics loaded from "community.post.relate.topic.list", with a horizontal
 * strip of history topics in a header above it. Tapping a topic in either list returns it to the
 * caller and closes the screen. The repository callback fills both lists: on page 1 it clears them
 * and shows or hides the history section, and on every page it appends hot topics. onCreate builds
 * the adapters, header and rvHistory before the first fetch(1), because the success callback
 * relies on them.
 */
package com.valsaro.beishop.discovery.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.obterel.education.extension.request.PageDataRepository
import com.obterel.education.extension.request.apiMethod
import com.obterel.education.extension.request.withParams
import com.obterel.education.extension.view.gone
import com.obterel.education.extension.view.show
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.multiAdapter
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser
import com.valsaro.beishop.discovery.HotTopicItemProvider
import com.valsaro.beishop.discovery.PublishTopicItemProvider
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.publish.model.HotTopicDTO
import com.valsaro.beishop.discovery.publish.model.TopicModel

/**
 * 话题列表页
 */
@Router(bundleName = "Discovery", value = ["bd/discovery/publish_topic"])
@PageTag("话题列表")
class HotTopicActivity : BdBaseActivity() {

    /**
     * Assigned from the header in onCreate; the success callback reads it, so it must be set
     * before any response arrives.
     */
    private lateinit var rvHistory: RecyclerView
    private lateinit var headerView: View
    /**
     * Holds the header's history container and spacer, which are shown or hidden together.
     */
    private val historyViews = ArrayList<View>()

    private val repository: PageDataRepository<HotTopicDTO> = PageDataRepository<HotTopicDTO>(
        constructor = {
            apiMethod = "community.post.relate.topic.list"
            withParams {
                // Taken from the launching intent, defaulting to 1 when the caller passes none.
                to("refer_type", intent.getIntExtra("refer_type", 1))
            }
        },
        HotTopicDTO::class.java
    ).callback {
        // Stops the pull-to-refresh animation and the load-more state, and hides the empty view
        // that onCreate put into its fetching state.
        setOnComplete {
            findViewById<PullToRefreshRecyclerView>(R.id.rvItems).apply {
                onRefreshComplete()

                refreshableView.multiAdapter().onLoadMoreCompleted()
            }

            findViewById<EmptyView>(R.id.emptyView).gone()
        }

        setOnSuccess {
            findViewById<PullToRefreshRecyclerView>(R.id.rvItems).apply {
                // Page 1 is a fresh load, either initial or pull-to-refresh, so both lists are
                // rebuilt. Later pages leave the history strip as it is.
                if (it.page == 1) {
                    refreshableView.multiAdapter().clear()
                    rvHistory.multiAdapter().clear()
                    // When history is null or empty, only the history views are hidden; the header
                    // itself stays in the list.
                    if (!it.historyTopics.isNullOrEmpty()) {
                        rvHistory.multiAdapter().addModels(it.historyTopics)
                        rvHistory.multiAdapter().notifyDataSetChanged()

                        historyViews.forEach { view ->
                            view.show()
                        }

                    } else {
                        historyViews.forEach { view ->
                            view.gone()
                        }
                    }
                }

                // Appended on every page, so page 2 lands after page 1's items.
                refreshableView.multiAdapter().addModels(it.hotToics)
                refreshableView.multiAdapter().notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        setContentView(R.layout.discovery_layout_topic)

        findViewById<HBTopbar>(R.id.hbTopBar).setTitle("话题列表")

        with(findViewById<PullToRefreshRecyclerView>(R.id.rvItems)) {
            refreshableView.layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        }

        with(findViewById<PullToRefreshRecyclerView>(R.id.rvItems).refreshableView) {
            val multiTypeAdapter = MultiTypeAdapter<TopicModel>(baseContext)
            // The repository is handed to the adapter as its load-more helper, so further pages
            // are requested through it.
            multiTypeAdapter.setOnLoadMoreHelper(repository)
            multiTypeAdapter.register(
                "topic",
                HotTopicItemProvider { _, model ->
                    val intent =
                        Intent()
                    // The chosen topic reaches the caller's onActivityResult as "topic_new", and
                    // the cast requires the model to be Parcelable.
                    intent.putExtra("topic_new", model as Parcelable) // 将带回的参数写入到intent中
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                },
                TopicIdentityParser
            )

            // Inflated against rvItems for its layout params but not attached, because
            // addHeaderView places it in the list.
            headerView = layoutInflater.inflate(
                R.layout.discovery_topic_history_item,
                this@HotTopicActivity.findViewById<PullToRefreshRecyclerView>(R.id.rvItems), false
            )
            multiTypeAdapter.addHeaderView(headerView)
            adapter = multiTypeAdapter
        }

        with(findViewById<PullToRefreshRecyclerView>(R.id.rvItems)) {
            setOnRefreshListener {
                repository.fetch(1)
            }
        }

        // rvHistory lives inside the header, so this lookup must come after the inflate above.
        rvHistory = headerView.findViewById(R.id.rvHistory)
        rvHistory.apply {
            val multiTypeAdapter = MultiTypeAdapter<TopicModel>(baseContext)
            val publishTopicItemProvider = PublishTopicItemProvider()
            // Uses the same result contract as the hot list, so the caller gets "topic_new" from
            // either list.
            publishTopicItemProvider.block = { model ->
                val intent =
                    Intent()
                intent.putExtra("topic_new", model as Parcelable) // 将带回的参数写入到intent中
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            multiTypeAdapter.register("topic", publishTopicItemProvider, HistoryTopicParser)
            adapter = multiTypeAdapter
            historyViews.add(headerView.findViewById(R.id.llHistory))
            historyViews.add(headerView.findViewById(R.id.space))
            layoutManager = LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
            // Puts 12dp before the first chip and after the last one, with 8dp between neighbours.
            addItemDecoration(
                DividerItemDecoration.LinearLayoutBuilder()
                    .setFirstSize(BdUtils.dp2px(12.0f))
                    .setLastSize(BdUtils.dp2px(12.0f))
                    .setSize(BdUtils.dp2px(8.0f))
                    .build()
            )
        }

        // The first load runs only after both adapters and the refresh listener are in place.
        repository.fetch(1)

        findViewById<EmptyView>(R.id.emptyView).resetAsFetching();
    }


    /**
     * Hands each model through unchanged, because the history items already arrive as TopicModel.
     */
    object HistoryTopicParser : OnDataParser<TopicModel> {
        override fun parse(data: TopicModel): TopicModel {
            return data
        }
    }

    /**
     * Identity parser for the hot-topic list; like HistoryTopicParser, it returns each model as
     * received.
     */
    object TopicIdentityParser : OnDataParser<TopicModel> {
        override fun parse(data: TopicModel): TopicModel {
            return data
        }
    }
}
