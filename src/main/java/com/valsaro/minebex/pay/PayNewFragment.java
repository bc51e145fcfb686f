/*
 * Runs a checkout screen. The presenter turns server data into a list of hot-plug cells, and this
 * class renders them above a pay bar, with a pinned tip strip and a floating address bar. onCreate
 * builds the engine, the presenter and the wrapped adapters. onViewCreated wires the list and the
 * pay button, and onActivityCreated starts the first request. User choices arrive as EventBus
 * events, click payloads and activity results. Most of them change the activity's
 * tradeManager.tradeInfo and call startPayFlow, which sends the presenter through onReqStart,
 * updateUI, onReqSuccess, onReqComplete or onReqError again. The pay button runs a fixed chain of
 * checks before it hands off to the activity's submitWithMemberCard.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.DialogBuilder;
import com.minebex.common.analyse.AnalyseTracker;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.CellListAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.order.hotpotui.detail.event.MemberCardSwitchEvent;
import com.valsaro.minebex.pay.hotplugui.cell.DepositReminderTelCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.service.PayComposer;
import com.valsaro.minebex.pay.hotplugui.service.PayDataParser;
import com.valsaro.minebex.pay.hotplugui.service.PayViewTypeIndexerInitiator;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMemberCardHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayTopTipHolder;
import com.valsaro.minebex.pay.holder.InvoiceInfoSubmittedEvent;
import com.valsaro.minebex.pay.holder.RealBuyersSelectedEvent;
import com.valsaro.minebex.pay.hybrid.HybridWebView;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.BdNoInvoiceDialogInfo;
import com.valsaro.minebex.pay.model.BdRedCompileTipDialogInfo;
import com.valsaro.minebex.pay.presenter.PayPresenter;
import com.valsaro.minebex.pay.view.PayNoInvoiceInfoDialog;
import com.valsaro.minebex.recommend.adapter.base.FooterAdapter;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.utils.ClosureMethod;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PhoneVerifyHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.event.ScrollEvent;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter reports each request's progress back through the ICallbackView methods below. The
 * fragment is registered with EventBus, so every public onEventMainThread overload is delivered on
 * the main thread, matched by its parameter type.
 */
@PageTag(value = "结算页", id = true)
public class PayNewFragment extends BaseFragment implements PayPresenter.ICallbackView, PayStepPage {
    /**
     * Threshold compared with the first visible list position by the floating address bar closure.
     * It is put back whenever the address cell is missing or reports no address.
     */
    private static final int CURRENT_COUNT = 2306867;
    /**
     * Passed with the list to the back-to-top button in onViewCreated.
     */
    private static final int BEGIN_TO_SHOW = 20;
    /**
     * Request codes matched in onActivityResult. The address picker code is shared by the
     * change-address and new-address screens, so both results go through changeAddress. The bank
     * selector uses the literal 2001 in both places.
     */
    private static final int REQUEST_COUPON = 10001;
    private static final int REQUEST_CODE_PICKER_ADDRESS = 1000;
    /**
     * The font sizes and length limits that follow are used only by updateUI. A payment text of 19
     * or 20 characters gets 15dip, a longer one gets 14dip, and 18 or fewer leaves the size as it
     * was.
     */
    private static final int TOTAL_MONEY_FONT_SIZE_BIG = 15;
    private static final int TOTAL_MONEY_FONT_SIZE_SMALL = 14;
    private static final int PAYMENT_LENGTH_MAX = 20;
    private static final int PAYMENT_LENGTH_MIN = 18;
    private EmptyView mEmptyViewHeader;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    private TextView mTotalMoney;
    private TextView mTvShippingInfo;
    private CellListAdapter mPayAdapter;
    PayNewActivity mActivity;
    private ListView mCartListView;
    private LinearLayout mTipsContainer;
    private LinearLayout mHeaderTipsContainer;
    /**
     * Cleared after the first member_card_ad_show click payload, so that exposure is tracked at
     * most once per fragment instance.
     */
    private boolean isMemberCardAdShow = true;
    /**
     * Set from AgreementState events. While it is null, the pay button uses the activity's
     * isOverseaAgreementNeeded check instead.
     */
    private PayUserAgreementCell.AgreementState mUserAgreementState;
    private DepositRuleInfoCell.RuleState mDepositRuleState;
    /**
     * Set from the member_group_price argument, with -1 when absent. showBuyMembercardForPdt acts
     * only on a positive value and then sets it to 0, so the member card popup opens at most once.
     */
    private int mMemberCardTipPrice = -1;
    public static final String NONE = "none";
    /**
     * NONE means no deposit reminder cell has been read. An empty string means the cell exists but
     * carries no number, and the pay button blocks on that case.
     */
    private String mDepositTel = NONE;
    private EmptyView mEmptyView;
    private static final int IS_MANMADE_CHOOSE_COUPON = 1;
    private static final int OVERSEA_STATUS_NEED_ID = 1;
    private static final int OVERSEA_STATUS_NEED_IMAGE = 2;

    private DelegateTradeAdapter mCartWrapperAdapter;
    private HBHotPlugEngine mHotPlugUI;
    public PayPresenter mPresenter;
    private String mResultName;
    private Address mCurAddress;
    private ClosureMethod mFloatAddrBarUpdate;
    private boolean isOnPause;
    /**
     * Taken from pay_open_address_aid clicks and sent as the aid extra when the address list
     * opens.
     */
    private int mCurAddressId;

    public static final String SCENE_TYPE_KEY = "from_type";

    /** 普通 */
    public static final int SCENE_TYPE_NORMAL = 0;
    /** 商详页领取红包进入 */
    public static final int SCENE_TYPE_PDT_DETAIL_RED_PKG = 1;
    /**
     * Switched to the red-packet scene only in updateUI, and then passed to the new-customer
     * dialog.
     */
    private int mFromType = SCENE_TYPE_NORMAL;
    /**
     * Keeps the red-packet dialog and its exposure tracking from repeating on later updateUI
     * calls.
     */
    private boolean isRedPackageEnterFirst = true;

    @IdTag("ids")
    private String mIds = "";
    /**
     * May be null. Every method that uses it checks it first, and getThridPayType returns 0
     * without it.
     */
    public PayThridMethodView mPayThridMethodView;
    /**
     * Remark cells read by getRemark. containsRemark and resetRemart keep at most one cell per
     * item tag by matching on getItemTag.
     */
    public List<ItemCell> mEtRemarkList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice when onCreate runs again on the same instance.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The engine combines the pay-specific parser, composer and view type indexer. The
        // presenter and the cell adapter share this instance.
        mHotPlugUI = new HBHotPlugEngine.Builder()
                .setDataParser(new PayDataParser())
                .setComposer(new PayComposer())
                .setViewTypeIndexerInitiator(new PayViewTypeIndexerInitiator())
                .build();

