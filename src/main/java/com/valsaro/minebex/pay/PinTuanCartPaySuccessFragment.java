/*
 * Runs the payment-success screen for a group-buy order as one list. The list header holds a
 * countdown, a share-jump button, an ID-certificate prompt, a promotion row and ad banners, and
 * the list body shows paged recommendations. onCreateView builds the list and header and reads the
 * trade id, card suggestion and pay result from the arguments or from saved state.
 * onActivityCreated fills the ads and requests page 0, and later pages load at the end of the list
 * while hasMoreRecom is true. EventBus, registered in onCreateView and unregistered in
 * onDestroyView, delivers ad refreshes and certificate results.
 */
package com.valsaro.minebex.pay;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.ListShowTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag("支付成功页")
public class PinTuanCartPaySuccessFragment extends BaseFragment {

    private LinearLayout mLLCountDownContainer;
    private CountingTimerView mTvCountDown;
    private TextView mTvSucessDes;
    private TextView mTvJumpBtn;

    /**
     * The trade id read from the "tid" key. Recommendations are requested for it, and it is the
     * only value written in onSaveInstanceState.
     */
    private int mTradeId;
    private AutoLoadMoreListView mRecom;
    private AutoLoadMoreListView.LoadMoreListView mRecomList;
    /**
     * The page the next load-more asks for. A success sets it to the loaded page + 1, and an error
     * resets it to the failed page. Its value of 0 also decides whether results replace or append.
     */
    public int mNextPage = 0;
    /**
     * Gates automatic load-more. It is false until the first success and is set false again by any
     * error, which stops further automatic loads.
     */
    private boolean hasMoreRecom;
    private LinearLayout mAdsContainer;


    private LinearLayout mLlCertificatePanel;
    private TextView mTvIdCardTitle;
    private TextView mTvIdCardTips;
    private Button mBtnCertificate;
    /**
     * A footer tip, shown once a request completes with no more pages.
     */
    private View mRecomBottomTips;
    private CardSuggestion mCardSuggestion;

    private PayResult mPayResult;
    private ListShowTracker mShowListenr;
    private DelegateTradeAdapter mTradeWrapperAdapter;
    private EmptyView mEmptyView;
    private PayNewActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be a PayNewActivity, or this cast throws ClassCastException.
        mActivity = (PayNewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated without a parent because the ListView adopts them
        // through addHeaderView and addFooterView.
        View headerView = inflater.inflate(R.layout.layout_pintuan_cart_pay_success_recom_header, null, false);
        View fragmentView = inflater.inflate(R.layout.layout_pay_success_recom_list, container, false);
        View recomFooter = inflater.inflate(R.layout.recommend_footer, null, false);
        mRecomBottomTips = recomFooter.findViewById(R.id.tv_tip);
        mRecomBottomTips.setVisibility(View.GONE);
        mRecom = (AutoLoadMoreListView) fragmentView.findViewById(R.id.listview);
        // Pull-to-refresh is off, so the list only grows through the load-more helper below.
        mRecom.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecomList = (AutoLoadMoreListView.LoadMoreListView) mRecom.getRefreshableView();
        mRecomList.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMoreRecom;
            }

