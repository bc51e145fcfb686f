/*
 * Shows a seller's accumulated and monthly income totals above a list of income channels. onCreate
 * wires the views, picks the channel list type from the "status" extra, adds a header row and
 * starts the first load. loadData sends an IncomeInfoRequest whose success path goes through
 * handleIncome. handleIncome stores the response in model, fills the totals and fills the adapter
 * from either the total or the monthly channel list. The empty view shows the fetching, failed and
 * empty states. The stored model is shared state: it gates the help icon and the balance and coin
 * click targets.
 */
package com.valsaro.beishop.store.info.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbpoplayer.utils.StatusBarUtils;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.info.model.ChannelModel;
import com.valsaro.beishop.store.info.model.TotalProfitModel;
import com.valsaro.beishop.store.info.request.IncomeInfoRequest;

import java.util.HashMap;
import java.util.List;

@PageTag("累计收益")
@Router(bundleName = "Store", value = {"bd/shop/total_profit"})
public class TotalProfitActivity extends BdBaseActivity implements View.OnClickListener {
    public static final String TAG = "TotalProfitActivity";
    HBTopbar topbar;
    PullToRefreshRecyclerView refreshLayout;
    EmptyView emptyView;
    private RecyclerView recyclerView;
    private LinearLayout incomeContainer;
    private LinearLayout totalContainer;
    private LinearLayout monthContainer;
    private TextView totalIncomeText;
    private TextView monthIncomeText;
    private TextView totalIncomeDescText;
    private TextView monthIncomeDescText;
    // Chosen once in initViews from the intent and read by handleIncome to decide which channel
    // list fills the adapter.
    private int incomeType;
    private Adapter adapter;
    // Last response that passed handleIncome's checks; stays null until then, so the help icon and
    // onClick do nothing before the first successful load.
    private TotalProfitModel model;
    private View topbarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_total_profit);
        initViews();
        // Must follow initViews because the adapter the header is added to is created there.
        addEmptyHeader();
        loadData();
    }

    private void initViews() {
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        topbarBg = findViewById(R.id.view_topbar_bg);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_rv_profit);
        recyclerView = refreshLayout.getRefreshableView();
        // Pull gestures are disabled, so in practice data is loaded from onCreate and from the
        // retry buttons on the empty view.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        incomeContainer = (LinearLayout) findViewById(R.id.ll_income_container);

        totalIncomeText = (TextView) findViewById(R.id.tv_total_income);
        monthIncomeText = (TextView) findViewById(R.id.tv_month_income);
        totalIncomeDescText = (TextView) findViewById(R.id.tv_total_income_desc);
        monthIncomeDescText = (TextView) findViewById(R.id.tv_month_income_desc);
        totalContainer = (LinearLayout) findViewById(R.id.ll_total_container);
        monthContainer = (LinearLayout) findViewById(R.id.ll_month_container);

        // The title view may not exist in the top bar, hence the null check before styling it.
        TextView titleText = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (titleText != null) {
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextSize(16);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        topbar.setLeftIcon(R.drawable.bd_ic_nav_backarrow_white, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                finish();
            }
        });
        topbar.setDiviedLine(false);
        adapter = new Adapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData();
            }
        });

        topbar.setRightIcon(R.drawable.bd_store_ic_nav_help, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                if (model != null && model.data != null) {
                    BdUtils.openTarget(TotalProfitActivity.this, model.data.helpTarget);
                    trackClick("我的店_累计收益_帮助点击");
                }
            }
        });
        // Posted so it runs after the top bar is attached. It pushes the bar down by the status
        // bar height; below API 21, or when the height is 0, the margin is left as laid out.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = 0;
                if (Build.VERSION.SDK_INT >= 21) {

                    statusBarHeight = StatusBarUtils.getStatusBarHeight(TotalProfitActivity.this);
                }
                if (statusBarHeight == 0) {
                    return;
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topbar.getLayoutParams();
                params.topMargin = statusBarHeight;
            }
        });
        StatusBarHelper.setStatusBarColor(this, 0, false);
        int statusBarHeight = 0;

        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) incomeContainer.getLayoutParams();
        // Places the income block below the status bar and the 44dp top bar, plus a 12dp gap. For
        // example, at 3x density with a 72px status bar, this gives 132 + 72 + 36 = 240px.
        layoutParams.setMargins(0, DisplayUtils.dp2px(44f) + statusBarHeight + DisplayUtils.dp2px(12f), 0, 0);
        incomeContainer.setLayoutParams(layoutParams);
        String status = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            status = getIntent().getExtras().getString("status", "");
        }
        // Only the exact value "month_income" selects the monthly channels; a missing intent,
        // missing extras or any other value selects the totals.
        boolean isMonthIncomeDetail = TextUtils.equals(status, "month_income") ? true : false;
        // 1: monthly income channels, 0: total income channels
        if (isMonthIncomeDetail) {
            incomeType = 1;
        } else {
            incomeType = 0;
        }
    }

    // Replaces the adapter rows only when the model is loaded and the list has entries. A null or
    // empty list returns early and leaves any earlier rows in place, which handleIncome then sees
    // when it checks whether the adapter is empty.
    private void updateChannels(int type, List<ChannelModel> channelList) {
        if (model == null || model.data == null || channelList == null || channelList.size() <= 0) {
            return;
        }
        incomeType = type;
        adapter.clear();
        adapter.append(channelList);
    }

    // Sends a click event whose e_name parameter carries the given event name.
    private void trackClick(String eventName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", eventName);
        EventTracker.getInstance().trackEvent("event_click", map);
    }

    // Adds a centred, full-width slogan text row as the list header, with 20dp of padding above
    // and 25dp below.
    private void addEmptyHeader() {
        TextView textView = new TextView(this);
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.color_999999));
        textView.setText("没有所谓的铁饭碗，只有拼搏的安全感");
        textView.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(20f);
        textView.setPadding(0, padding, 0, DisplayUtils.dp2px(25f));
        adapter.addHeaderView(textView);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Each call builds a fresh request. Refresh completion and the loading dialog are handled in
    // onComplete, and errors turn the empty view into a failed state whose button retries
    // loadData.
    private void loadData() {
        IncomeInfoRequest incomeInfoRequest = new IncomeInfoRequest();
        incomeInfoRequest.setRequestListener(new ApiRequestListener<TotalProfitModel>() {
            @Override
            public void onSuccess(TotalProfitModel result) {
                handleIncome(result);
            }

            @Override
            public void onComplete() {
                refreshLayout.onRefreshComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
        // The fetching state is set before the request is queued, so it shows until one of the
        // callbacks replaces it.
        emptyView.resetAsFetching();
        addRequestToQueue(incomeInfoRequest);
    }

    private void handleIncome(TotalProfitModel result) {
        // A response without data returns without touching the views or the stored model.
        if (result == null || result.data == null) {
            return;
        }
        // A response that is not successful and carries a message shows that message as a toast
        // and a failed state with retry, and it is not stored.
        if (!result.success && !TextUtils.isEmpty(result.message)) {
            com.dovar.dtoast.DToast.showToast(mContext, result.message);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            return;
        }
        // The model is stored only after the checks above, so the click handlers act only on a
        // response that is being shown.
        this.model = result;
        totalIncomeText.setText(result.data.total);
        totalIncomeDescText.setText(result.data.totalTitle);
        monthIncomeDescText.setText(result.data.monthTitle);
        // An empty monthly total is shown as "0.00" instead of a blank field.
        if (!TextUtils.isEmpty(result.data.monthTotal)) {
            monthIncomeText.setText(result.data.monthTotal);
        } else {
            monthIncomeText.setText("0.00");
        }
        // incomeType 0 takes channelList; any other value takes monthChannelList.
        if (incomeType == 0) {
            updateChannels(incomeType, result.data.channelList);
        } else {
            updateChannels(incomeType, result.data.monthChannelList);
        }

        // The empty state depends on what the adapter holds after the update, not on the response
        // itself, so rows left from an earlier load keep the list visible.
        if (adapter.getData().isEmpty()) {
            emptyView.resetAsEmpty("暂无数据", -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (model == null || model.data == null) {
            return;
        }
        if (v.getId() == R.id.ll_balance) {
            BdUtils.openTarget(this, model.data.balanceTarget);
            trackClick("我的店_累计收益_余额账户点击");
        } else if (v.getId() == R.id.ll_coin) {
            BdUtils.openTarget(this, model.data.coinTarget);
            trackClick("我的店_累计收益_贝币账户点击");
        }
    }

    // Lists ChannelModel rows using a single view type. Each row can open its channel target, and
    // the last row gets the rounded background.
    public static class Adapter extends BaseRecyclerViewAdapter<ChannelModel> {

        public Adapter(Context context) {
            // Starts with no list; getDataItemCount treats null data as zero rows.
            super(context, null);
        }

        public Adapter(Context context, List<ChannelModel> list) {
            super(context, list);
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public int getDataItemCount() {
            // Null data, as set by the one-argument constructor, counts as zero rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_channel_item, parent, false);
            return new ChannelViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            final ChannelModel channel = getItem(position);
            ImageLoader.with(mContext).load(channel.icon).into(channelHolder.icon);
            channelHolder.title.setText(channel.title);
            channelHolder.subTitle.setText(channel.subTitle);
            // Only rows with a target get a visible arrow and a click listener that tracks the
            // channel's eName and then opens the target. INVISIBLE keeps the arrow's space, so the
            // row layout stays aligned.
            if (!TextUtils.isEmpty(channel.target)) {
                channelHolder.arrow.setVisibility(View.VISIBLE);
                channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("e_name", channel.eName);
                        EventTracker.getInstance().trackEvent("event_click", map);
                        BdUtils.openTarget(mContext, channel.target);
                    }
                });
            } else {
                channelHolder.arrow.setVisibility(View.INVISIBLE);
            }
            // The income text is shown only when it has content; GONE removes it from the layout.
            if (!TextUtils.isEmpty(channel.income)) {
                channelHolder.moneyText.setVisibility(View.VISIBLE);
                channelHolder.moneyText.setText(channel.income);
            } else {
                channelHolder.moneyText.setVisibility(View.GONE);
            }
            // The last data row hides its divider and uses the rounded item background, while the
            // other rows use the other drawable. For example, with three channels only position 2
            // gets the rounded background.
            if (position == mData.size() - 1) {
                channelHolder.divider.setVisibility(View.GONE);
                channelHolder.container.setBackground(mContext.getResources().getDrawable(R.drawable.bd_store_income_item_bg));
            } else {
                channelHolder.divider.setVisibility(View.VISIBLE);
                channelHolder.container.setBackground(mContext.getResources().getDrawable(R.drawable.bd_store_income_item_bg_no_coner));
            }
        }

        /**
         * Holds the views of one layout_channel_item row, looked up once when the holder is
         * created.
         */
        static class ChannelViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            TextView subTitle;
            ImageView arrow;
            RelativeLayout container;
            View divider;
            TextView moneyText;

            public ChannelViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
                arrow = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
                divider = itemView.findViewById(R.id.divider);
                moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            }
        }
    }


}
