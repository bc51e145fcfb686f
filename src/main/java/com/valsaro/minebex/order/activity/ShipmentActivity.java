/*
 * Shows the tracking details of either an order shipment or an after-sale return shipment, with
 * the mode picked from the launch intent, and builds a list header of products, notices, receiver,
 * subscription, promotion and banner views. parseIntent stores the ids, reloadData sends the
 * matching detail request, and detailListener's bindDetail fills every header part from the
 * response before starting top banners or recommendations. Tab switches, a successful
 * press-shipment request, error retries, new intents and after-sale events all go back through
 * reloadData or loadRefundShipment. Because of that, outSid, selectedCompany and company act as
 * shared state that each later request reads. Recommended items page in below the tracking rows
 * through the logistics adapter's extra adapter, and a lazily built tracker records their
 * exposure.
 */
package com.valsaro.minebex.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.model.ShipmentOrderItem;
import com.valsaro.minebex.aftersale.request.GetRefundShipmentRequest;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.cart.clamp.BoundedListShowTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.WeChatPromotionDialog;
import com.valsaro.minebex.event.ScrollToTopEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.adapter.LogisticsAdapter;
import com.valsaro.minebex.order.dialog.ShipmentBottomDialog;
import com.valsaro.minebex.order.model.LogisticsNotice;
import com.valsaro.minebex.order.model.ShipmentDetail;
import com.valsaro.minebex.order.model.ShipmentSubscribeWechat;
import com.valsaro.minebex.order.model.SlowLogPresentation;
import com.valsaro.minebex.order.model.SlowLogRule;
import com.valsaro.minebex.order.model.WeChatPromotionCustomInfo;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.order.request.GetShipmentRequest;
import com.valsaro.minebex.order.request.PressShipmentRequest;
import com.valsaro.minebex.order.request.WeChatPromotionPopupRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.rtlog.RtLogger;
import com.valsaro.minebex.trade.utils.ClosureMethod;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.AdsNewManager;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GetNewAdsRequest;
import com.valsaro.minebex.utils.LinkTextUtils;
import com.valsaro.minebex.utils.NewAdsModel;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(value = {"bb/trade/shippment_check"}, isPublic = false, login = true, bundleName = "Core")
@PageTag("物流详情")
public class ShipmentActivity extends BdBaseActivity implements View.OnClickListener {


    public static final String LOGISTICS_ID_EXTRA = "logistics_id";

    // Applied in onCreate to the top bar's right-side view at index 1, when that view exists.
    private static final float TOPBAR_TEXT_SIZE = 14;

    // Chosen by parseIntent: a positive shipment_id selects MODE_SHIPMENT, and anything else,
    // including a missing id that reads as 0, selects MODE_REFUND.
    public static final int MODE_SHIPMENT = 0;
    public static final int MODE_REFUND = 1;

    // Numerator of the fallback banner aspect ratio (ASPECT_SCALE / 640) that bindTopBanners uses
    // when an ad gives no usable width or height.
    private static final int ASPECT_SCALE = 100;

    private HBTopbar topBar;
    private AutoLoadMoreListView loadMoreListView;
    private ListView contentListView;
    private EmptyView emptyView;
    private TextView emptyText;
    private ImageView tipArrow;
    private View wechatPromotionLayout;
    private RoundedImageView wechatAvatar;

    private LinearLayout topLogisticLayout;
    private TextView topLogisticStatus;
    private LinearLayout slowNoticeLayout;
    private TextView slowTitleText;
    private TextView slowSubTitleText;
    private TextView slowStatusText;
    private TextView slowDescText;
    private TextView wechatPromotionDesc;

    private TextView wechatPromotionButton;

    private TextView logisticsIdText;
    private TextView copyButton;
    private TextView providerText;
    private LinearLayout productContainer;
    private LinearLayout tipsContainer;
    private LinearLayout adsContainer;
    private TextView topNoticeText;
    private LinearLayout subscribeContainer;
    private BackToTopButton backToTopButton;
    private TextView complainButton;
    // These row views are package-visible fields, but bindProducts reassigns them for every
    // product row, so afterwards they point at the views of the last row bound.
    ImageView productIcon;
    TextView productName;
    TextView skuText;
    TextView productNumText;
    TextView productPrice;

    // Built in initHeaderViews, because they capture header views, and invoked by bindDetail with
    // the ShipmentDetail as their only argument.
    private ClosureMethod complainClosure;
    private ClosureMethod receiverClosure;


    /* data */

    //中断详情以后再重新进入，需要刷新详情
    private boolean refreshOnResume;

    //物流详情获取
    private GetShipmentRequest shipmentRequest;
    //退款物流详情获取
    private GetRefundShipmentRequest refundShipmentRequest;
    // True between onPostResume and onSaveInstanceState. The promotion request and its dialog
    // check it so they don't show fragments after the state has been saved.
    private boolean resumed;

    private PagerSlidingTabStrip tabStrip;

    private ViewPagerAnalyzer tabPager;


    private WeChatPromotionPopupRequest wechatPromotionRequest;

    protected View recommendFooter;

    private GetRecommendRequest recommendRequest;

    // Next recommendation page to request. resetRecommendState sets it to 0, and each successful
    // page sets it to the returned page number plus one.
    private int recommendPage;
    // Comma-joined item ids of the current shipment, built by joinItemIds and sent with every
    // recommendation request.
    private String itemIds;

    private BoundedListShowTracker exposureTracker;

    //动态广告位
    GetNewAdsRequest newAdsRequest;


    // Decides whether reloadData calls loadShipment or loadRefundShipment.
    private int mode = MODE_SHIPMENT;
    private int shipmentId;
    private String orderId;
    private String orderItemId;
    private String outSid;
    private String company;
    // Company of the tab the user is on. pressShipment sends it, bindDetail defaults it to the
    // first tab's company when empty, and onPageSelected replaces it.
    private String selectedCompany;
    private String complainUrl;

