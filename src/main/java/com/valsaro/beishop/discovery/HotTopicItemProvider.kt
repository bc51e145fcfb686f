/*
 * Binds a hot-topic entry into an inflated list row and wires a click on that row.
 * createViewHolder inflates the row layout, and bindViewHolder fills the image, title and subtitle
 * from the TopicModel and attaches a fresh TopicClickListener. That listener records an analytics
 * click before calling the onItemClick callback the provider was built with, so tracking happens
 * even if the callback navigates away.
 */
package com.valsaro.beishop.discovery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obterel.education.extension.view.setTextOrGone
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.inflate
import com.valsaro.beishop.bdbase.extension.loadMiddleImg
import com.valsaro.beishop.bdbase.multitype.core.KtMultiViewHolderProvider
import com.valsaro.beishop.bdbase.multitype.core.KtViewHolder
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.publish.model.TopicModel
import kotlinx.android.synthetic.main.discovery_hot_topic_item.*

class HotTopicItemProvider : KtMultiViewHolderProvider<HotTopicItemProvider.ViewHolder, TopicModel> {

    // Callback run on each row click, after the click event is recorded; it receives the clicked
    // row's ViewHolder and its TopicModel.
    val onItemClick: (Any, TopicModel) -> Unit

    constructor(block: (Any, TopicModel) -> Unit) {
        this.onItemClick = block
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.discovery_hot_topic_item))
    }

    override fun bindViewHolder(viewHolder: HotTopicItemProvider.ViewHolder, item: TopicModel, position: Int) {
        viewHolder.ivTopic.loadMiddleImg(item.img)
        viewHolder.tvTitle.setTextOrGone(item.subject)
        viewHolder.tvSubTitle.setTextOrGone(item.topicText)
        // A new listener is set on every bind, so a recycled row reports the topic it now shows
        // and not the one it showed before.
        viewHolder.containerView.setOnClickListener(TopicClickListener(viewHolder, this, item))
    }

    class ViewHolder : KtViewHolder {

        /**
         * The inflated row view; the bind code reads ivTopic, tvTitle and tvSubTitle from it
         * through the synthetic layout import.
         */
        override val containerView: View

        constructor(containerView: View) : super(containerView) {
            this.containerView = containerView
        }

    }

    private class TopicClickListener : View.OnClickListener {
        private val holder: ViewHolder
        private val provider: HotTopicItemProvider
        private val model: TopicModel

        constructor(holder: ViewHolder, provider: HotTopicItemProvider, model: TopicModel) {
            this.holder = holder
            this.provider = provider
            this.model = model
        }

        /**
         * Records a click event keyed by the topic id first, then hands the holder and model to
         * the provider's callback.
         */
        override fun onClick(v: View) {
            holder.eventClick {
                to("e_name", "热门话题_点击")
                to("topic_id", model.topicId)
            }
            provider.onItemClick(holder, model)
        }
    }

}
