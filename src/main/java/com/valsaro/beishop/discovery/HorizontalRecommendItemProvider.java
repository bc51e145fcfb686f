/*
 * Builds a full-width feed row holding a horizontal strip of recommended users, each with an
 * avatar, a nickname, a relation tag or intro, a follow button and up to three images. Each child
 * bind records the item's analytics id in its strip adapter, the row holder shares that set, and
 * reportExposure walks every row holder created, sending a list_show event only for ids not sent
 * before. Follow taps flip the item's own hasFollow flag, tell the OnFollowListener and redraw the
 * button; taps elsewhere on an item open its target.
 */
package com.valsaro.beishop.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HorizontalRecommendItemProvider extends MultiViewHolderProvider<HorizontalRecommendItemProvider.ViewHolder, DiscoveryHomeDTO.HorizontalRecommendDTO> {

    /**
     * Receives every follow toggle with the new state and the user's uid.
     */
    public RecommendItemProvider.OnFollowListener followListener;
    /**
     * Every row holder created, so reportExposure can read ids from strips already on screen.
     */
    public ArrayList<ViewHolder> viewHolders;
    private String tab;
    public ArrayList<PageLifeCycleListener> lifeCycleListeners;
    public ArrayList<String> cachedIds;
    /**
     * Ids already sent in an exposure event; they are kept for the provider's lifetime, so each id
     * is reported at most once.
     */
    public ArrayList<String> shownIds;

    public HorizontalRecommendItemProvider(String tab, ArrayList<PageLifeCycleListener> lifeCycleListeners, RecommendItemProvider.OnFollowListener followListener) {
        this.tab = tab;
        this.followListener = followListener;
        this.lifeCycleListeners = lifeCycleListeners;
        cachedIds = new ArrayList<>();
        viewHolders= new ArrayList<>();
        shownIds= new  ArrayList<>();
    }

    public void reportExposure(){
        // One event per row holder; a holder whose ids were all sent before yields an empty string
        // and sends no event.
        for(ViewHolder viewHolder:viewHolders){
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("tab",tab);
            String ids = collectNewIds(viewHolder.itemIds);
            hashMap.put("ids",ids);
            if(!TextUtils.isEmpty(ids)){
                hashMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                hashMap.put("e_name", "横滑推荐区_曝光");
                AnalyseTracker.getInstance().track("list_show", hashMap);
            }
        }
    }

    // Returns the ids not reported before, comma-joined, and marks them as reported.
    private String collectNewIds(HashSet<String> itemIds) {
        StringBuilder builder = new StringBuilder();
        for(String id:itemIds){
            // shownIds is a list, so each check scans it. With shownIds holding a and a strip set
            // holding a, b and c, the result is "b,c," in the set's iteration order, trailing
            // comma included, and b and c are added.
            if(!shownIds.contains(id)){
                builder.append(id);
                builder.append(",");
                shownIds.add(id);
            }
        }
        return builder.toString();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.discovery_horizontal_recommend_item, parent, false));
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, DiscoveryHomeDTO.HorizontalRecommendDTO horizontalRecommendDTO, int i) {
        // The cast holds because each row holder installs this provider's Adapter in its
        // constructor.
        Adapter adapter = (Adapter) viewHolder.recyclerView.getAdapter();
        // Items are replaced only when the list hash codes differ, so rebinding an equal list
        // keeps the strip's scroll position; after a replacement the strip scrolls back to its
        // first item.
        if (adapter.getData().hashCode() != horizontalRecommendDTO.items.hashCode()) {
            adapter.clear();
            adapter.append(horizontalRecommendDTO.items);
            adapter.notifyDataSetChanged();
            viewHolder.recyclerView.scrollToPosition(0);
        }

        // Shares the adapter's own set, not a copy, so ids added as children bind later are seen
        // by reportExposure.
        viewHolder.itemIds = adapter.exposedIds;
    }


    /**
     * Inner class so it can reach the provider's followListener and tab.
     */
    public class Adapter extends PageRecyclerViewAdapter<DiscoveryHomeDTO.RecommendDTO> {
        /**
         * Analytics ids of every item this adapter has bound, in no order, with duplicates
         * collapsed.
         */
        public HashSet<String> exposedIds;

        public Adapter(Context context, List<DiscoveryHomeDTO.RecommendDTO> list) {
            super(context, list);
            exposedIds = new HashSet<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.discovery_horizontal_recommend_child_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecommendViewHolder vh = (RecommendViewHolder) holder;
            final DiscoveryHomeDTO.RecommendDTO recommendDTO = mData.get(position);
            vh.nick.setText(recommendDTO.nick);
            // A non-empty relation tag takes the place of the intro, so only one of the two is
            // visible.
            if (!TextUtils.isEmpty(recommendDTO.relationTag)) {
                vh.relationTag.setText(recommendDTO.relationTag);
                vh.relationTag.setVisibility(View.VISIBLE);
                vh.intro.setVisibility(View.GONE);
            } else {
                vh.intro.setText(recommendDTO.intro);
                vh.intro.setVisibility(View.VISIBLE);
                vh.relationTag.setVisibility(View.GONE);
            }
            updateFollowState(vh.followText, vh.followIcon, vh.buttonLayout, recommendDTO.hasFollow);
            vh.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The DTO's own flag is flipped, so the new state survives a rebind of this
                    // item.
                    if (recommendDTO.hasFollow) {
                        recommendDTO.hasFollow = false;
                        followListener.onFollowChanged(false, recommendDTO.uid);
                    } else {
                        recommendDTO.hasFollow = true;
                        followListener.onFollowChanged(true, recommendDTO.uid);
                    }

                    BdUtils.trackClickEvent("e_name", "横滑推荐区_关注按钮_点击", "uid", recommendDTO.uid, "tab", tab);

                    updateFollowState(vh.followText, vh.followIcon, vh.buttonLayout, recommendDTO.hasFollow);
                }
            });

            ImageLoader.forAvatar(mContext).load(recommendDTO.avatar).into(vh.avatar);

            // Loads min(image views, image URLs) pictures: with two URLs the first two views load
            // and the third is cleared below.
            int size = vh.imageViews.size() > recommendDTO.imgs.size() ? recommendDTO.imgs.size() : vh.imageViews.size();
            for (int i = 0; i < size; i++) {
                ImageLoader.with(mContext).defaultPlaceholder().load(recommendDTO.imgs.get(i)).into(vh.imageViews.get(i));
            }
            // Clearing is needed because a recycled holder would otherwise keep pictures from its
            // previous item.
            for (int i = size; i < vh.imageViews.size(); i++) {
                vh.imageViews.get(i).setImageDrawable(null);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdUtils.openTarget(mContext, recommendDTO.target);
                    BdUtils.trackClickEvent("e_name", "横滑推荐区_用户信息区_点击", "uid", recommendDTO.uid, "tab", tab);
                }
            });

            // Recorded on every bind; the set keeps one copy per id, and reportExposure later
            // filters out ids already sent.
            exposedIds.add(recommendDTO.analyseId());
        }

        /**
         * Sets the text, colour, icon and background of the follow button from hasFollow; it is
         * called on bind and after each tap, so both paths draw the same look.
         */
        public void updateFollowState(TextView followText, ImageView followIcon, LinearLayout buttonLayout, boolean hasFollow) {
            if (hasFollow) {
                followText.setText("已关注");
                followText.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
                followIcon.setImageResource(R.drawable.discovery_ic_find_followed_gray);
                buttonLayout.setBackgroundResource(R.drawable.discovery_home_follow_white);
            } else {
                followText.setText("关注");
                followText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                followIcon.setImageResource(R.drawable.discovery_ic_find_follow_white);
                buttonLayout.setBackgroundResource(R.drawable.discovery_home_follow_yellow);
            }
        }

    }

    /**
     * Holds one recommended user's views; imageViews lists the three picture views in order so the
     * bind loop can index them.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nick;
        public TextView intro;
        public TextView relationTag;
        public LinearLayout followButton;
        public TextView followText;
        public ImageView followIcon;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
        public ArrayList<ImageView> imageViews;
        public LinearLayout buttonLayout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            nick = itemView.findViewById(R.id.tv_nick);
            intro = itemView.findViewById(R.id.tv_intro);
            relationTag = itemView.findViewById(R.id.tv_relation_tag);
            followText = itemView.findViewById(R.id.tv_follow);
            avatar = itemView.findViewById(R.id.iv_avatar);
            followIcon = itemView.findViewById(R.id.iv_follow);
            firstImage = itemView.findViewById(R.id.iv_first);
            secondImage = itemView.findViewById(R.id.iv_second);
            thirdImage = itemView.findViewById(R.id.iv_third);
            followButton = itemView.findViewById(R.id.ll_follow);
            buttonLayout = itemView.findViewById(R.id.ll_button);
            imageViews = new ArrayList<>();
            imageViews.add(firstImage);
            imageViews.add(secondImage);
            imageViews.add(thirdImage);
        }
    }

    /**
     * Inner class because it reads the provider's context. Each row gets its own Adapter, created
     * empty, and spans the full grid width; itemIds stays null until the first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public HashSet<String> itemIds;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            itemView.setLayoutParams(params);

            recyclerView = itemView.findViewById(R.id.rv_items);
            recyclerView.setLayoutManager(new LinearLayoutManager(HorizontalRecommendItemProvider.this.context, RecyclerView.HORIZONTAL, false));
            Adapter adapter = new Adapter(HorizontalRecommendItemProvider.this.context, null);
            recyclerView.setAdapter(adapter);
        }
    }
}
