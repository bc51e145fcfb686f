/*
 * Renders a recommended-user card with nickname, intro, avatar, up to three thumbnails and a
 * follow button. bindViewHolder fills the card and wires two taps. The follow button flips the
 * DTO's hasFollow flag, reports the new state and uid to the OnFollowListener, logs a click event
 * and restyles itself through updateFollowState. The rest of the card opens the DTO's target and
 * logs a separate event. The ViewHolder makes every card span all columns of a staggered grid.
 */
package com.valsaro.beishop.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

import java.util.ArrayList;

/**
 * 推荐条目provider
 */
public class RecommendItemProvider extends MultiViewHolderProvider<RecommendItemProvider.ViewHolder, DiscoveryHomeDTO.RecommendDTO> {

    private String tabName;
    private String eventName;
    /**
     * Receives every follow toggle with the state after the tap; the click handler calls it
     * directly, so the constructor expects a non-null listener.
     */
    private OnFollowListener followListener;

    public RecommendItemProvider(String tabName, String eventName, OnFollowListener followListener) {
        this.tabName = tabName;
        this.eventName = eventName;
        this.followListener = followListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_recommend_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, final DiscoveryHomeDTO.RecommendDTO recommendDTO, int i) {
        viewHolder.nickText.setText(recommendDTO.nick);
        viewHolder.introText.setText(recommendDTO.intro);
        // The button style comes from the DTO flag, so a recycled holder is restyled to this
        // item's state on every bind.
        updateFollowState(viewHolder.followText, viewHolder.followIcon, viewHolder.buttonLayout, recommendDTO.hasFollow);
        viewHolder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the DTO itself, so the new state survives scrolling and
                // rebinding. The listener gets the state after the flip: if hasFollow was true, it
                // becomes false and onFollowChanged(false, uid) is called.
                if (recommendDTO.hasFollow) {
                    recommendDTO.hasFollow = false;
                    followListener.onFollowChanged(false, recommendDTO.uid);
                } else {
                    recommendDTO.hasFollow = true;
                    followListener.onFollowChanged(true, recommendDTO.uid);
                }
                BdUtils.trackClickEvent(
                        "e_name", "下滑推荐区_关注按钮_点击",
                        "uid", recommendDTO.uid,
                        "tab", tabName
                );
                updateFollowState(viewHolder.followText, viewHolder.followIcon, viewHolder.buttonLayout, recommendDTO.hasFollow);
            }
        });
        ImageLoader.forAvatar(context)
                .load(recommendDTO.avatar)
                .into(viewHolder.avatarView);
        // load no more images than there are image views
        int size = (viewHolder.imageViews.size() > recommendDTO.imgs.size() ? recommendDTO.imgs : viewHolder.imageViews).size();
        // size is the smaller of the two list lengths. Three views and two URLs give 2, and three
        // views and five URLs give 3, so indexing both lists below size stays in range.
        for (int i2 = 0; i2 < size; i2++) {
            ImageLoader.with(context)
                    .thumbnailStyle()
                    .load(recommendDTO.imgs.get(i2))
                    .into(viewHolder.imageViews.get(i2));
        }
        // Views past the loaded count are cleared, so a recycled card that last showed three
        // images does not keep a stale third one for an item with two; with no URLs all three are
        // cleared.
        for (int i3 = size; i3 < viewHolder.imageViews.size(); i3++) {
            viewHolder.imageViews.get(i3).setImageDrawable(null);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BdUtils.openTarget(context, recommendDTO.target);
                BdUtils.trackClickEvent(
                        "e_name", "下滑推荐区_用户信息区_点击",
                        "uid", recommendDTO.uid,
                        "tab", tabName
                );
            }
        });
    }

    /**
     * Switches text, text color, icon and background together between the followed and
     * not-followed styles. It changes only views, never the DTO, so callers must keep the flag and
     * the UI in step.
     */
    public void updateFollowState(TextView followText, ImageView followIcon, LinearLayout buttonLayout, boolean hasFollow) {
        if (hasFollow) {
            followText.setText("已关注");
            followText.setTextColor(ContextCompat.getColor(context, R.color.text_main_99));
            followIcon.setImageResource(R.drawable.discovery_ic_find_followed_gray);
            buttonLayout.setBackgroundResource(R.drawable.discovery_home_follow_white);
        } else {
            followText.setText("关注");
            followText.setTextColor(ContextCompat.getColor(context, R.color.white));
            followIcon.setImageResource(R.drawable.discovery_ic_find_follow_white);
            buttonLayout.setBackgroundResource(R.drawable.discovery_home_follow_yellow);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nickText;
        public TextView introText;
        public TextView followText;
        public ImageView followIcon;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
        public ArrayList<ImageView> imageViews;
        public LinearLayout followLayout;
        public LinearLayout buttonLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Full-span params make the card cover every column of the StaggeredGridLayoutManager,
            // and StaggeredSpacesItemDecoration gives full-span items zero offsets.
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            itemView.setLayoutParams(lp);
            nickText = itemView.findViewById(R.id.tv_nick);
            introText = itemView.findViewById(R.id.tv_intro);
            followText = itemView.findViewById(R.id.tv_follow);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            followIcon = itemView.findViewById(R.id.iv_follow);
            firstImage = itemView.findViewById(R.id.iv_first);
            secondImage = itemView.findViewById(R.id.iv_second);
            thirdImage = itemView.findViewById(R.id.iv_third);
            followLayout = itemView.findViewById(R.id.ll_follow);
            buttonLayout = itemView.findViewById(R.id.ll_button);

            // The list order decides which URL each view gets: index 0 goes to firstImage, 1 to
            // secondImage and 2 to thirdImage.
            imageViews = new ArrayList<>();
            imageViews.add(firstImage);
            imageViews.add(secondImage);
            imageViews.add(thirdImage);

        }
    }

    public interface OnFollowListener {
        void onFollowChanged(boolean hasFollow, long uid);
    }
}
