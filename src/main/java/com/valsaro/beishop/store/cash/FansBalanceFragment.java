/*
 * Shows the balance page: a header with the withdrawable amount, total and pending income, and a
 * withdraw entrance, above a paged list of cash records. In onCreate a PageRecycleController is
 * set up with this fragment as its provider. Once the activity exists, the view and header are
 * built and the controller is refreshed. For each page the controller asks getPageRequest for a
 * request, and that request's success callback both feeds the list and rewrites the header. Header
 * clicks are routed through onClick using route strings and a message kept from the latest
 * response. The host activity must be an AbstractPickCashActivity.
 */
package com.valsaro.beishop.store.cash;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PageRecycleController;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.cash.model.CashRecord;
import com.valsaro.beishop.store.cash.model.CashRecordResult;
import com.valsaro.beishop.store.cash.model.WithdrawEntranceInfo;
import com.valsaro.beishop.store.cash.request.CashRecordListRequest;

/**
 * @描述：粉丝＋ 我的余额
 */
@PageTag("我的余额")
public class FansBalanceFragment extends BdBaseFragment implements View.OnClickListener, PageRecycleController.PageRecycleProvider {
    /**
     * Record timestamps are in seconds and the date formatter takes milliseconds, so gmtCreate 60
     * becomes 60000 ms.
     */
    private static final long SECOND_TO_MILL = 1000L;
    private TextView mTvWithdrawLeftAmount, mTvWithdrawDetail, mTopDesc, mTvWithDrawEntranceTitle, mTvWithDrawEntranceDesc, mTvTotalProfit, mTvPendingProfit;
    private RecyclerView mRecyclerView;
    private PageRecycleController mController;
    private RecordAdapter mAdapter;
    //可提现信息
    private String mIncomeTarget, mPendingComeTarget, mWithdrawMessage;
    /**
     * Set, like the three strings above it, by each successful page response and read only in
     * onClick; null until the first response arrives, which sends a withdraw click to goAliPay.
     */
    private WithdrawEntranceInfo mWithdrawEntranceInfo;

    /**
     * Holds the four text views of one cash-record row so they are looked up once per inflated
     * row, not on every bind.
     */
    private static class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText, timeText, priceText, commentText;

