/*
 * Renders one half of a two-column home tile: a title with an optional icon and a colored sale
 * label, two product thumbnails with prices, and a time bubble. The bubble counts down to a
 * scheduled start and then to the end. The constructor stores the data, area and style flag;
 * initView inflates and lays out the views, and updateView binds the data, reports exposure for
 * the left area and attaches the click handler. The countdown runs through updateTimeView,
 * setTimeStyle, startCountDown and showFinishState, and its timer lives in a field that
 * removeCountDownTimer cancels.
 */
package com.valsaro.beishop.home.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.SceneInfoV3Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页尖货砖块item
 *
 */
@SuppressLint("ViewConstructor")
public class SceneInfoView extends LinearLayout {

    /**
     * Area values passed to the constructor; they choose the tofu margins, whether exposure is
     * reported, and the click event name and position.
     */
    public final static int LEFT_AREA = 0;
    public final static int RIGHT_AREA = 1;
    private static final int TICK_INTERVAL_MS = 1000;
    public final static float DESC_RADIUS = 2;

    private Context mContext;
    private SceneInfoV3Model.AreaData mAreaData;

    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private ImageView mTitleIcon;
    private ImageView mImgFirst;
    private ImageView mImgSecond;
    private TextView mPriceTvFirst;
    private TextView mPriceTvSecond;
    private LinearLayout mLlTimeBubble;
    private TextView mTvGmtDesc;
    private TextView mTvTime;
    /**
     * Holds only the latest timer; when the start countdown finishes, a new timer replaces the
     * finished one here.
     */
    private CountDownTimer mCountDownTimer;

    // 左右分区
    private int mArea;
    //是否是新的豆腐块风格
    private boolean mIsTofuStyle;

    public final static float CENTER_GAP_WIDTH = 0.5f;
    public final static float CENTER_MARGIN_TOP_BOTTOM = 9f;

    public SceneInfoView(Context context, SceneInfoV3Model.AreaData data, int area, boolean isTofuStyle) {
        super(context);
        mContext = context;
        mAreaData = data;
        mArea = area;
        // These fields are set before initView and updateView because both methods read them.
        mIsTofuStyle = isTofuStyle;
        initView(context);
        updateView();
    }

