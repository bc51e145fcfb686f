/*
 * Fills a product's buyer-review card from a PdtMaterialListResult: a header with the review count
 * and favourable-rate text, one preview entry built from the first list item, and a single line of
 * rating tags. bind ignores anything that is not a PdtMaterialListResult and hides the card when
 * mHideRateArea is 1. It refreshes the header and tags only when the list is non-empty. Taps on
 * the header, the view-all button, the tag area, the preview or a single tag all end in
 * openCommentList or openCommentListForTag. These either post a JumpCommentListEvent on EventBus
 * or pass a Bundle carrying itemId to the registered list-page listener.
 */
package com.valsaro.beishop.home.detail.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论标签卡片
 */
public class RatingEntranceHolder extends Holder<Object> implements View.OnClickListener {

    private static final int TOP_POSITION = 2;

    @BindView(R.id.container_header)
    View mContainerHeader;
    @BindView(R.id.tv_title)
    TextView mTvRateTitle;
    @BindView(R.id.tv_desc)
    TextView mTvTitleDesc;
    @BindView(R.id.tv_rate)
    TextView mTvRatePercent;
    @BindView(R.id.container_rating_list)
    LinearLayout mContainerRateList;
    @BindView(R.id.btn_check_all_comment)
    View mBtnCheckAllComment;
    @BindView(R.id.custom_tags_layout)
    CustomerRatingLabelLayout mLabelLayout;
    @BindView(R.id.container_list_and_bottom)
    LinearLayout mContainerListAndBottom;

    private View rootView;

    /**
     * Sent as iid in tracking events and list-page Bundles; it stays 0 until setItemId is called.
     */
    private int itemId;
    private int ratingSource;
    /**
     * Data from the latest accepted bind; tag click listeners read it when the tap happens, not
     * when they were installed.
     */
    private PdtMaterialListResult materialResult;
    /**
     * Stays true until tags have been built once, so later binds with the same tag list reuse the
     * existing labels.
     */
    private boolean labelsUnbound = true;
    /**
     * Tag list reference from the last tag bind, compared by identity, so an equal but newly
     * created list still rebuilds the labels.
     */
    private Object boundRateTags;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setRatingSource(int source) {
        this.ratingSource = source;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        // Inflates a new view on each call; rootView keeps only the latest one, which bind hides
        // or shows.
        rootView = inflater.inflate(R.layout.pdtdetail_comment_entrance_layout, parent, false);
        return rootView;
    }

    @Override
    public void bind(Object data) {
        // Null or any other type returns before any listener or visibility change, leaving the
        // card as it was.
        if (data == null || !(data instanceof PdtMaterialListResult)) {
            return;
        }

        // Listeners are attached before the hide check, so they are set even when the card ends up
        // hidden.
        mContainerHeader.setOnClickListener(this);
        mBtnCheckAllComment.setOnClickListener(this);

        this.materialResult = (PdtMaterialListResult) data;
        // Only the value 1 hides the whole card; any other value shows it.
        if (materialResult.mHideRateArea == 1) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // A null or empty list leaves the card visible with whatever header, preview and tags it
        // showed before.
        if (materialResult != null && materialResult.getList() != null && !materialResult.getList().isEmpty()) {
            bindHeader();
            bindTagLabels();
        }
    }

