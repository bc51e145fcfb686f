/*
 * Lets the user change the delivery address of one order: it loads the order's current address
 * into a list header and the user's saved addresses into a paged list. Both are requested at start
 * and again on pull-to-refresh. The two loads finish independently, and their completion flags
 * meet in tryFinishRefresh, which stops the refresh or load-more spinner only when both are done.
 * Picking a list entry, after a confirm dialog, sends an update request; a successful update
 * closes the screen, unless it followed creating a new address, in which case both loads rerun.
 * Editing or creating an address happens in the routed address page, whose results return through
 * onActivityResult.
 */
package com.valsaro.minebex.order.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog.DialogBuilder;
import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.model.AddressList;
import com.valsaro.minebex.order.model.OrderAddress;
import com.valsaro.minebex.order.model.OrderAddressResult;
import com.valsaro.minebex.order.request.GetAddressListRequest;
import com.valsaro.minebex.order.request.OrderAddressGetRequest;
import com.valsaro.minebex.order.request.OrderAddressUpdate;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.event.TabEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTag
@Router(bundleName = "Core", value = {"bb/trade/change_address"}, login = true)
public class OrderAddressActivity extends BdBaseActivity{
    // Intent extra with the order id; it is read once in onCreate and sent with every
    // order-address load and update.
    public static final String EXTRA_OID = "oid";
    // Key for the parcelable address handed to the address page when editing, and read back from
    // its result after creating one.
    public static final String EXTRA_ADDRESS = "address";

    // Request codes that let onActivityResult tell an edit of the order's current address from the
    // creation of a new one; both launch the same routed page.
    private static final int REQUEST_EDIT_ADDRESS = 10001;
    private static final int REQUEST_CREATE_ADDRESS = 10002;
    // HBRouter resolves this route to an activity class for both the header click and the add
    // button.
    private static final String CHANGE_ADDRESS_URL = "minebex://bb/trade/change_order_address";
    private RelativeLayout addressHeader;
    private TextView nameAndPhoneView;
    private TextView addressView;

    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshView;
    private TextView addAddressButton;
    private AddressAdapter2 adapter;
    private OrderAddressGetRequest addressGetRequest;
    private GetAddressListRequest addressListRequest;

    // Saved addresses shown by the adapter; a page 1 response replaces the contents, later pages
    // append, and notifyDataSetChanged follows each change.
    private List<Address> addresses = new ArrayList<>();

