/*
 * Shows a horizontal row of recall users, each as an avatar and a nickname, and turns a tap on any
 * of them into a click event followed by a share through the optional bottom delegate. The
 * RecyclerView callbacks forward to createUserHolder and bindItem, which read the users list as
 * given. A null list counts as empty. The outer margins of the first and last cells are set at
 * bind time, depending on how many users there are.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.UserRecallData;
import com.valsaro.beishop.home.detail.provider.BottomViewDelegateNew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流失召回Adapter
 */
public class UserRecallAdapter extends RecyclerView.Adapter {

    /**
     * Outer margin of 20dp, converted to pixels once when the class loads and used only when the
     * row has two or fewer items.
     */
    private static final int edgeMargin = DisplayUtils.dp2px(20.0F);
    private Context context;
    private List<UserRecallData.UserInfo> users;
    private BottomViewDelegateNew bottomDelegate;

    public UserRecallAdapter(@NonNull Context context, List<UserRecallData.UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Without a delegate (the first constructor), avatar taps are still tracked but nothing is
     * shared.
     */
    public UserRecallAdapter(Context context, List<UserRecallData.UserInfo> users, BottomViewDelegateNew bottomDelegate) {
        this(context, users);
        this.bottomDelegate = bottomDelegate;
    }

    @NonNull
    public UserViewHolder createUserHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_material_item_user, parent, false);
        return new UserViewHolder(view);
    }

    public void bindItem(@NonNull UserViewHolder holder, int position) {
        if (users == null) {
            return;
        }
        // Only the first and last positions touch margins. With three or more users, both outer
        // margins become 0; otherwise they become edgeMargin. For example, with two users position
        // 0 gets a 20dp left margin and position 1 a 20dp right margin. With one user, position 0
        // is both first and last and gets both.
        if (position == 0) {
            if (getItemCount() > 2) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = edgeMargin;
            }
        }
        if (position == users.size() - 1) {
            if (getItemCount() > 2) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = edgeMargin;
            }
        }
        UserRecallData.UserInfo user = users.get(position);
        ImageLoader.with(context).load(user.avatar).into(holder.avatarView);
        holder.nickView.setText(user.nick);
        // Every cell gets the same handler, and which user was tapped is not passed along.
        holder.itemView.setOnClickListener(v -> onAvatarClick(v));
    }

    private void onAvatarClick(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", "bd/product/detail");
        AnalyseTracker.getInstance().trackClick("商详素材_流失召回_好友头像点击", map);
        if (this.bottomDelegate != null) {
            bottomDelegate.share();
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates UserViewHolder, whatever the
        // view type.
        bindItem((UserViewHolder) holder, position);
    }

    /**
     * Holds the avatar and nickname views, looked up once from the inflated item layout.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nickView;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickView = itemView.findViewById(R.id.tv_nick);
        }
    }
}
