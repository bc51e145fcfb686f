/*
 * Renders the empty-state row of a topic feed, made of a logo, a description and a publish button,
 * and opens the topic's publish route when the publish area is tapped. createViewHolder inflates
 * the row, and bindViewHolder passes the item to EmptyViewHolder.bindData. bindData fills the four
 * views from the item's empty-state data only when that data is present, but it attaches the click
 * listener on every bind. TopicFeedItem carries the topic id and name that build the publish
 * route, next to the empty-state data.
 */
package com.valsaro.beishop.discovery.topic.hoder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.topic.model.TopicHomeResult;

public class TopicEmptyProvider
        extends MultiViewHolderProvider<TopicEmptyProvider.EmptyViewHolder,
                TopicEmptyProvider.TopicFeedItem> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        return new EmptyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.disc_topic_empty_item, parent, false));
    }

    @Override
    public void bindViewHolder(EmptyViewHolder holder, TopicFeedItem item, int position) {
        holder.bindData(context, item, position);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView, btnIconView;
        TextView descView, btnView;
        View publishView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_empty_logo);
            descView = (TextView) itemView.findViewById(R.id.tv_topic_empty_desc);
            publishView = itemView.findViewById(R.id.ll_topic_empty_publish);
            btnIconView = (ImageView) itemView.findViewById(R.id.iv_btn_icon);
            btnView = (TextView) itemView.findViewById(R.id.btn_topic_empty);
        }

        public void bindData(Context context, TopicFeedItem item, int position) {
            // When mEmptyData is null the four views are left as they are, so they keep the layout
            // defaults or whatever an earlier bind of this recycled holder put in them.
            if (item.mEmptyData != null) {
                ImageLoader.with(context)
                        .load(item.mEmptyData.noPostIcon)
                        .placeholder(R.drawable.img_common_empty)
                        .into(logoView);
                descView.setText(item.mEmptyData.noPostTitle);
                ImageLoader.with(context)
                        .load(item.mEmptyData.publishIcon)
                        .placeholder(R.drawable.ic_find_release_camera)
                        .into(btnIconView);
                btnView.setText(item.mEmptyData.publishTitle);
            }
            // Set outside the null check so the publish area stays tappable without empty-state
            // data; each bind replaces the listener, so a click always uses the most recently
            // bound item's topic id and name.
            publishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(context,
                            DiscoveryUrls.publishUrl(item.mTopicId, item.mTopicName));
                }
            });
        }
    }

    /**
     * Extends the shared feed item type so this row can sit in the same list as the other feed
     * rows; bindData reads all three fields.
     */
    public static class TopicFeedItem extends DiscoveryHomeDTO.FeedItem {
        public String mTopicName;

        public TopicHomeResult.TopicEmptyData mEmptyData;

        public int mTopicId;
    }
}