            @Override
            public void onLoadMore() {
                getRecommendData(mNextPage);
            }
        });
        mTradeWrapperAdapter = new DelegateTradeAdapter(getActivity());
        // The recommendation adapter is set before setAdapter so the wrapper can delegate to it
        // from the first layout pass.
        mTradeWrapperAdapter.recommendAdapter = new RecommendAdapter(getActivity());
        mTradeWrapperAdapter.recommendAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object pd) {
                // Defers to mShowListenr, which is null until getPageListener has run.
                return mShowListenr.getPage(pd);
            }
        });

        // The header and footer are added before setAdapter, as ListView requires on older
        // platform levels.
        mRecomList.addHeaderView(headerView);
        mRecomList.addFooterView(recomFooter);

        mRecomList.setAdapter(mTradeWrapperAdapter);

        mAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_ads_container);
        EventBus.getDefault().register(this);
        // 推荐模块 End

        // 订单支付成功页 Start
        if (savedInstanceState == null) {
            mTradeId = getArguments().getInt("tid");
            // The instanceof check leaves mCardSuggestion null when the key is absent or holds
            // another type.
            if (getArguments().get("card_suggestion") instanceof CardSuggestion) {
                mCardSuggestion = (CardSuggestion) getArguments().get("card_suggestion");
            }
            mPayResult = getArguments().getParcelable("pay_result");
        } else {
            mTradeId = savedInstanceState.getInt("tid");
            if (savedInstanceState.get("card_suggestion") instanceof CardSuggestion) {
                mCardSuggestion = (CardSuggestion) savedInstanceState.get("card_suggestion");
            }
            mPayResult = (PayResult) savedInstanceState.get("pay_result");
        }

        mLLCountDownContainer = (LinearLayout) headerView.findViewById(R.id.ll_count_down_container);
        mTvCountDown = (CountingTimerView) headerView.findViewById(R.id.tv_count_down);
        mTvSucessDes = (TextView) headerView.findViewById(R.id.tv_success_des);
        mTvJumpBtn = (TextView) headerView.findViewById(R.id.tv_pintuan_share);
        mTvJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a share URL exists. It wraps the URL in an Ads target, dispatches
                // it, then finishes the host activity.
                if (mPayResult != null && !TextUtils.isEmpty(mPayResult.mFightGroupShareUrl)) {
                    Ads ads = new Ads();
                    ads.target = mPayResult.mFightGroupShareUrl;
                    AdsHandlerChain.handleAds(ads, mActivity);
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            }
        });

        // Without a pay result, the countdown and description keep their layout defaults.
        if (mPayResult != null) {
            //拼团分享数据源
            mTvCountDown.start(mPayResult.mFightGroupCountDown); // 开始倒计时
            // The listener is attached after start, and when the countdown ends it hides the whole
            // countdown container.
            mTvCountDown.setOnCountingTimerListener(new CountingTimerView.OnCountingTimerListener() {
                @Override
                public void onFinish() {
                    mLLCountDownContainer.setVisibility(View.GONE);
                }
            });
            // mFightGroupInfo is rendered as HTML, so its tags become styled text.
            mTvSucessDes.setText(Html.fromHtml(mPayResult.mFightGroupInfo));
        }

        mLlCertificatePanel = (LinearLayout) headerView.findViewById(R.id.ll_certificate_panel);
        mTvIdCardTitle = (TextView) headerView.findViewById(R.id.tv_idcard_title);
        mTvIdCardTips = (TextView) headerView.findViewById(R.id.tv_idcard_desc);
        mBtnCertificate = (Button) headerView.findViewById(R.id.btn_idcard);
        // With no suggestion, or with status 1, the certificate panel stays hidden and no button
        // listener is set.
        if (mCardSuggestion == null || mCardSuggestion.mStatus == 1) {
            mLlCertificatePanel.setVisibility(View.GONE);
        } else {
            mLlCertificatePanel.setVisibility(View.VISIBLE);
            mBtnCertificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(mActivity, String.format("minebex://bb/user/edit_credential?cid=%d", mCardSuggestion.mCid));
                }
            });
        }

        showGetCouponIfNeed(headerView.findViewById(R.id.ll_get_coupon));
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ads are filled first, then the first recommendation page is requested. Page 0 also makes
        // the first result replace the list.
        addAds();
        getRecommendData(0);

    }


    /**
     * Joins the promotion descriptions from the activity's trade manager, not from mPayResult,
     * putting a newline between items. Empty descriptions are skipped but their separators remain,
     * so ["A", "", "B"] gives "A\n\nB" and two empty items give "\n". A missing activity, manager,
     * info or list gives "".
     */
    private String getPromotionTitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        PayNewActivity activity = (PayNewActivity) getActivity();
        if (activity != null && activity.tradeManager != null && activity.tradeManager.tradeInfo != null) {
            PayResult result = activity.tradeManager.tradeInfo.mPayResult;
            if (result != null && result.mTradeActivityInfos != null
                    && result.mTradeActivityInfos.size() > 0) {
                for (int i = 0; i < result.mTradeActivityInfos.size(); i++) {
                    TradeActivityInfo info = result.mTradeActivityInfos.get(i);
                    if (!TextUtils.isEmpty(info.mDesc)) {
                        builder.append(info.mDesc);
                    }
                    if (i != result.mTradeActivityInfos.size() - 1) {
                        builder.append("\n");
                    }
                }
            }
        }

        return builder.toString();
    }

    private void showGetCouponIfNeed(View rootView) {
        String info = getPromotionTitle();
        // An empty title hides the whole promotion row.
        if (TextUtils.isEmpty(info)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            TextView tvMain = (TextView) rootView.findViewById(R.id.tv_main);
            tvMain.setText(info);
            // rootView is the ll_get_coupon view itself, and findViewById matches a view's own id,
            // so the listener lands on rootView.
            rootView.findViewById(R.id.ll_get_coupon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayNewActivity activity = (PayNewActivity) getActivity();
                    PayResult result = activity.tradeManager.tradeInfo.mPayResult;
                    if (result != null && result.mTradeActivityInfos != null
                            && result.mTradeActivityInfos.size() > 0) {
                        // Only the first promotion's jump URL is opened, whatever number of
                        // descriptions the row shows.
                        TradeActivityInfo info = result.mTradeActivityInfos.get(0);
                        HBRouter.open(mActivity, info.mJumpUrl);
                    }
                }
            });
        }
    }


    /**
     * Requests one page of trade-based recommendations. A success feeds the exposure tracker and
     * the adapter, then advances paging. An error stops automatic paging at the failed page.
     */
    private void getRecommendData(final int page){
        final GetRecommendRequest request = GetRecommendRequest.forTrade(mTradeId);
        request.setPage(page);
        request.setRequestListener(new SimpleListener<RecommendResult>() {
            @Override
            public void onSuccess(RecommendResult result) {
                handleResult(result);
            }

            @Override
            public void onComplete() {
                mRecomList.onRefreshComplete();
                // Whenever hasMoreRecom is false at completion, the footer tip appears.
                if (hasMoreRecom) {
                    mRecomBottomTips.setVisibility(View.GONE);
                } else {
                    mRecomBottomTips.setVisibility(View.VISIBLE);
                }
            }

            public void handleResult(RecommendResult result){
                // The first-page flag comes from the request itself, so the tracker can tell a
                // fresh list from an appended page.
                mShowListenr.onDataLoaded(request.page == 0, result.pageTrackData, result.mRecList);

                RecommendData recommendData = new RecommendData();
                recommendData.setResult(result);
                // The check uses mNextPage, which still holds the page just requested. Page 0
                // replaces the list; after page 0 succeeds mNextPage is 1, so page 1 appends and
                // then sets it to 2.
                if (mNextPage == 0) {
                    mTradeWrapperAdapter.replaceRecommend(recommendData);
                } else {
                    mTradeWrapperAdapter.appendRecommend(recommendData);
                }
                mRecomList.onLoadMoreCompleted();
                hasMoreRecom = result.hasMore;
                mNextPage = request.page + 1;
            }

            @Override
            public void onError(Exception e) {
                mRecomList.onLoadMoreFailed();
                hasMoreRecom = false;
                // Keeping the failed page means a later call retries it. An error on page 0 leaves
                // mNextPage at 0, so the retry replaces the list.
                mNextPage = request.page;
            }
        });
        addRequestToQueue(request);
    }

    private void addAds() {
        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.PaySuccessAds);
        if (list == null || list.isEmpty()) {
            mAdsContainer.setVisibility(View.GONE);
        } else {
            mAdsContainer.setVisibility(View.VISIBLE);
            // Old banners are cleared so that an AdEvent refresh does not duplicate them.
            mAdsContainer.removeAllViews();

            int mWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
            // 根据宽度算出高度
            int mHeight = mWidth * 200 / 750;
            for (final Ads a : list) {
                CustomImageView adImg = new CustomImageView(getActivity());
                adImg.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
                ImageLoader.with(this).load(a.img).into(adImg);
                mAdsContainer.addView(adImg);
                adImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own ad through the final loop variable.
                        AdsHandlerChain.handleAds(a, getActivity());
                    }
                });
            }
        }
    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        ArrayList<PageLifeCycleListener> listeners = new ArrayList<PageLifeCycleListener>();
        // The tracker wraps mRecom, so this must run after onCreateView has assigned it. The
        // tracker serves both the adapter's page getter and each recommendation result.
        mShowListenr = new ListShowTracker(mRecom);
        listeners.add(mShowListenr);
        //分析推荐数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "支付成功页");
        map.put("router", "bb/trade/pay_success");
        map.put("e_name", "支付成功页_推荐商品_曝光");
        mShowListenr.setExtraParams(map);
        return listeners;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding reports the list exposure once and marks it done. Showing again clears the mark
        // so the next pause reports again.
        if (!hidden) {
            hasAnalyse = false;
        } else {
            analyseListShow();
            hasAnalyse = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTvCountDown.onResume();
    }

    @Override
    public void onPause() {
        // Skips the report when hiding already made it, which avoids a double count.
        if (!hasAnalyse) {
            analyseListShow();
        }
        // The countdown is paused and resumed together with the fragment.
        mTvCountDown.onPause();
        super.onPause();
    }

    private boolean hasAnalyse = false;

    @Deprecated
    private void analyseListShow() {

    }

    public void onEventMainThread(AdEvent event){
        // Only refreshes for the payment-success ad type and ignores other ad slots.
        if (MineBexAdsManager.AdsType.PaySuccessAds.id == event.type) {
            addAds();
        }
    }

    public void onEventMainThread(CertificateNotify event){
        // A successful certificate result hides the panel; a failure leaves it as it is.
        if( event.success ){
            mLlCertificatePanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the trade id is written, so on re-creation the other keys read in onCreateView are
        // not found in this bundle.
        outState.putInt("tid", mTradeId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mTvCountDown is null if the view was never created.
        if (mTvCountDown != null) {
            mTvCountDown.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
