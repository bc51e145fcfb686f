/*
 * Builds the payment-success screen as one list: the header carries panels for the order result,
 * and the rows are paged product recommendations. onCreateView reads the trade id, an optional
 * card suggestion and the PayResult from the arguments or from saved state, and labels the payment
 * as group-buy or normal. initView then inflates the header, list and footer and shows or hides
 * each panel according to the PayResult fields. onActivityCreated requests page 0 of the
 * recommendations, runs the invite and popup logic from the host PayNewActivity's trade info, and
 * starts an ad load. EventBus delivers ad results and certificate notices; it is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.ListShowTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.CouponPopupDialog;
import com.valsaro.minebex.dialog.OrderBagDialogHelper;
import com.valsaro.minebex.dialog.WeChatPromotionDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.order.request.WeChatPromotionPopupRequest;
import com.valsaro.minebex.pay.dialog.BdInvitePaySuccessDialog;
import com.valsaro.minebex.pay.dialog.BdPaySuccessDialog;
import com.valsaro.minebex.pay.dialog.BdPaySuccessGroupDialog;
import com.valsaro.beishop.mine.account.model.BdUserInfo;
import com.valsaro.beishop.mine.account.request.UserInfoGetRequest;
import com.valsaro.minebex.pay.view.PaySuccessOrderBagView;
import com.valsaro.minebex.pay.view.PaySuccessPintuanView;
import com.valsaro.minebex.pay.view.PaySuccessTeacherWechatHolder;
import com.valsaro.minebex.pay.view.PaySuccessWeixinGuideHolder;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.mine.home.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.utils.BdStatistics;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag(value = "支付成功页", id = true)
public class PaySuccessNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView from mPayResult: the group-buy label when the notice info marks a group
     * order, otherwise the normal-payment label.
     */
    @IdTag("type")
    private String type;

    /**
     * Read from the "tid" argument. It scopes the recommendation requests, is passed as text to
     * the order-bag view, and is written back in onSaveInstanceState.
     */
    private int mTradeId;

    private TextView mBtnRemind;

    /**
     * True when mPayResult.mNoticeInfo.mGroupOrder is set. It selects the group-buy panel in
     * initView and skips user-info binding unless bhPayInfo is present.
     */
    private boolean mIsPintuan;

    // 推荐
    private View mHeaderView;
    /**
     * Pull-to-refresh wrapper around the recommendation list; getPageListener hands it to the show
     * tracker.
     */
    private AutoLoadMoreListView mRecom;
    private AutoLoadMoreListView.LoadMoreListView mRecomList;
    private View mRecomBottomTips;
    private ListShowTracker mShowListenr;
    private DelegateTradeAdapter mTradeWrapperAdapter;
    /**
     * Page to request on the next load-more. A success sets it to the finished page plus one; an
     * error sets it back to the failed page.
     */
    private int mNextPage = 0;
    // 拼团支付成功判断
    private PayResult mPayResult;
    /**
     * Copied from result.hasMore after each successful page and cleared on error. It drives
     * canLoadMore and the footer tip.
     */
    private boolean hasMoreRecom;
    /**
     * Set to true when the fragment is hidden, so that onPause does not call analyseListShow a
     * second time; cleared again when the fragment is shown.
     */
    private boolean hasAnalyse = false;
    private UserInfoViewHolder mPaySuccessUserInfoHolder;

    private PaySuccessPintuanView mPaySuccessPintuanView;//拼团成功

    private PaySuccessOrderBagView mSuccessOrderBagView;//成功红包

    private PaySuccessWeixinGuideHolder mPaysuccessWechatHolder;//添加微信

    private PaySuccessTeacherWechatHolder mPaySuccessAddTeacherHolder;//添加老师

    /**
     * The certificate panel is shown only when this is non-null and its mStatus is not 1.
     */
    private CardSuggestion mCardSuggestion;

    private LinearLayout mLlOtherContainer;
    private LinearLayout mLlBhPayBtn;
    private RelativeLayout rlPaySuccessBtn;
    private TextView mTvGoToOrderListBh, mTvOpenBh, mTvBhDesc;

    private LinearLayout mAdsContainer;

    private LinearLayout mLlCertificatePanel;

    /**
     * Kept so that fetchPopupInfo can skip a new popup request while this one is still active.
     */
    private WeChatPromotionPopupRequest mPopupRequest;

    /**
     * Cast once in onCreate. A host activity that is not a PayNewActivity makes this throw
     * ClassCastException.
     */
    private PayNewActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = (PayNewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // an earlier onCreateView has already done it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh start reads the arguments. A restore reads saved state, which
        // onSaveInstanceState fills with every argument plus "tid", so both paths find the same
        // keys.
        if (savedInstanceState == null) {
            mTradeId = getArguments().getInt("tid");
            // The instanceof test leaves mCardSuggestion null when the key is missing or holds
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
        // 判断是拼团支付成功还是普通支付成功
        if (mPayResult.mNoticeInfo != null && mPayResult.mNoticeInfo.mGroupOrder) {
            mIsPintuan = true;
            // 埋点类型
            type = "拼团支付结果";
        } else {
            mIsPintuan = false;
            type = "普通支付结果";
        }

        // Must run before the calls below, because they use mHeaderView and the view holders that
        // initView creates.
        View view = initView(inflater, container);
        //分享券
        showGetCouponIfNeed(mHeaderView.findViewById(R.id.ll_get_coupon));
        //现金返利view
        initCashBackView(mHeaderView);
        //用户信息
        if (!mIsPintuan || mPayResult.bhPayInfo != null) {
            initUserInfoView();
        }
        //微信提示
        initWechat();
        //添加老师微信
        initAddTeacher();

        return view;
    }

    private void initWechat() {
        if (mPayResult.mNoticeInfo == null) {
            return;
        }
        mPaysuccessWechatHolder.bindWeixinGuide(mPayResult.mNoticeInfo);
    }

    private void initAddTeacher() {
        if (mPayResult.mNoticeInfo == null) {
            return;
        }
        mPaySuccessAddTeacherHolder.bindWechatInfo(mPayResult.mNoticeInfo);
    }

    @NonNull
    private View initView(LayoutInflater inflater, ViewGroup container) {
        // The header is inflated without a parent because addHeaderView attaches it later. The
        // list root uses container only for layout params, and the fragment attaches it.
        mHeaderView = inflater.inflate(R.layout.layout_pay_success_recom_header, null, false);
        View view = inflater.inflate(R.layout.layout_pay_success_recom_list, container, false);
        View footer = inflater.inflate(R.layout.recommend_footer, null, false);

        mPaySuccessUserInfoHolder = new UserInfoViewHolder(mHeaderView);
        mPaysuccessWechatHolder = new PaySuccessWeixinGuideHolder(mHeaderView, getActivity());
        mPaySuccessAddTeacherHolder = new PaySuccessTeacherWechatHolder(mHeaderView, getActivity());
        mPaySuccessPintuanView = (PaySuccessPintuanView) mHeaderView.findViewById(R.id.pintuan_view);
        mSuccessOrderBagView = (PaySuccessOrderBagView) mHeaderView.findViewById(R.id.redbag_view);
        mLlOtherContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_other_container);
        mLlBhPayBtn = (LinearLayout) mHeaderView.findViewById(R.id.ll_bh_pay_btn);
        mTvGoToOrderListBh = (TextView) mHeaderView.findViewById(R.id.tv_go_to_order_list_bh);
        mTvOpenBh = (TextView) mHeaderView.findViewById(R.id.tv_open_bh);
        rlPaySuccessBtn = (RelativeLayout) mHeaderView.findViewById(R.id.rl_paysucess_button);
        mTvBhDesc = (TextView) mHeaderView.findViewById(R.id.tv_bh_desc);
        // Opens the order list and finishes the payment activity. For invite items it also clears
        // the task, so the order list starts a fresh task, and it passes isinvite=1.
        mHeaderView.findViewById(R.id.tv_go_to_order_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(mActivity, BdOrderListActivity.class);
                    if (mActivity.tradeManager.tradeInfo.mIsInviteItem) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("isinvite", 1);
                    }
                    ActivityLauncher2.startActivity(getActivity(), intent);
                    getActivity().finish();
                }
            }
        });
        // The footer tip stays hidden until a recommendation request completes and reports no more
        // pages.
        mRecomBottomTips = footer.findViewById(R.id.tv_tip);
        if (mRecomBottomTips != null) {
            mRecomBottomTips.setVisibility(View.GONE);
        }
        //推荐
        mRecom = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        // Refresh is disabled, so the list only grows through load-more paging.
        mRecom.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecomList = (AutoLoadMoreListView.LoadMoreListView) mRecom.getRefreshableView();
        // The list asks canLoadMore before each automatic load and then requests mNextPage. After
        // an error hasMoreRecom is false, so automatic loading stops.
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
        mTradeWrapperAdapter.recommendAdapter = new RecommendAdapter(getActivity());
        // Item pages are resolved through mShowListenr, which getPageListener creates.
        mTradeWrapperAdapter.recommendAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object o) {
                return mShowListenr.getPage(o);
            }
        });
        // Header and footer are added before setAdapter, because older ListView versions reject
        // headers added after an adapter is set.
        mRecomList.addHeaderView(mHeaderView);
        mRecomList.addFooterView(footer);
        mRecomList.setAdapter(mTradeWrapperAdapter);

        mAdsContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_ads_container);
        mLlCertificatePanel = (LinearLayout) mHeaderView.findViewById(R.id.ll_certificate_panel);

        // The button opens the credential editor with mCid substituted for %d; for example, cid 58
        // gives "...?cid=58".
        if (mCardSuggestion != null && mCardSuggestion.mStatus != 1) {
            mLlCertificatePanel.setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.btn_idcard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(mActivity, String.format("minebex://bb/user/edit_credential?cid=%d", mCardSuggestion.mCid));
                }
            });
        } else {
            mLlCertificatePanel.setVisibility(View.GONE);
        }


        TextView tvGoToHome = (TextView) mHeaderView.findViewById(R.id.tv_go_to_home);
        // With video info, the home button takes the video title and opens mVideoDetailUrl through
        // the ad handler chain.
        if (mPayResult != null && mPayResult.mVideoInfo != null) {
            tvGoToHome.setText(mPayResult.mVideoInfo.mVideoBtnTitle);
            tvGoToHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至视频页
                    Ads target = new Ads();
                    target.target = mPayResult.mVideoInfo.mVideoDetailUrl;
                    AdsHandlerChain.handleAds(target, getActivity());
                }
            });
        } else {
            tvGoToHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A "flag" extra of 1 on the host intent sends the user to
                    // TradeRouter.openWego. Otherwise the home intent opens tab 0 with from_pay
                    // set, and clears the task for invite items.
                    if (mActivity.getIntent().getIntExtra("flag", 0) == 1) {
                        TradeRouter.openWego(getActivity());
                    } else {
                        // 跳首页
                        Intent intent = TradeRouter.homeIntent(getActivity());
                        intent.putExtra("from_pay", true);
                        intent.putExtra("tab", 0);
                        if (mActivity.tradeManager.tradeInfo.mIsInviteItem) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        ActivityLauncher2.startActivity(getActivity(), intent);
                    }
                }
            });
        }
        // The bhPayInfo layout hides the group-buy and order-bag panels and swaps the standard
        // button row for the two configurable buttons.
        if (mPayResult != null && mPayResult.bhPayInfo != null) {
            mPaySuccessPintuanView.setVisibility(View.GONE);
            mSuccessOrderBagView.setVisibility(View.GONE);
            mLlOtherContainer.setVisibility(View.VISIBLE);
            rlPaySuccessBtn.setVisibility(View.GONE);
            mLlBhPayBtn.setVisibility(View.VISIBLE);
            // An empty leftBtnDesc keeps the label from the layout.
            if (!TextUtils.isEmpty(mPayResult.bhPayInfo.leftBtnDesc)) {
                mTvGoToOrderListBh.setText(mPayResult.bhPayInfo.leftBtnDesc);
            }
            // leftRed chooses white text on the highlighted background; otherwise the button gets
            // dark text on the plain shape. rightRed works the same way for the right button.
            if (!mPayResult.bhPayInfo.leftRed) {
                mTvGoToOrderListBh.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_main_33));
                mTvGoToOrderListBh.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.pay_success_btn_shape_bg));
            } else {
                mTvGoToOrderListBh.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                mTvGoToOrderListBh.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_pay_result_share));
            }
            // The click is tracked under the button's current text. It then opens leftUrl when
            // present, or falls back to the same order-list intent as the standard button, and
            // finishes the activity either way.
            mTvGoToOrderListBh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        BdUtils.trackClickEvent("e_name", "支付成功页_" + mTvGoToOrderListBh.getText().toString());
                        if (!TextUtils.isEmpty(mPayResult.bhPayInfo.leftUrl)) {
                            RouterUtils.tryOpenRoute(getActivity(), mPayResult.bhPayInfo.leftUrl);
                        } else {
                            Intent intent = new Intent(mActivity, BdOrderListActivity.class);
                            if (mActivity.tradeManager.tradeInfo.mIsInviteItem) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isinvite", 1);
                            }
                            ActivityLauncher2.startActivity(getActivity(), intent);
                        }
                        getActivity().finish();
                    }
                }
            });

            // bhDesc is rendered as HTML; when it is empty the line is hidden.
            if (!TextUtils.isEmpty(mPayResult.bhPayInfo.bhDesc)) {
                mTvBhDesc.setVisibility(View.VISIBLE);
                mTvBhDesc.setText(BdUtils.toSpannedHtml(mPayResult.bhPayInfo.bhDesc));
            } else {
                mTvBhDesc.setVisibility(View.GONE);
            }

            // The right button exists only when rightBtnDesc is non-empty. Its exposure event
            // fires once here, when the header is built, and its click routes and tracks only when
            // rightUrl is set.
            if (!TextUtils.isEmpty(mPayResult.bhPayInfo.rightBtnDesc)) {
                mTvOpenBh.setVisibility(View.VISIBLE);
                mTvOpenBh.setText(mPayResult.bhPayInfo.rightBtnDesc);
                if (!mPayResult.bhPayInfo.rightRed) {
                    mTvOpenBh.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_main_33));
                    mTvOpenBh.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.pay_success_btn_shape_bg));
                } else {
                    mTvOpenBh.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mTvOpenBh.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_pay_result_share));
                }

                mTvOpenBh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mPayResult.bhPayInfo.rightUrl)) {
                            RouterUtils.tryOpenRoute(mActivity, mPayResult.bhPayInfo.rightUrl);
                            BdUtils.trackClickEvent("e_name", "支付成功页_" + mTvOpenBh.getText().toString());
                        }
                    }
                });
                HashMap<String, Object> map = new HashMap<>();
                map.put("e_name", "支付成功页_贝店白条定制曝光");
                BdUtils.trackEvent("target_show", map);
            } else {
                mTvOpenBh.setVisibility(View.GONE);
            }

        } else {
            // Without bhPayInfo there are three outcomes. Group-buy loads the whole PayResult into
            // the group panel; order-bag info shows the bag view; anything else shows the standard
            // buttons.
            if (mIsPintuan) {
                mPaySuccessPintuanView.setVisibility(View.VISIBLE);
                mPaySuccessPintuanView.loadData(mPayResult);
                mLlOtherContainer.setVisibility(View.GONE);
                mSuccessOrderBagView.setVisibility(View.GONE);
            } else {
                mPaySuccessPintuanView.setVisibility(View.GONE);
                if (mPayResult != null && mPayResult.mNoticeInfo != null && mPayResult.mNoticeInfo.mOrderBagInfo != null) {
                    mLlOtherContainer.setVisibility(View.GONE);
                    mSuccessOrderBagView.setVisibility(View.VISIBLE);
                    // The trade id is passed as text; for example, 1024 becomes "1024".
                    mSuccessOrderBagView.setTId("" + mTradeId);
                    mSuccessOrderBagView.setData(getActivity(), mPayResult.mNoticeInfo.mOrderBagInfo, mPayResult.mOrderCheckInfo);
                } else {
                    mSuccessOrderBagView.setVisibility(View.GONE);
                    mLlOtherContainer.setVisibility(View.VISIBLE);
                    rlPaySuccessBtn.setVisibility(View.VISIBLE);
                    mLlBhPayBtn.setVisibility(View.GONE);
                }
            }
        }

        TextView tvPayWarning = (TextView) mHeaderView.findViewById(R.id.tv_pay_warning);
        // The warning line appears only for a non-empty mPayWarningText.
        if (mPayResult != null && !TextUtils.isEmpty(mPayResult.mPayWarningText)) {
            tvPayWarning.setVisibility(View.VISIBLE);
            tvPayWarning.setText(mPayResult.mPayWarningText);
        } else {
            tvPayWarning.setVisibility(View.GONE);
        }

        LinearLayout llWechatRecommendCard = (LinearLayout) mHeaderView.findViewById(R.id.ll_wechat_recommend_card);
        // The card needs both beidianWechatPopup and its addManagerInfo. Its click logs an event
        // and opens a CouponPopupDialog built from managerPopupInfo and sceneId.
        if (mPayResult.beidianWechatPopup == null || mPayResult.beidianWechatPopup.addManagerInfo == null) {
            llWechatRecommendCard.setVisibility(View.GONE);
        } else {
            llWechatRecommendCard.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_wechat_recommend_card_title);
            TextView tvDesc = (TextView) mHeaderView.findViewById(R.id.tv_wechat_recommend_card_desc);
            TextView tvGoToAdd = (TextView) mHeaderView.findViewById(R.id.tv_wechat_recommend_card_go_to_add);
            tvTitle.setText(mPayResult.beidianWechatPopup.addManagerInfo.title);
            tvDesc.setText(mPayResult.beidianWechatPopup.addManagerInfo.text);
            tvGoToAdd.setText(mPayResult.beidianWechatPopup.addManagerInfo.btnText);
            tvGoToAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>(1);
                    map.put("e_name", "支付结果页_个销号弹窗_点击");
                    AnalyseTracker.getInstance().onEvent("event_click", map);
                    new CouponPopupDialog(getActivity(), mPayResult.beidianWechatPopup.managerPopupInfo,
                            mPayResult.beidianWechatPopup.sceneId).show();
                }
            });
        }

        RelativeLayout rlRemindContainer = (RelativeLayout) mHeaderView.findViewById(R.id.rl_remind_container);
        ImageView ivRemind = (ImageView) mHeaderView.findViewById(R.id.iv_remind);
        TextView tvRemind = (TextView) mHeaderView.findViewById(R.id.tv_remind);
        mBtnRemind = (TextView) mHeaderView.findViewById(R.id.btn_remind);
        // Without clockInfo the reminder row is hidden. With it, checkRemindStatus first styles
        // mBtnRemind from its current selected state.
        if (mPayResult == null || mPayResult.clockInfo == null) {
            rlRemindContainer.setVisibility(View.GONE);
        } else {
            rlRemindContainer.setVisibility(View.VISIBLE);
            checkRemindStatus(mPayResult.clockInfo);
            if (!TextUtils.isEmpty(mPayResult.clockInfo.mLeftIcon)) {
                ImageLoader.with(this).load(mPayResult.clockInfo.mLeftIcon).iconStyle().into(ivRemind);
            }
            tvRemind.setText(mPayResult.clockInfo.mContent);
            mBtnRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click logs, restyles the button from its state, and then toggles the
                    // reminder through addLocalBuyingReminder.
                    analyse("支付成功页_尾款日历通知模块点击");
                    checkRemindStatus(mPayResult.clockInfo);
                    addLocalBuyingReminder(getCalendarRemindItem(mPayResult.clockInfo));
                }
            });
        }
        return view;
    }

    private void addLocalBuyingReminder(final CalendarRemindItem item) {
        // The button's selected flag is the only record of whether the reminder is on. Unselected
        // leads to "add" and selected leads to "delete".
        if (!mBtnRemind.isSelected()) { //未设置
            doActionAfterSetRemind("add");
        } else {
            doActionAfterSetRemind("delete");
        }

    }

    /**
     * 设置完成
     *
     * @param action
     */
    private void doActionAfterSetRemind(final String action) {
        // "add" selects the button, greys it and toasts clockInfo.successNotice. "delete"
        // unselects it, turns it red and toasts the fixed cancel text. Any other string does
        // nothing.
        switch (action) {
            case "add":
                mBtnRemind.setSelected(true);
                mBtnRemind.setText("已开启");
                mBtnRemind.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                mBtnRemind.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_remind_button_gray));
                com.dovar.dtoast.DToast.showToast(mActivity, mPayResult.clockInfo.successNotice);
                break;
            case "delete":
                mBtnRemind.setSelected(false);
                mBtnRemind.setText("立即开启");
                mBtnRemind.setTextColor(getActivity().getResources().getColor(R.color.color_e31436));
                mBtnRemind.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_remind_button_bg));
                com.dovar.dtoast.DToast.showToast(mActivity, "已成功取消提醒");
                break;
        }
    }


    /**
     * 检查提醒状态
     *
     * @param clockInfo
     */
    private void checkRemindStatus(final PayResult.ColokInfoModel clockInfo) {
        // Reapplies the style that matches the button's current selected state; the state itself
        // is left as it is.
        updateRemindStatus(mBtnRemind.isSelected());
    }

    /**
     * 更新提醒状态
     *
     * @param haveSetRemind
     */
    private void updateRemindStatus(boolean haveSetRemind) {
        // Applies the same two looks as doActionAfterSetRemind, but shows no toast.
        if (haveSetRemind) {
            mBtnRemind.setText("已开启");
            mBtnRemind.setSelected(true);
            mBtnRemind.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            mBtnRemind.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_remind_button_gray));
        } else {
            mBtnRemind.setText("立即开启");
            mBtnRemind.setSelected(false);
            mBtnRemind.setTextColor(getActivity().getResources().getColor(R.color.color_e31436));
            mBtnRemind.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_remind_button_bg));
        }
    }

    /**
     * 获取日历提醒模型
     *
     * @param clockInfo
     * @return
     */
    private CalendarRemindItem getCalendarRemindItem(PayResult.ColokInfoModel clockInfo) {
        // Maps the clock info fields one to one: target becomes the description, beginTime and
        // endTime become the start and end, and clockTime becomes the alarm time.
        CalendarRemindItem item = new CalendarRemindItem();
        item.mDesc = clockInfo.target;
        item.mGmtStartTime = clockInfo.beginTime;
        item.mGmtEndTime = clockInfo.endTime;
        item.mTitle = clockInfo.title;
        item.mGmtAlarmTime = clockInfo.clockTime;
        return item;

    }

    /**
     * Binds the order check info, or null when mPayResult or its check info is absent, so the
     * holder decides how an empty state looks.
     */
    private void initUserInfoView() {
        if (mPayResult != null && mPayResult.mOrderCheckInfo != null) {
            mPaySuccessUserInfoHolder.bind(mPayResult.mOrderCheckInfo);
        } else {
            mPaySuccessUserInfoHolder.bind(null);
        }
    }

    /**
     * True from onResume until onSaveInstanceState. fetchPopupInfo refuses to start while it is
     * false, and the popup call receives its current value.
     */
    private boolean mCanShowDialog;

    @Override
    public void onResume() {
        super.onResume();
        mCanShowDialog = true;
    }

    // 处理助理相关组件
    private void setupAssistant(final PayResult payResult) {
        // The assistant block needs mNoticeInfo and mNoticeBtnInfo together; if either is missing
        // the container is hidden.
        View assistantContainer = mHeaderView.findViewById(R.id.ll_assistant_container);
        if (payResult == null || payResult.mNoticeInfo == null || payResult.mNoticeBtnInfo == null) {
            assistantContainer.setVisibility(View.GONE);
        } else {
            assistantContainer.setVisibility(View.VISIBLE);
            RoundedImageView ivAvatar = (RoundedImageView) mHeaderView.findViewById(R.id.iv_assistant_avatar);
            ImageLoader.with(this).load(payResult.mNoticeInfo.mIcon).placeholderAvatar().errorAvatar().dontAnimate().into(ivAvatar);

            // 文案
            TextView tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_assistant_title);
            tvTitle.setText(payResult.mNoticeInfo.mTitle);

            TextView tvDesc = (TextView) mHeaderView.findViewById(R.id.tv_assistant_desc);
            ArrayList<String> descList = payResult.mNoticeInfo.mDescList;
            // The descriptions are joined with newlines and no trailing one; for example,
            // ["a","b","c"] gives "a\nb\nc". An empty list leaves the text view unchanged.
            if (!CommonUtils.isEmpty(descList)) {
                StringBuilder sb = new StringBuilder();
                int size = descList.size();
                for (int i = 0; i < size; i++) {
                    sb.append(descList.get(i));
                    if (i < size - 1) {
                        sb.append("\n");
                    }
                }
                tvDesc.setText(sb);
            }

            // removeAllViews runs before the rebuild, so calling this again does not duplicate
            // entries. Each entry is a grey 13sp label with a check drawable, and every entry
            // after the first gets a 12dp left margin.
            if (!CommonUtils.isEmpty(payResult.mNoticeInfo.mIconInfoList)) {
                LinearLayout iconContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_assistant_action_container);
                FragmentActivity context = getActivity();
                int drawablePadding = DisplayUtils.dp2px(6.0F);
                int iconSize = payResult.mNoticeInfo.mIconInfoList.size();
                int iconLeftMargin = DisplayUtils.dp2px(12.0F);
                int iconColor = Color.parseColor("#8f8f8f");
                iconContainer.removeAllViews();
                for (int index = 0; index < iconSize; index++) {
                    TextView iconView = new TextView(context);
                    iconView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gouxuan, 0, 0, 0);
                    iconView.setCompoundDrawablePadding(drawablePadding);
                    iconView.setText(payResult.mNoticeInfo.mIconInfoList.get(index).mTitle);
                    iconView.setGravity(Gravity.CENTER_VERTICAL);
                    iconView.setTextSize(13.0F);
                    iconView.setTextColor(iconColor);
                    LinearLayout.LayoutParams iconViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    iconViewLp.leftMargin = index > 0 ? iconLeftMargin : 0;
                    iconContainer.addView(iconView, iconViewLp);
                }
            }

            TextView tvActionTitle = (TextView) mHeaderView.findViewById(R.id.tv_assistant_btn);
            tvActionTitle.setText(payResult.mNoticeBtnInfo.mTitle);

            View btnContainer = mHeaderView.findViewById(R.id.ll_assistant_btn);
            // The tag stores the scene type; onClick reads it back as an Integer for
            // fetchPopupInfo.
            btnContainer.setTag(payResult.mNoticeBtnInfo.mSceneType);
            btnContainer.setOnClickListener(this);
        }
    }

    /**
     * Nothing changes when mShowInfo is null. Deposit-presale text takes priority: it hides the
     * cash-back row, fills the description and tip title, and returns before any cash-back
     * handling.
     */
    private void initCashBackView(View view) {
        if (mPayResult != null && mPayResult.mShowInfo != null) {
            TextView mTvCashBackDesc = (TextView) view.findViewById(R.id.tv_cash_back_desc);
            LinearLayout llCashBack = (LinearLayout) view.findViewById(R.id.ll_cash_back);
            ImageView mTvCashBackImg = (ImageView) view.findViewById(R.id.tv_cash_back_img);
            TextView mTvCashBackTitle = (TextView) view.findViewById(R.id.tv_cash_back_title);
            TextView mTvPaySuccessTip = (TextView) view.findViewById(R.id.tv_pay_success_tip);

            //定金预售文案
            if (mPayResult.mShowInfo.depositPresllInfo != null && !TextUtils.isEmpty(mPayResult.mShowInfo.depositPresllInfo.stageDesc)) {
                llCashBack.setVisibility(View.GONE);
                mTvCashBackDesc.setVisibility(View.VISIBLE);
                mTvCashBackDesc.setTextColor(getResources().getColor(R.color.color_333333));
                mTvCashBackDesc.setText(Html.fromHtml(mPayResult.mShowInfo.depositPresllInfo.stageDesc));
                mTvPaySuccessTip.setText(mPayResult.mShowInfo.depositPresllInfo.title);
                return;
            }

            //现金返利
            if (mPayResult.mShowInfo.mCashBackModel == null) {
                return;
            }
            // The cash-back row appears only with a tipsTitle, and its icon loads only when
            // tipsIcon is non-empty.
            if (!TextUtils.isEmpty(mPayResult.mShowInfo.mCashBackModel.tipsTitle)) {
                llCashBack.setVisibility(View.VISIBLE);
                mTvCashBackTitle.setText(Html.fromHtml(mPayResult.mShowInfo.mCashBackModel.tipsTitle));
                if (!TextUtils.isEmpty(mPayResult.mShowInfo.mCashBackModel.tipsIcon)) {
                    ImageLoader.with(this).load(mPayResult.mShowInfo.mCashBackModel.tipsIcon).into(mTvCashBackImg);
                }
            } else {
                llCashBack.setVisibility(View.GONE);
            }
            // The description is shown in blue and is clickable. A click logs the event and opens
            // target when target is set.
            if (!TextUtils.isEmpty(mPayResult.mShowInfo.mCashBackModel.tipsDesc)) {
                mTvCashBackDesc.setVisibility(View.VISIBLE);
                mTvCashBackDesc.setTextColor(getResources().getColor(R.color.color_4990E2));
                mTvCashBackDesc.setText(mPayResult.mShowInfo.mCashBackModel.tipsDesc);
                mTvCashBackDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse("余额");
                        if (!TextUtils.isEmpty(mPayResult.mShowInfo.mCashBackModel.target)) {
                            HBRouter.open(getActivity(), mPayResult.mShowInfo.mCashBackModel.target);
                        }
                    }
                });
            } else {
                mTvCashBackDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Invite items disable swipe-to-close and reload every ad cache. They also fetch user info,
     * which stores the uid and login type and posts the "updatelogin" string event.
     */
    private void initBdInvite() {
        if (mActivity.tradeManager.tradeInfo.mIsInviteItem) {
            if (getActivity() != null && getActivity() instanceof PayNewActivity) {
                ((PayNewActivity) getActivity()).setSwipeBackEnable(false);//不允许滑动关闭
            }
            AdsCacheManager.clearAll();
            AdsCacheManager.loadAll();
            UserInfoGetRequest request = new UserInfoGetRequest();//获取用户信息 -》bd_login_type
            request.setRequestListener(new ApiRequestListener() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(Object result) {
                    handleUserInfo((BdUserInfo) result);
                }

                public void handleUserInfo(BdUserInfo data) {
                    AccountManager.getUser().mUId = data.mUId;
                    PreferenceUtils.save(getActivity(), "bd_login_type", data.userLoginType);
                    EventBus.getDefault().post(new String("updatelogin"));
                }

                @Override
                public void onError(Exception e) {
                }
            });
            addRequestToQueue(request);
        }

        // A "weex" type with a target opens that route directly. Otherwise the type picks the
        // dialog: empty gives the invite dialog, "pay_success" the ad dialog, the group-buy type
        // the free-order dialog, and the group type the red-bag popup. Other values show nothing.
        if (mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null &&
                mActivity.tradeManager.tradeInfo.mPayResult != null && mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds != null) {
            String type = mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds.type;
            String target = mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds.target;
            if (!TextUtils.isEmpty(type) && TextUtils.equals("weex", type) && !TextUtils.isEmpty(target)) {
                RouterUtils.tryOpenRoute(getActivity(), target);
            } else {
                if (TextUtils.isEmpty(type)) {
                    showInvitePaySuccessDialog();
                } else if (TextUtils.equals("pay_success", type)) {
                    showPaySuccessDialog();
                } else if (TextUtils.equals("pay_success_group_buy", type)) {
                    showFreeOpportunityDialog();
                } else if (TextUtils.equals("beidian_cms_group", type)) {
                    OrderRedBagController.Companion.showRedBagPopup(getActivity(), mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds, mActivity.tradeManager.tradeInfo.mTradeId);
                }
            }
        }
    }

    public void showInvitePaySuccessDialog() { // 支付成功_考试引导弹窗_曝光
        // Without an image this dialog is skipped, and so is its exposure event;
        // showPaySuccessDialog follows the same rule.
        if (TextUtils.isEmpty(mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds.img))
            return;

        BdInvitePaySuccessDialog dialog = new BdInvitePaySuccessDialog(mActivity, mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        CommonUtils.addRouterParam(map);
        map.put("router", "bb/trade/pay_success");
        map.put("e_name", "支付成功_考试引导弹窗_曝光");
        AnalyseTracker.getInstance().onEvent("float_start", map);
    }

    public void showPaySuccessDialog() { // 支付成功_广告弹窗_曝光
        if (TextUtils.isEmpty(mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds.img))
            return;

        BdPaySuccessDialog dialog = new BdPaySuccessDialog(mActivity, mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        CommonUtils.addRouterParam(map);
        map.put("router", "bb/trade/pay_success");
        map.put("e_name", "支付成功_广告弹窗_曝光");
        AnalyseTracker.getInstance().onEvent("float_start", map);
    }

    public void showFreeOpportunityDialog() { // 支付结果页_全额免单弹窗曝光
        // Unlike the two dialogs above, this one is shown without checking for an image.
        BdPaySuccessGroupDialog dialog = new BdPaySuccessGroupDialog(mActivity, mActivity.tradeManager.tradeInfo.mPayResult.mBdPopupAds);
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        CommonUtils.addRouterParam(map);
        map.put("router", "bb/trade/pay_success");
        map.put("e_name", "支付结果页_全额免单弹窗曝光");
        AnalyseTracker.getInstance().onEvent("float_start", map);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the views exist: recommendations from page 0, then invite and popup handling,
        // the coupon-share view, the order-bag dialog, the ad request and a statistics record.
        getRecommendData(0);
        initBdInvite();
        //分享券展示
        if (mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null
                && mActivity.tradeManager.tradeInfo.mPayResult != null && mActivity.tradeManager.tradeInfo.mPayResult.mShareCouponInfo != null) {
            showCouponShareView(mActivity, mActivity.tradeManager.tradeInfo.mPayResult.mShareCouponInfo);
        }
        if (mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null
                && mActivity.tradeManager.tradeInfo.mPayResult != null && mActivity.tradeManager.tradeInfo.mPayResult.mOrderBag != null) {
            OrderBagDialogHelper.showOrderBagDialog(mActivity, mActivity.tradeManager.tradeInfo.mPayResult.mOrderBag, "bb/trade/pay_success");
        }
        requestAds();
        BdStatistics.record(2);
    }

    /**
     * Joins the mDesc of every activity info with newlines. An empty mDesc still gets its
     * separator, so ["A","","C"] gives "A\n\nC". Returns "" when the activity, trade info or list
     * is missing.
     */
    private String getPromotionTitle() {
        StringBuilder sb = new StringBuilder("");
        PayNewActivity acticity = (PayNewActivity) getActivity();
        if (acticity == null || acticity.tradeManager == null || acticity.tradeManager.tradeInfo == null)
            return sb.toString();
        PayResult data = acticity.tradeManager.tradeInfo.mPayResult;
        if (data == null || data.mTradeActivityInfos == null || data.mTradeActivityInfos.size() <= 0) {
            return sb.toString();
        }
        for (int i = 0; i < data.mTradeActivityInfos.size(); i++) {
            TradeActivityInfo item = data.mTradeActivityInfos.get(i);
            if (!TextUtils.isEmpty(item.mDesc)) {
                sb.append(item.mDesc);
            }
            if (i != data.mTradeActivityInfos.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * 分享券展示
     *
     * @param activity
     * @param model
     */
    public static void showCouponShareView(BaseActivity activity, IPaySuccessCouponShare.Model model) {
        // The share view comes from an action resolved through MineBexActionManager and is
        // attached only when that action returns an object. The exposure event is logged either
        // way.
        IPaySuccessCouponShare iCouponShare = (IPaySuccessCouponShare) MineBexActionManager.performAction(model.toQueryAction());
        if (iCouponShare != null)
            IPaySuccessCouponShare.ViewAttacher.attachView(activity, iCouponShare.createView(activity));
        HashMap<String, Object> map = new HashMap<>();
        CommonUtils.addRouterParam(map);
        map.put("e_name", "订单红包弹窗");
        AnalyseTracker.getInstance().onEvent("float_start", map);
    }

    /**
     * An empty promotion title hides the row. Otherwise the row shows the title, and a click opens
     * the first activity's mJumpUrl.
     */
    private void showGetCouponIfNeed(View view) {
        TextView tvCouponName;
        String title = getPromotionTitle();
        if (TextUtils.isEmpty(title)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        tvCouponName = (TextView) view.findViewById(R.id.tv_main);
        tvCouponName.setText(title);

        // view already has this id, and findViewById matches the view itself first, so the
        // listener is set on the row that was passed in.
        view.findViewById(R.id.ll_get_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResult data = ((PayNewActivity) getActivity()).tradeManager.tradeInfo.mPayResult;
                if (data == null || data.mTradeActivityInfos == null || data.mTradeActivityInfos.size() <= 0) {
                    return;
                }
                HBRouter.open(mActivity, data.mTradeActivityInfos.get(0).mJumpUrl);
            }
        });
    }

    private void getRecommendData(int page) {
        final GetRecommendRequest request = GetRecommendRequest.forTrade(mTradeId);
        request.setApiMethod(MinebexConfig.pintuanRecomApi);
        request.setPage(page);
        request.setRequestListener(new SimpleListener<RecommendResult>() {
            @Override
            public void onSuccess(RecommendResult result) {
                // The tracker is told whether this response is the first page, so it can reset
                // before taking in the new items.
                mShowListenr.onDataLoaded(request.page == 0, result.pageTrackData, result.mRecList);
                RecommendData recommendData = new RecommendData();
                recommendData.setResult(result);
                // Whether rows are replaced or appended depends on mNextPage, not on request.page.
                // Trace: page 0 succeeds, rows are replaced and mNextPage becomes 1; page 1
                // succeeds, rows are appended and it becomes 2; page 2 fails, it stays 2 and
                // paging stops.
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
            public void onComplete() {
                // Runs after every response. It shows the end-of-list tip when hasMoreRecom is
                // false, which also covers a failed request.
                mRecomList.onRefreshComplete();
                if (mRecomBottomTips != null) {
                    if (hasMoreRecom) {
                        mRecomBottomTips.setVisibility(View.GONE);
                    } else {
                        mRecomBottomTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                mRecomList.onLoadMoreFailed();
                hasMoreRecom = false;
                mNextPage = request.page;
            }
        });

        addRequestToQueue(request);
    }

    private void requestAds() {
        // Clears the cache for position 32 and reloads it; the result comes back as an AdEvent
        // that onEventMainThread filters by the same number.
        AdsCacheManager.of(32).clearCache().load();
    }

    /**
     * Does nothing before initView has set the container, and hides the container for a null or
     * empty list.
     */
    private void addAds(final List<Ads> ads) {
        if (mAdsContainer == null) {
            return;
        }

        if (ads == null || ads.isEmpty()) {
            mAdsContainer.setVisibility(View.GONE);
            return;
        }
        mAdsContainer.setVisibility(View.VISIBLE);
        mAdsContainer.removeAllViews();

        int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        // Each banner keeps a 750:200 ratio to the screen width; for example, a width of 1080
        // gives 200*1080/750 = 288.
        int height = 200 * width / 750;

        // Each ad becomes a full-width image, and its click is passed to the ad handler chain.
        for (final Ads ad : ads) {
            ImageView adsView = new CustomImageView(getActivity());
            adsView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            ImageLoader.with(this).load(ad.img).into(adsView);
            mAdsContainer.addView(adsView);

            adsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsHandlerChain.handleAds(ad, getActivity());
                }
            });
        }
    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        // Creates the show tracker over mRecom and tags it with the page, router and exposure
        // event name. The recommendation page getter relies on this tracker.
        List<PageLifeCycleListener> list = new ArrayList<>();
        // 推荐
        mShowListenr = new ListShowTracker(mRecom);
        list.add(mShowListenr);

        Map<String, String> map = new HashMap<>();
        map.put("page", "支付成功页");
        map.put("router", "bb/trade/pay_success");
        map.put("e_name", "支付成功页_推荐商品_曝光");
        mShowListenr.setExtraParams(map);

        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment triggers analyseListShow and sets hasAnalyse; showing it again
        // clears the flag, so the next pause runs analyseListShow once more.
        if (!hidden) {
            hasAnalyse = false;
        } else {
            analyseListShow();
            hasAnalyse = true;
        }
    }

    @Override
    public void onPause() {
        if (!hasAnalyse) {
            analyseListShow();
        }
        super.onPause();
    }

    /**
     * EventBus calls this on the main thread because of its name. Only ads for position 32, the
     * one requested in requestAds, reach the header.
     */
    public void onEventMainThread(AdEvent event) {
        if (event.position == 32) {
            addAds(event.ads);
        }
    }

    /**
     * A successful certificate update hides the panel that asked for one; a failed one leaves it
     * visible.
     */
    public void onEventMainThread(CertificateNotify notify) {
        if (notify.success) {
            mLlCertificatePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing mCanShowDialog first stops any popup from starting once state is saved. The
        // saved bundle repeats every argument plus "tid", which is what onCreateView reads on
        // restore.
        mCanShowDialog = false;
        outState.putAll(getArguments());
        outState.putInt("tid", mTradeId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching a fragment whose
        // header views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Only the assistant button is handled here. The tracked label depends on the login type,
        // and a missing tag means no request is made.
        int viewId = view.getId();
        if (viewId == R.id.ll_assistant_btn) {
            analyse(BdLoginState.isBdLoginType() ? "店主端个销号布点点击" : "买家端个销号布点点击");
            Integer sceneType = (Integer) view.getTag();
            if (sceneType != null) {
                fetchPopupInfo(sceneType);
            }
        }
    }

    private void fetchPopupInfo(int sceneType) {
        // No popup starts between onSaveInstanceState and the next onResume, or while an earlier
        // popup request is still active.
        if (!mCanShowDialog) {
            return;
        }
        // 已有请求在进行过程中，跳过
        if (CommonUtils.isRequestActive(mPopupRequest)) {
            return;
        }
        mPopupRequest = new WeChatPromotionPopupRequest(sceneType);
        mPopupRequest.setRequestListener(new ApiRequestListener<WeChatPromotionPopupModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(WeChatPromotionPopupModel result) {
                showWeChatPopup(result);
            }

            public void showWeChatPopup(WeChatPromotionPopupModel data) {
                // The popup receives mCanShowDialog as it is when the response arrives, because
                // state may have been saved while the request was in flight.
                WeChatPromotionDialog.showPopup(data, getChildFragmentManager(), mCanShowDialog);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(mPopupRequest);
    }

    @Deprecated
    private void analyseListShow() {
    }
}
