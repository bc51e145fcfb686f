/*
 * Bottom-sheet dialog that lists a product's coupons, either from a list the caller passes in or
 * from a server fetch. show(fm, list) stores the list and sets a flag, and onStart pushes the list
 * into the adapter once the views exist. show(fm, TAG_REQUEST_DATA) instead calls
 * requestCouponList, which builds the request from the chained setters and fills the adapter, the
 * title and the empty view from the response. In fetch mode every resume after the first fetches
 * again, and the adapter can also ask for a new fetch when a coupon no longer applies. Dismiss and
 * cancel both report to the callback set through setCallbackLsn.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.marshowlibs.coupon.ICouponFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommonCouponListAdapter;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.GetPdtDetailCouponListRequest;
import com.valsaro.beishop.home.detail.request.PdtDetailCouponListInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 有通用优惠券显示样式时 所使用的底部弹窗
 */
public class CommonCouponListDialogFragment extends BaseDialogFragment implements View.OnClickListener, ICouponFragment {

    /**
     * Passing this tag to show(FragmentManager, String) puts the dialog in fetch mode, which also
     * makes onResume fetch again.
     */
    public static final String TAG_REQUEST_DATA = "common_coupon_dialog_request_data";
    private static final String TAG_COMMON = "common_coupon_dialog";

    private Context mContext;
    private View mContentView;
    private EmptyView mEmptyView;

    private TextView mTvTitle;
    private TextView mTvConfirm;
    private RecyclerView mCouponRecycler;

    private CommonCouponListAdapter mAdapter;
    private List<CommonCouponListModel> mDataList;

    private ICouponFragment.Callback mDismissCallback;

    private String currentTag;
    private String mIids;

    private int mIid;
    private int mFromSource;
    /**
     * -1 means unset: requestCouponList sends the uid, seller uid and brand id only when they
     * differ from -1.
     */
    private int mUid = -1;
    private int mSellerUid = -1;
    private int mBrandId = -1;

    /**
     * Set by show(fm, list) so that onStart, which runs after the views are created, pushes
     * mDataList into the adapter once.
     */
    private boolean shouldShowDataWhenUIReady = false;
    /**
     * Lets onResume skip the first resume, because fetch mode already requested in show; later
     * resumes, such as returning from another screen, fetch again.
     */
    private boolean isFirstRusume = true;

