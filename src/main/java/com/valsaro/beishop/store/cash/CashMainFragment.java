/*
 * Shows the withdrawal summary screen as a paged list of past cash withdrawals under a header with
 * the withdrawable balance, a statements link and a withdraw button. The fragment hands itself to
 * a PageRecycleController as its PageRecycleProvider, which takes the adapter from getPageAdapter
 * and a request for a page from getPageRequest. Each response's listener rewrites the header views
 * and stores withdrawMessage and mWithdrawEntranceInfo, which the withdraw button later reads. The
 * header must be inflated and attached before the first refresh, because the response handler
 * writes straight into its views. Tapping a row opens the withdrawal detail route with the
 * record's id and type.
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

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PageRecycleController;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.cash.model.CashRecord;
import com.valsaro.beishop.store.cash.model.CashRecordResult;
import com.valsaro.beishop.store.cash.model.WithdrawEntranceInfo;
import com.valsaro.beishop.store.cash.request.CashRecordListRequest;

@PageTag("提现记录")
public class CashMainFragment extends BdBaseFragment implements PageRecycleController.PageRecycleProvider {
    @BindView(R2.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R2.id.top_bar)
    HBTopbar mHbTopbar;
    @BindView(R2.id.top_desc)
    TextView mTopDesc;

    /**
     * Built in onCreate with this fragment as its provider, so it calls back into getPageAdapter
     * and getPageRequest.
     */
    private PageRecycleController mController;
    private CashRecordAdapter mAdapter;

    private TextView mTvWithdrawLeftAmount;
    private View mLlWithdrawDetail;
    private TextView mTvWithdrawDetail;
    TextView mTvWithDrawEntranceTitle;
    TextView mTvWithDrawEntranceDesc;
    /**
     * Set from each response; while non-empty it blocks the withdraw button and is shown as a
     * toast instead. It stays null until the first response arrives.
     */
    private String withdrawMessage;
    /**
     * Latest withdraw entrance from the server; a non-empty jumpTarget on it replaces the default
     * Alipay flow on the withdraw button.
     */
    private WithdrawEntranceInfo mWithdrawEntranceInfo;//提现入口

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller and adapter are created here, before any view exists, so
        // onActivityCreated can attach the header and start loading with both ready.
        mController = new PageRecycleController(this);
        mAdapter = new CashRecordAdapter(this);
        mController.setupLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_cash_main, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host activity to be an AbstractPickCashActivity; any other host
        // throws ClassCastException on tap.
        mHbTopbar.setRightSubTitle("帮助", new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                ((AbstractPickCashActivity) getActivity()).goHelp();
            }
        });
        // The middle topbar view at index 1 is taken to be the title; it is only restyled when
        // present.
        TextView title = (TextView) mHbTopbar.getTopbarView(Layout.MIDDLE, 1);
        if (null != title) {
            title.setTextSize(16);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // initHeader must run before setAdapter and refresh, otherwise the header TextViews are
        // still null when the first page's bindResult writes to them.
        initHeader();

        mRecyclerView.setAdapter(mAdapter);
        mController.refresh();
    }


    /**
     * Inflates the header into the RecyclerView (without attaching it), keeps references to the
     * views bindResult fills, and wires the withdraw button.
     */
    private void initHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_cash_main, mRecyclerView, false);


        mTvWithdrawLeftAmount = (TextView) header.findViewById(R.id.tv_withdraw_left_amount);
        mLlWithdrawDetail = header.findViewById(R.id.ll_withdraw_header);
        mTvWithdrawDetail = (TextView) header.findViewById(R.id.tv_withdraw_detail);

        mTvWithDrawEntranceTitle = (TextView) header.findViewById(R.id.tv_withdraw_entrance_title);
        mTvWithDrawEntranceDesc = (TextView) header.findViewById(R.id.tv_withdraw_entrance_desc);

        header.findViewById(R.id.ll_go_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a server-given withdrawMessage wins, then a non-empty
                // entrance jumpTarget, else the host's Alipay flow. Before any response both
                // fields are null, so a tap goes straight to goAliPay.
                if (!TextUtils.isEmpty(withdrawMessage)) {
                    DToast.showToast(getContext(), withdrawMessage);
                    return;
                }
                if (mWithdrawEntranceInfo != null && !TextUtils.isEmpty(mWithdrawEntranceInfo.jumpTarget)) {
                    RouterUtils.tryOpenRoute(getActivity(), mWithdrawEntranceInfo.jumpTarget);
                }else {
                    ((AbstractPickCashActivity) getActivity()).goAliPay();
                }
            }
        });


        // The header is added to the adapter rather than the layout so it scrolls with the record
        // list.
        mAdapter.addHeaderView(header);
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
            public void onSuccess(CashRecordResult cashRecordResult) {
                bindResult(cashRecordResult);
            }

            @Override
            public void onError(Exception e) {

            }

            // Only updates the header and cached state; it runs for every page's response, so the
            // header reflects the latest one. A null result leaves everything unchanged.
            public void bindResult(CashRecordResult cashRecordResult) {
                if (cashRecordResult == null) return;
                mTvWithdrawLeftAmount.setVisibility(View.VISIBLE);
                mTvWithdrawLeftAmount.setText(BdUtils.formatPrice(cashRecordResult.withdrawMoney));
                final String target;
                // When statementsInfo is missing the detail text and its click listener keep
                // whatever an earlier response set.
                if (cashRecordResult.statementsInfo != null) {
                    mTvWithdrawDetail.setVisibility(View.VISIBLE);
                    mTvWithdrawDetail.setText(cashRecordResult.statementsInfo.title);
                    // Copied into a final local so the click listener keeps this response's target
                    // even if a later response changes the header.
                    target = cashRecordResult.statementsInfo.jumpTarget;
                    mLlWithdrawDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads ads = new Ads();
                            ads.target = target;
                            AdsHandlerChain.handleAds(ads, getActivity());
                        }
                    });
                }

                withdrawMessage = cashRecordResult.withdrawMessage;

                if (TextUtils.isEmpty(cashRecordResult.subjectMeaning)) {
                    mTopDesc.setVisibility(View.GONE);
                } else {
                    mTopDesc.setVisibility(View.VISIBLE);
                    mTopDesc.setText(cashRecordResult.subjectMeaning);
                }

                // Title and description are only overwritten when non-empty, so the layout's own
                // text stays otherwise.
                mWithdrawEntranceInfo = cashRecordResult.withdrawEntranceInfo;
                if (mWithdrawEntranceInfo != null) {
                    if (!TextUtils.isEmpty(mWithdrawEntranceInfo.title)) {
                        mTvWithDrawEntranceTitle.setText(mWithdrawEntranceInfo.title);
                    }
                    if (!TextUtils.isEmpty(mWithdrawEntranceInfo.desc)) {
                        mTvWithDrawEntranceDesc.setText(mWithdrawEntranceInfo.desc);
                    }
                }
            }
        });
        return request;
    }

    /**
     * Adapter for the record rows; the header view added in initHeader sits above these items.
     */
    private static class CashRecordAdapter extends PageRecyclerViewAdapter<CashRecord> {


        public CashRecordAdapter(Fragment context) {
            super(context, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new CashRecordViewHolder(mLayoutInflater.inflate(R.layout.layout_cash_main_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            CashRecordViewHolder vh = (CashRecordViewHolder) holder;
            final CashRecord cashRecord = getItem(position);
            vh.statusView.setText(cashRecord.statusDesc);
            // gmtCreate is in seconds; multiplying by 1000L (a long, to avoid int overflow) gives
            // milliseconds, e.g. 1,700,000,000 becomes 1,700,000,000,000.
            vh.timeView.setText(DateUtils2.formatDateTime(cashRecord.gmtCreate * 1000L));
            // applyAmt is widened to double for formatPrice and prefixed with the yuan sign.
            vh.priceView.setText("￥" + BdUtils.formatPrice((double) cashRecord.applyAmt));
            vh.commentView.setText(cashRecord.comment);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // These extras match what CashRecordDetailActivity reads: the record id under
                    // "wid" and the type as an int under "withdraw_type".
                    bundle.putString("wid", cashRecord.wid);
                    bundle.putInt("withdraw_type", cashRecord.withdrawType);
                    HBRouter.open(mContext, "beidian://bd/shop/withdraw_record_detail", bundle);
                }
            });
        }
    }

    /**
     * Holds the four text views of a record row so each is looked up only once per inflated row.
     */
    private static class CashRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private TextView commentView;
        private TextView priceView;
        private TextView timeView;

        public CashRecordViewHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }
}