    public void initView(Context context) {
        // Inflates into this view itself, so the layout's views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.home_scene_info_item, this);
        LinearLayout llItemRoot = view.findViewById(R.id.ll_item_root);
        if (mIsTofuStyle) {
            llItemRoot.setBackgroundResource(R.drawable.bg_home_tofu_item);
        }
        LinearLayout llTopTitle = view.findViewById(R.id.ll_top_title);
        if (mIsTofuStyle) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) llTopTitle.getLayoutParams();
            if (linearLayoutParams != null) {
                linearLayoutParams.leftMargin = DisplayUtils.dp2px(8f);
            }
        }
        RelativeLayout rlLeftItem = view.findViewById(R.id.rl_left_item);
        RelativeLayout rlRightItem = view.findViewById(R.id.rl_right_item);
        if (mIsTofuStyle) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) rlLeftItem.getLayoutParams();
            if (relativeLayoutParams != null) {
                relativeLayoutParams.leftMargin = DisplayUtils.dp2px(6f);
            }
            RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rlRightItem.getLayoutParams();
            if (rightLayoutParams != null) {
                rightLayoutParams.rightMargin = DisplayUtils.dp2px(6f);
            }
        }

        mTitleTv = (TextView) view.findViewById(R.id.tv_title);
        mSubTitleTv = (TextView) view.findViewById(R.id.tv_sub_title);
        mImgFirst = (ImageView) view.findViewById(R.id.iv_item_img_first);
        mPriceTvFirst = (TextView) view.findViewById(R.id.tv_iv_item_price_first);
        mImgSecond = (ImageView) view.findViewById(R.id.iv_item_img_second);
        mPriceTvSecond = (TextView) view.findViewById(R.id.tv_iv_item_price_seconed);
        mTitleIcon = view.findViewById(R.id.iv_icon_scene);
        mLlTimeBubble = view.findViewById(R.id.ll_time_container);
        mTvGmtDesc = view.findViewById(R.id.tv_gmt_desc);
        mTvTime = view.findViewById(R.id.tv_time);

        ViewGroup.LayoutParams layoutParams = llItemRoot.getLayoutParams();
        // In tofu style the left tile gets 8dp on its outer side and 4dp toward the middle, and
        // the right tile is mirrored. The pair therefore has 8dp at each edge and 8dp between the
        // two tiles.
        if (mIsTofuStyle && layoutParams != null) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) llItemRoot.getLayoutParams();
            if (mArea == LEFT_AREA) {
                linearLayoutParams.leftMargin = DisplayUtils.dp2px(8f);
                linearLayoutParams.rightMargin = DisplayUtils.dp2px(4f);
            } else {
                linearLayoutParams.leftMargin = DisplayUtils.dp2px(4f);
                linearLayoutParams.rightMargin = DisplayUtils.dp2px(8f);
            }

        }
        // Weight 1 lets sibling tiles in a horizontal parent share the remaining width evenly.
        LinearLayout.LayoutParams linearLayoutParams = generateDefaultLayoutParams();
        linearLayoutParams.weight = 1;
        this.setLayoutParams(linearLayoutParams);
    }

    public void updateView() {
        // An empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(mAreaData.mTitle)) {
            mTitleTv.setText(mAreaData.mTitle);
        }
        updateIcon();
        updateSaleInfo();
        updateProductsItems();
        updateTimeView();
        // Only the left tile reports exposure, and the event carries this tile's title, target and
        // item ids.
        if (mArea == LEFT_AREA) {
            reportFloatExposure();
        }

        // Without a target the tile gets no click listener, so it neither navigates nor reports a
        // click.
        if (!TextUtils.isEmpty(mAreaData.mTarget)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    sceneClickEventAnalyse();
                    RouterUtils.openLink(mContext, mAreaData.mTarget);
                }
            });
        }
    }

    public void updateProductsItems() {
        // Needs at least two items, and any items beyond the first two are ignored. Each slot is
        // filled only if its item has both an image and a desc; otherwise the layout's defaults
        // stay.
        if (mAreaData.mItems == null || mAreaData.mItems.isEmpty() || mAreaData.mItems.size() < 2) {
            return;
        }

        List<SceneInfoV3Model.ItemsBean> list = mAreaData.mItems;
        if (!TextUtils.isEmpty(list.get(0).mImg) && !TextUtils.isEmpty(list.get(0).mDesc)) {
            ImageLoader.with(mContext).load(list.get(0).mImg).productStyle().into(mImgFirst);
            mPriceTvFirst.setText(list.get(0).mDesc);
            mPriceTvFirst.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(list.get(1).mImg) && !TextUtils.isEmpty(list.get(1).mDesc)) {
            ImageLoader.with(mContext).load(list.get(1).mImg).productStyle().into(mImgSecond);
            mPriceTvSecond.setText(list.get(1).mDesc);
            mPriceTvSecond.setVisibility(VISIBLE);
        }
    }

    /**
     * 判断更新时间是否显示出来
     *
     */
    private void updateTimeView() {
        // Times are in seconds. If the begin time is still ahead, count down to mGmtBegin in the
        // start style; else, if the end time is still ahead, count down to mGmtEnd in the running
        // style; else show the finish state.
        if (DateUtils2.isAfterNow(mAreaData.mGmtBegin)) {
            //还未开始，距离开始的gmtBegin
            setTimeStyle(true, mAreaData.mGmtBegin);
        } else if (DateUtils2.isAfterNow(mAreaData.mGmtEnd)) {
            //已经开始但未结束
            setTimeStyle(false, mAreaData.mGmtEnd);
        } else {
            //结束，执行完成文案
            showFinishState();
        }

    }

    /**
     * 设置时间具体文案
     *
     * @param canSet 是否尚未开始
     * @param time   倒计时目标时间（秒）
     */
    private void setTimeStyle(boolean canSet, int time) {
        mLlTimeBubble.setVisibility(VISIBLE);
        int bubbleBgColor;
        int timeDescColor;
        int timeColor;
        // canSet true picks the green-named drawables for a not-yet-started event and false picks
        // the red-named ones; each branch also fixes its own time text color.
        if (canSet) {
            bubbleBgColor = R.drawable.shape_scene_stroke_green_radius_2dp;
            timeDescColor = R.drawable.shape_scene_time_desc_green_bg;
            timeColor = Color.parseColor("#1EAE44");
        } else {
            bubbleBgColor = R.drawable.shape_scene_stroke_red_radius_2dp;
            timeDescColor = R.drawable.shape_scene_time_desc_red_bg;
            timeColor = Color.parseColor("#FA143A");
        }

        // Both phases show mGmtBeginDesc as the label text.
        mTvGmtDesc.setText(mAreaData.mGmtBeginDesc);
        mTvTime.setTextColor(timeColor);
        mTvGmtDesc.setBackground(ContextCompat.getDrawable(mContext, timeDescColor));
        mLlTimeBubble.setBackground(ContextCompat.getDrawable(mContext, bubbleBgColor));
        startCountDown(time, canSet);
    }

    /**
     * 倒计时
     *
     * @param gmtTime   倒计时目标时间（秒）
     * @param buildTime 是否为距离开始的倒计时
     */
    private void startCountDown(long gmtTime, boolean buildTime) {
        mTvGmtDesc.setVisibility(VISIBLE);
        // Converts the target seconds to remaining milliseconds. A target 90 s ahead gives about
        // 90000 ms, so the ticks show about 90 seconds left and then one fewer each second,
        // formatted by formatLeftTime.
        long timeMillis = gmtTime * 1000l - DateUtils2.currentTimeMillis();
        mCountDownTimer = new CountDownTimer(timeMillis, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeDesc = DateUtils2.formatLeftTime((long) (millisUntilFinished / 1000L));
                mTvTime.setText(timeDesc);

            }

            @Override
            public void onFinish() {
                // A finished start countdown switches to the running style and starts a second
                // timer toward mGmtEnd; a finished end countdown shows the finish state.
                if (buildTime) {
                    //说明已经开始执行了
                    setTimeStyle(false, mAreaData.mGmtEnd);
                } else {
                    //倒计时已经结束，执行完成文案
                    showFinishState();
                }

            }
        }.start();
    }


    /**
     * 活动结束样式
     */
    private void showFinishState() {
        // With no finish text the whole bubble is hidden. Otherwise the bubble takes the red-named
        // stroke, shows the finish text in place of the time and hides the label.
        if (TextUtils.isEmpty(mAreaData.mFinishDesc)) {
            mLlTimeBubble.setVisibility(GONE);
        } else {
            mLlTimeBubble.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_scene_stroke_red_radius_2dp));
            mTvTime.setTextColor(Color.parseColor("#FA143A"));
            mTvTime.setText(mAreaData.mFinishDesc);
            mLlTimeBubble.setVisibility(VISIBLE);

            mTvGmtDesc.setVisibility(GONE);
        }

    }


    private void updateIcon() {
        // Missing icon info or an empty URL hides the icon; otherwise the view is sized from the
        // icon's width and height through halfToPx before loading.
        if (mAreaData.mIconInfo == null || TextUtils.isEmpty(mAreaData.mIconInfo.mIcon)) {
            mTitleIcon.setVisibility(GONE);
            return;
        }

        ViewGroup.LayoutParams params = mTitleIcon.getLayoutParams();
        params.width = BdUtils.halfToPx(mAreaData.mIconInfo.mIconWidth);
        params.height = BdUtils.halfToPx(mAreaData.mIconInfo.mIconHeight);
        mTitleIcon.setLayoutParams(params);

        ImageLoader.with(mContext)
                .load(mAreaData.mIconInfo.mIcon)
                .into(mTitleIcon);
        mTitleIcon.setVisibility(VISIBLE);
    }

    private void updateSaleInfo() {
        // Missing sale info or an empty desc hides the sub-title. A present desc is shown even
        // when its color is empty, keeping the layout's default look.
        if (mAreaData.mSaleInfos == null || TextUtils.isEmpty(mAreaData.mSaleInfos.mDesc)) {
            mSubTitleTv.setVisibility(GONE);
            return;
        }

        mSubTitleTv.setVisibility(VISIBLE);
        mSubTitleTv.setText(mAreaData.mSaleInfos.mDesc);
        applySaleColor(mAreaData.mSaleInfos.mColor);
    }

    private void applySaleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Builds a rounded outline in the given color with 2dp corners, a 0.5dp stroke and alpha
        // 255 × 0.8 = 204 for the whole drawable, while the text uses the same color at full
        // opacity. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DisplayUtils.dp2px(DESC_RADIUS));
        gd.setStroke(DisplayUtils.dp2px(0.5f), Color.parseColor(color));
        gd.setAlpha((int) (255f * 0.8f));
        mSubTitleTv.setBackgroundDrawable(gd);
        mSubTitleTv.setTextColor(Color.parseColor(color));
    }

    /**
     * 获取中间间隔
     */
    public View getMiddleMarginView() {
        // Returns a new divider 0.5dp wide that spans the parent's height minus 9dp at top and
        // bottom, with LinearLayout params so it fits a horizontal LinearLayout.
        View view = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(CENTER_GAP_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DisplayUtils.dp2px(CENTER_MARGIN_TOP_BOTTOM);
        layoutParams.bottomMargin = DisplayUtils.dp2px(CENTER_MARGIN_TOP_BOTTOM);
        view.setLayoutParams(layoutParams);
        Drawable myGrad = ContextCompat.getDrawable(mContext, R.drawable.bg_home_new_scene_live_line);
        view.setBackground(myGrad);
        return view;
    }

    private void reportFloatExposure() {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("router", "bd/mart/home");
        eventParams.put("tab", "今日特卖");
        // The item ids go into the map as the StringBuilder itself, not as a String.
        eventParams.put("item_id", getItemIdString());
        eventParams.put("title", mAreaData.mTitle);
        eventParams.put("target", mAreaData.mTarget);
        eventParams.put("e_name", "首页豆腐块曝光-高佣/9.9特卖");
        EventTracker.getInstance().sendEvent("float_start", eventParams);
    }

    /**
     * 首页尖货模块点击统计
     */
    public void sceneClickEventAnalyse() {
        String ename = "";
        int position = 0;
        // An area other than left or right leaves the event name empty and the position at 0.
        switch (mArea) {
            case LEFT_AREA:
                ename = "首页左侧豆腐块点击";
                position = 0;
                break;
            case RIGHT_AREA:
                ename = "首页右侧豆腐块点击";
                position = 1;
                break;
            default:
                break;
        }


        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("router", "bd/mart/home");
        eventParams.put("tab", "今日特卖");
        eventParams.put("item_id", getItemIdString());
        eventParams.put("title", mAreaData.mTitle);
        eventParams.put("target", mAreaData.mTarget);
        eventParams.put("position", position);
        eventParams.put("e_name", ename);
        EventTracker.getInstance().sendEvent("event_click", eventParams);

    }

    /**
     * 拿到商品id，拼接在一起为“11111,22222”
     *
     * @return itemId
     */
    public StringBuilder getItemIdString() {
        StringBuilder stringBuilder = new StringBuilder();
        // With a null list or fewer than two items, the builder stays empty; otherwise only the
        // first two ids are joined with a comma.
        if (mAreaData.mItems != null && mAreaData.mItems.size() >= 2) {
            stringBuilder.append(mAreaData.mItems.get(0).mIid).append(",").append(mAreaData.mItems.get(1).mIid);
        }
        return stringBuilder;
    }

    /**
     * 释放倒计时
     */
    public void removeCountDownTimer() {
        // Stops the current timer. A running CountDownTimer keeps ticking and updating these views
        // until it is cancelled or finishes.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