    // Done flags for the two parallel loads; tryFinishRefresh acts only when both are true. After
    // acting it resets only addressListDone, so a later load-more, which reruns just the list
    // request, completes on the list alone.
    private boolean orderAddressDone = false;
    private boolean addressListDone = false;
    // Set when a newly created address comes back, so the next successful update reloads the
    // screen instead of closing it.
    private boolean addingAddress = false;
    private EmptyView emptyView;
    private String orderId;
    // Last successfully loaded order address; null until then.
    private OrderAddress orderAddress;
    private OrderAddressUpdate addressUpdateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_layout_address);
        mActionBar.setTitle("修改订单收货地址");
        orderId = getIntent().getStringExtra(EXTRA_OID);
        initView();
        // The order address and the address list are requested in parallel; each listener's
        // onComplete sets its own done flag.
        loadOrderAddress(orderId);
        loadAddressList();
    }

    private ApiRequestListener<OrderAddressResult> orderAddressListener = new ApiRequestListener<OrderAddressResult>() {
        @Override
        public void onSuccess(OrderAddressResult result) {
            onAddressLoaded(result);
        }

        @Override
        public void onComplete() {
            orderAddressDone = true;
            tryFinishRefresh();
        }

        // On failure the header is hidden and the server message is toasted; orderAddress keeps
        // any earlier value, so the header click target is not cleared.
        public void onAddressLoaded(OrderAddressResult result) {
            if (result.success) {
                addressHeader.setVisibility(View.VISIBLE);
                orderAddress = result.mOrderAddress;
                nameAndPhoneView.setText("收货人: " + orderAddress.mName + " " + orderAddress.mPhone);
                addressView.setText(orderAddress.getAddress());
            } else {
                addressHeader.setVisibility(View.GONE);
                DToast.showToast(mContext, result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // pageIndex is the next page to request. loadedPage is the page of the last successful list
    // response and tells tryFinishRefresh whether a pull-to-refresh or a load-more is ending.
    // hasMore gates the adapter's automatic load-more.
    private int pageIndex = 1;
    private int loadedPage = 1;
    private boolean hasMore = false;

    private ApiRequestListener<AddressList> addressListListener = new ApiRequestListener<AddressList>() {
        @Override
        public void onSuccess(AddressList result) {
            onAddressListLoaded(result);
        }

        @Override
        public void onComplete() {
            addressListDone = true;
            tryFinishRefresh();
        }

        public void onAddressListLoaded(AddressList addressList) {
            // A missing list or list body leaves the entries and page counters untouched and only
            // shows a fetch-failed toast.
            if (addressList == null || addressList.mAddress == null)
                DToast.showToast(mContext, "获取地址失败");
            else {
                loadedPage = pageIndex;
                if (pageIndex == 1 && addresses != null) {
                    addresses.clear();
                }
                addresses.addAll(addressList.mAddress);
                // Integer division of the total count by the page size gives the number of full
                // pages; e.g. mCount 45 and mPageSize 20 give 2, so hasMore stays true after pages
                // 1 and 2 and becomes false after page 3.
                hasMore = pageIndex <= addressList.mCount / addressList.mPageSize;
                // The counter advances only when the list holds entries, so an empty first page is
                // requested again as page 1.
                if (addresses != null && !addresses.isEmpty()) {
                    pageIndex += 1;
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private ApiRequestListener<CommonData> updateAddressListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            onUpdateResult(result);
        }

        @Override
        public void onComplete() {
            // Dismisses the loading dialog that updateOrderAddress showed.
            dismissLoadingDialog();
        }

        public void onUpdateResult(CommonData result) {
            if (result.success) {
                // Announces the successful change over EventBus before reacting locally.
                EventBus.getDefault().post(new TabEvent());
                DToast.showToast(mContext, result.message);
                // After a newly created address was applied, both loads rerun from page 1 and the
                // flag is cleared; a plain pick from the list finishes the activity instead.
                if (addingAddress) {
                    pageIndex = 1;
                    loadOrderAddress(orderId);
                    loadAddressList();
                    addingAddress = false;
                } else {
                    finish();
                }
            } else {
                DToast.showToast(mContext, result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    public void initView() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Starts in the fetching state; tryFinishRefresh hides it once both loads are done.
        emptyView.resetAsFetching();

        addAddressButton = (TextView) findViewById(R.id.tv_add_address);
        // Opens the address page with no extras, so it creates a new address; the result arrives
        // under REQUEST_CREATE_ADDRESS.
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class targetClz = HBRouter.getActivityName(CHANGE_ADDRESS_URL);
                Intent intent = new Intent(OrderAddressActivity.this, targetClz);
                ActivityLauncher2.startActivityForResult(OrderAddressActivity.this, intent, REQUEST_CREATE_ADDRESS);
            }
        });

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.auto_load);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to page 1 makes the list response replace rather than append; the
                // order address is reloaded as well.
                pageIndex = 1;
                loadOrderAddress(orderId);
                loadAddressList();
            }
        });
        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddressAdapter2(this, addresses);

        View headerView = LayoutInflater.from(this).inflate(R.layout.order_header_address, null);
        nameAndPhoneView = (TextView) headerView.findViewById(R.id.tv_name_phone);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        addressHeader = headerView.findViewById(R.id.rl_address_header);
        // Edits the order's current address: the original address and the order id go to the
        // address page. Until the first successful load orderAddress is null and the click does
        // nothing.
        addressHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderAddress != null) {
                    Class targetClz = HBRouter.getActivityName(CHANGE_ADDRESS_URL);;
                    Intent intent = new Intent(OrderAddressActivity.this, targetClz);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(EXTRA_ADDRESS, orderAddress.getOriAddress());
                    bundle.putString("tag_oid", orderId);
                    intent.putExtras(bundle);
                    ActivityLauncher2.startActivityForResult(OrderAddressActivity.this, intent, REQUEST_EDIT_ADDRESS);
                }
            }
        });
        adapter.addHeaderView(headerView);
        adapter.bindRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Load-more fires only while hasMore is true and requests pageIndex, which the list
        // listener advanced after the previous page.
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadAddressList();
            }
        });
        adapter.setOnItemClickListener(new OnAddressItemClickListener() {
            @Override
            public void onItemClick(final Address address) {
                // Selection goes through a confirm dialog; only the positive button sends the
                // update, and the negative button does nothing.
                if (address == null)
                    return;
                new DialogBuilder(OrderAddressActivity.this).setTitle("提示").setMessage("确定修改收货地址？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateOrderAddress(orderId, address.mId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        });
    }

    private void loadOrderAddress(String oid) {
        // An unfinished earlier request is finished first so only the newest response fills the
        // header; the done flag is then cleared until this request completes.
        if (addressGetRequest != null && !addressGetRequest.isFinish()) {
            addressGetRequest.finish();
            orderAddressDone = true;
        }
        addressGetRequest = new OrderAddressGetRequest(null, oid);
        addressGetRequest.setRequestListener(orderAddressListener);
        orderAddressDone = false;
        addRequestToQueue(addressGetRequest);
    }

    private void loadAddressList() {
        // Same replacement of an unfinished request; the page comes from pageIndex at call time,
        // with a fixed page size of 20.
        if (addressListRequest != null && !addressListRequest.isFinish()) {
            addressListRequest.finish();
        }
        addressListRequest = new GetAddressListRequest();
        addressListRequest.setPage(pageIndex);
        addressListRequest.setPageSize(20);
        addressListRequest.setRequestListener(addressListListener);
        addRequestToQueue(addressListRequest);
    }

    // Replaces any unfinished update, then shows a loading dialog that the update listener's
    // onComplete dismisses.
    private void updateOrderAddress(String oid, long aid) {
        if (addressUpdateRequest != null && !addressUpdateRequest.isFinished) {
            addressUpdateRequest.finish();
        }
        addressUpdateRequest = new OrderAddressUpdate();
        addressUpdateRequest.setAddressIdForOrder(aid, oid);
        addressUpdateRequest.setRequestListener(updateAddressListener);
        addRequestToQueue(addressUpdateRequest);
        showLoadingDialog();
    }

    // Called after each of the two loads completes. loadedPage 1 means the latest list response
    // was a first page, so the pull-to-refresh spinner is stopped; otherwise the adapter's
    // load-more footer is completed.
    private void tryFinishRefresh() {
        if (orderAddressDone && addressListDone) {
            emptyView.setVisibility(View.GONE);
            dismissLoadingDialog();
            if (refreshView != null && adapter != null) {
                if (loadedPage == 1) {
                    refreshView.onRefreshComplete();
                } else {
                    adapter.onLoadMoreCompleted();
                }
            }
            addressListDone = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created address with a nonzero id is applied to the order at once, and because
        // addingAddress is set the update listener then reloads. Without an id only the list
        // reloads, with orderAddressDone preset so tryFinishRefresh waits on the list alone.
        if (requestCode == REQUEST_CREATE_ADDRESS && resultCode == RESULT_OK) {
            addingAddress = true;
            Address address = data.getParcelableExtra(EXTRA_ADDRESS);
            if (address != null && address.mId != 0) {
                updateOrderAddress(orderId, address.mId);
            } else {
                orderAddressDone = true;
                loadAddressList();
            }
        } else if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == RESULT_OK) {
            // After the current address was edited, the change is announced over EventBus and both
            // loads rerun behind a loading dialog that tryFinishRefresh dismisses.
            EventBus.getDefault().post(new TabEvent());
            loadOrderAddress(orderId);
            loadAddressList();
            showLoadingDialog();
        }
    }

    public interface OnAddressItemClickListener {
        void onItemClick(Address address);
    }

    // Paged adapter over the saved addresses; the activity attaches the order-address header and
    // the load-more helper, and each item click goes to the registered listener.
    private static class AddressAdapter2 extends PageRecyclerViewAdapter<Address> {
        /**
         * Length of the "[默认地址]" prefix: two brackets plus four characters, so the span from 0 to
         * 6 colours exactly that tag.
         */
        public final static int DEFAULT_TAG_LENGTH = 6;

        OnAddressItemClickListener itemClickListener;
        public AddressAdapter2(Activity context, List<Address> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.order_layout_item_address, parent, false);
            return new AddressViewHolder(itemView);
        }


        public void setOnItemClickListener(OnAddressItemClickListener listener) {
            itemClickListener = listener;
        }

        private static class AddressViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView phoneView;
            TextView addressTextView;
            RelativeLayout container;

            AddressViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_custom_name);
                phoneView = (TextView) itemView.findViewById(R.id.tv_custom_phone);
                addressTextView = (TextView) itemView.findViewById(R.id.tv_custom_address);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_info_container);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddressViewHolder) {
                AddressViewHolder addressHolder = (AddressViewHolder) holder;
                if (position > getItems().size()) {
                    return;
                }
                final Address address = getItems().get(position);
                addressHolder.nameView.setText(address.mName);
                addressHolder.phoneView.setText(address.mPhone);
                // A default address (mIsDefault 1) gets the red tag before region and detail; any
                // other shows region and detail only.
                if (address.mIsDefault == 1) {
                    String text = "[默认地址]" + address.getRegion() + address.mDetail;
                    SpannableString spannString = new SpannableString(text);
                    spannString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_red)),
                            0, DEFAULT_TAG_LENGTH, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    addressHolder.addressTextView.setText(spannString);
                } else {
                    addressHolder.addressTextView.setText(address.getRegion() + address.mDetail);
                }
                // Rebound on every bind so the click reports the address now at this position.
                addressHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(address);
                        }
                    }
                });
            }
        }
    }

}
