/*
 * Renders a topic card whose look and click tracking depend on mode. MODE_DEFAULT shows the
 * recommend title over mTopicBgImg at 150dp, in the DTO's text color. Every other mode value shows
 * the topic title in white over mBgImg at 152dp, inside a container with a drawable background.
 * Both paths load participant avatars, show an optional tag and open the DTO's target through
 * HBRouter when tapped.
 */
package com.valsaro.beishop.discovery;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.topic.widget.AvatarGroupView;

/**
 * 话题条目提供者
 *
 */
public class TopicItemProvider extends MultiViewHolderProvider<TopicItemProvider.TopicViewHolder, DiscoveryHomeDTO.TopicDTO> {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final int MODE_THIRD = 2;
    public static final int MODE_FOURTH = 3;
    private String tabName;
    private String eventName;
    /**
     * Read at bind time for the layout and again at tap time for tracking. Calling setMode after a
     * row is bound changes its logged event at once, but its look only on the next bind.
     */
    private int mode;
    /**
     * Read when the card is tapped, so a value set after binding is still sent with the event.
     */
    private String pageTrackData;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    
    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    public TopicItemProvider(String tabName, String eventName, int mode) {
        this.tabName = tabName;
        this.eventName = eventName;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_topic_item, viewGroup, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void bindViewHolder(final TopicViewHolder viewHolder, final DiscoveryHomeDTO.TopicDTO topicDTO, final int i) {
        viewHolder.tipText.setText(topicDTO.topicText);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only MODE_DEFAULT logs the caller's event name with tab and the adapter position
                // captured at bind. MODE_ALT, MODE_THIRD, MODE_FOURTH and any other value log a
                // fixed topic-tab event keyed by topic id and title.
                if (mode == MODE_DEFAULT) {
                    BdUtils.trackClickEvent(
                            "e_name", eventName,
                            "tab", tabName,
                            "id", topicDTO.topicId,
                            "position", i,
                            "type", "话题",
                            "item_track_data", topicDTO.mItemTrackData,
                            "page_track_data", pageTrackData
                    );
                } else {
                    BdUtils.trackClickEvent(
                            "e_name", "话题tab_话题点击",
                            "sub_tab", "话题",
                            "topic_id", topicDTO.topicId,
                            "topic_title", topicDTO.subject,
                            "item_track_data", topicDTO.mItemTrackData,
                            "page_track_data", pageTrackData
                    );
                }
                HBRouter.open(context, topicDTO.target);
            }
        });
        viewHolder.avatarGroup.loadAvatars(topicDTO.avatars);
        // Visibility is set both ways so a recycled card does not keep the previous item's tag.
        if (!TextUtils.isEmpty(topicDTO.mTag)) {
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setText(topicDTO.mTag);
        } else {
            viewHolder.tagText.setVisibility(View.GONE);
        }
        if (mode == MODE_DEFAULT) {
            ImageLoader.with(context).load(topicDTO.mTopicBgImg).asBackground().into(viewHolder.backgroundImage);
            // The two branches use 150dp and 152dp, so changing the mode also changes the card
            // height.
            viewHolder.itemView.getLayoutParams().height = DisplayUtils.dp2px(150);
            // Uses the DTO's txtColor, with #66491F as the default handed to parseColorOrDefault.
            // The same color goes to the title and the tip.
            int color = BdUtils.parseColorOrDefault(topicDTO.txtColor, "#66491F");
            viewHolder.recommendTitleText.setText(topicDTO.subject);
            viewHolder.recommendTitleText.setVisibility(View.VISIBLE);
            viewHolder.recommendTitleText.setTextColor(color);
            viewHolder.topicTitleText.setVisibility(View.GONE);
            viewHolder.tipText.setTextColor(color);
            viewHolder.tipText.setTextSize(12);
            // The tip is end-aligned at 12sp here and start-aligned at 14sp in the other branch.
            // Both branches set every one of these properties because one holder can be rebound
            // under either mode.
            viewHolder.tipText.setGravity(Gravity.END);
            // Resource 0 removes any container background left by an earlier non-default bind.
            viewHolder.containerLayout.setBackgroundResource(0);
        } else {
            ImageLoader.with(context).load(topicDTO.mBgImg).asBackground().into(viewHolder.backgroundImage);
            viewHolder.itemView.getLayoutParams().height = DisplayUtils.dp2px(152);
            int color = BdUtils.parseColor("#FFFFFF");
            viewHolder.topicTitleText.setText(topicDTO.subject);
            viewHolder.topicTitleText.setVisibility(View.VISIBLE);
            viewHolder.topicTitleText.setTextColor(color);
            viewHolder.recommendTitleText.setVisibility(View.GONE);
            viewHolder.tipText.setTextColor(color);
            viewHolder.tipText.setTextSize(14);
            viewHolder.tipText.setGravity(Gravity.START);
            // This drawable sits behind the white text in non-default modes; the default branch
            // clears it again.
            viewHolder.containerLayout.setBackgroundResource(R.drawable.discovery_bg_topic_item);
        }
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundImage;
        public TextView topicTitleText;
        public TextView recommendTitleText;
        public AvatarGroupView avatarGroup;
        public TextView tipText;
        public TextView tagText;
        public LinearLayout containerLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_topic_bg);
            topicTitleText = itemView.findViewById(R.id.tv_topic_title_topic);
            recommendTitleText = itemView.findViewById(R.id.tv_topic_title_recommend);
            avatarGroup = itemView.findViewById(R.id.avatar_group);
            tipText = itemView.findViewById(R.id.tv_topic_tip);
            tagText = itemView.findViewById(R.id.tv_tag);
            containerLayout = itemView.findViewById(R.id.ll_container);
        }
    }
}
