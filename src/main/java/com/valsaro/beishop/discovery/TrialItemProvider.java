/*
 * Renders a trial-center card with title, tag, subtitle, tip, participant avatars and a background
 * image, on an item 150dp high. Tapping opens the DTO's mTargetUrl through HBRouter. Only in
 * MODE_DEFAULT does it first log a click event with the caller's event name, tab, position and
 * page track data. mode and pageTrackData are read when the card is tapped, so setting them after
 * binding affects the next tap.
 */
package com.valsaro.beishop.discovery;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 试用中心条目提供者
 *
 */
public class TrialItemProvider extends MultiViewHolderProvider<TrialItemProvider.TrialViewHolder, DiscoveryHomeDTO.TrialDTO> {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    private String tabName;
    private String eventName;
    private int mode;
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

    public TrialItemProvider(String tabName, String eventName, int mode) {
        this.tabName = tabName;
        this.eventName = eventName;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_trial_item, viewGroup, false);
        return new TrialViewHolder(view);
    }

    @Override
    public void bindViewHolder(final TrialViewHolder viewHolder, final DiscoveryHomeDTO.TrialDTO trialDTO, final int i) {
        viewHolder.titleText.setText(trialDTO.mTitle);
        // The tag text is set on every bind but its visibility is never changed, so an empty tag
        // leaves the view visible with empty text.
        viewHolder.tagText.setText(trialDTO.mTrialTag);
        ImageLoader.with(context).load(trialDTO.mTrialBgimg).asBackground().into(viewHolder.backgroundImage);
        // Height is fixed at 150dp on every bind and written into the view's existing layout
        // params.
        viewHolder.itemView.getLayoutParams().height = DisplayUtils.dp2px(150);
        viewHolder.tipText.setText(trialDTO.mTrialText);
        viewHolder.subTitleText.setText(trialDTO.mSubTitle);
        viewHolder.avatarGroup.loadAvatars(trialDTO.mAvatars);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under MODE_ALT or any other value no event is logged; the tap only navigates.
                if (mode == MODE_DEFAULT) {
                    BdUtils.trackClickEvent(
                            "e_name", eventName,
                            "tab", tabName,
                            "position", i,
                            "type", "试用中心",
                            "page_track_data", pageTrackData
                    );
                }
                HBRouter.open(context, trialDTO.mTargetUrl);
            }
        });
        // Text colors change only when txtColor is non-empty. Otherwise the three text views keep
        // the color they already had, from the layout or from an earlier bind of a reused holder.
        // #66491F is the default handed to parseColorOrDefault.
        if (!TextUtils.isEmpty(trialDTO.txtColor)) {
            int color = BdUtils.parseColorOrDefault(trialDTO.txtColor, "#66491F");
            viewHolder.titleText.setTextColor(color);
            viewHolder.subTitleText.setTextColor(color);
            viewHolder.tipText.setTextColor(color);
        }
    }

    /**
     * Looks up the card's views once per holder. avatar_group and tv_tag share their ids with the
     * topic card but are found here inside discovery_trial_item.
     */
    public static class TrialViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundImage;
        public TextView titleText;
        public TextView subTitleText;
        public AvatarGroupView avatarGroup;
        public TextView tipText;
        public TextView tagText;

        public TrialViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_trial_bg);
            titleText = itemView.findViewById(R.id.tv_trial_title);
            subTitleText = itemView.findViewById(R.id.tv_trial_sub_title);
            avatarGroup = itemView.findViewById(R.id.avatar_group);
            tipText = itemView.findViewById(R.id.tv_trial_tip);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }
}
