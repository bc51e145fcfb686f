/*
 * Shows the retry page after a failed payment as a list of hot-plug cells built by a PayPresenter.
 * onCreate wires a hot-plug engine, using the pay parser, composer and view-type indexer, into the
 * presenter, whose items back a CellListAdapter wrapped by a DelegateTradeAdapter on the list. The
 * presenter reports through the ICallbackView methods: loading start, new cells, success,
 * completion and error. Selection state lives on the PayNewActivity's tradeManager.tradeInfo. Bus
 * events from cells toggle point or balance use and re-request the trade, or restart the pay flow.
 * The pay button submits only after the activity's confirmation pop allows it.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
 * 二次支付失败页
 */
@PageTag("支付失败页")
public class PayErrorNewFragment extends BaseFragment implements PayPresenter.ICallbackView, PayStepPage {

    /**
     * Cast from getActivity() at the end of onCreate; it owns tradeManager.tradeInfo, which every
     * handler here reads or changes.
     */
    private PayNewActivity mActivity;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    private ListView mCartListView;
    private EmptyView mEmptyView;
    private CellListAdapter mHotPlugListAdapter;

    /**
     * Public and never assigned in this class, which is why each use is preceded by a null check.
     */
    public PayThridMethodView mPayThridMethodView;
    private DelegateTradeAdapter mCartWrapperAdapter;
    protected EmptyView mEmptyViewHeader;

