/*
 * Bottom sheet listing coupons in a recycler view, with a close button and an optional title row.
 * initView must be called before setCoupons, since it creates the adapter. When the adapter
 * reports a coupon is no longer applicable, the dialog reloads the list for the stored product id
 * and current user. Any unfinished earlier request is finished first. The reloaded list and its
 * title entry then update the sheet.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommonCouponListAdapter;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.GetPdtDetailCouponListRequest;
import com.valsaro.beishop.home.detail.request.PdtDetailCouponListInfo;

import java.util.List;

public class CommonCouponListDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView confirmView;
    private TextView titleView;
    private RecyclerView couponListView;
    private CommonCouponListAdapter adapter;
    private GetPdtDetailCouponListRequest couponRequest;
    /**
     * Product id sent with reload requests and forwarded to the adapter.
     */
    private int pdtId;

    public CommonCouponListDialog(@NonNull Context context) {
        super(context);
        // Views and adapter are not created here; initView builds them.
        this.context = context;
    }

    public CommonCouponListDialog initView() {
        rootView = getLayoutInflater().inflate(R.layout.layout_dialog_common_coupon_list, null);
        titleView = rootView.findViewById(R.id.tv_title);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmView = rootView.findViewById(R.id.tv_confirm);
        couponListView = rootView.findViewById(R.id.rv_coupon_list);
        confirmView.setOnClickListener(this);
        setContentView(rootView);
        // Runs after the recycler view is looked up, because setupList configures it.
        setupList();
        return this;
    }

    private void setupList() {
        // The adapter starts with no list; setCoupons or a reload fills it.
        adapter = new CommonCouponListAdapter(context, null, new CommonCouponListAdapter.CommonCouponActionListener() {
            @Override
            public void onNoLongerApplicable() {
                // The adapter asks for a fresh list when a coupon stops applying.
                requestCoupons();
            }

            @Override
            public Dialog getDialog() {
                return CommonCouponListDialog.this;
            }
        });
        couponListView.setLayoutManager(new WrapLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        couponListView.setAdapter(adapter);
    }

    private void requestCoupons() {
        // An unfinished earlier request is finished so only the newest result updates the list.
        if (couponRequest != null && !couponRequest.isFinished) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetPdtDetailCouponListRequest();
        // The current account's uid is sent as the seller uid.
        couponRequest.setIid(pdtId)
                .setSellerUid(AccountManager.getUser().mUId)
                .setRequestListener(new ApiRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast without checking, so the request must deliver a
                        // PdtDetailCouponListInfo.
                        updateCoupons((PdtDetailCouponListInfo) result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    public void updateCoupons(PdtDetailCouponListInfo info) {
                        // A null result leaves the list as it was; without a title entry the title
                        // view is hidden.
                        if (adapter != null && info != null) {
                            adapter.updateList(info.mCouponList);
                            String title = getTitle(info.mCouponList);
                            if (!TextUtils.isEmpty(title)) {
                                titleView.setText(title);
                                titleView.setVisibility(View.VISIBLE);
                            } else {
                                titleView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        ApiBlockChecker.sendRequest(couponRequest);
    }

    /**
     * Null or empty input keeps the current list, and the adapter must already exist.
     */
    public void setCoupons(List<CommonCouponListModel> couponList) {
        if (couponList != null && !couponList.isEmpty()) {
            adapter.updateList(couponList);
        }
    }

    public void setPdtId(int iid) {
        this.pdtId = iid;
        // An id set before initView is stored but not passed to the adapter, since setupList does
        // not apply it.
        if (adapter != null) {
            adapter.setItemId(iid);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            dismiss();
        }
    }

    /**
     * Returns the title of the first entry typed "title" that has title info, e.g. a coupon
     * followed by a title entry "X" gives "X"; otherwise null.
     */
    private String getTitle(List<CommonCouponListModel> mCouponList) {
        if (mCouponList == null || mCouponList.size() == 0)
            return null;

        for (int i = 0; i < mCouponList.size(); i++) {
            CommonCouponListModel model = mCouponList.get(i);
            if (model != null && "title".equals(model.mType) && model.mTitleInfo != null) {
                return model.mTitleInfo.mTitle;
            }
        }
        return null;
    }


}
