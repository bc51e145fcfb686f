/*
 * A vertical view for the store's fans section. It holds a title, an overlapping row of fan
 * avatars with a description that opens a route, and either a horizontal list of fan groups or an
 * empty-state prompt with an invite button. The layout is inflated into this view once at
 * construction. setFansManageData then stores the data and decides which parts are visible. The
 * click listeners read the stored fansData when clicked, not the data as it was when they were
 * set.
 */
package com.valsaro.beishop.store.home.view;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.adapter.FansManagerAdapter;
import com.valsaro.beishop.store.home.model.FansManageData;

import java.util.ArrayList;

public class StoreFansManageView extends LinearLayout {

    /**
     * Avatar diameter and the horizontal step between avatars; because the step is smaller than
     * the diameter, neighbouring avatars overlap by 5dp.
     */
    private static final float AVATAR_SIZE_DP = 20f;
    private static final int AVATAR_OVERLAP_DP = 15;

    private TextView titleView;
    private FrameLayout avatarContainer;
    private LinearLayout fansDescLayout;
    private TextView manageText;
    private RecyclerView fansRecycler;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView inviteButton;

    /**
     * Latest data given to setFansManageData. The helper methods and click listeners read it, so
     * they work only after a non-null call.
     */
    private FansManageData fansData;
    private FansManagerAdapter fansAdapter;

    public StoreFansManageView(Context context) {
        this(context, null);
    }

    public StoreFansManageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreFansManageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's content directly under this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_store_fans_manage, this);
        titleView = view.findViewById(R.id.tv_fans_title);
        fansDescLayout = view.findViewById(R.id.ll_fans_desc);
        avatarContainer = view.findViewById(R.id.fl_fans_icons);
        manageText = view.findViewById(R.id.tv_fans_manager);
        fansRecycler = view.findViewById(R.id.fans_manager_recycler);
        emptyLayout = view.findViewById(R.id.ll_fans_none);
        emptyImage = view.findViewById(R.id.iv_fans_none);
        emptyText = view.findViewById(R.id.tv_fans_none);
        inviteButton = view.findViewById(R.id.tv_none_invite);

        fansAdapter = new FansManagerAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fansRecycler.setLayoutManager(layoutManager);
        fansRecycler.setAdapter(fansAdapter);
    }

    public void setFansManageData(FansManageData data) {
        // Null data hides the whole view and keeps the previously stored data.
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        fansData = data;
        setVisibility(VISIBLE);
        titleView.setText(data.title);

        // The avatar row and description show only when there is at least one avatar URL.
        if (fansData.fansAvatars != null && fansData.fansAvatars.size() > 0) {
            addAvatars();
            manageText.setText(data.fansDesc);
            // The listener reads fansData at click time, so a later call with new data changes its
            // target without binding it again.
            fansDescLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(fansData.fansMoreTarget)) return;
                    RouterUtils.tryOpenRoute(getContext(), fansData.fansMoreTarget);
                }
            });
            fansDescLayout.setVisibility(VISIBLE);
        } else {
            fansDescLayout.setVisibility(GONE);
        }

        // The group list and the empty state exclude each other. A non-empty list shows the
        // recycler even if every group is then filtered out for having no users.
        if (fansData.fansGroupList != null && fansData.fansGroupList.size() > 0) {
            fansRecycler.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            showFansGroups();
        } else {
            fansRecycler.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            showEmptyState();
        }
    }

    /**
     * Avatars are added from the last to the first, so the first avatar, added last, draws on top.
     * Each left margin is the index times the overlap step: with three avatars the margins are 0,
     * 15 and 30dp, and the row spans 50dp.
     */
    private void addAvatars() {
        // Clears avatars from an earlier call so repeated data does not stack views.
        avatarContainer.removeAllViews();

        for (int i = fansData.fansAvatars.size() - 1; i >= 0; i--) {
            CircleImageView avatarView = new CircleImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    DisplayUtils.dp2px(AVATAR_SIZE_DP),
                    DisplayUtils.dp2px(AVATAR_SIZE_DP));
            lp.leftMargin = DisplayUtils.dp2px(AVATAR_OVERLAP_DP) * i;
            avatarView.setLayoutParams(lp);
            avatarView.setBorderColor(Color.parseColor("#FFFFFF"));
            avatarView.setBorderWidth(1);
            ImageLoader.with(getContext()).load(fansData.fansAvatars.get(i)).defaultPlaceholder().into(avatarView);
            avatarContainer.addView(avatarView);
        }
    }

    private void showFansGroups() {
        ArrayList<FansManageData.FansGroupData> validGroups = new ArrayList<>();
        for (int i = 0; i < fansData.fansGroupList.size(); i++) {
            FansManageData.FansGroupData group = fansData.fansGroupList.get(i);
            // Null groups and groups without users are dropped before they reach the adapter.
            if (group != null && group.userList != null && group.userList.size() > 0) {
                validGroups.add(group);
            }
        }
        fansAdapter.setGroups(validGroups);
    }

    private void showEmptyState() {
        // Without a template, the empty layout shows whatever image and texts it held before.
        if (fansData.emptyTemplate == null) {
            return;
        }

        // A template image URL is loaded remotely; otherwise the bundled no-fans drawable is used.
        if (!TextUtils.isEmpty(fansData.emptyTemplate.avatar)) {
            ImageLoader.with(getContext())
                    .load(fansData.emptyTemplate.avatar)
                    .defaultPlaceholder()
                    .into(emptyImage);
        } else {
            emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.bd_store_img_nofans));
        }

        emptyText.setText(fansData.emptyTemplate.info);
        inviteButton.setText(fansData.emptyTemplate.btnText);
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing when the template has no button target.
                if (TextUtils.isEmpty(fansData.emptyTemplate.btnTarget)) return;
                RouterUtils.tryOpenRoute(getContext(), fansData.emptyTemplate.btnTarget);
            }
        });
    }
}
