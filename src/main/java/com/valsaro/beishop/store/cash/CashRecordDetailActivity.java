/*
 * Shows the detail of one withdrawal: a status image, title and description, a list of title/value
 * rows, and an optional tax calculation link. The activity reads the record id and withdraw type
 * from the launching intent, builds a CashRecordDetailRequest and queues it, while an EmptyView
 * shows loading, failure or empty state. Success replaces the adapter's rows and the stored tax
 * info; failure and empty results offer a retry that calls loadDetail again, building a new
 * request. Views must be set up before the request is sent because the listener writes into them.
 */
package com.valsaro.beishop.store.cash;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.cash.model.CashDetailListModel;
import com.valsaro.beishop.store.cash.model.CashDetailListResult;
import com.valsaro.beishop.store.cash.model.TaxCalculateInfo;
import com.valsaro.beishop.store.cash.request.CashRecordDetailRequest;

import java.util.ArrayList;

/**
 * 提现详细列表页
 */
@PageTag("提现详情")
@Router(bundleName = "Store", value = {"bd/shop/withdraw_record_detail"})
public class CashRecordDetailActivity extends BdBaseActivity implements View.OnClickListener {
    @BindView(R2.id.rv_cash_detail)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    private HBTopbar topBar;
    private ImageView statusImage;
    private TextView statusTitleView;
    private TextView statusDescView;

    private CashDetailListAdapter detailAdapter;
    private TextView taxCalculationView;
    // Kept from the last successful response so the click handler can open its target later.
    private TaxCalculateInfo taxCalculateInfo;
    private CashRecordDetailRequest detailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_cash_record_detail);
        // This sets up the top bar, the list and the status views. It must run
        // before loadDetail because the response handlers write into those views.
        initView();
        loadDetail();
    }

    private void initView() {
        initTopBar();
        // Vertical, non-reversed layout for the detail rows.
        LinearLayoutManager layoutParams = new LinearLayoutManager(CashRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutParams);
        detailAdapter = new CashDetailListAdapter(CashRecordDetailActivity.this);
        mRecyclerView.setAdapter(detailAdapter);


        taxCalculationView = (TextView) findViewById(R.id.tv_show_tax_calculation);
        // The activity itself handles the click; onClick filters by this view's id.
        taxCalculationView.setOnClickListener(this);
        statusImage = (ImageView) findViewById(R.id.iv_status_img);
        statusTitleView = (TextView) findViewById(R.id.tv_status_title);
        statusDescView = (TextView) findViewById(R.id.tv_status_desc);
    }

    // Builds a fresh request on every call, including retries, so each attempt has its own
    // listener and parameters.
    private void loadDetail() {
        detailRequest = new CashRecordDetailRequest(getIntent().getStringExtra("wid"));
        //withdraw_type 可能以 int 或字符串形式传入
        int withdrawType = getIntent().getIntExtra("withdraw_type", -1);
        // getIntExtra returns the -1 default when the extra is missing or stored as a String. For
        // "3" as a string the parse gives 3; for a missing or non-numeric value the parse throws,
        // the exception is swallowed and the type stays -1.
        if (withdrawType == -1) {
            try {
                withdrawType = Integer.parseInt(getIntent().getStringExtra("withdraw_type"));
            } catch (Exception e) {
                //ignore
            }
        }
        // The type is only sent when one was found; otherwise the request goes without it.
        if (withdrawType != -1) {
            detailRequest.setWithdrawType(withdrawType);
        }
        detailRequest.setRequestListener(new ApiRequestListener<CashDetailListResult>() {
            @Override
            public void onSuccess(CashDetailListResult cashResult) {
                bindResult(cashResult);
            }

            public void bindResult(CashDetailListResult result) {
                if (result == null) {
                    return;
                }
                // A failure is only handled here when a message comes with it; an unsuccessful
                // result with an empty message falls through and is rendered like a success.
                if (!result.success && !TextUtils.isEmpty(result.message)) {
                    DToast.showToast(mContext, result.message);

                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDetail();
                        }
                    });
                    return;
                }
                showStatus(result);
                // Clearing before appending keeps a retried load from stacking rows on top of
                // earlier ones.
                detailAdapter.clear();
                detailAdapter.append(result.itemList);
                detailAdapter.notifyDataSetChanged();

                // Stored before showing so onClick sees the same info that decided the link's
                // visibility.
                taxCalculateInfo = result.taxCalculateInfo;
                showTaxCalculation(taxCalculateInfo);
                // The empty check runs on the adapter after the append, so a null or empty
                // itemList both lead to the empty state with a retry.
                if (detailAdapter.getData().isEmpty()) {
                    mEmptyView.resetAsEmpty("暂无数据", -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDetail();
                        }
                    });
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDetail();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
        // The loading state is shown before queueing so it covers the whole wait until a handler
        // replaces it.
        mEmptyView.resetAsFetching();
        addRequestToQueue(detailRequest);
    }


    private void initTopBar() {
        topBar = (HBTopbar) findViewById(R.id.hb_topbar);
        topBar.setTitle("提现详情");
        TextView title = (TextView) topBar.getTopbarView(Layout.MIDDLE, 1);
        if (null != title) {
            title.setTextSize(16);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    // Hides the link when there is no info or no title; a target is not needed to show it, only to
    // open it.
    private void showTaxCalculation(TaxCalculateInfo info) {
        if (info == null || TextUtils.isEmpty(info.title)) {
            taxCalculationView.setVisibility(View.GONE);
        } else {
            taxCalculationView.setVisibility(View.VISIBLE);
            taxCalculationView.setText(info.title);
        }
    }


    private void showStatus(CashDetailListResult result) {
        // Loads the status image without an animation into the header image view.
        ImageLoader.with(this).load(result.statusImg).dontAnimate().into(statusImage);
        statusTitleView.setText(result.statusDesc);
        statusDescView.setText(result.comment);
    }

    // Rows are held as plain Objects and cast to CashDetailListModel when bound, so the list must
    // contain only that type.
    public static class CashDetailListAdapter extends PageRecyclerViewAdapter<Object> {
        public CashDetailListAdapter(Context context) {
            super(context, new ArrayList());
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public String getItemKey(int position) {
            // No per-item key is provided.
            return null;
        }

        @Override
        public int getDataItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_store_cash_detail_list_item, parent, false);
            return new CashDetailItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
            final CashDetailItemViewHolder holder = (CashDetailItemViewHolder) vh;
            final CashDetailListModel data = (CashDetailListModel) getItem(position);
            holder.titleView.setText(data.title);
            holder.valueView.setText(data.value);
        }


        static class CashDetailItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView valueView;

            public CashDetailItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                valueView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the tax calculation view is registered with this listener; a tap without stored
        // info or with an empty target does nothing.
        if (view.getId() == R.id.tv_show_tax_calculation) {
            if (taxCalculateInfo != null && !TextUtils.isEmpty(taxCalculateInfo.target)) {
                RouterUtils.tryOpenRoute(CashRecordDetailActivity.this, taxCalculateInfo.target);
            }
        }
    }
}
