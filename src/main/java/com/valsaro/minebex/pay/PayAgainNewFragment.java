/*
 * Shows the second-payment page, made of three parts: a list of cells built by a hot-plug engine
 * and a presenter, a third-party payment method view, and a pay button. The presenter reports back
 * through the ICallbackView methods, which show and hide the loading dialog, fill the list and
 * pass errors to the host activity. User choices are written into the host PayNewActivity's trade
 * info and followed by startPayFlow, so the activity recomputes the payment. These choices are the
 * third-party method, the bank, point fee use and cash balance use. Adapters are built in onCreate
 * and attached to the list in onViewCreated, and EventBus stays registered from onCreate to
 * onDestroy.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.CellListAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.pay.hotplugui.service.PayComposer;
import com.valsaro.minebex.pay.hotplugui.service.PayDataParser;
import com.valsaro.minebex.pay.hotplugui.service.PayViewTypeIndexerInitiator;
import com.valsaro.minebex.pay.presenter.PayPresenter;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.PhoneVerifyHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.event.ScrollEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二次支付页面
 */
@PageTag("立即支付页")
public class PayAgainNewFragment extends BaseFragment implements PayPresenter.ICallbackView, PayStepPage {
    protected EmptyView mEmptyViewHeader;//空隐藏占位的头部
    /**
     * Public and not assigned in this class. It must be set before initThirdPayView runs, while
     * getThridPayType and onActivityResult tolerate it being null.
     */
    public PayThridMethodView mPayThridMethodView;
    private EmptyView mEmptyView;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    private ListView mCartListView;
    private CellListAdapter mPayAdapter;
    private DelegateTradeAdapter mCartWrapperAdapter;
    public PayPresenter mPresenter;
    private HBHotPlugEngine mHotPlugUI;
    private PayNewActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers below; they are unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mHotPlugUI = new HBHotPlugEngine.Builder().setDataParser(new PayDataParser()).setComposer(
                new PayComposer()).setViewTypeIndexerInitiator(new PayViewTypeIndexerInitiator()).build();
        // The presenter takes this fragment as its callback view and the same engine the cell
        // adapter uses to render cells.
        mPresenter = new PayPresenter(this, mHotPlugUI);
        mPayAdapter = new CellListAdapter(mHotPlugUI, mPresenter.items);
        // The list is given the wrapper adapter, which delegates to the cell adapter, so refreshes
        // are signalled on the wrapper.
        mCartWrapperAdapter = new DelegateTradeAdapter(getActivity());
        mCartWrapperAdapter.setAdapter(mPayAdapter);
        // The cast requires the host activity to be a PayNewActivity, because every trade-info
        // access below goes through it.
        mActivity = (PayNewActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEmptyViewHeader = new EmptyView(getActivity());//空view，数据请求返回时用于隐藏头部
        mFragmentView = inflater.inflate(R.layout.fragment_pay_again_new, container, false);
        mAutoLoadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        mEmptyView = (EmptyView)findViewById(R.id.cart_empty_view);
        Button btnPayOrder = (Button)findViewById(R.id.btn_pay_order);
        btnPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when showPayPopWithConfirm returns true for the selected credit and
                // confirm popup settings; on false the click ends here.
                if (!mActivity.showPayPopWithConfirm(mActivity.tradeManager.tradeInfo.mSelectDoubleCreditPayPop,
                        mActivity.tradeManager.tradeInfo.mSelectCreditPayPop, mActivity.tradeManager.tradeInfo.mConfirmPayPop)) {
                    return;
                }
                mActivity.submitWithMemberCard();
            }
        });
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    @Override
    public PayPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * 获取三方支付的类型
     *
     * @return 三方支付类型
     */
    @Override
    public int getThridPayType() {
        // Returns 0 while the third-party method view has not been set.
        if (mPayThridMethodView != null) {
            return mPayThridMethodView.getThridPayType();
        }
        return 0;
    }

    /**
     * 载入、初始化三方支付
     */
    public void initThirdPayView() {
        mPayThridMethodView.removeAllViews();
        // Rebuilds the method list for the bank type currently stored in the trade info, then
        // installs the listeners.
        mPayThridMethodView.showThridPayMethod(mActivity.tradeManager.tradeInfo.mBankType, true);
        // 设置选择银行的回调
        mPayThridMethodView.setOnBankSelectListener(new PayThridMethodView.OnBankSelectListener() {

            @Override
            public void onBankSelected() {
                jumpBankSelector();
            }
        });
        // 设置三方支付时选择支付渠道
        mPayThridMethodView.setOnPaySelectListener(new PayThridMethodView.OnPaySelectListener() {
            @Override
            public void onPayMethodSelected(int method) {
                // Selecting method 11 is recorded as an analytics event carrying the trade id.
                if (method == 11) {
                    Map params = new HashMap<>();
                    params.put("tid", mActivity.tradeManager.tradeInfo.mTradeId);
                    analyse("二次支付页_勾选贝贷支付", params);
                }
                // Moving to or from method 11 reruns the pay flow. For example, last 11 with new 5
                // reruns it, and so does last 5 with new 11.
                if (mPayThridMethodView.getLastThirdPayMethod() == 11 || method == 11) {
                    mActivity.startPayFlow();
                }
                if (mPayThridMethodView.getLastThirdPayMethod() == 13 || method == 13) {
                    // Reselecting 13 when it was already the last method returns early, so neither
                    // the pay flow nor the stored last method changes.
                    if (mPayThridMethodView.getLastThirdPayMethod() == 13 && method == 13) {
                        return;
                    }
                    mActivity.startPayFlow();
                }
                // Stored so the next selection can be compared against it.
                mPayThridMethodView.setLastThirdPayMethod(method);
            }
        });
        mPayThridMethodView.setOnBeiDaiSelectListener(new PayThridMethodView.OnBeiDaiSelectListener() {
            @Override
            public boolean canSelectBeidai() {
                // Whether this option may be selected is decided by the activity's popup check on
                // the two credit-pay popup settings.
                return mActivity.showPayPop(mActivity.tradeManager.tradeInfo.mSelectDoubleCreditPayPop, mActivity.tradeManager.tradeInfo.mSelectCreditPayPop);
            }
        });
    }

    private void initListView() {
        // Pull-to-refresh is turned off, so the wrapped list view acts as a plain list.
        mAutoLoadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mCartListView = mAutoLoadMoreListView.getRefreshableView();
        // 购物车list
        mCartListView.setAdapter(mCartWrapperAdapter);
    }

    private void jumpBankSelector() {
        // 2001 is the request code that onActivityResult checks for.
        ActivityLauncher2.startActivityForResult(this, new Intent(getContext(), BankTypeSelectorActivity.class), 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            // Only an OK result is used, and only while the method view exists; a missing
            // bank_type extra leaves the current bank unchanged.
            if (resultCode == Activity.RESULT_OK && mPayThridMethodView != null) {
                BankType bankType = data.getParcelableExtra("bank_type");
                if (bankType != null) {
                    // The bank is stored in the shared trade info as well as shown, so later pay
                    // flows use it.
                    mActivity.tradeManager.tradeInfo.mBankType = bankType;
                    mPayThridMethodView.setBankType(bankType);
                }
            }
        }
    }

    private void setPageData(List<ItemCell> cellList) {
        // Closes the loading dialog opened by onReqStart before replacing the cells.
        dismissLoadingDialog();
        mPayAdapter.setCells(cellList);
        mCartWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUI(List<ItemCell> cellList, Object additional) {
        setPageData(cellList);
    }

    @Override
    public void onReqStart() {
        showLoadingDialog();
    }

    @Override
    public void onReqSuccess() {
        mEmptyView.setVisibility(View.GONE);
        mAutoLoadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public void onReqComplete() {
        // Ends the refresh state and removes the placeholder header added by addEmptyViewHeader.
        mAutoLoadMoreListView.onRefreshComplete();
        removeEmptyViewHeader();
    }

    @Override
    public void onReqError(Exception e) {
        dismissLoadingDialog();
        ((BaseActivity) getActivity()).handleException(e);
        mAutoLoadMoreListView.onLoadMoreFailed();
    }

    public void addEmptyViewHeader() {
        // mCartListView is assigned in initListView, so this works only after onViewCreated.
        mCartListView.addHeaderView(mEmptyViewHeader);
    }

    public void removeEmptyViewHeader() {
        mCartListView.removeHeaderView(mEmptyViewHeader);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the presenter's reference to this fragment so it stops calling back into it after
        // detach.
        mPresenter.setView(null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HotPlugModels.ActionResult actionResult) {
        // Only results flagged visible show the error dialog, and that dialog uses a fixed
        // message.
        if (actionResult.visible) {
            mActivity.showErrorDialog("提示", "页面出错，请稍后再试");
        }
    }

    public void onEventMainThread(ScrollEvent event) {
        // Any scroll event reruns the pay flow.
        mActivity.startPayFlow();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HotPlugModels.ClickPayload payload) {
        // Ignored while the activity reference is not yet set.
        if (mActivity == null) {
            return;
        }
        if (TextUtils.equals("pey_select_other_pay_type", payload.clickEvent.name)) {
            int payType = payload.clickEvent.getParameterInt("pay_type");
            // pay_type 0 flips point-fee use and pay_type 2 flips cash-balance use, each followed
            // by a new pay flow; other values are ignored.
            switch (payType) {
                case 0:
                    mActivity.tradeManager.tradeInfo.mUsePointFee = !mActivity.tradeManager.tradeInfo.mUsePointFee;
                    mActivity.startPayFlow();
                    break;
                case 2:
                    // The cash-balance toggle needs an account; without one nothing changes and no
                    // flow starts.
                    if(PhoneVerifyHelper.hasAccount(mActivity)) {
                        mActivity.tradeManager.tradeInfo.mUseCashBalance = !mActivity.tradeManager.tradeInfo.mUseCashBalance;
                        mActivity.startPayFlow();
                    }
                    break;
            }
        }
    }

}
