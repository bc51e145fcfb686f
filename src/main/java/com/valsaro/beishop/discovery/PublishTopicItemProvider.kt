/*
 * Binds topic chips for the publish screen in one of two modes, chosen by whether a
 * MultiTypeAdapter was passed in. With an adapter, the chips act as a single-choice list over that
 * adapter's data: tapping an unselected chip clears every flag and selects that chip, tapping a
 * selected chip deselects it, and its icon removes it from the data. Without an adapter, every
 * chip is drawn in the default style, and a tap reports a click event and then hands the topic to
 * block. Each look is a prepared style on the holder, applied through runBlock.
 */
package com.valsaro.beishop.discovery

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obterel.education.extension.view.gone
import com.obterel.education.extension.view.show
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.inflate
import com.valsaro.beishop.bdbase.extension.style
import com.valsaro.beishop.bdbase.multitype.core.KtMultiViewHolderProvider
import com.valsaro.beishop.bdbase.multitype.core.KtViewHolder
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter
import com.valsaro.beishop.discovery.publish.model.TopicModel
import kotlinx.android.synthetic.main.discovery_publish_topic_item.*

class PublishTopicItemProvider constructor(
        val adapter: MultiTypeAdapter<TopicModel>? = null) : KtMultiViewHolderProvider<PublishTopicItemProvider.ViewHolder, TopicModel>() {

    // Callback for the mode without an adapter. It runs with the provider as receiver and does
    // nothing by default.
    var block: Any.(TopicModel) -> Unit = {}

    override fun bindViewHolder(viewHolder: ViewHolder, item: TopicModel, position: Int) {
        viewHolder.tvTitle.text = item.subject
        adapter?.run {
            if (item.isSelected) {
                viewHolder.selectedStyle.runBlock()

                viewHolder.ivTitle.setOnClickListener {
                    data.remove(item)
                    notifyDataSetChanged()
                    this@PublishTopicItemProvider.eventClick {
                        to("e_name", "删除已添加话题标签_点击")
                        to("topic_id", item.topicId)
                    }
                }
                // containerView gets a new listener in every branch, so a recycled holder's tap
                // always acts on the item that is bound now.
                viewHolder.containerView.setOnClickListener {
                    item.isSelected = false
                    notifyDataSetChanged()
                }
            } else {
                viewHolder.defaultStyle.runBlock()

                viewHolder.containerView.setOnClickListener {
                    // The style is applied right away for feedback, and notifyDataSetChanged then
                    // rebinds every row. Clearing all flags first keeps at most one topic
                    // selected.
                    viewHolder.selectedStyle.runBlock()
                    data.forEach {
                        it.isSelected = false
                    }
                    item.isSelected = true
                    notifyDataSetChanged()
                    this@PublishTopicItemProvider.eventClick {
                        to("e_name", "已添加话题标签")
                        to("topic_id", item.topicId)
                    }
                }
            }
        } ?: run {
            // 没有 adapter 时：点击只上报并回调 block
            viewHolder.defaultStyle.runBlock()
            viewHolder.containerView.setOnClickListener {
                eventClick {
                    to("e_name", "参与过的话题_点击")
                    to("topic_id", item.topicId)
                }
                // Passing the provider as the first argument makes it the receiver inside block.
                block(this@PublishTopicItemProvider, item)
            }
        }
    }


    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.discovery_publish_topic_item))
    }

    class ViewHolder(override val containerView: View) : KtViewHolder(containerView) {

        var selectedStyle = style {
            tvTitle.setTextColor(Color.parseColor("#ffffff"))
            llContainer.setBackgroundResource(R.drawable.discovery_topic_textview_sel_bg)
            ivTitle.show()
        }

        var defaultStyle = style {
            tvTitle.setTextColor(Color.parseColor("#333333"))
            llContainer.setBackgroundResource(R.drawable.discovery_topic_textview_bg)
            ivTitle.gone()
        }

    }
}