    /**
     * Every event carries the detail router, the tab name, the event name and iid. position is
     * added only when it is 0 or more, so the one-argument overload, which passes -1, omits it.
     */
    private void trackEvent(String eventName, int position) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/product/detail");
        eventMap.put("tab", "详情");
        eventMap.put("e_name", eventName);
        eventMap.put("iid", itemId);
        if (position >= 0) {
            eventMap.put("position", position);
        }
        AnalyseTracker.getInstance().sendEvent(eventName, eventMap);
    }

    private void trackEvent(String eventName) {
        trackEvent(eventName, -1);
    }

    private void bindHeader() {
        // For example, mCount 128 gives 买家评价(128).
        mTvRateTitle.setText(String.format("买家评价(%d)", materialResult.mCount));

        // Without favourableComment, the description and rate keep their earlier text and
        // visibility; an empty rate string hides the rate view.
        if (materialResult.favourableComment != null) {
            mTvTitleDesc.setText(materialResult.favourableComment.text);
            if (!TextUtils.isEmpty(materialResult.favourableComment.rate)) {
                mTvRatePercent.setText(materialResult.favourableComment.rate);
                mTvRatePercent.setVisibility(View.VISIBLE);
            } else {
                mTvRatePercent.setVisibility(View.GONE);
            }
        }

        // Clearing first stops repeated binds from stacking previews; only the first list item is
        // shown, and it is tracked as position 1.
        mContainerRateList.removeAllViews();
        addRateItem(materialResult.getList().get(0), 1);

        // A count of 0 or less leaves the button's visibility unchanged here.
        if (materialResult.mCount > 0) {
            mBtnCheckAllComment.setVisibility(View.VISIBLE);
        }

        mContainerListAndBottom.setVisibility(View.VISIBLE);
    }

    private void bindTagLabels() {
        // Skips rebuilding when labels were built before and rateTags is the same object as last
        // time; the first call always rebuilds.
        if (!labelsUnbound && materialResult.rateTags == boundRateTags) {
            return;
        }
        // The reference is recorded before the empty check, but labelsUnbound becomes false only
        // after a non-empty build, so an empty tag list is checked again on every bind.
        boundRateTags = materialResult.rateTags;

        // Limits the labels to one line; taps on the layout itself go to onClick, which opens the
        // unfiltered list.
        mLabelLayout.setMaxLine(1);
        mLabelLayout.setOnClickListener(this);

        if (materialResult.rateTags == null || materialResult.rateTags.size() == 0) {
            mLabelLayout.setVisibility(View.GONE);
            return;
        }

        mLabelLayout.setVisibility(View.VISIBLE);
        // 设置评论标签
        mLabelLayout.setItems(materialResult.rateTags);

        mLabelLayout.initView();

        // Child index i is matched to rateTags index i. A tap on the third label opens the list
        // filtered by rateTags.get(2).id and tracks that tag's name as the tab.
        for (int i = 0; i < mLabelLayout.getChildCount(); i++) {
            mLabelLayout.getChildAt(i).setBackgroundResource(R.drawable.pdtdetail_rating_entrance_bg);
            final int pos = i;
            mLabelLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tagId = materialResult.rateTags.get(pos).id;
                    openCommentListForTag(tagId); // 跳转到评论列表页
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("router", "bd/product/detail");
                    eventMap.put("tab", materialResult.rateTags.get(pos).name);
                    AnalyseTracker.getInstance().sendEvent("APP商详_查看评价_点击评价标签", eventMap);
                }
            });
        }
        labelsUnbound = false;
    }

    /**
     * Inflates one preview row into mContainerRateList and fills it from the info object that
     * matches item.type (post, material or rate). It sets the avatar, nick, relation tag, comment,
     * like and share counts, and up to three images. Any other type leaves every text empty and
     * adds no images.
     */
    private void addRateItem(PdtMaterialListResult.PostItem item, final int position) {
        final View rateView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_pdtdetail_rate_entrance_item, mContainerRateList, false);
        mContainerRateList.addView(rateView);

        ImageView ivHead = (ImageView) rateView.findViewById(R.id.iv_head_icon);
        TextView tvDesc = (TextView) rateView.findViewById(R.id.tv_desc);
        TextView tvRelationTag = (TextView) rateView.findViewById(R.id.tv_relation_tag);
        TextView tvComment = (TextView) rateView.findViewById(R.id.tv_content);
        TextView tvDiscoveryCount = (TextView) rateView.findViewById(R.id.tv_discovery_count);
        LinearLayout llImgContent = (LinearLayout) rateView.findViewById(R.id.ll_img_content);

        String avatar = "";
        String nick = "";
        String relationTag = "";
        String comment = "";
        List<String> imgs = new ArrayList<>();
        String countStr = "";
        // The three branches differ only in which info object they read and whether the comment
        // comes from mSummary, mShareDesc or mComment. The count string joins only non-empty
        // parts: likes 12 and shares 3 give 12赞·3分享, shares 3 alone gives 3分享, and neither gives
        // an empty string that hides the count view.
        if (TextUtils.equals(item.type, "post")) { // 动态
            avatar = item.mPostInfo.mAvatar;
            nick = item.mPostInfo.mNick;
            relationTag = item.mPostInfo.mRelationTag;
            comment = item.mPostInfo.mSummary;
            imgs = item.mPostInfo.mImgs;
            if (!TextUtils.isEmpty(item.mPostInfo.mLikeTimes)) {
                countStr += item.mPostInfo.mLikeTimes + "赞";
            }
            if (!TextUtils.isEmpty(item.mPostInfo.mLikeTimes) && !TextUtils.isEmpty(item.mPostInfo.mShareTimes)) {
                countStr += "·";
            }
            if (!TextUtils.isEmpty(item.mPostInfo.mShareTimes)) {
                countStr += item.mPostInfo.mShareTimes + "分享";
            }
        } else if (TextUtils.equals(item.type, "material")) { // 达人晒单
            avatar = item.mMaterialInfo.mAvatar;
            nick = item.mMaterialInfo.mNick;
            relationTag = item.mMaterialInfo.mRelationTag;
            comment = item.mMaterialInfo.mShareDesc;
            imgs = item.mMaterialInfo.mImgs;
            if (!TextUtils.isEmpty(item.mMaterialInfo.mLikeTimes)) {
                countStr += item.mMaterialInfo.mLikeTimes + "赞";
            }
            if (!TextUtils.isEmpty(item.mMaterialInfo.mLikeTimes) && !TextUtils.isEmpty(item.mMaterialInfo.mShareTimes)) {
                countStr += "·";
            }
            if (!TextUtils.isEmpty(item.mMaterialInfo.mShareTimes)) {
                countStr += item.mMaterialInfo.mShareTimes + "分享";
            }
        } else if (TextUtils.equals(item.type, "rate")) { // 买家评价
            avatar = item.mRateInfo.mAvatar;
            nick = item.mRateInfo.mNick;
            relationTag = item.mRateInfo.mRelationTag;
            comment = item.mRateInfo.mComment;
            imgs = item.mRateInfo.mImgs;
            if (!TextUtils.isEmpty(item.mRateInfo.mLikeTimes)) {
                countStr += item.mRateInfo.mLikeTimes + "赞";
            }
            if (!TextUtils.isEmpty(item.mRateInfo.mLikeTimes) && !TextUtils.isEmpty(item.mRateInfo.mShareTimes)) {
                countStr += "·";
            }
            if (!TextUtils.isEmpty(item.mRateInfo.mShareTimes)) {
                countStr += item.mRateInfo.mShareTimes + "分享";
            }
        }

        ImageLoader.with(AppGlobals.getApplication()).load(avatar).avatarPlaceholder().into(ivHead);

        if (!TextUtils.isEmpty(nick)) {
            tvDesc.setText(nick);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        // With a relation tag, the nick is capped at screen width minus 232dp to leave room for
        // the tag; without one it may span the full screen width.
        if (!TextUtils.isEmpty(relationTag)) {
            tvRelationTag.setVisibility(View.VISIBLE);
            tvDesc.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(232.0F));
            tvRelationTag.setText(relationTag);
        } else {
            tvDesc.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()));
            tvRelationTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(countStr)) {
            tvDiscoveryCount.setText(countStr);
            tvDiscoveryCount.setVisibility(View.VISIBLE);
        } else {
            tvDiscoveryCount.setVisibility(View.GONE);
        }

        // At most three images are added; for example, five URLs add only the first three.
        if(!imgs.isEmpty()){
            List<String> showImgs = imgs;
            if (showImgs.size() > 3) {
                showImgs = imgs.subList(0, 3);
            }

            for (int i = 0; i < showImgs.size(); i++) {
                ImageView imageview = new ImageView(AppGlobals.getApplication());
                // Three equal squares share the width left after 66dp. On a 1080px screen where
                // 66dp is 198px, each side is (1080 - 198) / 3 = 294px.
                int imgLength = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(66.0F)) / 3;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        imgLength, imgLength);
                // Each image except the third gets a 6dp right margin, so the last one has no
                // trailing gap.
                if (i != 2) {
                    lp.rightMargin = DisplayUtils.dp2px(6.0F);
                }
                imageview.setLayoutParams(lp);
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.with(AppGlobals.getApplication()).load(imgs.get(i)).thumbnailStyle().defaultPlaceholder().into(imageview);
                llImgContent.addView(imageview);
            }
        }

        tvComment.setText(comment);

        // A tap on the preview tracks the pinned-review event with this row's position, then opens
        // the full list.
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("APP商详_置顶评价", position);
                openCommentList();
            }
        });
    }

    private void addDivider() {
        View dividerView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_pdtdetail_rate_entrance_item_divider, mContainerRateList, false);
        mContainerRateList.addView(dividerView);
    }

    /**
     * Header and view-all taps send their own tracking event before opening the list; taps on the
     * label area or rootView open it without one.
     */
    @Override
    public void onClick(View view) {
        if (view == mContainerHeader) {
            trackEvent("APP商详_买家口碑");
            openCommentList();
        } else if (view == mBtnCheckAllComment) {
            trackEvent("APP商详_查看全部评价");
            openCommentList();
        } else if (view == mLabelLayout) {
            openCommentList();
        } else if (view == rootView) {
            openCommentList();
        }
    }

    /**
     * In the third-party login state, posts a JumpCommentListEvent with no tag. Otherwise it sends
     * the tag-click event and hands a Bundle with iid as a string to the listener; if no listener
     * is set, nothing opens.
     */
    private void openCommentList() {
        if (BdLoginState.isThirdPartyType()) {
            EventBus.getDefault().post(new JumpCommentListEvent());
        } else {
            EventTracker.getInstance().sendEvent("买家评价_标签点击", null);
            Bundle listPageData = new Bundle();
            listPageData.putString("iid", String.valueOf(itemId));
            if (mListPageListener != null) {
                mListPageListener.onListPageOpen(listPageData);
            }
        }
    }

    /**
     * Follows the same routing as openCommentList but adds the tag id as a string, both to the
     * event and as tag_id in the Bundle.
     */
    private void openCommentListForTag(int tagId) {
        if (BdLoginState.isThirdPartyType()) {
            EventBus.getDefault().post(new JumpCommentListEvent(String.valueOf(tagId)));
        } else {
            EventTracker.getInstance().sendEvent("买家评价_标签点击", null);
            Bundle listPageData = new Bundle();
            listPageData.putString("iid", String.valueOf(itemId));
            listPageData.putString("tag_id", String.valueOf(tagId));
            if (mListPageListener != null) {
                mListPageListener.onListPageOpen(listPageData);
            }
        }
    }

    /**
     * Optional receiver of list-page requests outside the third-party login state; while it is
     * null, those requests are dropped.
     */
    private OnRatingListPageListener mListPageListener;

    public interface OnRatingListPageListener {
        void onListPageOpen(Bundle data);
    }

    public void setListPageListener(OnRatingListPageListener listener) {
        mListPageListener = listener;
    }
}
