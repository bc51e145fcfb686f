/*
 * Lays out a post's topics as wrapped labels: WrapLabelLayout asks getItemView for one view per
 * TopicModel, and tapping a label opens TopicHomeActivity for that topic.
 */
package com.valsaro.beishop.discovery.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.views.WrapLabelLayout;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.publish.model.TopicModel;
import com.valsaro.beishop.discovery.topic.TopicHomeActivity;

public class TopicLabelLayout extends WrapLabelLayout<TopicModel> {

    public TopicLabelLayout(Context context) {
        this(context, null);
    }

    public TopicLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Label spacing is fixed at construction, so every instance uses the same margins.
        setMargin(0, 10, 8, 0);
    }

    @Override
    public View getItemView(final TopicModel model) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied;
        // placement is left to WrapLabelLayout.
        final TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.disc_item_topic_label, null, false);
        // A null model still yields a view, keeping the layout's default text and no click
        // handler.
        if (model != null){
            tv.setText(model.subject);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TopicHomeActivity.class);
                    // The topic id travels as the "topic_id" extra read by TopicHomeActivity.
                    intent.putExtra("topic_id", model.topicId);
                    getContext().startActivity(intent);
                }
            });
        }
        return tv;
    }
}
