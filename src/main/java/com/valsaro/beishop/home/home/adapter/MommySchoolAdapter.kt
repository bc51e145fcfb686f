/*
 * Binds article rows from a nullable list. Each row shows its tag only when the tag is non-empty,
 * and also shows the title, author name, count text, cover image and author avatar. Two optional
 * callbacks are stored: one fires with a row's article when that row is tapped, the other fires on
 * every bind. setArticles only swaps the list reference and calls no notify method.
 */
package com.valsaro.beishop.home.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.MommySchoolArticleModel

class MommySchoolAdapter constructor(private val context: Context, private var articles: List<MommySchoolArticleModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: ((MommySchoolArticleModel?) -> Unit)? = null
    private var itemBoundListener: ((MommySchoolArticleModel?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return MommySchoolViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_mommy_school_article, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return articles?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        val viewHolder1 = viewHolder as MommySchoolViewHolder

        val article = articles?.get(i)

        // Visibility is set in both branches because a recycled view keeps whatever state its last
        // article left on it.
        if (TextUtils.isEmpty(article?.tag)){
            viewHolder1.tagView?.visibility = View.GONE
        }else{
            viewHolder1.tagView?.visibility = View.VISIBLE
            viewHolder1.tagView?.text = article?.tag
        }


        viewHolder1.titleView?.text = article?.articleTitle
        viewHolder1.authorView?.text = article?.authorName
        viewHolder1.countView?.text = article?.pdtCount

        ImageLoader.with(context).load(article?.img).defaultPlaceholder().into(viewHolder1.imageView)

        ImageLoader.with(context).load(article?.authorAvatar).asAvatar().into(viewHolder1.avatarView)

        viewHolder1.itemView.setOnClickListener {
            clickListener?.invoke(article)
        }

        // This fires on every bind, so the same article is reported again each time its row
        // scrolls back into view.
        itemBoundListener?.invoke(article)
    }

    fun setArticles(articles: List<MommySchoolArticleModel>?) {
        this.articles = articles
    }

    fun setOnItemClickListener(listener: (MommySchoolArticleModel?) -> Unit) {
        clickListener = listener
    }

    fun setOnItemBoundListener(listener: (MommySchoolArticleModel?) -> Unit) {
        itemBoundListener = listener
    }
}
