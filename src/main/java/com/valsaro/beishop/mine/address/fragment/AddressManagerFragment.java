/*
 * Shows the user's delivery addresses as a paged, searchable list and lets them pick, add, edit,
 * delete or set a default address. When the view is created, the fragment reads its arguments and
 * starts the first page request. Pages arrive through one shared listener, which fills the adapter
 * and picks an empty or error state. Update and delete requests record the affected row first and
 * change the adapter only on success. After those changes it posts EventBus payloads when the
 * address passed in as "aid" was edited or is no longer listed.
 */
package com.valsaro.beishop.mine.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.address.adapter.AddressAdapter;
import com.valsaro.beishop.mine.address.model.AddressList;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;
import com.valsaro.beishop.mine.address.request.DelAddressRequest;
import com.valsaro.beishop.mine.address.request.GetAddressListRequest;
import com.valsaro.beishop.mine.address.request.UpdAddressRequest;
import com.valsaro.beishop.mine.address.views.AddressManagerSearchBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag(value = "地址管理")
public class AddressManagerFragment extends FrameFragment {

    View mTvAddAddress;
    AddressActivity mActivity;
    AddressAdapter mAdapter;
    /**
     * Row waiting to be shown as default once the update request succeeds; -1 means none is
     * pending.
     */
    int mDefaultPositiion = -1;
    /**
     * Row removed from the adapter when the delete request succeeds; it is set only when the user
     * confirms the dialog, and -1 means none.
     */
    private int mDeletePosition = -1;
    /**
     * Keyword sent with every page request; an empty string lists all addresses.
     */
    String mSearchString = "";
    /**
     * Backing list handed to the AddressAdapter when it is created.
     */
    List<Address> mAddressList = new ArrayList<>();
    /**
     * Mode from the arguments; it goes to the adapter and is the request code for adding an
     * address, so 0 returns the new address to the caller and 1 reloads the list.
     */
    int mType;
    private DelAddressRequest mDelAddressRequest;
    private UpdAddressRequest mUpdAddressRequest;
    /**
     * Id of the address the caller passed in as "aid"; Bundle.getInt yields 0 when absent, and 0
     * turns off both EventBus notifications.
     */
    private int mPayAddressId;



    AddressManagerSearchBar mAddressManagerSearchBar;


    AddressManagerSearchBar.OnSearchClickListener mSearchClickListener = new AddressManagerSearchBar.OnSearchClickListener() {
        @Override
        public void onClick(String searchText) {
            final Map<String, Object> args = new HashMap<>();
            args.put("router", "bb/user/delivery_address");
            AnalyseTracker.getInstance().onClick("搜索框点击", args);
            // The new keyword must be stored before pageRequest(), because createPageRequest reads
            // mSearchString when the request is built.
            mSearchString = searchText;
            pageRequest();
        }
    };

