/*
 * Binds one recommended-feed entry into a card: a header with a circular avatar, nickname and
 * optional description, and a horizontal list of recommended users. bindModel fills the header and
 * gives the inner list a new RecommendUserAdapter, which binds each user row and wires its avatar
 * and follow button. A follow tap sends a FollowMomentRequest asynchronously. Only a successful
 * response flips the user's followed flag on the shared model bean and redraws the button. The
 * avatar tap, and a follow change that succeeds, each report an analytics event through
 * trackEvent.
 */
package com.valsaro.beishop.store.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.adapter.StoreHomeAlbumAdapter;
import com.valsaro.beishop.store.home.model.RecommendModel;
import com.valsaro.beishop.store.home.request.FollowMomentRequest;
import com.valsaro.beishop.store.home.view.MomentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendItemHolder extends RecyclerView.ViewHolder {
    private static final int ITEM_TYPE_PRIMARY = 1;
    private static final int ITEM_TYPE_SECONDARY = 2;

    ImageView mAvatarIv;
    TextView mNameTv;
    TextView mDescTv;
    RecyclerView mRecommendRv;
    MomentLayout mRecommendLl;
    /**
     * May be null. isAlbumEnabled then reports false, so the card content is told to intercept
     * touches.
     */
    private StoreHomeAlbumAdapter mAlbumAdapter;

    public RecommendItemHolder(@NonNull View itemView, StoreHomeAlbumAdapter adapter) {
        super(itemView);
        mRecommendLl = itemView.findViewById(R.id.ll_content);
        mAvatarIv = itemView.findViewById(R.id.iv_avatar);
        mNameTv = itemView.findViewById(R.id.tv_name);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mRecommendRv = itemView.findViewById(R.id.rcv_recommend);

        // The horizontal layout manager is set once per holder, while the adapter is replaced on
        // every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendRv.setLayoutManager(linearLayoutManager);

        mAlbumAdapter = adapter;
    }

    private boolean isAlbumEnabled(){
        if (mAlbumAdapter == null){
            return false;
        }
        return mAlbumAdapter.isSelected();
    }

    public void bindModel(RecommendModel item, int position) {
        if (item == null) {
            return;
        }
        // The flag is true when there is no album adapter or it is not selected. It is recomputed
        // on every bind because holders are recycled.
        mRecommendLl.interceptTouchEvents(!isAlbumEnabled());
        mRecommendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card opens the album adapter's channel route, not a route taken from
                // the bound item.
                RouterUtils.tryOpenRoute(getContext(), mAlbumAdapter.getChannel());
            }
        });

        ImageLoader.with(AppGlobals.getApplication()).load(item.avatar).circleCrop().into(mAvatarIv);
        mNameTv.setText(item.nick);
        // The description is hidden when null or empty, so a recycled card does not show the
        // previous entry's text.
        if (!TextUtils.isEmpty(item.desc)) {
            mDescTv.setVisibility(View.VISIBLE);
            mDescTv.setText(item.desc);
        } else {
            mDescTv.setVisibility(View.GONE);
        }

        // A fresh adapter per bind means no rows or listeners from a previously bound model
        // survive recycling.
        RecommendUserAdapter userAdapter = new RecommendUserAdapter();
        mRecommendRv.setAdapter(userAdapter);

        userAdapter.setItems(item.recommendList);
    }

    /**
     * The button state comes only from item.followed. Callers must flip that flag before calling
     * this to show a change.
     */
    private void updateFollowButton(final RecommendModel.RecommendListBean item, TextView textView) {
        if (item.followed) {
            textView.setBackgroundResource(R.drawable.bg_shape_radius_round_gray_stroke);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            textView.setText("已关注");
        } else {
            textView.setBackgroundResource(R.drawable.bg_shape_radius_round_red_stroke);
            textView.setTextColor(Color.parseColor("#F0331D"));
            textView.setText("关注");
        }
    }

    /**
     * An inner class, so its rows can call the holder's getContext, updateFollowButton and
     * trackEvent.
     */
    private class RecommendUserAdapter extends RecyclerView.Adapter {
        private List<RecommendModel.RecommendListBean> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindUserHolder((RecommendUserHolder) viewHolder, i);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createUserHolder(viewGroup, i);
        }

        /**
         * Copies into the adapter's own list rather than keeping the caller's list, then redraws
         * every row.
         */
        public void setItems(List<RecommendModel.RecommendListBean> items){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        public RecommendUserHolder createUserHolder(@NonNull ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_recommend_info_list, parent, false);
            return new RecommendUserHolder(itemView);
        }

        public void bindUserHolder(@NonNull RecommendUserHolder holder, int position) {
            // The bean is captured final so the click listeners act on this row's user even after
            // the row is rebound.
            final RecommendModel.RecommendListBean item = items.get(position);
            ImageLoader.forAvatar(AppGlobals.getApplication()).load(item.avatar).into(holder.mAvatarIv);
            holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(getContext(), item.target);
                    // The avatar event is sent after the route is attempted, whatever the router
                    // returns.
                    trackEvent(item.uid, "点击头像");
                }
            });
            holder.mNameTv.setText(item.nick);

            // The count is shown as the number followed by a fixed suffix, e.g. 12 becomes
            // "12条动态".
            holder.mNumberTv.setText(item.materialTotal + "条动态");
            updateFollowButton(item, holder.mFollowTv);
            holder.mFollowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends status 2 when the user is currently followed and 1 when not. The local
                    // flag changes only after the server answers.
                    final FollowMomentRequest followRequest = new FollowMomentRequest()
                            .setUid()
                            .setFollowUid(item.uid)
                            .setFollowStatus(item.followed ? 2 : 1);

                    followRequest.setRequestListener(new ApiRequestListener<CommonData>() {
                        @Override
                        public void onSuccess(CommonData data) {
                            onFollowResult(data);
                        }

                        // A null result does nothing and shows no toast.
                        public void onFollowResult(CommonData result) {
                            if (result == null) {
                                return;
                            }
                            if (result.success) {
                                // The flag is flipped before tracking, so the event name reflects
                                // the new state. A successful follow of an unfollowed user logs
                                // "点击关注".
                                item.followed = !item.followed;
                                trackEvent(item.uid, item.followed ? "点击关注" : "点击已关注");
                                updateFollowButton(item, holder.mFollowTv);
                            }
                            // For any non-null result the server message is shown, whether or not
                            // the change succeeded.
                            DToast.showToast(getContext(), result.message);
                        }

                        // Completion and errors leave the button and the model as they were.
                        @Override
                        public void onComplete() { }

                        @Override
                        public void onError(Exception e) { }
                    });
                    NetClient.executeAsync(followRequest);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Each event carries the fixed page router and the user's uid as the producer, under the given
     * event name.
     */
    private void trackEvent(int uid, String programName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("router", "bd/shop/home");
        map.put("producer", uid);
        AnalyseTracker.getInstance().sendEvent(programName, map);
    }

    /**
     * Resolves through the outer item view, so inner rows use the card's context.
     */
    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Static, so it holds only the four row views and no reference to the outer holder.
     */
    private static final class RecommendUserHolder extends RecyclerView.ViewHolder {
        ImageView mAvatarIv;
        TextView mNameTv;
        TextView mNumberTv;
        TextView mFollowTv;

        private RecommendUserHolder(@NonNull View itemView) {
            super(itemView);
            mAvatarIv = itemView.findViewById(R.id.iv_avatar);
            mNameTv = itemView.findViewById(R.id.tv_name);
            mNumberTv = itemView.findViewById(R.id.tv_number);
            mFollowTv = itemView.findViewById(R.id.tv_follow);

        }
    }

}