        RecordViewHolder(View view) {
            super(view);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Feeds CashRecord items into rows and leaves header handling to PageRecyclerViewAdapter,
     * which receives the header through addHeaderView.
     */
    private static class RecordAdapter extends PageRecyclerViewAdapter<CashRecord> {
        private LayoutInflater inflater;

        RecordAdapter(Fragment fragment) {
            super(fragment, null);
            this.inflater = LayoutInflater.from(fragment.getActivity());
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(inflater.inflate(R.layout.layout_cash_main_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder vh = (RecordViewHolder) holder;
            // getItem takes the adapter position passed to the bind, so the base adapter is
            // trusted to have already accounted for the header.
            final CashRecord record = getItem(position);
            vh.statusText.setText(record.statusDesc);
            vh.timeText.setText(DateUtils2.formatDateTime(record.gmtCreate * SECOND_TO_MILL));
            vh.priceText.setText("￥" + BdUtils.formatPrice(record.applyAmt));
            vh.commentText.setText(record.comment);
            // Each row click logs the event and opens the record detail, passing the record's wid
            // and withdraw type in the bundle.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().onClick(fragment, "提现记录", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("wid", record.wid);
                    bundle.putInt("withdraw_type", record.withdrawType);
                    HBRouter.open(mContext, "beidian://bd/shop/withdraw_record_detail", bundle);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller and adapter are created before any view exists, so getPageAdapter can
        // return a non-null adapter as soon as the controller asks for it.
        mController = new PageRecycleController(this);
        mAdapter = new RecordAdapter(this);
        mController.setupLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_fans_balance, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupView assigns mRecyclerView, which setupHeader uses as the inflation
        // parent, and refresh must come last because its success callback writes to the header
        // views.
        setupView();
        setupHeader();
        mController.refresh();
    }

    private void setupView() {
        HBTopbar topbar = (HBTopbar) findViewById(R.id.top_bar);
        mTopDesc = (TextView) findViewById(R.id.top_desc);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        topbar.setRightSubTitle("帮助", new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View view) {
                ((AbstractPickCashActivity) FansBalanceFragment.this.getActivity()).goHelp();
            }
        });
        // Restyles the middle topbar view at index 1, the title, to 16 bold when that view exists;
        // a null result leaves the default style.
        TextView textView = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (textView != null) {
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void setupHeader() {
        // Inflating against mRecyclerView without attaching keeps the header's layout params; the
        // adapter then places it above the records.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fans_balance_header, mRecyclerView, false);
        mTvWithdrawLeftAmount = headerView.findViewById(R.id.tv_withdraw_left_amount);
        mTvWithdrawDetail = headerView.findViewById(R.id.tv_withdraw_detail);
        mTvWithDrawEntranceTitle = headerView.findViewById(R.id.tv_withdraw_entrance_title);
        mTvWithDrawEntranceDesc = headerView.findViewById(R.id.tv_withdraw_entrance_desc);
        mTvTotalProfit = headerView.findViewById(R.id.tv_total_profit);
        mTvPendingProfit = headerView.findViewById(R.id.tv_pending_profit);
        mTvWithdrawLeftAmount.setOnClickListener(this);
        mTvWithdrawDetail.setOnClickListener(this);
        headerView.findViewById(R.id.ll_total_profit).setOnClickListener(this);
        headerView.findViewById(R.id.ll_pending_profit).setOnClickListener(this);
        headerView.findViewById(R.id.ll_go_withdraw).setOnClickListener(this);
        mAdapter.addHeaderView(headerView);
    }

    @Override
    public PageRecyclerViewAdapter getPageAdapter() {
        return mAdapter;
    }

    @Override
    public BaseApiRequest getPageRequest(int page) {
        CashRecordListRequest request = new CashRecordListRequest();
        request.setPage(page);
        request.setPageSize(20);
        request.setRequestListener(new SimpleListener<CashRecordResult>() {
            @Override
            public void onSuccess(CashRecordResult result) {
                if (result == null) {
                    return;
                }
                // Every page response, load-more pages included, overwrites these values and the
                // header, so the header reflects the most recent response.
                mWithdrawMessage = result.withdrawMessage;
                mIncomeTarget = result.incomeTarget;
                mPendingComeTarget = result.pendingComeTarget;
                // The description is shown only when the response has one, and nothing here hides
                // it again once shown.
                if (!TextUtils.isEmpty(result.subjectMeaning)) {
                    mTopDesc.setVisibility(View.VISIBLE);
                    mTopDesc.setText(result.subjectMeaning);
                }
                mTvWithdrawLeftAmount.setText(getString(R.string.rmb_symbol, BdUtils.formatPrice(result.withdrawMoney)));
                mTvTotalProfit.setText(getString(R.string.rmb_symbol, BdUtils.formatPrice(result.totalIncome)));
                mTvPendingProfit.setText(getString(R.string.rmb_symbol, BdUtils.formatPrice(result.waitIncome)));
                if (result.statementsInfo != null) {
                    mTvWithdrawDetail.setVisibility(View.VISIBLE);
                    mTvWithdrawDetail.setText(result.statementsInfo.title);
                    // The statement route is stored as a view tag on both the detail text and the
                    // amount text, so either click reads the same route back in onClick.
                    mTvWithdrawDetail.setTag(R.id.target_url_tag_id, result.statementsInfo.jumpTarget);
                    mTvWithdrawLeftAmount.setTag(R.id.target_url_tag_id, result.statementsInfo.jumpTarget);
                }
                mWithdrawEntranceInfo = result.withdrawEntranceInfo;
                if (mWithdrawEntranceInfo != null) {
                    // Title and description are replaced only when non-empty, so an empty field
                    // keeps the layout's text.
                    if (!TextUtils.isEmpty(mWithdrawEntranceInfo.title)) {
                        mTvWithDrawEntranceTitle.setText(mWithdrawEntranceInfo.title);
                    }
                    if (!TextUtils.isEmpty(mWithdrawEntranceInfo.desc)) {
                        mTvWithDrawEntranceDesc.setText(mWithdrawEntranceInfo.desc);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return request;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        AbstractPickCashActivity activity = (AbstractPickCashActivity) getActivity();
        // Withdraw clicks choose by priority: a server message is toasted and nothing opens; else
        // a route containing the account path goes to goAliPay, the apply path to goApply, any
        // other route opens as given; with no route, goAliPay.
        if (id == R.id.ll_go_withdraw) {
            analyse("提现");
            if (!TextUtils.isEmpty(mWithdrawMessage)) {
                DToast.showToast(getContext(), mWithdrawMessage);
            } else if (mWithdrawEntranceInfo != null && !TextUtils.isEmpty(mWithdrawEntranceInfo.jumpTarget)) {
                if(mWithdrawEntranceInfo.jumpTarget.contains("bd/shop/withdraw_account")){
                    activity.goAliPay();
                } else if (mWithdrawEntranceInfo.jumpTarget.contains("bd/shop/withdraw_apply")) {
                    activity.goApply("");
                } else {
                    RouterUtils.tryOpenRoute(activity, mWithdrawEntranceInfo.jumpTarget);
                }
            } else {
                activity.goAliPay();
            }
        } else if (id == R.id.tv_withdraw_detail || id == R.id.tv_withdraw_left_amount) {
            analyse("流水明细");
            // The route comes from the tag set by the statement info, so before that info arrives
            // the tag is null.
            RouterUtils.tryOpenRoute(activity, (String) v.getTag(R.id.target_url_tag_id));
        } else if (id == R.id.ll_total_profit) {
            analyse("累计收益");
            // These routes are null until a page response has set them.
            RouterUtils.tryOpenRoute(activity, mIncomeTarget);
        } else if (id == R.id.ll_pending_profit) {
            analyse("待收收益");
            RouterUtils.tryOpenRoute(activity, mPendingComeTarget);
        }
    }
}
