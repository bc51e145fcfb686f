/*
 * Lays out up to three tappable conversation cards in a horizontal row, each showing an icon, a
 * name and a badge count read from BadgeUtils by menu type. setItems rebuilds the row from a list
 * and places weighted spacers around and between the cards. updateBadge later refreshes the badge
 * on each card already shown. Each card stores its CustomConversation as its view tag, which is
 * how updateBadge tells cards apart from spacers.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.CustomConversation;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:3个卡片展示
 */
public class MsgCenterTopView extends LinearLayout {

    public MsgCenterTopView(Context context) {
        this(context, null);
    }

    public MsgCenterTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgCenterTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Null or empty input only hides the row; existing children stay attached. Only the first
     * three items are shown. With three items the weights run 75, 160, 60, 160, 60, 160, 75, a
     * total of 750, so each card takes 160/750 of the width. With one item they are 75, 160, 75.
     */
    public void setItems(final List<CustomConversation> pItems) {
        if (pItems == null || pItems.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            removeAllViews();
            int itemSize = 3;
            if (pItems.size() <= 3) {
                itemSize = pItems.size();
            }
            for (int i = 0; i < itemSize; i++) {
                // A 75 spacer opens the row and a 60 spacer comes before each later card.
                if (i == 0) {
                    addSpacer(75);
                } else if (i > 0 && i <= (itemSize - 1)) {
                    addSpacer(60);
                }
                addItem(pItems.get(i));
                // The last card, whatever its index, is followed by a closing 75 spacer, so the
                // row stays symmetric for one, two or three items.
                if (i == itemSize - 1) {
                    addSpacer(75);
                }

            }
        }
    }

    /**
     * The view has zero width, so its share of the row comes only from its weight set against the
     * cards' weight of 160.
     */
    private void addSpacer(int pMarginWeight) {
        View view = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = pMarginWeight;
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    private void addItem(final CustomConversation pCustomConversation) {
        // Inflating against this parent with attachToRoot false produces LinearLayout params that
        // can be cast and adjusted before addView.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.message_center_top_item, this, false);
        LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
        layoutParams.weight = 160;
        layoutParams.width = 0;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        ImageView ivItem = itemView.findViewById(R.id.iv_item);
        TextView tvItem = itemView.findViewById(R.id.tv_item);
        final BadgeTextView badgeItem = itemView.findViewById(R.id.badge_item);
        ImageLoader.with(getContext()).load(pCustomConversation.menu_icon).into(ivItem);
        tvItem.setText(pCustomConversation.menu_name);
        badgeItem.setBadge(BadgeUtils.getBadgeCount(pCustomConversation.menu_type));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty target URL the tap only records tracking. Otherwise the route
                // opens and the badge is cleared both in BadgeUtils and on this card.
                if (!TextUtils.isEmpty(pCustomConversation.mTargetUrl)) {
                    HBRouter.open(MsgCenterTopView.this.getContext(), pCustomConversation.mTargetUrl);
                    BadgeUtils.clearBadge(pCustomConversation.menu_type);
                    badgeItem.setBadge(0);
                }
                // The click is tracked every time, under an event name built from the item's menu
                // name placed between fixed text.
                Map<String, String> map = new HashMap<>();
                map.put("router", "bb/c2c/message");
                AnalyseTracker.getInstance().
                        trackClick("\u6d88\u606f\u4e2d\u5fc3_" + pCustomConversation.menu_name +
                                "_\u70b9\u51fb", map);
            }
        });
        // updateBadge relies on this tag to find cards among the untagged spacers.
        itemView.setTag(pCustomConversation);
        addView(itemView);
    }

    /**
     * Reads the current count from BadgeUtils for each tagged child and skips the spacers. It does
     * nothing if setItems has not added any views yet.
     */
    public void updateBadge() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof CustomConversation) {
                CustomConversation conversation = (CustomConversation) tag;
                BadgeTextView badgeItem = child.findViewById(R.id.badge_item);
                badgeItem.setBadge(BadgeUtils.getBadgeCount(conversation.menu_type));
            }
        }
    }
}