    /**
     * Callers chain the setters on the returned instance before calling show; the dim style and
     * no-title flag are set here, before any dialog is built.
     */
    public static CommonCouponListDialogFragment getInstance() {
        CommonCouponListDialogFragment fragment = new CommonCouponListDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is taken from the app's current activity and is later used for the adapter and
        // the layout manager.
        mContext = AppGlobals.getCurrentActivity();
        mContentView = inflater.inflate(R.layout.layout_dialog_common_coupon_list, container, false);

        mTvTitle = mContentView.findViewById(R.id.tv_title);

        // A tap on the dimmed area outside the panel reaches the root view and closes the dialog.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes the panel clickable, so taps inside it are consumed there and
        // do not fall through to the root's dismiss listener.
        mContentView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTvConfirm = mContentView.findViewById(R.id.tv_confirm);
        mCouponRecycler = mContentView.findViewById(R.id.rv_coupon_list);

        mTvConfirm.setOnClickListener(this);

        mEmptyView = mContentView.findViewById(R.id.empty_view);

        // The list starts in the loading state; it is hidden only when coupons arrive, or it is
        // replaced by an empty or retry state in onComplete.
        mEmptyView.resetAsFetching();

        initRecyclerView();
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window attributes are ready only once the dialog has started, so the bottom
        // placement, full width and transparent background are set here rather than in
        // onCreateView.
        Window window = getDialog().getWindow();
        if (window == null) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;

        window.setAttributes(layoutParams);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Clearing the flag stops later onStart calls, for example after the app returns to the
        // foreground, from applying the same list again.
        if (shouldShowDataWhenUIReady && mDataList != null && !mDataList.isEmpty()) {
            shouldShowDataWhenUIReady = false;
            mAdapter.updateList(mDataList);
            mEmptyView.setVisibility(View.INVISIBLE);
        }

        // An exposure event is sent on every onStart, so it fires again each time the dialog
        // becomes visible after being stopped.
        Map<String, Object> map = new HashMap<>();
        PageInfo info = AnalyseManager.getInstance().getCurrentPageInfo();
        if (info != null) {
            map.put("router", info.routerName);
        }
        map.put("e_name", "优惠弹窗曝光");
        map.put("item_id", mIid);
        EventTracker.getInstance().trackEvent("float_start", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fetch mode fetches again; a dialog shown with a preset list keeps that list.
        if (!isFirstRusume && TAG_REQUEST_DATA.equals(currentTag)) {
            requestCouponList();
        } else {
            isFirstRusume = false;
        }
    }

    private void initRecyclerView() {
        // The adapter starts with no data; when it reports a coupon that no longer applies, the
        // whole list is fetched again.
        mAdapter = new CommonCouponListAdapter(mContext, null, new CommonCouponListAdapter.CommonCouponActionListener() {
            @Override
            public Dialog getDialog() {
                return CommonCouponListDialogFragment.this.getDialog();
            }

            @Override
            public void onNoLongerApplicable() {
                requestCouponList();
            }
        });

        mCouponRecycler.setLayoutManager(new WrapLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mCouponRecycler.setAdapter(mAdapter);
    }

    /**
     * A null or empty list returns without showing anything. The list is stored for onStart to
     * read, since the views are created later than this call.
     */
    public void show(FragmentManager fragmentManager, List<CommonCouponListModel> couponList) {
        if (couponList == null || couponList.isEmpty()) return;

        super.show(fragmentManager, TAG_COMMON);
        mDataList = couponList;
        shouldShowDataWhenUIReady = true;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Any tag other than TAG_REQUEST_DATA only shows the dialog and does not fetch.
        super.show(manager, tag);
        if (TAG_REQUEST_DATA.equals(tag)) {
            currentTag = TAG_REQUEST_DATA;
            requestCouponList();
        }
    }

    public CommonCouponListDialogFragment setIid(int iid) {
        mIid = iid;
        // The adapter exists only after onCreateView; before that, the id is kept in mIid alone.
        if (mAdapter != null) {
            mAdapter.setItemId(mIid);
        }
        return this;
    }

    public CommonCouponListDialogFragment setIids(String iids) {
        // Null and empty both become an empty string, which makes requestCouponList fall back to
        // the single mIid.
        if (!TextUtils.isEmpty(iids)) {
            mIids = iids;
        } else {
            mIids = "";
        }
        return this;
    }

    public CommonCouponListDialogFragment setFromSource(int fromSource) {
        mFromSource = fromSource;
        return this;
    }

    public CommonCouponListDialogFragment setUid(int uid) {
        mUid = uid;
        return this;
    }

    public CommonCouponListDialogFragment setSellerUid(int sellerUid) {
        mSellerUid = sellerUid;
        return this;
    }

    public CommonCouponListDialogFragment setBrandId(int brandId) {
        mBrandId = brandId;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvConfirm) {
            // Dismissing with state loss allowed lets the button close the dialog even after the
            // host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissCallback != null) {
            mDismissCallback.onCallback();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mDismissCallback != null) {
            mDismissCallback.onCallback();
        }
    }

    private void requestCouponList() {
        GetPdtDetailCouponListRequest request = new GetPdtDetailCouponListRequest();

        // A non-empty id list takes priority; the single item id is sent only when mIids is empty.
        if (!TextUtils.isEmpty(mIids)) {
            request.setIids(mIids);
        } else {
            request.setIid(mIid);
        }

        request.setFromSource(mFromSource);

        if (mSellerUid != -1) {
            request.setSellerUid(mSellerUid);
        }

        if (mBrandId != -1) {
            request.setBrandId(mBrandId);
        }

        if (mUid != -1) {
            request.setUid(mUid);
        }

        request.setRequestListener(new ApiRequestListener() {

            // Holds the success flag of the last response; it stays false if onSuccess never runs,
            // so onComplete then shows the network-failure state with retry.
            private boolean succeeded = false;

            @Override
            public void onSuccess(Object result) {
                PdtDetailCouponListInfo model = (PdtDetailCouponListInfo) result;
                handleCouponList(model);
            }

            @Override
            public void onComplete() {
                // The empty or retry state appears only when the adapter still has no rows, so a
                // failed fetch leaves a list that is already shown in place.
                if (succeeded) {
                    if (mAdapter.getData().isEmpty()) {
                        mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.common_tips_no_data, -1, null);
                    }
                } else {
                    if (mAdapter.getData().isEmpty()) {
                        mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.common_tips_network_fail, -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry puts the view back into the loading state and sends a new
                                // request with the same parameters.
                                mEmptyView.resetAsFetching();
                                requestCouponList();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            public void handleCouponList(PdtDetailCouponListInfo couponListInfo) {

                succeeded = couponListInfo.success;

                // An unsuccessful or empty response returns here without touching the views, which
                // leaves onComplete to show the matching empty state.
                if (!couponListInfo.success) return;

                if (couponListInfo.mCouponList == null || couponListInfo.mCouponList.isEmpty()) return;

                mEmptyView.setVisibility(View.INVISIBLE);
                mAdapter.updateList(couponListInfo.mCouponList);
                eventClick(couponListInfo.mCouponList);

                // A response that includes a row of type "title" shows that title; with no such
                // row the title view is collapsed.
                String title = getTitleText(couponListInfo.mCouponList);
                if (!TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void setCallbackLsn(Callback callback) {
        mDismissCallback = callback;
    }

    private void eventClick(List<CommonCouponListModel> couponListModels) {
        // Coupon ids come only from rows of type "platform" or "store", each adding its store id
        // and then its platform id when present; a store row with coupon 12 and a platform row
        // with coupon 34 give "12,34" once the trailing comma is removed.
        StringBuilder builder = new StringBuilder();

        for (CommonCouponListModel model : couponListModels) {
            boolean isCouponModel = "platform".equals(model.mType) || "store".equals(model.mType);
            if (isCouponModel) {
                if (model.mCouponStore != null) {
                    builder.append(model.mCouponStore.coupon_id).append(",");
                }
                if (model.mCouponPlatform != null) {
                    builder.append(model.mCouponPlatform.coupon_id).append(",");
                }
            }
        }
        if (builder.toString().endsWith(",")) {
            builder.deleteCharAt(builder.length() - 1);
        }

        PageInfo info = AnalyseManager.getInstance().getCurrentPageInfo();
        Map<String, Object> map = new HashMap<>();
        if (info != null) {
            map.put("router", info.routerName);
        }
        map.put("e_name", "优惠弹窗点击");
        map.put("item_id", mIid);
        map.put("coupon_ids", builder.toString());
        EventTracker.getInstance().trackEvent("event_click", map);
    }

    private String getTitleText(List<CommonCouponListModel> couponListModels) {
        // Returns the title of the first non-null row of type "title" that carries title info, or
        // null when there is no such row or the list is empty.
        if (couponListModels == null || couponListModels.size() == 0) return null;

        for (int i = 0; i < couponListModels.size(); i++) {
            CommonCouponListModel itemModel = couponListModels.get(i);
            if (itemModel != null && "title".equals(itemModel.mType) && itemModel.mTitleInfo != null) {
                return itemModel.mTitleInfo.mTitle;
            }
        }

        return null;
    }
}