    public PayPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered without a check; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        HBHotPlugEngine engine = new HBHotPlugEngine.Builder().setDataParser(new PayDataParser())
                .setComposer(new PayComposer()).setViewTypeIndexerInitiator(new PayViewTypeIndexerInitiator()).build();
        // The presenter keeps this fragment as its view until onDetach clears it.
        mPresenter = new PayPresenter(this, engine);
        // The adapter shares the presenter's items list, and the wrapper delegates rows to it.
        mHotPlugListAdapter = new CellListAdapter(engine, mPresenter.items);
        mCartWrapperAdapter = new DelegateTradeAdapter(getActivity());
        mCartWrapperAdapter.setAdapter(mHotPlugListAdapter);
        mActivity = (PayNewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootViewGroup, Bundle savedInstanceState) {

        mEmptyViewHeader = new EmptyView(getActivity());
        mFragmentView = inflater.inflate(R.layout.fragment_pay_error_new, rootViewGroup, false);
        mAutoLoadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        mEmptyView = (EmptyView) findViewById(R.id.cart_empty_view);

        findViewById(R.id.btn_pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPayPopWithConfirm gets three pop configs from tradeInfo, and its return
                // value decides whether submitWithMemberCard runs.
                boolean canSubmit = mActivity.showPayPopWithConfirm(mActivity.tradeManager.tradeInfo.mSelectDoubleCreditPayPop, mActivity.tradeManager.tradeInfo.mSelectCreditPayPop, mActivity.tradeManager.tradeInfo.mConfirmPayPop);
                if (canSubmit) {
                    mActivity.submitWithMemberCard();
                }
            }
        });

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    private void initListView() {
        // Pull is disabled, but the load-more completion and failure calls are still made from the
        // request callbacks.
        mAutoLoadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mCartListView = mAutoLoadMoreListView.getRefreshableView();
        mCartListView.setAdapter(mCartWrapperAdapter);
    }

    @Override
    public PayPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int getThridPayType() {
        // Returns 0 when no method view has been set.
        if (mPayThridMethodView != null) {
            return mPayThridMethodView.getThridPayType();
        }
        return 0;
    }

    /**
     * 初始化支付相关上报和实现
     */
    public void initThirdPayView() {
        if (mPayThridMethodView == null) {
            return;
        }
        // Clearing first makes repeated calls rebuild the rows instead of adding duplicates.
        mPayThridMethodView.removeAllViews();
        // 第三方支付
        mPayThridMethodView.showThridPayMethod(mActivity.tradeManager.tradeInfo.mBankType, true);
        // 银行卡选择
        mPayThridMethodView.setOnBankSelectListener(new PayThridMethodView.OnBankSelectListener() {
            @Override
            public void onBankSelected() {
                jumpBankSelector();
            }
        });
        // 支付方式选择
        mPayThridMethodView.setOnPaySelectListener(new PayThridMethodView.OnPaySelectListener() {
            @Override
            public void onPayMethodSelected(int payMethod) {
                // 11: 贝贷支付
                if (payMethod == 11) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("tid",
                            mActivity.tradeManager.tradeInfo.mTradeId);
                    analyse("二次支付页_勾选贝贷支付", maps);
                }
                // 选中或取消贝贷支付
                if (mPayThridMethodView.getLastThirdPayMethod() == 11 || payMethod == 11) {
                    mActivity.startPayFlow();
                }
                if (mPayThridMethodView.getLastThirdPayMethod() == 13 || payMethod == 13) {
                    mActivity.startPayFlow();
                }
                // Must be updated after the checks above, since they compare against the previous
                // method.
                mPayThridMethodView.setLastThirdPayMethod(payMethod);
            }
        });
        // 选择贝贷支付的判断
        mPayThridMethodView.setOnBeiDaiSelectListener(new PayThridMethodView.OnBeiDaiSelectListener() {
            @Override
            public boolean canSelectBeidai() {
                // Selecting method 11 is allowed only when showPayPop returns true.
                return mActivity.showPayPop(mActivity.tradeManager.tradeInfo.mSelectDoubleCreditPayPop,
                        mActivity.tradeManager.tradeInfo.mSelectCreditPayPop);
            }
        });

    }

    private void jumpBankSelector() {
        Intent intent = new Intent(getContext(), BankTypeSelectorActivity.class);
        // Request code 2001 is the one onActivityResult matches.
        ActivityLauncher2.startActivityForResult(this, intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. A null bank type in the result is ignored.
        if (requestCode == 2001 && resultCode == -1 && mPayThridMethodView != null) {
            BankType bankType = data.getParcelableExtra("bank_type");
            if (bankType != null) {
                mActivity.tradeManager.tradeInfo.mBankType = bankType;
                mPayThridMethodView.setBankType(bankType);
            }
        }
    }

    private void setPageData(List<ItemCell> data) {
        // The wrapper is notified because it is the adapter attached to the list.
        dismissLoadingDialog();
        mHotPlugListAdapter.setCells(data);
        mCartWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUI(List<ItemCell> allData, Object payload) {
        setPageData(allData);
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
        // Drops the empty header that addEmptyViewHeader may have added.
        mAutoLoadMoreListView.onRefreshComplete();
        removeEmptyViewHeader();
    }

    @Override
    public void onReqError(Exception e) {
        handleException(e);
        mAutoLoadMoreListView.onLoadMoreFailed();
    }

    public void addEmptyViewHeader() {
        mCartListView.addHeaderView(mEmptyViewHeader);
    }

    public void removeEmptyViewHeader() {
        mCartListView.removeHeaderView(mEmptyViewHeader);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter from calling back into a detached fragment.
        mPresenter.setView(null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(HotPlugModels.ActionResult actionResult) {
        // An error dialog is shown only for results flagged visible.
        if (actionResult.visible) {
            mActivity.showErrorDialog("提示", "页面出错，请稍后再试");
        }
    }

    public void onEventMainThread(HotPlugModels.ClickPayload clickPayload) {
        if (mActivity == null) {
            return;
        }

        // Only the "pey_select_other_pay_type" click is handled. pay_type 0 toggles point
        // deduction; 2 toggles the cash balance, but only when PhoneVerifyHelper.hasAccount
        // passes. Each toggle re-requests the trade with requestTrade(true), and other values do
        // nothing.
        if (TextUtils.equals("pey_select_other_pay_type", clickPayload.clickEvent.name)) {
            int payType = clickPayload.clickEvent.getParameterInt("pay_type");
            switch (payType) {
                case 0://积分抵现
                    mActivity.tradeManager.tradeInfo.mUsePointFee = !mActivity.tradeManager.tradeInfo.mUsePointFee;
                    mActivity.requestTrade(true);
                    break;
                case 2://余额
                    if (PhoneVerifyHelper.hasAccount(mActivity)) {
                        mActivity.tradeManager.tradeInfo.mUseCashBalance = !mActivity.tradeManager.tradeInfo.mUseCashBalance;
                        mActivity.requestTrade(true);
                    }
                    break;
            }

        }
    }

    public void onEventMainThread(ScrollEvent event) {
        // Restarts the pay flow on every scroll event.
        mActivity.startPayFlow();
    }

}
