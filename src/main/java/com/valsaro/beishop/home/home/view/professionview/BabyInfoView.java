/*
 * Shows a baby-info card made of an icon, a title with an optional tag, a description and an
 * optional action button, all filled from one HomeBabyInfo. Views are inflated and bound once in
 * the constructor. setTab and setPageTrackData should run before updateView so the analytics maps
 * carry their values. updateView fills the card and records a target_show event whenever a button
 * is present. Tapping a button with a target records event_click, then opens the target through
 * the router.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeBabyInfo;

import java.util.HashMap;
import java.util.Map;

public class BabyInfoView extends FrameLayout {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.title_container)
    View mTitleContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_tag)
    TextView mTvTitleTag;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_btn)
    TextView mTvBtn;
    private Context context;
    /**
     * Both of these stay null until their setters run, and are sent as they are in the tracking
     * maps.
     */
    private String pageTrackData;
    private String tab;

    public BabyInfoView(Context context) {
        this(context, null);
    }

    public BabyInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    private void initViews() {
        // The layout is inflated with this view as its parent, so its views become children here
        // and the ButterKnife fields can be bound from it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_baby_info_view, this);
        ButterKnife.bind(this, view);
    }

    public void updateView(final HomeBabyInfo info) {
        // A null info leaves every view as it was.
        if (info == null) {
            return;
        }
        ImageLoader.with(this.context).load(info.mIcon).iconStyle().fitCenter().into(mIvIcon);
        mTvDesc.setText(info.mDesc);
        updateTitle(info);
        if (info.mBtnInfo == null) {
            mTvBtn.setVisibility(GONE);
        } else {
            mTvBtn.setVisibility(VISIBLE);
            mTvBtn.setText(info.mBtnInfo.mTitle);
            //按钮
            if (!TextUtils.isEmpty(info.mBtnInfo.mTarget)) {
                mTvBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackItemClick(info.mBtnInfo.mType, info.mItemTrackData);
                        RouterUtils.tryOpenRoute(context, info.mBtnInfo.mTarget);
                    }
                });
            }
            //样式
            if ("other".equals(info.mBtnInfo.mType)) {
                mTvBtn.setBackgroundResource(R.drawable.shape_home_baby_info_btn_other_bg);
                mTvBtn.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                mTvBtn.setBackgroundResource(R.drawable.shape_home_baby_info_btn_default_bg);
                mTvBtn.setTextColor(Color.WHITE);
            }
            //抛事件
            trackTargetShow(info.mBtnInfo.mType);
        }
    }

    /**
     * Picks one of two fixed event names using the same "other" test as the button style, then
     * sends event_click with the tab, page track data and item track data.
     */
    private void trackItemClick(String type, String itemTrackData) {
        String eventName = null;
        if ("other".equals(type)) {
            eventName = "首页_母婴tab_重选宝宝";
        } else {
            eventName = "首页_母婴tab_添加宝宝";
        }
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bd/mart/home");
        args.put("tab", tab);
        args.put("e_name", eventName);
        args.put("page_track_data", pageTrackData);
        args.put("item_track_data", itemTrackData);
        AnalyseTracker.getInstance().trackEvent("event_click", args);
    }

    /**
     * Uses the same name choice as trackItemClick but sends target_show without any track data;
     * updateView calls it every time it shows a button.
     */
    private void trackTargetShow(String type) {
        String eventName = null;
        if ("other".equals(type)) {
            eventName = "首页_母婴tab_重选宝宝";
        } else {
            eventName = "首页_母婴tab_添加宝宝";
        }
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bd/mart/home");
        args.put("tab", tab);
        args.put("e_name", eventName);
        AnalyseTracker.getInstance().trackEvent("target_show", args);
    }

    private void updateTitle(final HomeBabyInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.mTitleTag)) {
            mTvTitleTag.setVisibility(GONE);
            mTvTitle.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            mTvTitle.setText(info.mTitle);
        } else {
            mTvTitleTag.setVisibility(VISIBLE);
            // Posting delays the width split until after layout, when the container's measured
            // width is known; a width read earlier could be zero and push the code into the
            // tag-only branch.
            mTvTitleTag.post(new Runnable() {
                @Override
                public void run() {
                    int padding = DisplayUtils.dp2px(4.0f) * 2;
                    int tagWidth = (int) mTvTitleTag.getPaint().measureText(info.mTitleTag) + padding;
                    // Example: a 600px container, 60px of tag text and 4dp = 12px give tagWidth
                    // 84; with 3dp = 9px the title may take 507px. A 700px title is clipped to
                    // 507, while a 300px title keeps 300.
                    int titleWidth = (mTitleContainer.getMeasuredWidth() - tagWidth - DisplayUtils.dp2px(3.0f));
                    // When the tag alone needs the whole row, the tag spans it and the title is
                    // hidden.
                    if (titleWidth <= 0) {
                        mTvTitleTag.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        mTvTitle.setVisibility(GONE);
                    } else {
                        int textWidth = (int) mTvTitle.getPaint().measureText(info.mTitle);
                        mTvTitle.getLayoutParams().width = Math.min(titleWidth, textWidth);
                        mTvTitle.setVisibility(VISIBLE);
                        mTvTitle.setText(info.mTitle);

                        mTvTitleTag.getLayoutParams().width = tagWidth;
                        mTvTitleTag.setText(info.mTitleTag);
                        mTvTitle.requestLayout();
                    }
                }
            });
            // The tag text is set now so the tag shows it before the posted sizing runs.
            mTvTitleTag.setText(info.mTitleTag);
        }

    }
}