    private ApiRequestListener<AddressUpdateData> mUpdAddressListener = new ApiRequestListener<AddressUpdateData>() {
        @Override
        public void onSuccess(AddressUpdateData data) {
            // A negative position means no row was waiting to become default, so the adapter is
            // left as it is.
            if (mDefaultPositiion >= 0) {
                mAdapter.setDefaultAddress(mDefaultPositiion);
                mDefaultPositiion = -1;
            }
            // Runs after a default change too, so the caller is told if its address is no longer
            // among the loaded rows.
            deletePayAddressEvent();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };

    private ApiRequestListener<CommonData> mDelAddressListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // A reply with success false is treated as a refusal: the row stays and the server
            // message is shown instead.
            if (data.success) {
                if (mDeletePosition >= 0) {
                    mAdapter.removeAddress(mDeletePosition);
                    mDeletePosition = -1;
                }
                if (mActivity != null) {
                    // Deleting the last row switches the screen to the empty state with the
                    // add-address action.
                    refreshEmptyViewIfNeed(mAdapter, getEmptyView());
                }
                deletePayAddressEvent();
            } else {
                DToast.showToast(getActivity(), data.message);
                dismissLoadingDialog();
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };

    View.OnClickListener mAddAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddressItemActivity.class);
            // mType is the request code, so onActivityResult either returns the new address to the
            // caller (0) or reloads the list (1).
            startActivityForResult(intent, mType);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPayAddressId = getArguments().getInt("aid");
        mActivity = (AddressActivity) getActivity();
        Bundle arguments = getArguments();
        // "type" may be any object, so it is parsed from its string form; a value that doesn't
        // parse falls back to 1, and without "type" the int "address_type" is used, also
        // defaulting to 1.
        if (arguments.get("type") != null) {
            try {
                mType = Integer.parseInt(arguments.get("type").toString());
            } catch (Exception e) {
                mType = 1;
            }
        } else {
            mType = arguments.getInt("address_type", 1);
        }
        // The super call builds the view through the template, so mAdapter and the request
        // listener exist before the first page is requested.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pageRequest();
        return view;
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<Address, AddressList>() {
            // Page size sent with each request; updateCanLoadMore divides by the server's
            // mPageSize rather than this constant.
            public static final int pageSize = 20;

            @Override
            protected Request<AddressList> createPageRequest(int page) {
                Request<AddressList> request = new GetAddressListRequest()
                        .setPage(page).setPageSize(pageSize)
                        .setKeyword(mSearchString);
                return request;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup mainLayout) {
                // Wires the layout's views into the template's shared fields; the adapter is
                // created here and bound before any data arrives.
                ViewGroup addressLayout = (ViewGroup) inflater.inflate(R.layout.member_fragment_addresses, mainLayout, false);
                mTvAddAddress = addressLayout.findViewById(R.id.tv_add_address);
                mTvAddAddress.setOnClickListener(mAddAddressClickListener);
                mAddressManagerSearchBar = addressLayout.findViewById(R.id.address_manager_search_bar);
                mAddressManagerSearchBar.setListener(mSearchClickListener);
                mPullToRefreshRecyclerView = addressLayout.findViewById(R.id.auto_load);
                mEmptyView = (EmptyView) addressLayout.findViewById(R.id.ev_empty);
                mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
                ((BackToTopButton) addressLayout.findViewById(R.id.back_top)).setBackToTop(mPullToRefreshRecyclerView, 10);
                RecyclerView.LayoutManager layoutManager = createLayoutManager();
                // createLayoutManager below returns a LinearLayoutManager, so the grid span setup
                // is skipped.
                if (null != layoutManager && layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridHeaderSpanSizeLookup(mRecyclerView));
                }
                mRecyclerView.setLayoutManager(layoutManager);

                mPageAdapter = createRecyclerListAdapter();
                mPageAdapter.bindRecyclerView(mRecyclerView);

                // 设置Header
                View headerView = createHeaderView(inflater, mRecyclerView);
                if (null != headerView) {
                    mPageAdapter.addHeaderView(headerView);
                }

                // The adapter must hold a non-null list, because onSuccess appends to getData()
                // directly.
                List<Address> mDataList = mPageAdapter.getData();
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                    mPageAdapter.setData(mDataList);
                }
                mRecyclerView.setAdapter(mPageAdapter);

                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // A pull-to-refresh clears the search, so the reload lists every address
                        // again.
                        mAddressManagerSearchBar.clear();
                        mSearchString = "";
                        reload();
                    }
                });

                mPageAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        return mCanLoadMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // Asks for mCurrentPage, which onSuccess has already moved past the last
                        // loaded page; loading type 2 tells the request it is a load-more.
                        int page = mCurrentPage;
                        Request<AddressList> request = createPageRequest(page);
                        if (null != request) {
                            request.setLoadingType(2);
                            request.setRequestListener(mRequestListener);
                            queueRequest((BaseApiRequest) request);
                        }
                    }
                });

                // Created last, but the load-more callback reads mRequestListener only when it
                // fires, so it sees this listener.
                mRequestListener = generateRequestListener();

                return addressLayout;
            }

            @Override
            protected ApiRequestListener<AddressList> generateRequestListener() {
                return new ApiRequestListener<AddressList>() {
                    // These two fields live in the single shared listener and persist across
                    // requests: hasLoaded stays true after any success, and requestPage holds the
                    // page of the latest successful reply.
                    private boolean hasLoaded = false;
                    private int requestPage = 1;

                    @Override
                    public void onSuccess(AddressList list) {
                        if (list == null) {
                            return;
                        }
                        requestPage = mCurrentPage;
                        hasLoaded = true;
                        // Page 1 is a fresh load (first load, search or refresh), so old rows are
                        // cleared before the new ones are added.
                        if (requestPage == 1) {
                            mPageAdapter.clear();
                        }
                        // Called before mCurrentPage is increased, so the check uses the page just
                        // received.
                        updateCanLoadMore(list);
                        mPageAdapter.getData().addAll(list.getList());
                        if (mPageAdapter.getData() != null && mPageAdapter.getData().size() > 0) {
                            // The page counter advances only while the adapter has rows, and the
                            // add button appears once any address exists.
                            mCurrentPage += 1;
                            mTvAddAddress.setVisibility(View.VISIBLE);
                        }
                        mPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        // A page-1 reply ends the pull-to-refresh spinner; later pages end the
                        // load-more footer instead.
                        if (requestPage == 1) {
                            mPullToRefreshRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }

                        // With a success on record, an empty list means there really are no
                        // addresses, or none matching the search text.
                        if (hasLoaded) {
                            if (mPageAdapter.isEmpty()) {
                                // With search text present, a "no matching address" view is shown,
                                // and the add prompt does not replace it.
                                if (!TextUtils.isEmpty(mAddressManagerSearchBar.getCurrentText())) {
                                    if (mAdapter == null || mAdapter.isEmpty()) {
                                        if (mEmptyView != null) {
                                            mEmptyView.resetAsEmpty(R.drawable.img_nodetail, "没有找到对应地址", "", "", null);
                                        }
                                    }
                                } else {
                                    refreshEmptyViewIfNeed(mAdapter, getEmptyView());
                                }
                                dismissLoadingDialog();
                            }
                        } else {
                            // Without any success, an empty list is taken as a network failure,
                            // and the empty view offers a retry that reloads.
                            if (mPageAdapter.isEmpty()) {
                                dismissLoadingDialog();
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.common_tips_network_fail,
                                        -1, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                reload();
                                            }
                                        });
                            }
                        }
                        // Dismisses again on every path, so the loading dialog never stays after a
                        // page request ends.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                };
            }

            @Override
            protected PageRecyclerViewAdapter<Address> createRecyclerListAdapter() {
                // mAdapter and mPageAdapter are the same object, so the fragment's update and
                // delete code change the rows the template shows.
                mAdapter = new AddressAdapter(mActivity, mAddressList, mType);
                mAdapter.setClickListener(new AddressAdapter.AddressClickListener() {

                    @Override
                    public void onItemClick(Address address) {
                        // Picking a row returns it to the calling activity with RESULT_OK and
                        // closes the screen.
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onEditClick(Address address) {
                        Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                        intent.putExtra("address", address);
                        // Editing always uses request code 1, so onActivityResult reloads the list
                        // afterwards whatever mType is.
                        startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
                    }

                    @Override
                    public void onItemClickWithFlag(Address address, int position) {
                        // The row is changed locally and marked as default in the adapter only
                        // when the update succeeds.
                        mDefaultPositiion = position;
                        address.mIsDefault = 1;
                        updateAddress(address);
                    }

                    @Override
                    public void onDeleteClick(Address address, int position) {
                        deleteDialog(address, position);
                    }
                });
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }


            protected void updateCanLoadMore(AddressList object) {
                if (object == null) {
                    return;
                }
                // Integer division decides whether more pages remain: with mCount 45 and mPageSize
                // 20 the limit is 2, so after page 1 (1 <= 2) and page 2 (2 <= 2) more may load,
                // but after page 3 (3 <= 2) loading stops.
                mCanLoadMore = mCurrentPage <= object.mCount / object.mPageSize;
            }
        };
    }

    public void updateAddress(Address address) {
        // An unfinished earlier update is finished first, so only the newest request's reply
        // reaches the shared listener state.
        if (mUpdAddressRequest != null && !mUpdAddressRequest.isFinished) {
            mUpdAddressRequest.finish();
        }
        mUpdAddressRequest = new UpdAddressRequest();
        mUpdAddressRequest.setAddressParams(address);
        mUpdAddressRequest.setRequestListener(mUpdAddressListener);
        addRequestToQueue(mUpdAddressRequest);
        // The dialog is dismissed by the listener's onComplete or onError.
        showLoadingDialog();
    }

    public void deleteAddress(Address address) {
        // As with updates, a pending delete is finished so that mDeletePosition refers to the row
        // of the newest request.
        if (mDelAddressRequest != null && !mDelAddressRequest.isFinished) {
            mDelAddressRequest.finish();
        }
        mDelAddressRequest = new DelAddressRequest();
        mDelAddressRequest.setAddressId(address.mId);
        mDelAddressRequest.setRequestListener(mDelAddressListener);
        addRequestToQueue(mDelAddressRequest);
        showLoadingDialog();
    }

    public void deleteDialog(final Address address, final int position) {
        final BaseDialog dialog = new BaseDialog(mActivity);
        dialog.setDialogTitle("删除确认").setMessage(getString(R.string.member_address_delete_confirm))
                .setCancelButton("取消", v -> dialog.dismiss())
                .setSureButton("确定", v -> {
                    dialog.dismiss();
                    // The position is stored only on confirm, so cancelling leaves no delete
                    // pending.
                    mDeletePosition = position;
                    deleteAddress(address);
                });
        dialog.hideClose();
        dialog.show();
    }

    private EmptyView getEmptyView() {
        // Looks up the same ev_empty view that createView stores in mEmptyView.
        return mFragmentView.findViewById(R.id.ev_empty);
    }

    public void refreshEmptyViewIfNeed(AddressAdapter adapter, EmptyView emptyView) {
        // Acts only when the list is empty; otherwise the rows stay visible and nothing changes.
        if ((adapter == null || adapter.isEmpty())
                && emptyView != null) {
            emptyView.resetAsEmpty(R.string.member_adress_empty,
                    R.string.member_address_new,
                    mAddAddressClickListener);
            // The empty view offers its own add action, so the separate add button is hidden to
            // avoid showing two.
            mTvAddAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 follows an edit, or an add when mType is 1: it reloads the list and tells
        // listeners if the caller's address changed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Address address = data.getParcelableExtra("address");
            changePayAddressEvent(address);
            if (mActivity != null) {
                pageRequest();
                showLoadingDialog();
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Address address = (Address) data.getParcelableExtra("address");
            Intent intent = new Intent();
            intent.putExtra("address", address);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void changePayAddressEvent(Address address) {
        // Notifies only when the edited address is the one passed in as "aid".
        if (address != null && address.mId == mPayAddressId) {
            HotPlugModels.DataPayload dataPayload = new HotPlugModels.DataPayload();
            dataPayload.flag = true;
            dataPayload.title = "address_changed";
            EventBus.getDefault().post(dataPayload);
        }
    }

    private void deletePayAddressEvent() {
        // Posts a delete notice once the caller's address is no longer in the adapter; an id of 0
        // means no address was passed, so nothing is posted.
        if (mPayAddressId != 0
                && !mAdapter.hasAddress(mPayAddressId)) {
            HotPlugModels.DataPayload dataPayload = new HotPlugModels.DataPayload();
            dataPayload.flag = true;
            dataPayload.title = "address_delete";
            EventBus.getDefault().post(dataPayload);
        }
    }
}
