/*
 * Shows a card with a title and two side-by-side panels, both filled from one MemberTemplate. The
 * constructor inflates the layout into this vertical LinearLayout and caches its child views.
 * setPinFruitData then fills the left panel from mLeftContent and the right panel from
 * mRightContent in the same way. Each panel shows either a countdown with a fixed label or a plain
 * description. Tapping a panel opens its target and sends a tracking event that names the module
 * title and the side.
 */
package com.valsaro.beishop.mine.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.mine.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼团view
 */
public class PinFruitView extends LinearLayout {
    private TextView titleText;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView leftTitle;
    /**
     * Label beside the left timer. Its right margin switches between 0 and DEFAULT_PADDING_DP
     * depending on whether the timer is shown.
     */
    private TextView descText;
    private TextView rightDescText;
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    private TextView rightTitle;
    private CountingTimerView leftTimer;
    private CountingTimerView rightTimer;

    private static final int DEFAULT_PADDING_DP = 12;//描述文字默认右边距，单位dp。

    public PinFruitView(Context context) {
        this(context, null);
    }

    public PinFruitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinFruitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Runs in the three-argument constructor, which the other two chain to, so every instance
        // has its child views cached before any data is set.
        initViews();
    }

    private void initViews() {
        // Attaching to this makes the inflated children direct children of this view, and the
        // returned rootView is this view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_group, this);

        titleText = rootView.findViewById(R.id.tv_group_title);
        leftLayout = rootView.findViewById(R.id.rl_left);
        leftImage = rootView.findViewById(R.id.iv_group_left);
        leftTitle = rootView.findViewById(R.id.tv_left_title);
        descText = rootView.findViewById(R.id.tv_desc);
        leftTimer = rootView.findViewById(R.id.tv_left_time);
//for right:
        rightLayout = rootView.findViewById(R.id.rl_right);
        rightImage = rootView.findViewById(R.id.iv_group_right);
        rightTitle = rootView.findViewById(R.id.tv_right_title);
        rightDescText = rootView.findViewById(R.id.tv_desc_right);
        rightTimer = rootView.findViewById(R.id.tv_right_time);
    }

    /**
     * template must not be null, and the click listeners read it again at tap time. Fields left
     * empty in the data keep whatever the views showed before.
     */
    public void setPinFruitData(final BdUserInfo.MemberTemplate template) {

        if (!TextUtils.isEmpty(template.moduleTitle)) {
            titleText.setText(template.moduleTitle);
        }
        if (template.mLeftContent != null) {
            if (!TextUtils.isEmpty(template.mLeftContent.image)) {
                ImageLoader.with(getContext()).load(template.mLeftContent.image).into(leftImage);
            }
            if (!TextUtils.isEmpty(template.mLeftContent.subtitle)) {
                leftTitle.setText(template.mLeftContent.subtitle);
            }
            // Any nonzero remain_time, including a negative one, starts the countdown. The cast
            // below needs descText to sit in a RelativeLayout in the inflated layout.
            if (template.mLeftContent.remain_time != 0) {
                leftTimer.setVisibility(VISIBLE);
                descText.setText("剩余");
                leftTimer.cancel();
                leftTimer.start(template.mLeftContent.remain_time);
                RelativeLayout.LayoutParams  descTextParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
                // With the timer showing, the label needs no right margin; the description branch
                // below sets 12dp instead.
                descTextParams.rightMargin = BdUtils.dp2px(0);
                descText.setLayoutParams(descTextParams);
            } else {
                leftTimer.setVisibility(GONE);
                // When desc is empty as well, descText keeps its earlier text and margin.
                if (!TextUtils.isEmpty(template.mLeftContent.desc)) {
                    descText.setText(template.mLeftContent.desc);
                    RelativeLayout.LayoutParams  descTextParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
                    descTextParams.rightMargin = BdUtils.dp2px(DEFAULT_PADDING_DP);
                    descText.setLayoutParams(descTextParams);
                }
            }

            // When mLeftContent is null this is skipped, so the left panel keeps any listener set
            // by an earlier call.
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(template.mLeftContent.target)) {
                        RouterUtils.tryOpenRoute(getContext(), template.mLeftContent.target);
                        Map<String, Object> map = new HashMap<>();
                        map.put("position", "左");
                        // The event name joins the module title and the side, and the same side is
                        // also sent as the position parameter.
                        EventTracker.getInstance().trackEvent("个性化卡片点击_" + template.moduleTitle + "_左", map);
                    }
                }
            });
        }
        // Mirrors the left panel step for step, using the right-hand views.
        if (template.mRightContent != null) {
            if (!TextUtils.isEmpty(template.mRightContent.image)) {
                ImageLoader.with(getContext()).load(template.mRightContent.image).into(rightImage);
            }
            if (!TextUtils.isEmpty(template.mRightContent.subtitle)) {
                rightTitle.setText(template.mRightContent.subtitle);
            }
            // Same nonzero rule as on the left, and rightDescText's params are likewise cast to
            // RelativeLayout.LayoutParams.
            if (template.mRightContent.remain_time != 0) {
                rightTimer.setVisibility(VISIBLE);
                rightDescText.setText("剩余");
                rightTimer.cancel();
                rightTimer.start(template.mRightContent.remain_time);
                RelativeLayout.LayoutParams  rightDescTextParams = (RelativeLayout.LayoutParams) rightDescText.getLayoutParams();
                rightDescTextParams.rightMargin = BdUtils.dp2px(0);
                rightDescText.setLayoutParams(rightDescTextParams);
            } else {
                rightTimer.setVisibility(GONE);
                if (!TextUtils.isEmpty(template.mRightContent.desc)) {
                    rightDescText.setText(template.mRightContent.desc);
                    RelativeLayout.LayoutParams  rightDescTextParams = (RelativeLayout.LayoutParams) rightDescText.getLayoutParams();
                    rightDescTextParams.rightMargin = BdUtils.dp2px(DEFAULT_PADDING_DP);
                    rightDescText.setLayoutParams(rightDescTextParams);
                }
            }

            // As on the left, a null mRightContent leaves any earlier right-panel listener in
            // place.
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(template.mRightContent.target)) {
                        RouterUtils.tryOpenRoute(getContext(), template.mRightContent.target);
                        Map<String, Object> map = new HashMap<>();
                        map.put("position", "右");
                        EventTracker.getInstance().trackEvent("个性化卡片点击_" + template.moduleTitle + "_右", map);
                    }
                }
            });
        }

    }

}