        mPresenter = new PayPresenter(this, mHotPlugUI);

        // The adapter starts on the presenter's own items list, and setPageData replaces its cells
        // later.
        mPayAdapter = new CellListAdapter(mHotPlugUI, mPresenter.items);

        mCartWrapperAdapter = new DelegateTradeAdapter(getActivity());
        // The cell adapter is wrapped so that AddressBarAdapter can add one invisible footer row
        // after the cells.
        mCartWrapperAdapter.setAdapter(mPayAdapter);
        mCartWrapperAdapter.footerAdapter = new AddressBarAdapter();

        // The cast assumes the host is a PayNewActivity. Later code that reaches tradeManager,
        // confirmResult or startPayFlow depends on this field.
        mActivity = (PayNewActivity) getActivity();
        if (mActivity != null) {
            mIds = mActivity.tradeManager.tradeInfo.mCartIds;
        }

        // Runs over whatever the presenter holds at creation, so deposit state is in place before
        // the first list is shown.
        initFlagStatus();
    }

    /**
     * Fills deposit defaults from the current cells. A deposit rule cell with no recorded state
     * gets a not-yet-agreed RuleState, so the pay button will ask for agreement. A deposit
     * reminder cell copies its right-hand label text into the deposit phone, or an empty string
     * when there is no label.
     */
    public void initFlagStatus() {
        PayPresenter presenter = this.mPresenter;
        if (presenter == null) {
            return;
        }
        List<ItemCell> mDataSource = presenter.items;
        if (mDataSource != null && mDataSource.size() > 0) {
            for (ItemCell itemCell : mDataSource) {
                if (itemCell == null) {
                    continue;
                }
                if (itemCell instanceof DepositRuleInfoCell) {
                    if (mDepositRuleState == null) {
                        // Calls the event handler directly instead of posting an event, so the
                        // state is stored at once.
                        onEventMainThread(new DepositRuleInfoCell.RuleState(false));
                    }
                } else if (itemCell instanceof DepositReminderTelCell) {
                    // The break ends the whole scan, not just this cell, once a phone value has
                    // been recorded.
                    if (!NONE.equals(this.mDepositTel)) {
                        break;
                    }
                    DepositReminderTelCell.LabelInfo info = ((DepositReminderTelCell) itemCell).getLabelInfoRight();
                    if (info != null) {
                        setDepositTel(info.text);
                    } else {
                        // An empty string rather than NONE records that the cell exists, so the
                        // pay button later asks the user for a number.
                        setDepositTel("");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here and added or removed as a list header by addEmptyViewHeader and
        // removeEmptyViewHeader.
        mEmptyViewHeader = new EmptyView(getActivity());

        // findViewById below reads from mFragmentView, so it must be assigned before those
        // lookups.
        mFragmentView = inflater.inflate(R.layout.fragment_pay_new, container, false);
        mAutoLoadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        mEmptyView = (EmptyView) findViewById(R.id.cart_empty_view);
        mTipsContainer = (LinearLayout) findViewById(R.id.ll_urgent_tips_container);

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView must run before the first updateUI, because it creates mHeaderTipsContainer
        // and sets the adapter that setTipCells and setPageData use.
        initListView();
        BackToTopButton backToTopButton = (BackToTopButton) findViewById(R.id.cart_back_top_btn);
        backToTopButton.setBackToTop(mAutoLoadMoreListView, BEGIN_TO_SHOW);
        initPayButton(mFragmentView);
        // Builds the closure that setPageData and the scroll listener call. Until it exists, the
        // scroll listener's null check skips it.
        initFloatAddrBarController();
    }

    private void initFloatAddrBarController() {
        View addrContainer = findViewById(R.id.addr_container);
        TextView addrText = (TextView) DisplayUtils.findView(addrContainer, R.id.addr_text);
        // A small state machine driven by string commands. "show?" takes the first visible list
        // position, and "refresh_ui" takes the address cell and its index in the cell list. For
        // example, an address cell at index 3 stores 3, so the bar shows once the first visible
        // position is 4 or more.
        mFloatAddrBarUpdate = new ClosureMethod() {
            // Starts at CURRENT_COUNT, so the bar stays hidden for any list
            // position until "refresh_ui" has run with an address.
            int count = CURRENT_COUNT;
            @Override
            public Object[] invoke(Object... params) {
                // Holds the list position passed with "show?".
                int event;
                switch ((String) params[0]) {
                    case "show?":
                        event = (int) params[1];
                        // A strict greater-than means the bar stays hidden while the position
                        // equals the stored index.
                        addrContainer.setVisibility(event > count ? View.VISIBLE : View.GONE);
                        break;
                    case "refresh_ui":
                        PayAddressCell cell = (PayAddressCell) params[1];
                        // Updating the footer row at the same time keeps the invisible footer
                        // row's address text in step with the floating bar.
                        AddressBarAdapter addressAdapter = (AddressBarAdapter) mCartWrapperAdapter.footerAdapter;
                        addressAdapter.setAddressCell(cell);
                        mCartWrapperAdapter.footerAdapter.notifyDataSetChanged();
                        if (cell != null && cell.getHasAddress()) {
                            count = (int) params[2]; //获取悬浮地址条的header index值,通过count来区分在不同位置求mCartListView.getFirstVisiblePosition()
                            addrText.setText("送至：" + cell.getAddress());
                        }else{
                            count = CURRENT_COUNT;
                        }
                        break;
                }
                return null;
            }
        };
    }

    /**
     * Builds the same tip views twice from the tip cells. One copy goes into the list header and
     * scrolls with the content. The other copy goes into the fixed container that the scroll
     * listener shows once the header has scrolled away. Both containers are cleared first, so
     * repeated updates do not pile up views. Cells that are not PayTopTipCell are skipped.
     */
    public void setTipCells(List<ItemCell> tipCells) {
        if (getActivity() == null || tipCells == null) {
            // A null list leaves both containers as they are, while an empty list clears them.
            return;
        }
        mTipsContainer.removeAllViews();
        PayTopTipHolder topTipHolder;
        PayTopTipCell tipCell;
        for (int i = 0, size = tipCells.size(); i < size; i++) {
            if (tipCells.get(i) instanceof PayTopTipCell) {
                tipCell = (PayTopTipCell) tipCells.get(i);
                topTipHolder = new PayTopTipHolder(getActivity());
                View view = topTipHolder.createView(null);
                topTipHolder.bindData(tipCell);
                mTipsContainer.addView(view);
            }
        }

        // Needs mHeaderTipsContainer from initListView.
        mHeaderTipsContainer.removeAllViews();
        for (int i = 0, size = tipCells.size(); i < size; i++) {
            if (tipCells.get(i) instanceof PayTopTipCell) {
                tipCell = (PayTopTipCell) tipCells.get(i);
                topTipHolder = new PayTopTipHolder(getActivity());
                View view = topTipHolder.createView(null);
                topTipHolder.bindData(tipCell);
                mHeaderTipsContainer.addView(view);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument or missing key both give -1, which disables the member card popup
            // in showBuyMembercardForPdt.
            mMemberCardTipPrice = getArguments().getInt("member_group_price", -1);
        } else {
            mMemberCardTipPrice = -1;
        }

        // Starts the first request. The presenter then calls back into onReqStart and the methods
        // after it.
        mActivity.startPayFlow();
    }

    private void initListView() {
        // Pull-to-refresh is turned off. Only the load-more callbacks in onReqSuccess and
        // onReqError are used.
        mAutoLoadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mCartListView = mAutoLoadMoreListView.getRefreshableView();

        mHeaderTipsContainer = new LinearLayout(getActivity());
        mHeaderTipsContainer.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, and it takes list position 0. That offset is why
        // both scroll checks compare against header-shifted positions.
        mCartListView.addHeaderView(mHeaderTipsContainer);

        mCartListView.setAdapter(mCartWrapperAdapter);

        mAutoLoadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll clears focus and hides the keyboard, so flings and
                // idle states leave input alone.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    //滑动时隐藏输入框
                    View currentFocus = mActivity.getCurrentFocus();
                    // If no view has focus, the getCurrentFocus call inside the try throws, and
                    // the catch lets the scroll continue.
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mFloatAddrBarUpdate != null)
                    mFloatAddrBarUpdate.invoke("show?", firstVisibleItem);
                // With only the tip header added, the header count is 1, so the pinned tip strip
                // shows once the first visible position is 1 or more.
                if (firstVisibleItem > mCartListView.getHeaderViewsCount() - 1) {
                    mTipsContainer.setVisibility(View.VISIBLE);
                } else {
                    mTipsContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the loading dialog, replaces the cells, and then gives the floating address bar the
     * first address cell and its index. When there is no address cell, the closure keeps its
     * previous state.
     */
    private void setPageData(List<ItemCell> data) {
        dismissLoadingDialog();
        mPayAdapter.setCells(data);
        for (int i = 0; i < data.size(); i++) {
            ItemCell itemCell = data.get(i);
            if (itemCell instanceof PayAddressCell) {
                mFloatAddrBarUpdate.invoke("refresh_ui", itemCell, i);
                break;
            }
        }
        // The wrapper adapter is notified last, so the list rebuilds after both the cells and the
        // footer have changed.
        mCartWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUI(List<ItemCell> data, Object result) {
        setTipCells(mPresenter.sideItems);
        setPageData(data);
        if (result instanceof BdConfirmResult) {
            BdConfirmResult confirmResult = (BdConfirmResult) result;
            mTotalMoney.setText(confirmResult.mTotalPaymentText);

            // The promotion text is parsed as HTML. If it is empty, the previous text stays.
            if (!TextUtils.isEmpty(confirmResult.mPaybarPromotiontext)) {
                mTvShippingInfo.setText(Html.fromHtml(confirmResult.mPaybarPromotiontext));
            }
            // 支付金额长度大于18调整字体大小
            if (!TextUtils.isEmpty(confirmResult.mTotalPaymentText)) {
                // For example, a 19-character payment text is more than 18 and no more than 20, so
                // it gets 15dip.
                if (confirmResult.mTotalPaymentText.length() > PAYMENT_LENGTH_MIN &&
                        confirmResult.mTotalPaymentText.length() <= PAYMENT_LENGTH_MAX) {
                    mTotalMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOTAL_MONEY_FONT_SIZE_BIG);
                } else if (confirmResult.mTotalPaymentText.length() > PAYMENT_LENGTH_MAX) {
                    mTotalMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOTAL_MONEY_FONT_SIZE_SMALL);
                }
            }
        }

        // The red-packet dialog needs both the is_red_pkg and auto_show_red_pkg_dialog arguments,
        // and it opens only on the first updateUI.
        if (getArguments() != null && getArguments().getBoolean("is_red_pkg") && getArguments().getBoolean("auto_show_red_pkg_dialog")
                && isRedPackageEnterFirst) {         //新客红包领取结算页，提示浮层
            mFromType = SCENE_TYPE_PDT_DETAIL_RED_PKG;
            isRedPackageEnterFirst = false;
            // The first-time flag is already cleared at this point, so a missing activity also
            // stops later attempts.
            if (getActivity() == null) {
                return;
            }
            NewCustomersCouponDialog newCustomersCouponDialog = new NewCustomersCouponDialog();
            newCustomersCouponDialog.setFromType(mFromType);
            // The dialog is added with commitAllowingStateLoss, so an update that arrives after
            // the activity has saved its state does not throw.
            getActivity().getSupportFragmentManager().beginTransaction().add(newCustomersCouponDialog, "fun_dialog").commitAllowingStateLoss();

            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "贝币套餐购买浮层_曝光");
            map.put("item_id", getArguments().getString("item_id", ""));
            map.put("type", "1");
            map.put("router", "bb/trade/pay");
            AnalyseTracker.getInstance().track("float_start", map);
        }
    }

    @Override
    public void onReqStart() {
        showLoadingDialog();
    }

    @Override
    public void onReqSuccess() {
        // Hides the empty view and ends any load-more state. It then checks whether the member
        // card popup from the arguments should open, which needs confirmResult.
        mEmptyView.setVisibility(View.GONE);
        mAutoLoadMoreListView.onLoadMoreCompleted();

        showBuyMembercardForPdt();
    }

    /**
     * Builds the member card URL from confirmResult.buy_member_card_url. For a price of 99 it
     * becomes url + "?enter=1&price=99&adloc=product". The URL is passed straight to the UrlEvent
     * handler.
     */
    private void showBuyMembercardForPdt() {
        if (mMemberCardTipPrice > 0 && mActivity.confirmResult != null) {
            String memberCardTipPrice = mMemberCardTipPrice + "";
            // Reset before the URL is built, so the popup is not retried on a later success even
            // if building fails.
            mMemberCardTipPrice = 0;

            try {
                String url = mActivity.confirmResult.buy_member_card_url;

                if (url != null) {
                    url = url + "?enter=1";
                    // The one-argument URLEncoder.encode uses the platform default charset. Any
                    // exception is swallowed, so no popup opens.
                    url = url + "&price=" + URLEncoder.encode(memberCardTipPrice);
                    url = url + "&adloc=product";
                    onEventMainThread(new PayMemberCardHolder.UrlEvent(url));
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onReqComplete() {
        mAutoLoadMoreListView.onRefreshComplete();
        // Removing a header that was never added does nothing, so this is safe to call after every
        // request.
        removeEmptyViewHeader();
    }

    @Override
    public void onReqError(Exception e) {
        ((BaseActivity) getActivity()).handleException(e);
        // The activity shows the error and the list leaves its load-more state. The cast needs the
        // host to extend BaseActivity.
        mAutoLoadMoreListView.onLoadMoreFailed();
    }

    private void addEmptyViewHeader() {
        mCartListView.addHeaderView(mEmptyViewHeader);
    }

    private void removeEmptyViewHeader() {
        mCartListView.removeHeaderView(mEmptyViewHeader);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter's view is set to null when the fragment detaches.
        mPresenter.setView((PayPresenter.ICallbackView) null);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(HotPlugModels.ActionResult successHodler) {
        // Shows the error dialog only while resumed and only when the payload asks for it.
        if (!isOnPause && successHodler.visible) {
            mActivity.showErrorDialog("提示", "页面出错，请稍后再试");
        }
    }

    public void onEventMainThread(HotPlugModels.EventPayload eventPayload) {
        // Handles a quantity change from a cell. If the server rejects it, the trade manager's
        // quantities are restored before the flow restarts. If it accepts, the flow restarts with
        // the new quantities.
        if (eventPayload.enabled && TextUtils.equals("cart_product_num_update", eventPayload.clickEvent.name)) {
            clickEvent("购买数量");
            if (!TextUtils.isEmpty(eventPayload.data.message)) {
                com.dovar.dtoast.DToast.showToast(mActivity, eventPayload.data.message);
            }

            if (!eventPayload.data.success) {
                mActivity.tradeManager.setNumsAdjust(0);
                mActivity.tradeManager.restoreNums();
            }
            mActivity.startPayFlow();
        }
    }

    public void onEventMainThread(HotPlugModels.ClickPayload clickPayload) {
        // Dispatches cell clicks by event name. Payloads whose data is "fun_dialog" are ignored.
        if (mActivity == null)
            return;
        if (clickPayload.data != null && TextUtils.equals(clickPayload.data.data, "fun_dialog")) {
            return;
        }
        String eventType = clickPayload.clickEvent.name;
        if (TextUtils.equals("pay_use_package", eventType)) {
            clickPayload.clickEvent.getParameterInt("pay_type");
            // Flips the package option, saves it in preferences under order_use_other_package, and
            // restarts the flow.
            mActivity.tradeManager.tradeInfo.mUseOtherPackage = !mActivity.tradeManager.tradeInfo.mUseOtherPackage;
            PreferenceUtils.putBoolean(AppGlobals.getApplication(), "order_use_other_package", mActivity.tradeManager.tradeInfo.mUseOtherPackage);
            mActivity.startPayFlow();
            return;
        }
        if (TextUtils.equals("pey_select_coupon", eventType)) {
            // Skipped while paused, so a click that arrives after leaving the screen does not open
            // the coupon picker.
            if (!isOnPause) {
                clickEvent("可抵用贝币");
                jumpCouponSelector(clickPayload.clickEvent);
            }
        } else if (TextUtils.equals("pay_open_address_aid", eventType)) {
            // Only records the current address id. gotoChangeAddress sends it later.
            mCurAddressId = clickPayload.clickEvent.getParameterInt("aid");//记录当前地址Id
        } else if (TextUtils.equals("pay_open_address_select", eventType)) {
            clickEvent("编辑地址");
            gotoChangeAddress();
        } else if (TextUtils.equals("pay_add_address", eventType)) {
            gotoNewAddress();
        } else if (TextUtils.equals("pey_select_other_pay_type", eventType)) {
            // Every pay type toggle is ignored while paused.
            if (isOnPause) {
                return;
            }
            switch (clickPayload.clickEvent.getParameterInt("pay_type")) {
                // 使用积分
                case 0:
                    // Each toggle flips a flag on tradeInfo and restarts the flow, so the server
                    // recalculates the totals.
                    mActivity.tradeManager.tradeInfo.mUsePointFee = !mActivity.tradeManager.tradeInfo.mUsePointFee;
                    mActivity.startPayFlow();
                    break;
                // 使用余额
                case 2:
                    // The balance toggle takes effect only when PhoneVerifyHelper.hasAccount
                    // passes.
                    if (PhoneVerifyHelper.hasAccount(mActivity)) {
                        mActivity.tradeManager.tradeInfo.mUseCashBalance = !mActivity.tradeManager.tradeInfo.mUseCashBalance;
                        mActivity.startPayFlow();
                    }
                    break;
                // Pay type 9 is accepted and does nothing. Pay type 12 switches the BeiBi
                // deduction through tradeInfo and restarts the flow.
                case 9:
                    break;
                case 12:
                    mActivity.tradeManager.tradeInfo.switchBeiBiDeductionUse();
                    mActivity.startPayFlow();
                    break;
            }

        } else if (TextUtils.equals("member_card_ad_show", eventType)) {
            if (isMemberCardAdShow) {
                Map<String, Object> map = new HashMap<>();
                map.put("e_name", "会员卡");
                map.put("router", "bb/trade/pay");
                map.put("title", clickPayload.data.data);
                AnalyseTracker.getInstance().track("ad_show", map);
                isMemberCardAdShow = false;
            }
        } else if (TextUtils.equals("pay_open_shop", eventType) || TextUtils.equals("pay_invoice_info", eventType)) {
            // An UnknownEvent of type show_invoice_alert opens the no-invoice dialog instead of
            // navigating.
            if (clickPayload.clickEvent instanceof UnknownEvent && TextUtils.equals("show_invoice_alert", ((UnknownEvent) clickPayload.clickEvent).type)) {
                showNoInvoiceDialog(clickPayload.clickEvent);
                return;
            }

            // A target starting with "http" also covers "https" and goes to the ads handler. Any
            // other non-empty target goes through the router, with the scheme prefix added when
            // missing, so "x/y" becomes URL_SCHEME + "://x/y". The invoice object is passed as a
            // JSON string argument.
            String ele = clickPayload.clickEvent.getParameterString("target");
            JsonObject invoice = clickPayload.clickEvent.getParameterObject("invoice");
            if (TextUtils.isEmpty(ele)) {
                return;
            } else if (ele.startsWith("http")) {
                Ads ad = new Ads();
                ad.target = ele;
                AdsHandlerChain.handleAds(ad, getActivity());
                return;
            }
            Bundle args = new Bundle();
            if (invoice != null) {
                String invoiceStr = invoice.toString();
                if (!TextUtils.isEmpty(invoiceStr)) {
                    args.putString("invoice", invoiceStr);
                }
            }
            String target = ele.startsWith(HBRouter.URL_SCHEME) ? ele : HBRouter.URL_SCHEME + "://" + ele;
            HBRouter.open(getActivity(), target, args);
        } else if (TextUtils.equals("beibi_group_alert_info", eventType)) {
            // Opens the dialog only when the event is an UnknownEvent of the matching type.
            if (clickPayload.clickEvent instanceof UnknownEvent && TextUtils.equals("show_beibi_group_alert", ((UnknownEvent) clickPayload.clickEvent).type)) {
                showRedCompilePopWindow(clickPayload.clickEvent);
            }
        } else if (TextUtils.equals("update_beibi_coupon_bind_pay", eventType)) {
            if (clickPayload.clickEvent instanceof UnknownEvent && TextUtils.equals("update_beibi_coupon_bind_pay", ((UnknownEvent) clickPayload.clickEvent).type)) {
                // Replaces the combine-buy parameters with those carried by the event, then
                // restarts the flow.
                mActivity.tradeManager.tradeInfo.mBizCombineBuyParams = clickPayload.clickEvent.parametersAsMap("fans_coupon_trace_id");
                mActivity.startPayFlow();
            }
        } else if (TextUtils.equals("pay_product_buyer_delete", eventType)) {
            if (clickPayload.clickEvent instanceof UnknownEvent && TextUtils.equals("pay_product_buyer_delete_type", ((UnknownEvent) clickPayload.clickEvent).type)) {
                // Removes one buyer id from the comma-separated list and rebuilds it. For example,
                // "3,5,7" with "5" deleted becomes "3,5,7" minus the 5, which is "3,7". Deleting
                // the only id leaves an empty string. An id that is not in the list leaves the
                // value the same, but the flow still restarts.
                String deleteValue = clickPayload.clickEvent.getParameterString("buyer_id_delete");

                if (!TextUtils.isEmpty(deleteValue) && !TextUtils.isEmpty(mActivity.tradeManager.tradeInfo.mBuyerIdsAdd)) {

                    List<String> buyerIdsList = new ArrayList<>(Arrays.asList(mActivity.tradeManager.tradeInfo.mBuyerIdsAdd.split(",")));
                    if (buyerIdsList.contains(deleteValue)) {
                        // List.remove(Object) drops only the first matching entry.
                        buyerIdsList.remove(deleteValue);
                    }

                    StringBuilder newBuyerIds = new StringBuilder();
                    for (int i = 0; i < buyerIdsList.size(); i++) {
                        if (i == buyerIdsList.size() - 1) {
                            newBuyerIds.append(buyerIdsList.get(i));
                        } else {
                            newBuyerIds.append(buyerIdsList.get(i)).append(",");
                        }
                    }
                    mActivity.tradeManager.tradeInfo.mBuyerIdsAdd = newBuyerIds.toString();
                    mActivity.startPayFlow();
                }
            }


        }
    }

    /**
     * Copies four string parameters from the click into the dialog model. The dialog is shown
     * before setData is called on it.
     */
    private void showNoInvoiceDialog(ClickEvent clickEvent) {
        if (clickEvent == null)
            return;
        BdNoInvoiceDialogInfo noticeDialogInfo = new BdNoInvoiceDialogInfo();
        noticeDialogInfo.mTitle = clickEvent.getParameterString("title");
        noticeDialogInfo.mSubTitle = clickEvent.getParameterString("subtitle");
        noticeDialogInfo.mDesc = clickEvent.getParameterString("desc");
        noticeDialogInfo.mMainContent = clickEvent.getParameterString("main_content");
        PayNoInvoiceInfoDialog dialog = new PayNoInvoiceInfoDialog(mActivity);
        dialog.getDialog().show();
        dialog.setData(noticeDialogInfo);
    }

    /**
     * Builds the dialog model from three string parameters and shows it through
     * RedCompileTipFragment.getInstance with this fragment's manager.
     */
    private void showRedCompilePopWindow(ClickEvent clickEvent) {
        if (clickEvent == null)
            return;

        BdRedCompileTipDialogInfo redCompileTipDialogInfo = new BdRedCompileTipDialogInfo();
        redCompileTipDialogInfo.mTitle = clickEvent.getParameterString("title");
        redCompileTipDialogInfo.mBottomTitle = clickEvent.getParameterString("bottom_title");
        redCompileTipDialogInfo.mMainContent = clickEvent.getParameterString("main_content");

        RedCompileTipFragment redCompileTipFragment = RedCompileTipFragment.getInstance();
        redCompileTipFragment.show(getFragmentManager(), redCompileTipDialogInfo);
    }

    public void onEventMainThread(InvoiceInfoSubmittedEvent event) {
        // Stores the submitted invoice JSON and restarts the flow. Empty JSON is ignored.
        if (event != null && !TextUtils.isEmpty(event.getInvoiceJson())) {
            mActivity.tradeManager.tradeInfo.mInvoiceData = event.getInvoiceJson();
            mActivity.startPayFlow();
        }
    }

    public void onEventMainThread(RealBuyersSelectedEvent token) {
        // Replaces the whole buyer id list with the selected value. Empty values are ignored.
        if (token != null && !TextUtils.isEmpty(token.getValue())) {
            mActivity.tradeManager.tradeInfo.mBuyerIdsAdd = token.getValue();
            mActivity.startPayFlow();
        }
    }

    /**
     * 初始化第三方支付view
     */
    public void initThirdPayView() {
        // Rebuilds the third-party pay view from the current bank type and attaches three
        // listeners. Nothing happens until mPayThridMethodView has been set.
        if (mPayThridMethodView == null) {
            return;
        }
        mPayThridMethodView.removeAllViews();
        mPayThridMethodView.showThridPayMethod(mActivity.tradeManager.tradeInfo.mBankType, true);
        mPayThridMethodView.setOnBankSelectListener(new PayThridMethodView.OnBankSelectListener() {
            @Override
            public void onBankSelected() {
                jumpBankSelector();
            }
        });
        mPayThridMethodView.setOnPaySelectListener(new PayThridMethodView.OnPaySelectListener() {
            @Override
            public void onPayMethodSelected(int payMethod) {
                // Selecting method 11 is tracked together with the trade id.
                if (payMethod == 11) {
                    Map<String, String> map = new HashMap<>();
                    map.put("tid", mActivity.tradeManager.tradeInfo.mTradeId);
                    analyse("二次支付页_勾选贝贷支付", map);
                }
                // The previous method is read before setLastThirdPayMethod updates it. So moving
                // into or out of method 11 or 13 restarts the flow, and a change between any other
                // methods does not.
                if (mPayThridMethodView.getLastThirdPayMethod() == 11 || payMethod == 11) {
                    mActivity.startPayFlow();
                }
                if (mPayThridMethodView.getLastThirdPayMethod() == 13 || payMethod == 13) {
                    mActivity.startPayFlow();
                }
                mPayThridMethodView.setLastThirdPayMethod(payMethod);
            }
        });
        mPayThridMethodView.setOnBeiDaiSelectListener(new PayThridMethodView.OnBeiDaiSelectListener() {
            @Override
            public boolean canSelectBeidai() {
                // Returns false when there is no confirm result. Otherwise the activity's
                // showPayPop decides from the two credit popup settings.
                return mActivity.confirmResult != null && mActivity.showPayPop(mActivity.confirmResult.mSelectDoubleCreditPayPop, mActivity.confirmResult.mSelectCreditPayPop);
            }
        });
    }

    //跳转到银行选择
    private void jumpBankSelector() {
        Intent intent = new Intent(getContext(), BankTypeSelectorActivity.class);
        // Uses request code 2001, which onActivityResult matches.
        ActivityLauncher2.startActivityForResult(this, intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICKER_ADDRESS:
                // A cancelled picker leaves the address unchanged. On OK, the result must carry an
                // "address" parcelable.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                changeAddress((Address) data.getParcelableExtra("address"));
                break;
            case 2001:
                // The bank type is saved to tradeInfo and the pay view, but the flow does not
                // restart.
                if (resultCode == Activity.RESULT_OK && mPayThridMethodView != null) {
                    BankType bankType = data.getParcelableExtra("bank_type");
                    if (bankType != null) {
                        mActivity.tradeManager.tradeInfo.mBankType = bankType;
                        mPayThridMethodView.setBankType(bankType);
                    }
                }
                break;
            case REQUEST_COUPON:
                // An activated coupon is put at the front of the activity's coupon list.
                // setCouponId runs even when the result has no coupon, and the choice is marked as
                // manual.
                if (resultCode == Activity.RESULT_OK && mPayThridMethodView != null) {
                    BdCoupon coupon = data.getParcelableExtra("coupon");
                    boolean isActivate = data.getBooleanExtra("activate", false);
                    if (coupon != null && isActivate) {
                        mActivity.getCoupons().add(0, coupon);
                    }
                    mActivity.setCouponId(coupon);
                    mActivity.tradeManager.tradeInfo.mIsManmadeChooseCoupon = IS_MANMADE_CHOOSE_COUPON;
                    // The restart is posted to the main looper, so it runs after this result has
                    // been delivered. The null check covers an activity that is gone by then.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null) {
                                mActivity.startPayFlow();
                            }
                        }
                    });
                }
                break;
        }
    }

    private void jumpCouponSelector(ClickEvent clickEvent) {
        Intent intent = new Intent();
        // An empty target falls back to the cash coupon route. The current totals, brand ids, cart
        // ids and the activity's coupons are passed to the picker.
        String ele2 = clickEvent.getParameterString("target");
        if (TextUtils.isEmpty(ele2)) {
            intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/cash_coupon"));
        } else {
            intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + ele2));
        }
        intent.putExtra("fragment_key", 0);
        intent.putExtra("total_fee", mActivity.tradeManager.tradeInfo.mPayment);
        intent.putExtra("coupon_brand_ids", mActivity.tradeManager.tradeInfo.mCouponIds);
        intent.putExtra("c2c_coupon_brand_ids", mActivity.tradeManager.tradeInfo.mC2CCouponIds);
        intent.putExtra("cart_ids", mActivity.tradeManager.tradeInfo.mCartIds);
        intent.putParcelableArrayListExtra("coupons", mActivity.coupons);
        ActivityLauncher2.startActivityForResult(PayNewFragment.this, intent, REQUEST_COUPON);
    }

    private void initPayButton(View parentView) {
        mTotalMoney = (TextView) parentView.findViewById(R.id.tv_total_money);
        mTvShippingInfo = (TextView) parentView.findViewById(R.id.tv_shipping_info);
        Button mPayOrderBtn = (Button) parentView.findViewById(R.id.btn_pay_order);
        mPayOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and each one that fails returns before submitting. The
                // order is: agreement, then address, then identity card, then deposit rule, then
                // deposit phone, then the credit popup confirmation.
                if (mUserAgreementState != null) {
                    if (!mUserAgreementState.agreed) {
                        mUserAgreementState.run();
                        // Scrolling to Integer.MAX_VALUE moves the list to its end.
                        mCartListView.smoothScrollToPosition(Integer.MAX_VALUE);
                        return;
                    }
                } else {
                    if (mActivity.isOverseaAgreementNeeded()) {
                        ToastUtils.show("请同意并接受购买协议哦~");
                        mCartListView.smoothScrollToPosition(Integer.MAX_VALUE);
                        return;
                    }
                }
                clickEvent("支付订单");
                // The address is required only when confirmResult has isHiddenAddress == 0. A
                // current address with id 0 counts as none.
                if (getShowAddress() && (mCurAddress == null || mCurAddress.mId == 0)) {
                    DialogBuilder.Builder builder = new DialogBuilder.Builder(mActivity);
                    builder.setTitle(R.string.dialog_title_notice);
                    builder.setMessage(R.string.dialog_message_no_address);
                    builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                    builder.setPositiveButton(R.string.dialog_button_new_address, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoNewAddress();
                        }
                    });
                    builder.show();
                    mCartListView.scrollTo(0, 0);
                    return;
                }
                // Status 1 or 2 from the activity blocks payment. A non-empty result name that
                // differs from the consignee's name opens the identity dialog, and anything else
                // shows a toast and scrolls to the top.
                if (mActivity.getNeedCardStatus() == OVERSEA_STATUS_NEED_ID || mActivity.getNeedCardStatus() == OVERSEA_STATUS_NEED_IMAGE) {
                    if ((!TextUtils.isEmpty(mResultName)) && (!TextUtils.equals(mResultName, mCurAddress.mName))) {
                        showOverseaFailedDialog(getString(R.string.erro_oversea_unkown_name));
                    } else {
                        com.dovar.dtoast.DToast.showToast(mActivity, getString(R.string.erro_oversea_unkown_cardinfo));
                        mCartListView.scrollTo(0, 0);
                    }
                    return;
                }
                if (mDepositRuleState != null) {
                    if (!mDepositRuleState.agreed) {
                        mDepositRuleState.run();
                        return;
                    }
                }
                // 预存款检验
                if (!NONE.equals(mDepositTel) && TextUtils.isEmpty(mDepositTel)) {
                    // Reached when a deposit reminder cell exists but the phone is empty. NONE
                    // skips this check.
                    com.dovar.dtoast.DToast.showToast(mActivity, "请填写通知付尾款手机号");
                    return;
                }
                // When the activity's popup returns false, payment stops here.
                if (mActivity.confirmResult != null && !mActivity.showPayPopWithConfirm(mActivity.confirmResult.mSelectDoubleCreditPayPop, mActivity.confirmResult.mSelectCreditPayPop, mActivity.confirmResult.mConfirmPayPop)) {
                    return;
                }
                mActivity.submitWithMemberCard();
            }
        });
    }

    private void showOverseaFailedDialog(String msg) {
        // The positive button opens the credential editor for the current address's card id, with
        // the consignee name URL-encoded as UTF-8. The negative button opens the address list.
        new DialogBuilder.Builder(mActivity).
                setTitle("提示").setMessage(msg).
                setPositiveButton("补充身份信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCurAddress != null) {
                            String username = "";
                            if (mCurAddress.mName != null) {
                                try {
                                    username = URLEncoder.encode(mCurAddress.mName, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            // If encoding fails, the username stays empty and the editor still
                            // opens.
                            HBRouter.open(mActivity, String.format("minebex://bb/user/edit_credential?cid=%d&username=%s",
                                    mCurAddress.mCardId, username));
                        }
                    }
                }).
                setNegativeButton("修改收货人", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoChangeAddress();
                    }
                }).create().show();
    }

    @Override
    public PayPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int getThridPayType() {
        if (mPayThridMethodView != null) {
            return mPayThridMethodView.getThridPayType();
        }
        return 0;
    }

    public void setDepositTel(String tel) {
        mDepositTel = tel;
        // Mirrors the value into tradeInfo, so the next request sends it. mActivity must not be
        // null here.
        mActivity.tradeManager.tradeInfo.mDepositTel = tel;
    }

    /**
     * Builds a JSON object that maps each cell's item tag to its non-empty message, such as
     * {"tagA":"note"}. Cells with the same tag overwrite one another, and the last one wins. It
     * returns an empty string when there are no messages.
     */
    protected String getRemark() {
        if (mEtRemarkList == null || mEtRemarkList.isEmpty()) {
            return "";
        }
        Map<String, String> map = new HashMap<>();
        for (ItemCell cell : mEtRemarkList) {
            if (cell instanceof PayProductMessageCell) {
                PayProductMessageCell remarkCell = (PayProductMessageCell) cell;
                String remark = remarkCell.getMessage();
                if (!TextUtils.isEmpty(remark)) {
                    map.put(remarkCell.getItemTag(), remark);
                }
            }
        }
        if (map.size() > 0) {
            return JsonUtils.toJson(map, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }

        return "";

    }

    /**
     * Returns the first remark cell with the same item tag as targetCell, or null.
     */
    public PayProductMessageCell containsRemark(PayProductMessageCell targetCell) {
        if (mEtRemarkList == null || mEtRemarkList.isEmpty()) {
            return null;
        }
        for (ItemCell c : mEtRemarkList) {
            if (c instanceof PayProductMessageCell) {
                PayProductMessageCell cell = (PayProductMessageCell) c;
                if (TextUtils.equals(cell.getItemTag(), targetCell.getItemTag())) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Carries a non-empty message from the old cell to its replacement, then swaps them. The new
     * cell goes to the end of the list.
     */
    public void resetRemart(PayProductMessageCell originCell, PayProductMessageCell targetCell) {
        String message = originCell.getMessage();
        if (!TextUtils.isEmpty(message)) {
            targetCell.setMessage(message);
        }
        mEtRemarkList.remove(originCell);
        mEtRemarkList.add(targetCell);
    }

    private void changeAddress(Address address) {
        if (mActivity == null) {
            return;
        }
        // An equal address does nothing. A null result with no current address still marks the
        // address for checking and restarts the flow, while setCurAddress ignores the null.
        if (mCurAddress == null || !mCurAddress.equals(address)) {
            setCurAddress(address);
            mActivity.tradeManager.tradeInfo.mCheckAddress = true;
            mActivity.startPayFlow();
        }
    }

    protected void setCurAddress(Address address) {
        // A null address leaves both the field and the trade address id unchanged.
        if (address != null && mActivity != null) {
            mCurAddress = address;
            mActivity.tradeManager.tradeInfo.mAddressId = address.mId;
        }
    }

    protected void gotoChangeAddress() {
        Intent intent = new Intent();
        // Address type 0 and the recorded aid go to the address list. Its result comes back under
        // REQUEST_CODE_PICKER_ADDRESS.
        intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address"));
        intent.putExtra("address_type", 0);
        intent.putExtra("aid", mCurAddressId);//记录当前地址Id
        ActivityLauncher2.startActivityForResult(PayNewFragment.this, intent, REQUEST_CODE_PICKER_ADDRESS);
    }

    private void gotoNewAddress() {
        Intent intent = new Intent();
        // The result comes back under the same request code as the address list, so a new address
        // is applied through changeAddress.
        intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/change_order_address"));
        ActivityLauncher2.startActivityForResult(PayNewFragment.this, intent, REQUEST_CODE_PICKER_ADDRESS);
    }

    public void onEventMainThread(CertificateNotify event) {
        // Restarts the flow only when the certificate step succeeded.
        if (event.success) {
            if (mActivity != null) {
                mActivity.startPayFlow();
            }
        }
    }

    public void onEventMainThread(HotPlugModels.DataPayload data) {
        if (data != null && data.flag && mActivity != null) {
            // Only payloads with flag set and a live activity are handled. The id card number
            // restarts the flow only when memberEnterType is -1.
            if (TextUtils.equals("pay_id_card_number", data.title)) {
                if (mActivity.memberEnterType == -1) {
                    mActivity.startPayFlow();
                }
            } else if (TextUtils.equals("address_delete", data.title)) {
                // Clearing the id and mCurAddress makes the next pay click treat the order as
                // having no address.
                mActivity.tradeManager.tradeInfo.mAddressId = 0;
                mCurAddress = null;
                mActivity.startPayFlow();
            } else if (TextUtils.equals("address_changed", data.title)) {
                mActivity.startPayFlow();
            } else if (TextUtils.equals("buy_fans_welfare_success", data.title)) {
                // The restart is skipped while the activity is showing a result.
                if (mActivity.isNotShowingResult()) {
                    mActivity.startPayFlow();
                }
            }
        }
    }

    public void onEventMainThread(MemberCardSwitchEvent event) {
        if (event != null && mActivity != null && mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null) {
            // Tracks the on or off switch together with the event title, stores the choice, and
            // restarts the flow.
            if (event.checked) {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", event.title);
                EventTracker.getInstance().track("会员卡开关_打开", map);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", event.title);
                EventTracker.getInstance().track("会员卡开关_关闭", map);
            }
            mActivity.tradeManager.tradeInfo.mUseMemberCard = event.checked;
            mActivity.startPayFlow();
        }
    }

    public void onEventMainThread(MemberCardSwitchEvent.CheckedState checkedState) {
        if (mActivity != null && mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null) {
            // Stores the state without restarting the flow, unlike the MemberCardSwitchEvent
            // handler above.
            mActivity.tradeManager.tradeInfo.mUseMemberCard = checkedState.checked;
        }
    }

    public void onEventMainThread(PayUserAgreementCell.AgreementState state) {
        if (mActivity != null && mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null) {
            // The pay button runs this state when agreed is false.
            mUserAgreementState = state;
        }
    }

    public void onEventMainThread(DepositRuleInfoCell.RuleState state) {
        if (mActivity != null && mActivity.tradeManager != null && mActivity.tradeManager.tradeInfo != null) {
            // Set either from a cell event or by initFlagStatus. The pay button checks agreed.
            mDepositRuleState = state;
        }
    }

    public DepositRuleInfoCell.RuleState getDepositRuleState() {
        return mDepositRuleState;
    }

    /**
     * Shows a web popup over the activity for the given URL. The loading dialog stays until the
     * page finishes. On a load error, the closure below removes the popup.
     */
    public void onEventMainThread(PayMemberCardHolder.UrlEvent event) {
        if (mActivity == null) {
            return;
        }
        mActivity.showLoadingDialog();

        // 背景蒙板
        final View popView = LayoutInflater.from(mActivity).inflate(R.layout.pay_member_card_pop_layout, null, false);
        // Pull-to-refresh is turned off on the inner web view.
        final HybridWebView webView = (HybridWebView) popView.findViewById(R.id.webview);
        webView.disablePullToRefresh();

        // inject background
        IPaySuccessCouponShare.ViewAttacher.attachView(mActivity, popView);
        // remove background
        final ClosureMethod callback = new ClosureMethod() {
            // The destroyed flag makes removal run only once. Each call returns a one-element
            // array that is true only on the call that actually removed the popup. The same
            // closure is registered with the activity through setClosure, so the activity can
            // close the popup too.
            boolean destroyed = false;
            @Override
            public Object[] invoke(Object... params) {
                boolean beRemoved = false;
                if (!destroyed) {
                    webView.getRefreshableView().destroy();
                    ((ViewGroup) popView.getParent()).removeView(popView);
                    destroyed = true;
                    beRemoved = true;
                }

                return Arrays.asList(beRemoved).toArray();
            }
        };

        // A transparent web view background lets the overlay layout show through.
        webView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
        webView.getRefreshableView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs the router can open leave the web view. Any other URL goes to the default
                // handling.
                if (HBRouter.open(view.getContext(), url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    mActivity.dismissLoadingDialog();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    callback.invoke();
                } catch (Exception ignored) {
                }
            }
        });

        // The page loads after the overlay has been attached and the client set.
        webView.getRefreshableView().loadUrl(event.url);

        // register:
        mActivity.setClosure(callback);
    }

    /**
     * False with no activity or no confirm result. Otherwise true only when isHiddenAddress is 0.
     */
    private boolean getShowAddress() {
        if (mActivity == null) {
            return false;
        }
        return mActivity.confirmResult != null && mActivity.confirmResult.isHiddenAddress == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause sets this flag and onResume clears it. The coupon click, the pay type toggles
        // and the error dialog check it.
        isOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
    }

    /**
     * Sends a click event with the cart product ids, the relation shop id and the page route.
     */
    private void clickEvent(String eventName) {
        Map<String, String> params = new HashMap<>();
        params.put("iids", getIids());
        params.put("shop_id", String.valueOf(BdLoginState.getRelationShopId()));
        params.put("router", "bb/trade/pay");
        analyse(eventName, params);
    }

    /**
     * Joins the product ids of all cart items with commas. For example, items with products [1,2]
     * and [3] give "1,2,3". It returns an empty string when there are no cart items.
     */
    private String getIids() {
        ArrayList<CartItem> cartItems = mActivity.getCartItems();
        if (cartItems != null && cartItems.size() > 0) {
            StringBuilder iids = new StringBuilder();
            for (int i = 0; i < cartItems.size(); i++) {
                CartItem ct = cartItems.get(i);
                if (ct != null && ct.mProducts != null) {
                    for (int j = 0; j < ct.mProducts.size(); j++) {
                        iids.append(ct.mProducts.get(j).mIId);
                        if (j != ct.mProducts.size() - 1) {
                            iids.append(",");
                        }
                    }
                }
                if (i != cartItems.size() - 1) {
                    iids.append(",");
                }
            }
            return iids.toString();
        }
        return "";
    }

    public void onEventMainThread(ScrollEvent event) {
        // Any ScrollEvent restarts the flow.
        mActivity.startPayFlow();
    }

    /**
     * The wrapper adapter's footer. It has one row when the address cell reports an address and
     * none otherwise. The row uses the address prompt layout with the same "送至：" text, but it is
     * INVISIBLE, so it only takes up height at the end of the list.
     */
    private static class AddressBarAdapter extends FooterAdapter {
        private PayAddressCell addressCell;

        public void setAddressCell(PayAddressCell addressCell) {
            this.addressCell = addressCell;
        }

        @Override
        public int getCount() {
            return addressCell != null && addressCell.getHasAddress() ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            // The row is a placeholder, so the item and id are fixed.
            return "address_bar_holder";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_pay_addr_promt, parent, false);
            }
            // The row is set invisible on every bind, since a recycled view could have been shown
            // before.
            convertView.setVisibility(View.INVISIBLE);
            TextView addrText = (TextView) DisplayUtils.findView(convertView, R.id.addr_text);
            // Only reached when getCount is 1, so addressCell is not null here.
            addrText.setText("送至：" + addressCell.getAddress());
            return convertView;
        }

        public void onBindHeader(Object holder) {

        }

        public void onBindFooter(Object holder) {

        }
    }
}