    private List<ShipmentState> shipmentStates = new ArrayList<>();

    // Taken from the latest detail response. callCompany uses it, and complainClosure uses it to
    // decide whether the complain button is visible.
    private List<String> companyPhones;

    private LogisticsAdapter orderAdapter;

    // Shared by both the order-shipment request and the refund-shipment request, so one binding
    // path serves both modes.
    private ApiRequestListener<ShipmentDetail> detailListener = new ApiRequestListener<ShipmentDetail>() {
        @Override
        public void onSuccess(ShipmentDetail shipmentDetail) {
            bindDetail(shipmentDetail);
        }

        public void bindDetail(ShipmentDetail shipmentDetail) {
            // Only the first binding with tabs sets the default company; later responses keep the
            // user's tab choice.
            if (!CommonUtils.isEmpty(shipmentDetail.mLogisticsTabList) && TextUtils.isEmpty(selectedCompany)){
                selectedCompany = shipmentDetail.mLogisticsTabList.get(0).company;
            }
            // Leaves an out_sid from the intent or from a tab unchanged, and only adopts the
            // response's id when none was known yet.
            if (TextUtils.isEmpty(outSid)){
                outSid = shipmentDetail.mOutId;
            }
            // Has an effect only on the first call, because bindLogisticsTabs returns early once
            // tabsInitialized is set.
            bindLogisticsTabs(shipmentDetail.mLogisticsTabList);
            shipmentStates.clear();
            // The adapter only receives new data when there are rows; with no rows the cleared
            // list remains, and the empty branch further down shows the header text instead.
            if (shipmentDetail.mDetail != null && !shipmentDetail.mDetail.isEmpty()) {
                shipmentStates.addAll(shipmentDetail.mDetail);
                orderAdapter.setData(shipmentStates);
            }

            if (shipmentDetail.mSlowLogPresentation != null) {//慢物流弹窗
                showSlowLogPresentation(shipmentDetail.mSlowLogPresentation);
            }

            bindProducts(shipmentDetail);

            // Refreshes the list after both the tracking rows and the product header have changed.
            orderAdapter.notifyDataSetChanged();

            logisticsIdText.setText(shipmentDetail.mOutId);
            providerText.setText(shipmentDetail.mCompany);

            // Assigned before complainClosure runs below, because that closure reads companyPhones
            // to decide whether the complain button is visible.
            companyPhones = shipmentDetail.mCompanyPhones;

            receiverClosure.invoke(shipmentDetail);

            // With no tracking rows, the list's empty view is hidden and the header's own empty
            // text is shown, with a link span that opens a web page in the in-app webview.
            if (shipmentDetail.mDetail == null || shipmentDetail.mDetail.isEmpty()) {
                emptyView.reset(-1, R.string.no_shipment_at_present, -1, -1, null);
                emptyView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getText(R.string.no_shipment_at_present));
                final Intent finalIntent = TradeRouter.webviewIntent(ShipmentActivity.this);
                finalIntent.putExtra("title", "快递查询");
                finalIntent.putExtra("url", "http://m.kuaidi100.com");
                finalIntent.putExtra("display_share", false);

                // The link range is passed as fixed character offsets, so changing the
                // no_shipment_at_present text means checking these offsets.
                LinkTextUtils.setIntentLink(finalIntent, emptyText, 19, 25);

                emptyText.setBackgroundColor(Color.WHITE);
                // Tapping anywhere on the text also opens the same page, with a slide-up enter
                // animation.
                emptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(finalIntent);
                        overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
                    }
                });

            }

            // Notices and top banners take turns: when notices exist the ad container is hidden,
            // and otherwise the notices are cleared and banners are requested.
            if (shipmentDetail.mLogisticsNotice != null && shipmentDetail.mLogisticsNotice.size() > 0) {
                tipsContainer.setVisibility(View.VISIBLE);
                tipsContainer.removeAllViews();

                // One builder and one color span are reused for every notice; builder.clear() at
                // the start of each loop pass drops the previous notice's text and span.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#4990E2"));
                TextView noticeTextView;
                for (LogisticsNotice notice : shipmentDetail.mLogisticsNotice) {
                    // Notices with an empty message are skipped, but the container stays visible
                    // even if all of them were skipped.
                    if (TextUtils.isEmpty(notice.mMassage)) {
                        continue;
                    }
                    noticeTextView = (TextView) LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.layout_logistics_notice, tipsContainer, false);
                    builder.clear();
                    builder.append(notice.mMassage);
                    if (!TextUtils.isEmpty(notice.mPressText)) {
                        builder.append(notice.mPressText);
                        // Colors only the appended press text. For a 10-character message and a
                        // 4-character press text, the span covers offsets 10 to 14. Only rows with
                        // press text get a click listener, and a tap anywhere on the row calls
                        // pressShipment.
                        builder.setSpan(fcs, notice.mMassage.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        noticeTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pressShipment();
                            }
                        });
                    }
                    noticeTextView.setText(builder);
                    tipsContainer.addView(noticeTextView);
                }

                adsContainer.setVisibility(View.GONE);

            } else {
                tipsContainer.removeAllViews();
                tipsContainer.setVisibility(View.GONE);
                loadTopBanners();
            }

            complainUrl = shipmentDetail.mLogisticsComplainUrl;
            complainClosure.invoke(shipmentDetail);

            bindSubscribe(shipmentDetail.mSubscribeWechat);
            itemIds = joinItemIds(shipmentDetail);
            // Recommendations are skipped when the sub-source is "self". Otherwise paging restarts
            // at page 0 with each new detail response.
            if (!"self".equals(shipmentDetail.mSubSource)) {
                resetRecommendState();
                loadRecommend();
            }
            bindWeChatPromotion(shipmentDetail.mWeChatPromotionHint);

            // The status banner at the top is shown only for a non-empty status text and is hidden
            // otherwise, so a reload without a status clears it.
            if(!TextUtils.isEmpty(shipmentDetail.logisticsStatusText)){
                topLogisticLayout.setVisibility(View.VISIBLE);
                topLogisticStatus.setText(shipmentDetail.logisticsStatusText);
            }else{
                topLogisticLayout.setVisibility(View.GONE);
            }

            bindTopNotice(shipmentDetail.mTopNotice);

            bindSlowNotice(shipmentDetail);

            // Receives the current row count so the back-to-top button can relate to the list's
            // length.
            backToTopButton.setBackToTop(loadMoreListView, shipmentStates.size());

            // Without a share target, the right-hand action is replaced by a blank title and a
            // no-op listener, which clears an action left by an earlier response.
            if (shipmentDetail.shareTarget != null) {
                topBar.setRightSubTitle("通知收件人", v -> notifyReceiver(shipmentDetail, v));
            } else {
                topBar.setRightSubTitle(" ", v -> {
                });
            }
        }

        // Shows the notice only when its message is non-empty. In the other case the view keeps
        // whatever visibility and text it had before.
        private void bindTopNotice(ShipmentDetail.TopNotice topNotice) {
            if (topNotice != null && !TextUtils.isEmpty(topNotice.msg)) {
                topNoticeText.setVisibility(View.VISIBLE);
                topNoticeText.setText(topNotice.msg);
            }
        }

        @Override
        public void onComplete() {

        }

        // A failed detail request turns the empty view into a retry state; tapping it reloads data
        // for the current mode and shows the fetching state again.
        @Override
        public void onError(Exception e) {
            DToast.showToast(mContext, getString(R.string.failed_on_fetch_shipment));
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                    emptyView.resetAsFetching();
                }
            });
        }

        // Shares the response's share target through the "weixin" share platform and then records
        // a click event tagged with this page's router path.
        private void notifyReceiver(ShipmentDetail shipmentDetail, View v) {
            SharePlatform sharePlatform = new SharePlatform();
            sharePlatform.platform = "weixin";
            sharePlatform.target = shipmentDetail.shareTarget;

            ShareUtils.shareTo(ShipmentActivity.this, sharePlatform);

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("router", "bb/trade/shippment_check");
            AnalyseTracker.getInstance().onClickEvent("通知收件人点击", paramsMap);
        }
    };

    // Receives the result of loadTopBanners; errors are ignored, which leaves the ad container as
    // it was.
    ApiRequestListener<NewAdsModel> topBannersListener = new ApiRequestListener<NewAdsModel>() {
        @Override
        public void onSuccess(NewAdsModel topBannerModel) {
            bindTopBanners(topBannerModel);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

        public void bindTopBanners(NewAdsModel topBannerModel) {
            // A missing or empty banner list returns before anything is removed, so previously
            // bound banners and the container's visibility stay unchanged.
            if (topBannerModel == null || topBannerModel.shippingTopBanners  == null ||  topBannerModel.shippingTopBanners.isEmpty()) {
                return;
            }

            List<Ads> bannerList =  topBannerModel.shippingTopBanners ;
            ImageView bannerImage;
            int targetHeight;
            int currentWidth;
            adsContainer.removeAllViews();

            for (final Ads ad : bannerList) {
                bannerImage = new ImageView(ShipmentActivity.this);
                // The height follows the ad's own aspect ratio at full screen width, using integer
                // math. For a 1080 px screen and a 750×200 ad, the height is 1080*200/750 = 288.
                // When width or height is 0 it falls back to 1080*100/640 = 168.
                currentWidth = CommonUtils.getScreenWidth(ShipmentActivity.this);
                if (ad.width == 0 || ad.height == 0) {
                    targetHeight = currentWidth * ASPECT_SCALE / (640);
                } else {
                    targetHeight = currentWidth * ad.height / (ad.width);
                }
                bannerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, targetHeight));
                ImageLoader.with(ShipmentActivity.this)
                        .load(ad.img)
                        .into(bannerImage);
                adsContainer.addView(bannerImage);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsHandlerChain.handleAds(ad, ShipmentActivity.this);
                    }
                });

                // Each banner logs its own ad_show event, with the ad's tracking fields, and
                // records a show with RtLogger when it is bound.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("router", "bb/trade/shippment_check");
                paramsMap.put("rid", ad.rid);
                paramsMap.put("sid", ad.sid);
                paramsMap.put("title", ad.title);
                paramsMap.put("e_name", ad.e_name);
                paramsMap.put("url", ad.target);
                paramsMap.put("item_track_data", ad.item_track_data);
                paramsMap.put("page_track_data", ad.page_track_data);
                AnalyseTracker.getInstance().onEvent("ad_show", paramsMap);
                RtLogger.getInstance().recordShow(ad.item_track_data);
            }
            adsContainer.setVisibility(View.VISIBLE);
        }
    };


    // Opens the slow-logistics reminder dialog only when the presentation has a non-empty title.
    private void showSlowLogPresentation(SlowLogPresentation slowLogPresentation) {
        if (slowLogPresentation == null || TextUtils.isEmpty(slowLogPresentation.title)) {
            return;
        }
        SlowTipsRemindDialogFragment.getInstance().show(getSupportFragmentManager(), slowLogPresentation);
    }


    // Shows the slow-logistics card only when its title is non-empty. Subtitle and status are set
    // only when non-empty, so an empty value leaves the text from an earlier binding, while the
    // description is hidden when empty.
    private void bindSlowNotice(ShipmentDetail shipmentDetail) {
        if (shipmentDetail != null && shipmentDetail.mSlowNotice != null && !TextUtils.isEmpty(shipmentDetail.mSlowNotice.title)) {//慢物流提示信息
            slowNoticeLayout.setVisibility(View.VISIBLE);

            String title = shipmentDetail.mSlowNotice.title;
            String subTitle = shipmentDetail.mSlowNotice.subTitle;
            String statusText = shipmentDetail.mSlowNotice.statusText;
            String desc = shipmentDetail.mSlowNotice.desc;

            if (!TextUtils.isEmpty(title)) {
                slowTitleText.setText(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                slowSubTitleText.setText(subTitle);
            }
            if (!TextUtils.isEmpty(statusText)) {
                slowStatusText.setText(statusText);
            }
            if (!TextUtils.isEmpty(desc)) {
                slowDescText.setVisibility(View.VISIBLE);
                slowDescText.setText(desc);
            } else {
                slowDescText.setVisibility(View.GONE);
            }

            // The target is read when the card is tapped, and an empty target makes the tap do
            // nothing.
            slowNoticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(shipmentDetail.mSlowNotice.target)) {
                        RouterUtils.tryOpenRoute(ShipmentActivity.this, shipmentDetail.mSlowNotice.target);
                    }
                }
            });

        } else {
            slowNoticeLayout.setVisibility(View.GONE);
        }
    }

    // Shows the promotion row only when the hint exists and isShow is set, and loads the avatar
    // with placeholders.
    private void bindWeChatPromotion(WeChatPromotionCustomInfo wechatPromotionHint) {
        if (wechatPromotionHint != null && wechatPromotionHint.isShow) {
            wechatPromotionLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .load(wechatPromotionHint.kfAvatar)
                    .defaultPlaceholder()
                    .avatarPlaceholder()
                    .into(wechatAvatar);

            wechatPromotionDesc.setText(wechatPromotionHint.customDesc);
            wechatPromotionButton.setText(wechatPromotionHint.buttonDesc);

            //绑定点击activity
            wechatPromotionLayout.setTag(wechatPromotionHint.sceneType);

        } else {
            wechatPromotionLayout.setVisibility(View.GONE);
        }
    }

    // tabsInitialized makes bindLogisticsTabs run once per activity, and currentTab lets
    // onPageSelected ignore a selection of the tab that is already loaded.
    private boolean tabsInitialized = false;
    private int currentTab = 0;

    // Sends a press request for the current order, selected company and out_sid, and reloads the
    // details when the server reports success, showing its message. Unsuccessful results and
    // errors are ignored with no feedback.
    private void pressShipment() {
        PressShipmentRequest request = new PressShipmentRequest(orderId, selectedCompany, outSid);
        request.setRequestListener(new ApiRequestListener<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                bindPressResult(baseModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void bindPressResult(BaseModel baseModel) {
                if (!baseModel.mSuccess) {
                    return;
                }

                DToast.showToast(ShipmentActivity.this.mContext, baseModel.mMessage);

                reloadData();

            }
        });
        addRequestToQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout supplies its own HBTopbar, which is looked up below.
        useToolBarHelper(false);

        setContentView(R.layout.activity_logistics);
        tabPager = (ViewPagerAnalyzer) findViewById(R.id.vp_frame);
        // additionMap is an empty map at this point.
        tabPager.setThisViewPageAdapterBeforePageReady(true);
        HashMap additionMap = new HashMap();
        tabPager.setAdditionMap(additionMap);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab_strip);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Pull-to-refresh is disabled; the list only uses the auto load-more helper, which pages
        // the recommendations.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        contentListView = loadMoreListView.getRefreshableView();

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        topBar = (HBTopbar) findViewById(R.id.top_bar);
        if (topBar.getTopbarView(Layout.RIGHT, 1) != null) {
            ((TextView) topBar.getTopbarView(Layout.RIGHT, 1)).setTextSize(TOPBAR_TEXT_SIZE);
        }
        // Needs contentListView, assigned above, because it adds the header view to it, and it has
        // to run before setAdapter below.
        initHeaderViews();

        recommendFooter = LayoutInflater.from(this).inflate(R.layout.recommend_footer, null, false);

        // Must run before reloadData, because it sets the mode and ids the request reads.
        parseIntent(getIntent());

        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // hasMoreRecommend starts false, so load-more stays idle until a detail response
                // calls resetRecommendState.
                return hasMoreRecommend;
            }

            @Override
            public void onLoadMore() {
                loadRecommend();
            }
        });

        // recommendAdapter already exists here because it is a field initializer, which runs
        // before onCreate.
        orderAdapter = new LogisticsAdapter(this, shipmentStates);
        orderAdapter.setExtraAdapter(recommendAdapter);

        // exposureTracker is looked up each time getPage runs, not when the getter is created, so
        // it only has to exist by the time items are asked for.
        orderAdapter.extraAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                return exposureTracker.getPage(item);
            }
        });

        contentListView.setAdapter(orderAdapter);
        contentListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top_btn);

        reloadData();

        bindCopyActions();

        // Subscribes the two onEventMainThread handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    // The bottom sheet offers online service, handled by contactService through complainUrl, and
    // phone service, handled by callCompany through companyPhones, both taken from the latest
    // response.
    private void showShipmentDialog() {
        ShipmentBottomDialog shipmentDialog = new ShipmentBottomDialog(mContext, companyPhones, complainUrl, new ShipmentBottomDialog.OnClickListener() {
            @Override
            public void onOnlineServiceClick() {
                contactService();
            }

            @Override
            public void onTelServiceClick() {
                callCompany();
            }
        });
        shipmentDialog.show();
    }

    private void callCompany() {
        // Only a running order-shipment request blocks the call; a running refund request does
        // not.
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            DToast.showToast(mContext, getString(R.string.toast_shipment_fetching));
            return;
        }

        if (companyPhones == null || companyPhones.isEmpty()) {
            DToast.showToast(mContext, getString(R.string.toast_shipment_lose));
        } else if (companyPhones.size() != 1) {// 多个电话
            new HBDialog.DialogBuilder(this).setTitle(getString(R.string.dialog_title_select_call, TextUtils.isEmpty(providerText.getText().toString()) ? "" : providerText.getText().toString()))
                    .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_item, companyPhones),
                            (dialog, which) -> {
                                onCompanyPicked(dialog, which);
                            }).setCancelable(true).show();
        } else {
            dialPhone(companyPhones.get(0));
        }
    }

    private void onCompanyPicked(DialogInterface dialog, int which) {
        dialPhone(companyPhones.get(which));
    }

    private void contactService() {
        if (!TextUtils.isEmpty(complainUrl)) {
            RouterUtils.tryOpenRoute(this, complainUrl);
        } else {
            DToast.showToast(this, "暂无在线客服，请稍后再试");
        }
    }

    // Clears resumed before the state is saved, so requestWeChatPromotion and the popup stop
    // showing dialogs from then on.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
    }

    // Tabs appear only when there are at least two. Four or fewer stretch to fill the strip's
    // width, and more keep their natural width.
    public void bindLogisticsTabs(final List<ShipmentDetail.LogisticsTab> tabs) {
        if(tabsInitialized)return;
        if (tabs != null && tabs.size() > 1) {
            tabStrip.setVisibility(View.VISIBLE);
            tabStrip.setTextColor(getResources().getColor(R.color.color_3d3d3d));
            if (tabs.size() <= 4) {
                tabStrip.setShouldExpand(true);
            }

            // The pager pages are 1-pixel EmptyFragment placeholders; the tabs only choose which
            // out_sid and company the header list loads.
            final LogisticsTabAdapter mAdapter = new LogisticsTabAdapter(getSupportFragmentManager(), tabs);
            tabPager.setAdapter(mAdapter);
            tabStrip.setViewPager(tabPager);
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Switching tabs copies that tab's out_sid and company into the shared fields,
                    // scrolls to the top and reloads. Because tabs are never rebuilt, the new
                    // response does not change the tab list.
                    if(position!= currentTab){
                        outSid = tabs.get(position).out_sid;
                        selectedCompany = tabs.get(position).company;
                        emptyView.resetAsFetching();
                        ListView listView = loadMoreListView.getRefreshableView();
                        listView.setSelection(0);
                        reloadData();

                        currentTab = position;
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            tabStrip.setVisibility(View.GONE);
        }
        // Set even when the strip is hidden, so a later response with several tabs does not add
        // them.
        tabsInitialized = true;
    }


    @Override
    public void onClick(View v) {
        // The promotion row is the only view routed here, and its tag holds the scene type stored
        // by bindWeChatPromotion.
        if (v.getId() == R.id.include_we_chat_promotion_item_info) {
            // The event name depends on whether the user is logged in with the store-owner login
            // type.
            String eventValue = BdLoginState.isBdLoginType() ? "店主端个销号布点点击" : "买家端个销号布点点击";
            analyse(eventValue);
            // The tag has to be an Integer; without a tag nothing is requested.
            Integer traceId = (Integer) v.getTag();
            if (traceId != null) {
                requestWeChatPromotion(traceId);
            }
        }
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Inflates the list header once and keeps references to its views in fields, because every
    // later binding writes into this single header.
    private void initHeaderViews() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.shipment_detail_header, null, false);
        emptyText = (TextView) headerView.findViewById(R.id.tv_empty);
        topLogisticLayout = (LinearLayout) headerView.findViewById(R.id.ll_top_logistic);
        topLogisticStatus = (TextView) headerView.findViewById(R.id.tv_top_logistic_status);
        logisticsIdText = (TextView) headerView.findViewById(R.id.tv_logistics_id);
        copyButton = (TextView) headerView.findViewById(R.id.tv_copy);
        providerText = (TextView) headerView.findViewById(R.id.tv_logistics_provider);
        productContainer = (LinearLayout) headerView.findViewById(R.id.products_container);
        tipsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipment_tips);
        adsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipment_ads);
        complainButton = (TextView) headerView.findViewById(R.id.btn_logistics_complain);
        slowDescText = (TextView) headerView.findViewById(R.id.tv_top_logistic_desc);
        wechatPromotionLayout = headerView.findViewById(R.id.include_we_chat_promotion_item_info);
        wechatAvatar = (RoundedImageView) headerView.findViewById(R.id.iv_we_chat_promotion_avatar);
        wechatPromotionDesc = (TextView) headerView.findViewById(R.id.tv_we_chat_promotion_desc);
        wechatPromotionButton = (TextView) headerView.findViewById(R.id.tv_we_chat_promotion_btn);
        topNoticeText = (TextView) headerView.findViewById(R.id.tv_top_notice);
        slowNoticeLayout = (LinearLayout) headerView.findViewById(R.id.ll_tips);
        slowTitleText = (TextView) headerView.findViewById(R.id.tv_tips_tilte);
        slowSubTitleText = (TextView) headerView.findViewById(R.id.tv_tips_sub_title);
        slowStatusText = (TextView) headerView.findViewById(R.id.tv_tips_right);
        tipArrow = (ImageView) headerView.findViewById(R.id.iv_tip_arrow);

        wechatPromotionLayout.setOnClickListener(this);

        complainClosure = new ClosureMethod() {
            @Override
            public Object[] invoke(Object... objects) {
                final ShipmentDetail detail = (ShipmentDetail) objects[0];
                // With the modify feature, the button is relabeled and opens the modify URL, and
                // its visibility is left as it was; otherwise it opens the service sheet and logs
                // a click.
                if (detail.hasModifyShipCodeFeature()) {
                    complainButton.setText("修改");
                    complainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HBRouter.open(v.getContext(), detail.modify_ship_code_url);
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(detail.mLogisticsComplain)) {
                        complainButton.setText(detail.mLogisticsComplain);
                    }
                    complainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShipmentDialog();

                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("router", "bb/trade/shippment_check");
                            paramsMap.put("e_name", "物流详情_物流客服按钮");
                            EventTracker.getInstance().onEvent("event_click", paramsMap);
                        }
                    });

                    // Hidden only when there is neither an online complain URL nor a phone number,
                    // because the sheet would then have nothing to offer.
                    if (TextUtils.isEmpty(detail.mLogisticsComplainUrl) && (companyPhones == null || companyPhones.isEmpty())) {
                        complainButton.setVisibility(View.GONE);
                    } else {
                        complainButton.setVisibility(View.VISIBLE);
                    }
                }
                return null;
            }

        };

        final View receiverLayout = DisplayUtils.findView(headerView, R.id.rl_receiver_info);
        final TextView receiverTitle = DisplayUtils.findView(headerView, R.id.tv_receiver_title);
        final TextView receiverPhone = DisplayUtils.findView(headerView, R.id.tv_receiver_phone);
        final TextView receiverAddress = DisplayUtils.findView(headerView, R.id.tv_receiver_address);
        // Shows the receiver block with title, phone and address when receiver info exists, and
        // hides it otherwise.
        receiverClosure = new ClosureMethod() {
            @Override
            public Object[] invoke(Object... objects) {
                ShipmentDetail shipmentDetail = (ShipmentDetail) objects[0];
                if (shipmentDetail.mReceiverInfo != null) {
                    receiverLayout.setVisibility(View.VISIBLE);
                    receiverTitle.setText(shipmentDetail.mReceiverInfo.title);
                    receiverPhone.setText(shipmentDetail.mReceiverInfo.phone);
                    receiverAddress.setText(shipmentDetail.mReceiverInfo.address);
                } else {
                    receiverLayout.setVisibility(View.GONE);
                }
                return null;
            }
        };

        subscribeContainer = (LinearLayout) headerView.findViewById(R.id.ll_subscribe_container);

        contentListView.addHeaderView(headerView);
    }

    // Skips the request while the activity is not resumed or while an earlier promotion request is
    // still active, so repeated taps don't stack dialogs.
    private void requestWeChatPromotion(int traceId) {
        if (!resumed || CommonUtils.isRequestActive(wechatPromotionRequest)) {
            return;
        }

        wechatPromotionRequest = new WeChatPromotionPopupRequest(traceId);
        wechatPromotionRequest.setRequestListener(new ApiRequestListener<WeChatPromotionPopupModel>() {
            @Override
            public void onSuccess(WeChatPromotionPopupModel weChatPromotionPopupModel) {
                showPopup(weChatPromotionPopupModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void showPopup(WeChatPromotionPopupModel weChatPromotionPopupModel) {
                // Passes the current resumed flag again at response time, because the activity may
                // have paused while the request was running.
                WeChatPromotionDialog.showPopup(weChatPromotionPopupModel, getSupportFragmentManager(), resumed);
            }
        });
        addRequestToQueue(wechatPromotionRequest);
    }

    // Finishes any unfinished banner request before sending a new one, so only the latest request
    // is active.
    private void loadTopBanners() {
        if (newAdsRequest != null && !newAdsRequest.isFinish()) {
            newAdsRequest.finish();
        }

        newAdsRequest = new GetNewAdsRequest();
        newAdsRequest.setAdType(AdsNewManager.AdsType.SHINPPING_TOP_BANNERS);
        newAdsRequest.setRequestListener(topBannersListener);
        addRequestToQueue(newAdsRequest);
    }

    // ACTION_DIAL only opens the dialer with the number filled in, as a tel: URI, and does not
    // place the call. Any launch failure is reported as no phone app being installed.
    private void dialPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(String.format("tel:%s", phone)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher2.startActivity(this, intent);
        } catch (Exception ex) {
            DToast.showToast(this, "未安装拨打电话的应用");
        }
    }

    // Rebuilds the product rows from scratch on every binding; a null item list just leaves the
    // container empty.
    private void bindProducts(final ShipmentDetail detail) {
        productContainer.removeAllViews();
        if (detail != null && detail.mOrderItems != null) {
            for (ShipmentOrderItem orderItem : detail.mOrderItems) {

                View productLayout = LayoutInflater.from(this).inflate(R.layout.item_shipment_product_detail, productContainer, false);
                productIcon = (ImageView) productLayout.findViewById(R.id.img_product_icon0);
                productName = (TextView) productLayout.findViewById(R.id.tv_product_name);
                skuText = (TextView) productLayout.findViewById(R.id.tv_sku_info);
                productNumText = (TextView) productLayout.findViewById(R.id.tv_product_num);
                productPrice = (TextView) productLayout.findViewById(R.id.tv_current_price);
                ImageLoader.with(mContext)
                        .load(orderItem.mImg)
                        .defaultPlaceholder()
                        .into(productIcon);
                productName.setText(orderItem.mTitle);
                skuText.setText(orderItem.mSkuProperties);
                productNumText.setText(orderItem.mNum);
                // The price string is parsed as an integer, formatted with a factor of 100 and
                // prefixed with ¥.
                productPrice.setText(String.format("¥%s", CommonUtils.formatTrimmed(CommonUtils.parseIntSafe(orderItem.mPrice), 100)));
                productContainer.addView(productLayout);
            }
        }
    }

    // A null subscription hides the container. Otherwise it is cleared, and then gets one line per
    // share line and, when a button text or icon exists, the share button.
    private void bindSubscribe(final ShipmentSubscribeWechat subscribe) {
        if (subscribe != null) {
            subscribeContainer.removeAllViews();
            if (subscribe.mShareLines != null && !subscribe.mShareLines.isEmpty()) {
                for (ShipmentSubscribeWechat.Line line : subscribe.mShareLines) {
                    View lineView = LayoutInflater.from(this).inflate(R.layout.trade_shipment_subscribe_line, subscribeContainer, false);
                    TextView title = (TextView) lineView.findViewById(R.id.title);
                    TextView content = (TextView) lineView.findViewById(R.id.content);
                    ImageView icon = (ImageView) lineView.findViewById(R.id.icon);
                    title.setText(line.title);
                    content.setText(line.content);
                    ImageLoader.with(this).load(line.icon).into(icon);
                    subscribeContainer.addView(lineView);
                }
            }
            if (subscribe.mShareBtnText != null || subscribe.mShareBtnIcon != null) {
                // attachToRoot is true, so inflate returns subscribeContainer itself; the lookups
                // below search the whole container, which holds only one share view because it was
                // cleared above.
                View shareView = LayoutInflater.from(this).inflate(R.layout.trade_shipment_subscribe_share, subscribeContainer, true);
                TextView shareText = (TextView) shareView.findViewById(R.id.tv_share);
                shareText.setText(subscribe.mShareBtnText);
                ImageView shareIcon = (ImageView) shareView.findViewById(R.id.iv_share);
                ImageLoader.with(this).load(subscribe.mShareBtnIcon).into(shareIcon);
                shareView.findViewById(R.id.ll_share_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse("发送二维码");
                        // The loading dialog opened here is closed in onResume, when the user
                        // comes back from sharing.
                        showLoadingDialog("加载中", true);
                        ShareBuilder shareBuilder = new ShareBuilder.Builder()
                                .setImageUrl(subscribe.mShareImageUrl)
                                .setShareImage(true)
                                .setNeedDownload(true)
                                .build();
                        shareBuilder.share(ShipmentActivity.this, 2, 0, null);
                    }
                });
            }
            subscribeContainer.setVisibility(View.VISIBLE);
        } else {
            subscribeContainer.setVisibility(View.GONE);
        }
    }

    // Single entry point for refreshing the details; each loader reads the current shared ids at
    // the time it is called.
    private void reloadData() {
        if (mode == MODE_SHIPMENT) {
            loadShipment();
        } else {
            loadRefundShipment();
        }
    }

    // Finishes an unfinished previous refund request before sending a new one, and sends company,
    // order id, order item id and out_sid.
    private void loadRefundShipment() {
        if (refundShipmentRequest != null && !refundShipmentRequest.isFinished) {
            refundShipmentRequest.finish();
        }
        refundShipmentRequest = new GetRefundShipmentRequest();
        refundShipmentRequest.setCompany(company);
        refundShipmentRequest.setOid(orderId);
        refundShipmentRequest.setOiid(orderItemId);
        refundShipmentRequest.setOutSid(outSid);
        refundShipmentRequest.setRequestListener(detailListener);
        ApiBlockChecker.sendRequest(refundShipmentRequest);
    }

    // Same pattern for order shipments, keyed by shipment id, order id and out_sid.
    private void loadShipment() {
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }
        shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setShipmentId(shipmentId);
        shipmentRequest.setOrderId(orderId);
        shipmentRequest.setOutSid(outSid);
        shipmentRequest.setRequestListener(detailListener);
        ApiBlockChecker.sendRequest(shipmentRequest);
    }

    // A tap on the copy button and a long press on the id row do the same thing: log the action,
    // pass the visible tracking number to delegateOpen and show a toast.
    private void bindCopyActions() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("运单编号复制"); // 埋点--用户复制运单编号的行为
                String logisticsNumber = logisticsIdText.getText().toString();
                CommonUtils.delegateOpen(ShipmentActivity.this, logisticsNumber, "运单编号");
                DToast.showToast(mContext, "已复制运单编号");
            }
        });
        findViewById(R.id.ll_logistics_id).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                analyse("运单编号复制");
                String logisticsNumber = logisticsIdText.getText().toString();
                CommonUtils.delegateOpen(ShipmentActivity.this, logisticsNumber, "运单编号");
                DToast.showToast(mContext, "已复制运单编号");
                return true;
            }
        });
    }

    // Reuses this activity for a new launch. The ids and mode are re-read, but tabs stay as first
    // built because tabsInitialized remains true.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        emptyView.resetAsFetching();
        reloadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissLoadingDialog();

        // Set by the after-sale success event. It always reloads through the refund request, with
        // the outSid and company taken from that event.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadRefundShipment();
        }
    }

    // Handles ClosureMethod events posted on EventBus by asking the closure for keyed values. Any
    // failure, such as a null or non-String result, is swallowed and the event is ignored.
    public void onEventMainThread(ClosureMethod method) {
        try {
            String event = (String) method.invoke("event")[0];
            if (TextUtils.equals(event, "AfterSaleShipmentActivity_Success")) {
                refreshOnResume = true; //返回需要刷新详情

                outSid = (String) method.invoke("outsid")[0];
                company = (String) method.invoke("company")[0];
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    // Missing string extras become "" so no request receives null, and a shipment_id of 0 or less
    // switches the page to refund mode.
    private void parseIntent(Intent intent) {
        if (intent != null) {
            shipmentId = HBRouter.getInt(intent.getExtras(), "shipment_id", 0);
            orderId = HBRouter.getString(intent.getExtras(), "oid");
            if (orderId == null) {
                orderId = "";
            }
            orderItemId = HBRouter.getString(intent.getExtras(), "oiid");
            if (orderItemId == null) {
                orderItemId = "";
            }
            outSid = HBRouter.getString(intent.getExtras(), "out_sid");
            if (outSid == null) {
                outSid = "";
            }
            company = HBRouter.getString(intent.getExtras(), "company");
            if (company == null) {
                company = "";
            }

            if (shipmentId > 0) {
                mode = MODE_SHIPMENT;
            } else {
                mode = MODE_REFUND;
            }
        }
    }

    private RecommendAdapter recommendAdapter = new RecommendAdapter(this);

    // Unlike the detail loaders, this does not cancel an unfinished request; it returns and lets
    // the running one finish.
    private void loadRecommend() {
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            return;
        }
        recommendRequest = GetRecommendRequest.withItemIds(itemIds);
        recommendRequest.setPage(recommendPage);
        recommendRequest.setRequestListener(new ApiRequestListener<RecommendResult>() {
            @Override
            public void onSuccess(RecommendResult recommendResult) {
                bindRecommend(recommendResult);
            }

            @Override
            public void onComplete() {
                loadMoreListView.onLoadMoreCompleted();
            }

            public void bindRecommend(RecommendResult result) {
                RecommendData data = new RecommendData();
                data.setResult(result);
                // Page 0 replaces the recommended items and restarts exposure tracking, while
                // later pages append. A response with page 2, for example, is appended and sets
                // recommendPage to 3.
                if (result.mPageNum > 0) {
                    exposureTracker.onDataLoaded(false, data.pageTrackData, data.items);
                    recommendAdapter.appendData(data);
                } else {
                    exposureTracker.onDataLoaded(true, data.pageTrackData, data.items);
                    recommendAdapter.replaceData(data);
                }
                // Exposure is tracked only for the rows after the logistics rows, from the base
                // count up to base plus the extra adapter's count.
                int base = orderAdapter.getBaseCount();
                if (exposureTracker != null) {
                    exposureTracker.setBounds(base, base + orderAdapter.extraAdapter.getCount());
                }
                hasMoreRecommend = result.hasMore;
                recommendPage = result.mPageNum + 1;
                // The end-of-list footer is removed before being added, so repeated final pages
                // never add it twice; while more pages exist it stays removed.
                if (!hasMoreRecommend) {
                    contentListView.removeFooterView(recommendFooter);
                    contentListView.addFooterView(recommendFooter);
                } else {
                    contentListView.removeFooterView(recommendFooter);
                }
                orderAdapter.notifyDataSetChanged();
            }

            // A failed page stops further auto-loading until the next detail response resets the
            // paging state.
            @Override
            public void onError(Exception e) {
                ShipmentActivity.this.handleException(e);
                hasMoreRecommend = false;
                loadMoreListView.onLoadMoreFailed();
                contentListView.removeFooterView(recommendFooter);
            }
        });
        ApiBlockChecker.sendRequest(recommendRequest);
    }

    // Skips empty ids and drops the leading comma. Items "11", "" and "22" give ",11,22", which
    // becomes "11,22". It returns null when there are no items or no ids.
    private String joinItemIds(ShipmentDetail shipmentDetail) {
        if (shipmentDetail == null || shipmentDetail.mOrderItems == null) {
            return null;
        }
        StringBuilder idsBuilder = new StringBuilder();
        String id;

        for (ShipmentOrderItem item : shipmentDetail.mOrderItems) {
            id = item.mIid;
            if (!TextUtils.isEmpty(id)) {
                idsBuilder.append(",");
                idsBuilder.append(id);
            }
        }
        // 因为每次都会在左边多加一个逗号，所以需要截掉第一个字符
        if (!TextUtils.isEmpty(idsBuilder)) {
            return idsBuilder.substring(1);
        }
        return null;
    }

    private void resetRecommendState() {
        recommendPage = 0;
        hasMoreRecommend = true;
    }

    // Read by the load-more helper to decide whether scrolling to the end fetches another page.
    public boolean hasMoreRecommend = false;


    // Creates the exposure tracker on first use and returns the same instance each time after
    // that, tagged with this page's router path and event name.
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> listeners = new ArrayList<>();
        if (exposureTracker == null) {
            exposureTracker = new BoundedListShowTracker(loadMoreListView, "2");
            Map<String, Object> source = new HashMap<>();
            source.put("e_name", "推荐商品_曝光");
            source.put("router", "bb/trade/shippment_check");
            exposureTracker.setExtraParams(source);
        }
        listeners.add(exposureTracker);
        return listeners;
    }


    // Scrolls the list back to its first position when a ScrollToTopEvent is posted.
    public void onEventMainThread(ScrollToTopEvent event) {
        if (contentListView != null) {
            contentListView.setSelection(0);
        }
    }

    // Gives the pager one page per logistics tab, with the tab's title, and a placeholder fragment
    // for each page.
    private static class LogisticsTabAdapter extends BaseFragmentStateAdapter {
        private List<ShipmentDetail.LogisticsTab> tabs;

        LogisticsTabAdapter(FragmentManager fm, List<ShipmentDetail.LogisticsTab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    // A full-width, 1-pixel-high view, so the pager takes almost no space and only the tab strip
    // is visible.
    public static class EmptyFragment extends BaseFragment{

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View emptyView = new View(getContext());
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return emptyView;
        }
    }
    // A clickable span that opens the slow-logistics rule dialog for its rule, and does nothing
    // when the rule is null.
    class SlowLogClickableSpan extends ClickableSpan {
        private SlowLogRule rule;

        public SlowLogClickableSpan(SlowLogRule rule) {
            this.rule = rule;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (rule == null) {
                return;
            }
            SlowTipsDialogFragment.getInstance().show(getSupportFragmentManager(), rule);
        }
    }
}
