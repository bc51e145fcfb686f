/*
 * Binds one promoted-product card: its image, an optional inline video, prices, commission, up to
 * two promotion tags, and the card's width and margins inside a pager. bind is the entry point.
 * When the product has a video URL, bind builds a VideoModule whose prepare, completion and
 * progress callbacks switch between cover image and video and show the remaining time.
 * attachScrollableParent, detachScrollableParent, setAutoPlayDelay and playVideoIfVisible act only
 * on that module, so they do nothing before bind or for image-only products. A card click opens
 * the product target and sends an event through EventTracker, and the start of playback sends
 * video_play through AnalyseTracker.
 */
package com.valsaro.beishop.home.home.view.newproductview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.android.hbvideoplayer.media.OnProcessUpdateListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.video.IVideoNetChangeListener;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.bdbase.view.video.helper.VideoAutoPlayConfig;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;

public class CardViewHolder {
    private static final int TYPE_TODAY_MAIN = 1;
    private static final int TYPE_OTHER = 2;


    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int SECONDS_PER_HOUR = 60 * 60;

    @BindView(R2.id.iv_shopkeeper_promotion)
    ImageView ivShopKeeperPromotion;
    @BindView(R2.id.ll_commission_container)
    LinearLayout llCommissionContainer;
    @BindView(R2.id.iv_img)
    ImageView mIvImg;
    @BindView(R2.id.video_container)
    ViewGroup mVideoContainer;
    @BindView(R2.id.cl_container_video_operate)
    ViewGroup mContainerVideoOperate;
    @BindView(R2.id.tv_product_tag_one)
    TextView tvProductTagOne;
    @BindView(R2.id.tv_product_tag_two)
    TextView tvProductTagTwo;
    @BindView(R2.id.tv_buyer_price)
    PriceTextView tvBuyerPrice;
    @BindView(R2.id.tv_price_ori)
    PriceTextView tvPriceOri;
    @BindView(R2.id.price)
    VariableSizePriceTextView price;
    @BindView(R2.id.tv_title)
    TextView titleView;
    @BindView(R2.id.tv_commission_value)
    TextView tvCommissionValue;
    @BindView(R2.id.tv_commission_desc)
    TextView tvCommissionDesc;
    @BindView(R2.id.iv_video_btn)
    ImageView ivVideoBtn;
    @BindView(R2.id.tv_video_duration)
    TextView tvVideoDuration;
    private ViewGroup itemContainer;

    private boolean autoPlayEnabled = false;

    /**
     * Shared by every instance: the first getImageHeight call computes it, and every later call in
     * the process returns that same value.
     */
    private static int cachedImageHeight = -1;
    /**
     * Image height as a fraction of item width; an item 1000 px wide gets an image 466 px tall.
     */
    private final float imageRatio = 0.46666667f;
    /**
     * Subtracted from the screen width to get the item width.
     */
    private final int horizontalMarginDp = 35;
    private Activity activity;
    private String imageUrl;
    /**
     * Created only by bindVideo for a product with a video URL, and null otherwise.
     */
    private VideoModule videoModule;
    private String videoUrl;
    private int itemId;
    private AnalyseFragment analyseFragment;

    public void setAnalyseFragment(AnalyseFragment fragment) {
        this.analyseFragment = fragment;
    }

    public void attachScrollableParent(View view) {
        if (view != null && videoModule != null) {
            videoModule.attachView(view);
        }
    }

    /**
     * Passes the view to bindPageView; CardPageView calls this with the pager itself.
     */
    public void detachScrollableParent(View view) {
        if (view != null && videoModule != null) {
            videoModule.bindPageView(view);
        }
    }

    /**
     * Forwards the value to setTimestamp, the delay before playback starts. Does nothing without a
     * video module.
     */
    public void setAutoPlayDelay(long delay) {
        if (videoModule != null) {
            videoModule.setTimestamp(delay);
        }
    }

    /**
     * Without a video URL both video containers are hidden and no module is created. Otherwise the
     * video area takes the image height at once, but its width is set in a posted runnable,
     * because mIvImg reports its width only after layout. The play button is shown, and the
     * remaining-time text stays hidden until playback is prepared.
     */
    private void bindVideo(int imageHeight, HomeNewProductModel.MainPromoteBean data) {
        if (data == null || TextUtils.isEmpty(data.mVideoUrl)) {
            mVideoContainer.setVisibility(View.GONE);
            mContainerVideoOperate.setVisibility(View.GONE);
        } else {
            videoUrl = data.mVideoUrl;
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.getLayoutParams().height = imageHeight;
            mContainerVideoOperate.setVisibility(View.VISIBLE);
            ivVideoBtn.setVisibility(View.VISIBLE);
            tvVideoDuration.setVisibility(View.GONE);
            mVideoContainer.post(new Runnable() {
                @Override
                public void run() {
                    mVideoContainer.getLayoutParams().width = mIvImg.getWidth();
                }
            });
            initVideoPlayer(videoUrl);
        }
    }

