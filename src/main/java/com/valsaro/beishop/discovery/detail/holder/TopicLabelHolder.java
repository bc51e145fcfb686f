/*
 * Shows the topics of a post as clickable labels in a TopicLabelLayout. bind() clears the layout
 * for missing or empty topics. It rebuilds the children only when the bound list object or its
 * size has changed. It then wires child i to topic i. A click opens the topic's target URL and
 * sends a topic-click analytics event.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.detail.widget.TopicLabelLayout;
import com.valsaro.beishop.discovery.publish.model.TopicModel;

import java.util.HashMap;
import java.util.Map;

public class TopicLabelHolder extends RecyclerHolder<PostDetailResult.TopicListHolder> {
    @BindView(R2.id.label_layout)
    TopicLabelLayout mLabelLayout;

    public TopicLabelHolder(ViewGroup parent) {
        super(parent, R.layout.disc_detail_topic_lables);
    }

    @Override
    public void bind(final PostDetailResult.TopicListHolder data) {
        // Clearing here keeps a recycled row from showing labels of an earlier post.
        if (data == null || CollectionUtils.isEmpty(data.topics)) {
            mLabelLayout.removeAllViews();
            return;
        }
        // Labels are rebuilt when another topic list is bound or the topic count differs from the
        // child count. Binding the same list again keeps the existing children and their
        // listeners.
        if (data.topics != mLabelLayout.getItems() || data.topics.size() != mLabelLayout.getChildCount()) {
            // The order matters: old children are removed, the items are set, and initView() then
            // builds the children that the loop below reads.
            mLabelLayout.removeAllViews();
            mLabelLayout.setItems(data.topics);
            mLabelLayout.initView();
            // The loop uses the layout's child count, so it pairs each child created by initView()
            // with the topic at the same index.
            for (int i = 0, n = mLabelLayout.getChildCount(); i < n; i++) {
                // Captured as final so each listener keeps its own topic.
                final TopicModel topic = data.topics.get(i);
                View view = mLabelLayout.getChildAt(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation runs first, then the event with topic_id and topic_title goes
                        // through the inherited analyse().
                        BdUtils.openTarget(getContext(), topic.targetUrl);
                        Map<String, Object> map = new HashMap<>();
                        map.put("topic_id", topic.topicId);
                        map.put("topic_title", topic.subject);
                        analyse("心得详情页_来源话题点击", map);
                    }
                });
            }
        }
    }
}
