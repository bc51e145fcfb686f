/*
 * Inflates a section layout into itself and renders a MommySchoolModel. The section has a title
 * row with icon, title and subtitle, and a RecyclerView holding at most two articles through a
 * MommySchoolAdapter. updateView must run first: it stores the tab name and model, creates a fresh
 * adapter, then binds the title, the listeners and the articles in that order. refreshArticle can
 * later re-apply the article list from the stored model. Title clicks, article clicks and article
 * binds each send an analytics event tagged with the stored tab name.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.adapter.MommySchoolAdapter
import com.valsaro.beishop.home.home.model.MommySchoolArticleModel
import com.valsaro.beishop.home.home.model.MommySchoolModel

import kotlinx.android.synthetic.main.layout_home_mommy_school_view.view.*

class MommySchoolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_mommy_school_view, this)
    }

    private var tabName: String? = null
    private var mommySchoolInfo: MommySchoolModel? = null
    private var adapter: MommySchoolAdapter? = null
    // Maximum number of articles handed to the adapter.
    private val pageSize = 2
    private val offset = 12f
    // Adds a top gap of offset (12) converted from dp to px on every item except position 0, so
    // the gap falls only between items.
    private val itemDecoration: RecyclerView.ItemDecoration = object: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = DisplayUtils.dp2px(offset)
            }
        }
    }

    fun updateView(tabName: String, mommySchoolInfo: MommySchoolModel) {
        this.tabName = tabName
        this.mommySchoolInfo = mommySchoolInfo
        // A new adapter on each call drops data and listeners from earlier calls. The three
        // following steps all act on this new instance, so bindTitle must attach it before the
        // list is filled.
        adapter = MommySchoolAdapter(context, null)
        bindTitle()
        bindListeners()
        refreshArticle()
    }

    // Does nothing until updateView has created the adapter. Example: 5 articles yield the first 2
    // (slice 0..1), 1 article yields 1, and a null list passes null to setArticles.
    fun refreshArticle() {
        adapter?.apply {
            setArticles(mommySchoolInfo?.articleList?.run {
                if (this.size > pageSize) {
                    this.slice(0..(pageSize - 1))
                } else {
                    this.toList()
                }
            })
            notifyDataSetChanged()
        }
    }

    private fun bindTitle() {
        ImageLoader.with(context)
                .load(mommySchoolInfo?.titleInfo?.icon)
                .defaultPlaceholder()
                .into(iv_title_icon)

        tv_mommy_school_title?.text = mommySchoolInfo?.titleInfo?.title
        tv_mommy_school_sub_title?.text = mommySchoolInfo?.titleInfo?.subTitle
        // With no target, the subtitle and the more-arrow are hidden, though the title row's click
        // listener is still attached in bindListeners.
        if (TextUtils.isEmpty(mommySchoolInfo?.titleInfo?.target)) {
            tv_mommy_school_sub_title?.visibility = View.GONE
            iv_mommy_school_more?.visibility = View.GONE
        } else {
            tv_mommy_school_sub_title?.visibility = View.VISIBLE
            iv_mommy_school_more?.visibility = View.VISIBLE
        }
        rv_article_list?.apply {
            isNestedScrollingEnabled = false
            adapter = this@MommySchoolView.adapter
            // Removing before adding keeps the decoration from being attached twice, which would
            // double the gaps when updateView runs again.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
        }
    }

    private fun bindListeners() {
        rl_mommy_school_title?.setOnClickListener {
            // Position 1 marks a title click with no id. Article clicks report position 0 with the
            // article id.
            trackItemClick(1, null)
            RouterUtils.openLink(context, mommySchoolInfo?.titleInfo?.target)
        }
        adapter?.run {
            setOnItemClickListener { article: MommySchoolArticleModel? ->
                trackItemClick(0, article?.id)
                RouterUtils.openLink(this@MommySchoolView.context, article?.target)
            }
            setOnItemBoundListener { article: MommySchoolArticleModel? ->
                trackTargetShow(article?.id)
            }
        }
    }

    // Sent each time the adapter binds an article, so a rebind reports the same id again.
    private fun trackTargetShow(id: String?) {
        val data = mapOf(
            "router" to "bd/mart/home",
            "tab" to tabName,
            "e_name" to "首页_母婴tab_妈妈学院",
            "id" to id
        )
        AnalyseTracker.getInstance().onEvent("target_show", data)
    }

    // Shared by title and article clicks. Only position and id differ between the two.
    private fun trackItemClick(position: Int, id: String?) {
        val data = mapOf(
            "router" to "bd/mart/home",
            "tab" to tabName,
            "e_name" to "首页_母婴tab_妈妈学院",
            "position" to position,
            "id" to id
        )
        AnalyseTracker.getInstance().onEvent("event_click", data)
    }
}