    private void trackVideoPlay() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        paramMap.put("e_name", "上新tab_主推款视频播放");
        paramMap.put("item_id", itemId);
        paramMap.put("tab", "新品");
        AnalyseTracker.getInstance().track("video_play", paramMap);
    }

    /**
     * Sizes of zero or below are ignored. A stream at least as wide as it is tall gives ratio 0,
     * otherwise 1: for 1280 by 720 the maximum equals the width, so the ratio is 0.
     */
    private void setVideoOrientation(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        videoModule.setPlayerRatio(Math.max(width, height) == width ? 0 : 1);
    }

    public CardViewHolder(View view, Context context) {
        this.itemContainer = (ViewGroup) view;
        ButterKnife.bind(this, view);
        activity = BdUtils.getActivity(context);
    }

    private void initVideoPlayer(String videoUrl) {
        // On prepare, the stream size, when the player reports one, picks the ratio. Then the
        // cover image and play button are hidden, the remaining-time text is shown, the
        // user-paused flag is cleared and a play event is sent.
        videoModule = new VideoModule(analyseFragment, null, new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                MediaInfo mediaInfo = iMediaPlayer.getMediaInfo();
                if (mediaInfo != null
                        && mediaInfo.mMeta != null
                        && mediaInfo.mMeta.mVideoStream != null) {
                    IjkMediaMeta.IjkStreamMeta streamMeta = mediaInfo.mMeta.mVideoStream;
                    setVideoOrientation(streamMeta.mWidth, streamMeta.mHeight);
                }
                mIvImg.setVisibility(View.GONE);
                ivVideoBtn.setVisibility(View.GONE);
                tvVideoDuration.setVisibility(View.VISIBLE);
                videoModule.getPlayState().setUserPaused(false);
                trackVideoPlay();
            }
        });
        videoModule.setVideoPath(videoUrl);
        videoModule.setMode(2);
        // Ratio used until the stream size is known; onPrepared may change it.
        videoModule.setPlayerRatio(1);
        videoModule.attachToContainer(mVideoContainer);
        videoModule.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // On completion the module is released and marked user-paused, the video area is
                // hidden, and the card returns to the cover image and play button.
                videoModule.release();
                videoModule.getPlayState().setUserPaused(true);
                mVideoContainer.setVisibility(View.GONE);
                mIvImg.setVisibility(View.VISIBLE);
                tvVideoDuration.setVisibility(View.GONE);
                ivVideoBtn.setVisibility(View.VISIBLE);
            }
        });
        videoModule.setProcessUpdateListener(new OnProcessUpdateListener() {
            @Override
            public void onProcessUpdate(int current, int total) {
                // Progress beyond the total is skipped, and values are treated as milliseconds.
                // With total 3,725,000 and current 0, the remaining 3725 s give hour 1, minute 2,
                // second 5 and the text 01:02:05. With total 125,000 and current 5,000, the
                // remaining 120 s give 02:00. Anything under a minute gives 00:ss.
                if (total < current) {
                    return;
                }
                long fixTime = (total - current) / MILLIS_PER_SECOND;
                int second = (int) (fixTime % SECONDS_PER_MINUTE);
                int minute = (int) ((fixTime / SECONDS_PER_MINUTE) % SECONDS_PER_MINUTE);
                int hour = (int) (fixTime / SECONDS_PER_HOUR);
                String timeText;
                if (hour > 0) {
                    timeText = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
                } else if (minute > 0) {
                    timeText = String.format(Locale.US, "%02d:%02d", minute, second);
                } else {
                    timeText = String.format(Locale.US, "00:%02d", second);
                }
                // Updated only while visible, which is from onPrepared until completion.
                if (tvVideoDuration.getVisibility() == View.VISIBLE) {
                    tvVideoDuration.setText(timeText);
                }
            }
        });
    }

    /**
     * Null data skips all content binding but still sets the width and margins. The image height
     * comes from the shared cached value, and bindVideo reuses it so the video area matches the
     * image. The original price is hidden for a BD login or a brand item. Brand titles are bold at
     * 16dp and others normal at 14dp, and each branch sets its style explicitly.
     */
    public void bind(final HomeNewProductModel.MainPromoteBean data, final int position, int count) {
        if (data != null) {
            mIvImg.getLayoutParams().height = getImageHeight();
            imageUrl = data.mImg;
            itemId = data.mIid;
            ImageLoader.with(AppGlobals.getApplication()).productStyle().load(data.mImg).defaultPlaceholder().into(mIvImg);
            bindVideo(mIvImg.getLayoutParams().height, data);
            tvPriceOri.setOrigiPrice(data.mOriginPrice);
            tvPriceOri.setVisibility(BdLoginState.isBdLoginType() || data.isBrand() ? View.GONE : View.VISIBLE);
            titleView.setText(data.mTitle);
            if (data.isBrand()) {
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            // A third-party login shows the buyer price and hides the main price and the
            // commission; any other login loads shopkeeper promotion icons and hides the buyer
            // price.
            if (BdLoginState.isThirdPartyType()) {
                tvBuyerPrice.setPrice(data.mPrice);
                tvBuyerPrice.setVisibility(View.VISIBLE);
            } else {
                BdUtils.loadIconPromotion(data.mShopkeeperIcons, ivShopKeeperPromotion);
                tvBuyerPrice.setVisibility(View.GONE);
            }
            // A positive shopkeeper price takes precedence over the plain price.
            if (data.mShopKeeperPrice > 0) {
                price.setPrice(data.mShopKeeperPrice);
            } else {
                price.setPrice(data.mPrice);
            }
            price.setVisibility(BdLoginState.isThirdPartyType() ? View.GONE : View.VISIBLE);
            llCommissionContainer.setVisibility(BdLoginState.isThirdPartyType() || data.isBrand() ? View.GONE : View.VISIBLE);
            // The commission text is set only when its value is positive, passing the value to
            // DisplayUtils.formatPrice with 100. The container's visibility is already decided
            // above, whatever the value.
            if (data.mCommission != null &&
                    data.mCommission.mValue > 0) {
                tvCommissionDesc.setText(data.mCommission.mDesc);
                tvCommissionValue.setText(DisplayUtils.formatPrice(data.mCommission.mValue, 100));
            }
            // One tag shows the first and makes the second INVISIBLE, so it still takes up space.
            // Two or more tags show only the first two. No tags clears and hides both.
            // parseColorOrDefault gets #E31436 as its fallback colour.
            if (data.mPromotionTags != null && data.mPromotionTags.size() >= 1) {
                if (data.mPromotionTags.size() >= 2) {
                    tvProductTagOne.setVisibility(View.VISIBLE);
                    tvProductTagTwo.setVisibility(View.VISIBLE);
                    tvProductTagOne.setText(data.mPromotionTags.get(0).mText);
                    tvProductTagTwo.setText(data.mPromotionTags.get(1).mText);
                    tvProductTagOne.setTextColor(BdUtils.parseColorOrDefault(data.mPromotionTags.get(0).mColor, "#E31436"));
                    tvProductTagTwo.setTextColor(BdUtils.parseColorOrDefault(data.mPromotionTags.get(1).mColor, "#E31436"));
                    tvProductTagOne.setBackgroundDrawable(createTagBackground(data.mPromotionTags.get(0).mColor));
                    tvProductTagTwo.setBackgroundDrawable(createTagBackground(data.mPromotionTags.get(1).mColor));
                } else {
                    tvProductTagOne.setVisibility(View.VISIBLE);
                    tvProductTagTwo.setVisibility(View.INVISIBLE);
                    tvProductTagOne.setText(data.mPromotionTags.get(0).mText);
                    tvProductTagOne.setTextColor(BdUtils.parseColorOrDefault(data.mPromotionTags.get(0).mColor, "#E31436"));
                    tvProductTagOne.setBackgroundDrawable(createTagBackground(data.mPromotionTags.get(0).mColor));
                }
            } else {
                tvProductTagOne.setText("");
                tvProductTagOne.setVisibility(View.GONE);
                tvProductTagTwo.setText("");
                tvProductTagTwo.setVisibility(View.GONE);
            }
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a product without a target does nothing, not even tracking; the
                    // event name sent depends on isBrand.
                    if (!TextUtils.isEmpty(data.mTarget)) {
                        Ads localAds = new Ads();
                        localAds.target = data.mTarget;
                        RouterUtils.openAdTarget(AppGlobals.getCurrentActivity(), localAds);
                        trackClick(data.mType, data.mIid, position, data.isBrand() ? "新品_主推款_新品牌入驻点击" : "新品_主推款商品");
                    }
                }
            });
        }
        // A single card is centred with equal margins of half the screen width minus the item
        // width, which is half of dp2px(35). With several cards the outer edges get 8dp and every
        // inner edge gets -8dp, pulling neighbouring cards closer together.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        if (count == 1) {
            layoutParams.leftMargin = layoutParams.rightMargin = (int) ((BdUtils.getScreenWidth(getContext()) - getItemWidth()) * 1d / 2);
        } else {
            if (position == 0) {
                layoutParams.leftMargin = BdUtils.dp2px(8);
                layoutParams.rightMargin = BdUtils.dp2px(-8);
            } else if (position == count - 1) {
                layoutParams.leftMargin = BdUtils.dp2px(-8);
                layoutParams.rightMargin = BdUtils.dp2px(8);
            } else {
                layoutParams.leftMargin = BdUtils.dp2px(-8);
                layoutParams.rightMargin = BdUtils.dp2px(-8);
            }
        }
        itemContainer.setLayoutParams(layoutParams);
        // Only video cards have a module to receive their page index.
        if (videoModule != null) {
            videoModule.setActivePage(position);
        }
    }


    /**
     * 获取 Image 高度
     */
    public int getImageHeight() {
        if (cachedImageHeight < 0) {
            cachedImageHeight = (int) (getItemWidth() * this.imageRatio);
        }
        return cachedImageHeight;
    }

    /**
     * A white rounded rectangle with a 0.5dp border in the tag colour, falling back to #E31436.
     */
    private GradientDrawable createTagBackground(String colorHex) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(BdUtils.parseColor("#ffffff"));
        gradientDrawable.setCornerRadius(BdUtils.dp2px(2));
        gradientDrawable.setStroke(BdUtils.dp2px(0.5f), BdUtils.parseColorOrDefault(colorHex, "#E31436"));
        return gradientDrawable;
    }

    /**
     * 获取商品Item 宽度
     */
    private int getItemWidth() {
        // Example: on a 1080 px screen where 35dp is 105 px, the item width is 975 px.
        return BdUtils.getScreenWidth(getContext()) - BdUtils.dp2px(horizontalMarginDp);
    }

    /**
     * A position of -1 leaves the position key out, and the tab maps to type 1 only for
     * today_main, otherwise 2.
     */
    private void trackClick(String tab, int id, int position, String eventName) {
        Map paramMap = new HashMap();
        paramMap.put("router", "bd/mart/home");
        paramMap.put("type", getTypeByTab(tab));
        paramMap.put("tab", "新品");
        paramMap.put("id", id);
        if (position != -1) {
            paramMap.put("position", position);
        }
        EventTracker.getInstance().onEvent(eventName, paramMap);
    }

    private int getTypeByTab(String tab) {
        if ("today_main".equals(tab)) {
            return TYPE_TODAY_MAIN;
        }
        return TYPE_OTHER;
    }

    private Context getContext() {
        return AppGlobals.getApplication();
    }

    /**
     * Shows the cover image on the module when there is one. Playback starts only when the video
     * URL is set, auto play is enabled, the video area is visible and nothing is playing yet. When
     * isMutedByUser is set, resumePlayback(true) is called instead of playVideo.
     */
    public void playVideoIfVisible() {
        if (videoModule == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            videoModule.showCoverImage(imageUrl);
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        VideoAutoPlayConfig playState = videoModule.getPlayState();
        if (!playState.isAutoPlayEnabled()) {
            return;
        }
        if (mVideoContainer.getVisibility() == View.VISIBLE && !videoModule.isPlaying()) {
            if (!playState.isMutedByUser()) {
                videoModule.playVideo(videoUrl);
            } else {
                videoModule.resumePlayback(true);
            }
        }
        // Set on every call that passes the auto-play check, replacing the module's listener.
        // netType 2 pauses and locks playback, and netType 1 unlocks and plays only when
        // canAutoPlay allows it.
        videoModule.setNetChangeListener(new IVideoNetChangeListener() {
            @Override
            public void onNetChanged(int netType) {
                if (netType == 2) {
                    videoModule.pause();
                    videoModule.getPlayState().setLockedByUser(true);
                } else if (netType == 1 && videoModule.getPlayState().canAutoPlay()) {
                    videoModule.getPlayState().setLockedByUser(false);
                    videoModule.play();
                }
            }

            @Override
            public void onNetDisconnected() {

            }
        });
    }
}
