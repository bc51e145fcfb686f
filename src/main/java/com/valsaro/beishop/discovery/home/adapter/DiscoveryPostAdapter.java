/*
 * Binds a list of PostItemModel items into a RecyclerView for a discovery feed, showing each item
 * as one of three rows: a post, an empty state, or a write-a-post prompt. getDataItemViewType maps
 * each model's viewType field to a row code. onCreateItemViewHolder inflates the matching layout,
 * and onBindItemViewHolder sends the holder to a bind helper for that code. updateLikeState edits
 * the items in mData in place and redraws the list. trackRoute builds event parameters whose
 * router depends on whether the adapter was given a tab name.
 */
package com.valsaro.beishop.discovery.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.home.holder.PostViewHolder;
import com.valsaro.beishop.discovery.home.model.PostItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoveryPostAdapter extends PageRecyclerViewAdapter<PostItemModel> {

    /**
     * Row codes come from getDataItemViewType and are switched on in both create and bind;
     * VIEW_TYPE_UNKNOWN has no case of its own, so it lands in the default branches, which build
     * and bind a post row.
     */
    public static final int VIEW_TYPE_POST = 1;
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_PUBLISH = -2;
    public static final int VIEW_TYPE_UNKNOWN = -3;

    /**
     * When tabName is null or empty, trackRoute reports the member route; otherwise it reports the
     * home route with a tab parameter.
     */
    private String tabName;
    private OnReloadDataListener reloadListener;

    /**
     * The fragment goes to the base adapter with a fresh empty list; tabName is kept only for
     * trackRoute.
     */
    public DiscoveryPostAdapter(Fragment fragment, String tabName) {
        super(fragment, new ArrayList<>());
        this.tabName = tabName;
    }

    /**
     * viewType is the code returned by getDataItemViewType; any code without a case gets a post
     * holder, and the post holder also receives this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_POST:
                return new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.discovery_post_item, parent, false), this);
            case VIEW_TYPE_PUBLISH:
                return new WritePostHolder(mLayoutInflater.inflate(R.layout.discovery_mine_publish_item, parent, false));
            case VIEW_TYPE_EMPTY:
                return new EmptyStateHolder(mLayoutInflater.inflate(R.layout.discovery_mine_empty_item, parent, false));
            default:
                return new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.discovery_post_item, parent, false), this);
        }
    }

    /**
     * The row code is recomputed from the item now at position. The empty and publish casts need
     * the holder to have been created for that same code, or they throw ClassCastException.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getDataItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_POST:
                bindPost(holder, position);
                break;
            case VIEW_TYPE_PUBLISH:
                bindPublish((WritePostHolder) holder, position);
                break;
            case VIEW_TYPE_EMPTY:
                bindEmpty((EmptyStateHolder) holder, position);
                break;
            default:
                bindPost(holder, position);
                break;
        }
    }

    private void bindEmpty(EmptyStateHolder holder, int position) {
        if (holder != null) {
            holder.bindItem(mContext, getItem(position), position);
        }
    }

    private void bindPublish(WritePostHolder holder, int position) {
        if (holder != null) {
            holder.bindItem(mContext, getItem(position), position);
        }
    }

    /**
     * Unlike the other two helpers, this one checks the holder's class, so a holder of another
     * kind is left unbound instead of throwing.
     */
    private void bindPost(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostViewHolder) {
            ((PostViewHolder) holder).bind(mContext, getItem(position), position);
        }
    }

    /**
     * Updates every item whose postId matches, setting liked to 1 or 0 and moving likedCnt, a
     * decimal string, up or down by one. The loop does not stop at the first match, so duplicate
     * postIds are each changed.
     */
    public void updateLikeState(int postId, boolean liked) {

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).postId == postId) {
                if (liked) {
                    mData.get(i).liked = 1;
                    // For example, liked true on likedCnt "12" gives "13". likedCnt must parse as
                    // an int, or Integer.parseInt throws NumberFormatException.
                    mData.get(i).likedCnt = String.valueOf(Integer.parseInt(mData.get(i).likedCnt) + 1);
                } else {
                    mData.get(i).liked = 0;
                    mData.get(i).likedCnt = String.valueOf(Integer.parseInt(mData.get(i).likedCnt) - 1);
                }
                // Redraws every row rather than one, and runs once per matching item.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A model viewType of 1 gives the empty row and 2 the write-a-post row. Any other value, or a
     * null model, reaches the mData check: a non-null entry is a post row, and a null one is
     * UNKNOWN. For example, viewType 0 gives VIEW_TYPE_POST.
     */
    @Override
    public int getDataItemViewType(int position) {
        PostItemModel model = getItem(position);
        if (model != null) {
            if (model.viewType == 1) {
                return VIEW_TYPE_EMPTY;
            } else if (model.viewType == 2) {
                return VIEW_TYPE_PUBLISH;
            }
        }
        if (mData.get(position) != null) {
            return VIEW_TYPE_POST;
        }
        return VIEW_TYPE_UNKNOWN;
    }

    /**
     * Counts every entry in mData, empty-state and publish entries included, since they are list
     * items like posts.
     */
    @Override
    public int getDataItemCount() {
        return mData.size();
    }


    /**
     * Sends route as the event name. id is always added, while position is added only when it is
     * not -1, so -1 leaves it out. For example, tabName "hot", id 5 and position 3 give the home
     * router, tab "hot", id 5 and position 3.
     */
    public void trackRoute(String route, int id, int position) {
        Map<String, Object> maps = new HashMap<>();
        if (TextUtils.isEmpty(tabName)) {
            maps.put("router", "bd/discovery/member");
        } else {
            maps.put("router", "bd/discovery/home");
            maps.put("tab", tabName);
        }
        maps.put("id", id);
        if (position != -1) {
            maps.put("position", position);
        }
        EventTracker.getInstance().trackEvent(route, maps);
    }

    /**
     * 空页面view holder
     */
    private static class EmptyStateHolder extends RecyclerView.ViewHolder {
        ImageView publishButton;
        TextView titleView;
        TextView publishView;
        View publishLayout;
        TextView contentView;
        TextView jumpView;

        public EmptyStateHolder(View view) {
            super(view);
            publishButton = (ImageView) view.findViewById(R.id.iv_publish_btn);
            titleView = (TextView) view.findViewById(R.id.post_tv_title);
            publishView = (TextView) view.findViewById(R.id.post_tv_publish);
            publishLayout = view.findViewById(R.id.post_ll_publish);
            contentView = (TextView) view.findViewById(R.id.post_tv_content);
            jumpView = (TextView) view.findViewById(R.id.tv_empty_jump);
        }

        /**
         * Does nothing when the model or its noPostInfo is null. postFlag 0 fills the title, text
         * and publish label straight from the model, and shows a layout that opens the publish
         * route. postFlag 1 falls back to fixed texts when fields are empty, and shows a jump
         * button that opens the home route. Any other flag leaves the views unchanged.
         */
        public void bindItem(final Context context, PostItemModel model, int position) {
            if (model == null || model.noPostInfo == null) {
                return;
            }
            if (model.noPostInfo.postFlag == 0) {
                titleView.setText(model.noPostInfo.noPostTitle);
                contentView.setText(model.noPostInfo.noPostText);
                publishView.setText(model.noPostInfo.publishTitle);
                publishLayout.setVisibility(View.VISIBLE);
                publishLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterUtils.tryOpenRoute(context, DiscoveryUrls.buildUrl("bd/discovery/publish"));
                        trackPublishClick();
                    }
                });
            } else if (model.noPostInfo.postFlag == 1) {
                titleView.setText(TextUtils.isEmpty(model.noPostInfo.noPostTitle) ? "这里空空如也" : model.noPostInfo.noPostTitle);
                // Content is replaced only when noPostText is non-empty; otherwise the view keeps
                // whatever text it already had.
                if (!TextUtils.isEmpty(model.noPostInfo.noPostText)) {
                    contentView.setText(model.noPostInfo.noPostText);
                }
                jumpView.setVisibility(View.VISIBLE);
                jumpView.setText(TextUtils.isEmpty(model.noPostInfo.publishTitle) ? "去首页瞅瞅" : model.noPostInfo.publishTitle);
                jumpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("router", "bd/discovery/member");
                        // AccountManager.getUser() is dereferenced at once, so it must be non-null
                        // when the button is clicked, or the click throws NullPointerException.
                        maps.put("uid", AccountManager.getUser().mUId);
                        EventTracker.getInstance().trackEvent("个人主页去首页按钮_点击", maps);
                        // The click is tracked before the home route opens, so the event is sent
                        // even if routing fails.
                        RouterUtils.tryOpenRoute(context, DiscoveryUrls.buildUrl("bd/discovery/home"));
                    }
                });
            }
        }

        /**
         * Reports through AnalyseTracker rather than EventTracker, sending the member router and
         * the current user id, which needs a non-null getUser().
         */
        public void trackPublishClick() {
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("router", "bd/discovery/member");
            maps.put("uid", AccountManager.getUser().mUId);
            AnalyseTracker.getInstance().trackEvent("\u4E2A\u4EBA\u4E3B\u9875\u53D1\u5E03\u5FC3\u5F97\u6309\u94AE_\u70B9\u51FB", maps);
        }
    }

    /**
     * 发布心得view holder（未使用）
     */
    private static class PublishHolder extends RecyclerView.ViewHolder {

        ImageView publishButton;
        TextView titleView;
        TextView contentView;

        public PublishHolder(View view) {
            super(view);
            publishButton = (ImageView) view.findViewById(R.id.iv_publish_btn);
            titleView = (TextView) view.findViewById(R.id.post_tv_title);
            contentView = (TextView) view.findViewById(R.id.post_tv_content);
        }

        /**
         * Title and text are each shown only when non-empty and hidden otherwise. The click
         * listener is attached even when the model or its publishPostInfo is null.
         */
        public void bindItem(final Context context, PostItemModel model, int position) {
            if (model != null && model.publishPostInfo != null) {
                if (!TextUtils.isEmpty(model.publishPostInfo.publishTitle)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(model.publishPostInfo.publishTitle);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.publishPostInfo.publishText)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(model.publishPostInfo.publishText);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(context, DiscoveryUrls.buildUrl("bd/discovery/publish"));
                    trackPublishClick();
                }
            });
        }

        /**
         * Sends the same parameters as the write holder's tracker, but under a different event
         * name.
         */
        public void trackPublishClick() {
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("router", "bd/discovery/member");
            maps.put("uid", AccountManager.getUser().mUId);
            EventTracker.getInstance().trackEvent("个人主页发布心得按钮_点击", maps);
        }
    }

    /**
     * 写心得view holder
     */
    private static class WritePostHolder extends RecyclerView.ViewHolder {

        ImageView publishButton;
        TextView titleView;
        TextView contentView;

        public WritePostHolder(View view) {
            super(view);
            publishButton = (ImageView) view.findViewById(R.id.iv_publish_btn);
            titleView = (TextView) view.findViewById(R.id.post_tv_title);
            contentView = (TextView) view.findViewById(R.id.post_tv_content);
        }

        /**
         * Each text view is set to hidden or shown on every bind, so a recycled holder is reset. A
         * null model or publishPostInfo skips this and keeps the previous state. The listener is
         * always attached: it opens the publish route, then sends trackWriteClick.
         */
        public void bindItem(final Context context, PostItemModel model, int position) {
            if (model != null && model.publishPostInfo != null) {
                if (!TextUtils.isEmpty(model.publishPostInfo.publishTitle)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(model.publishPostInfo.publishTitle);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.publishPostInfo.publishText)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(model.publishPostInfo.publishText);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(context, DiscoveryUrls.buildUrl("bd/discovery/publish"));
                    trackWriteClick();
                }
            });
        }

        /**
         * Sends the member router and the current user id; AccountManager.getUser() must be
         * non-null when the click fires.
         */
        public void trackWriteClick() {
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("router", "bd/discovery/member");
            maps.put("uid", AccountManager.getUser().mUId);
            EventTracker.getInstance().trackEvent("发现社区个人主页_写心得", maps);
        }
    }

    /**
     * Single reload hook; the adapter's reloadListener field is declared with this type.
     */
    public interface OnReloadDataListener {
        void onReloadData();
    }


}
