/*
 * Lists the user's identity certificates from the server and lets the user add, edit or delete
 * them. mData is the same list the adapter shows, so each change is made in place and followed by
 * notifyDataSetChanged. getCardNumber loads the list, and its listener replaces mData and leaves
 * edit mode. A delete needs setmDeleteInfo first, then deleteCardNumber, whose listener removes
 * that item on success. The options menu switches edit mode and is hidden when the list is empty.
 * A CertificateInfo posted on EventBus triggers a delete of that entry and a reload.
 */
package com.valsaro.beishop.identify.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.adapter.CertificateAdapter;
import com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.beishop.identify.certificate.model.CertificateList;
import com.valsaro.beishop.identify.certificate.request.DeleteCardNumberRequest;
import com.valsaro.beishop.identify.certificate.request.GetCardNumberRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IdInfoListFragment extends BaseFragment {

    private LinearLayout mLlAddIdInfo;
    private CertificateAdapter mAdapter;
    private EmptyView mEmptyView;
    private GetCardNumberRequest mGetNumberRequest;
    private DeleteCardNumberRequest mDeleteRequest;
    /**
     * This instance is handed to the adapter in onCreateView, so it must be changed in place and
     * never reassigned.
     */
    private List<CertificateInfo> mData = new ArrayList<>();
    private boolean isEditMode = false;
    /**
     * List.remove uses equals, so on a successful delete the entry in mData equal to this one is
     * removed.
     */
    private CertificateInfo mDeleteInfo;

    private ApiRequestListener<CertificateList> mGetNumberListener = new ApiRequestListener<CertificateList>() {
        @Override
        public void onSuccess(CertificateList certificateList) {
            handleCertificateList(certificateList);
        }

        @Override
        public void onComplete() {
            // Runs after both success and error, so the list redraws in either case.
            mAdapter.notifyDataSetChanged();
        }

        public void handleCertificateList(CertificateList certificateList) {
            // Replaces the list rather than appending, so only the single requested page of up to
            // 20 is shown.
            mData.clear();
            mEmptyView.setVisibility(View.GONE);
            mData.addAll(certificateList.mCertificateList);
            // A reload always leaves edit mode; the menu is invalidated so the button text
            // follows.
            isEditMode = false;
            mAdapter.setEditMode(isEditMode);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            // mData is never null here; this shows the empty state that was hidden above when the
            // server returns no entries.
            if (mData == null || mData.size() == 0) {
                showEmpty();
            }
        }

        @Override
        public void onError(Exception e) {
            // Nothing is touched once the fragment is detached from its activity.
            if (getActivity() == null) {
                return;
            }
            handleException(e);
            // The failed state offers a retry that starts the load again and shows the fetching
            // state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCardNumber();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.identify_fragment_certificate_list, container, false);
        MotionTrackListView listView = (MotionTrackListView) mFragmentView.findViewById(R.id.listview);
        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mLlAddIdInfo = (LinearLayout) mFragmentView.findViewById(R.id.ll_add_id_info);
        listView.setEmptyView(mEmptyView);
        mAdapter = new CertificateAdapter(getActivity(), mData, this);
        listView.setAdapter(mAdapter);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("跨境交易实名身份信息");
        setHasOptionsMenu(true);
        getCardNumber();
        mLlAddIdInfo.setOnClickListener(mOnClickListener);
        // Registers only once, since this method can run again while the fragment stays
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
        // The load starts a second time; each getCardNumber call finishes and replaces the pending
        // request, so only the newest one is kept.
        getCardNumber();
    }

    private void getCardNumber() {
        // Keeps a single load request, ending any earlier one before a new one starts.
        if (mGetNumberRequest != null) {
            mGetNumberRequest.finish();
            mGetNumberRequest = null;
        }
        mGetNumberRequest = new GetCardNumberRequest();
        mGetNumberRequest.setPage(1).setPageSize(20);
        mGetNumberRequest.setRequestListener(mGetNumberListener);
        mEmptyView.resetAsFetching();
        addRequestToQueue(mGetNumberRequest);
    }

    /**
     * id is the certificate's mCid. A pending delete is finished and replaced in the same way as a
     * load.
     */
    public void deleteCardNumber(int id) {
        if (mDeleteRequest != null) {
            mDeleteRequest.finish();
            mDeleteRequest = null;
        }
        mDeleteRequest = new DeleteCardNumberRequest();
        mDeleteRequest.setCardId(id);

        mDeleteRequest.setRequestListener(mDeleteListener);
        // The dialog is dismissed in mDeleteListener.onComplete.
        showLoadingDialog("删除中");
        addRequestToQueue(mDeleteRequest);
    }


    private ApiRequestListener<CommonData> mDeleteListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            handleDeleteResult(commonData);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
            mAdapter.notifyDataSetChanged();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            // Shows the empty state when the delete removed the last entry.
            if (mData.isEmpty()) {
                showEmpty();
            }
        }

        public void handleDeleteResult(CommonData commonData) {
            if (commonData.success) {
                // The item leaves the list only on success, while the server message is shown
                // either way.
                mData.remove(mDeleteInfo);
            }
            ToastUtils.show(commonData.message);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    public void setmDeleteInfo(CertificateInfo mDeleteInfo) {
        this.mDeleteInfo = mDeleteInfo;
    }

    private void showEmpty() {
        // The empty view's button opens the add screen through mOnClickListener.
        mEmptyView.resetAsEmpty(-9, R.string.certificate_no_certificate, R.string.tip_no_certificate, mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 10001 is the code for adding a new entry, so no certificate bundle is passed.
            jumpToCommitIdActivity(10001);
        }
    };

    public void jumpToCommitIdActivity(int requestCode) {
        jumpToCommitIdActivity(requestCode, null);
    }

    public void jumpToCommitIdActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CommitIdentityInfoActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The code travels as the "request_code" extra, added after any bundle extras, rather than
        // as an activity result code.
        intent.putExtra("request_code", requestCode);
        ActivityLauncher2.startActivity(getActivity(), intent);
    }

    /**
     * Runs on the main thread for each posted CertificateInfo. When it has both a number and a
     * name, that entry is deleted by mCid. A reload is then queued in every case.
     */
    public void onEventMainThread(CertificateInfo info) {
        if (!TextUtils.isEmpty(info.getNumber())
                && !TextUtils.isEmpty(info.mName)) {
            setmDeleteInfo(info);
            deleteCardNumber(info.mCid);
        }
        setHasOptionsMenu(true);
        getCardNumber();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is rebuilt from scratch each time and has no items when the adapter is empty.
        menu.clear();
        if (mAdapter.getCount() == 0)
            return;
        if (isEditMode) {
            // Menu.FIRST is "完成" (shown in edit mode) and Menu.FIRST + 1 is "编辑"; either one
            // toggles the mode.
            MenuItem item = menu.add(Menu.NONE, Menu.FIRST, 1, "完成");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            MenuItem item = menu.add(Menu.NONE, Menu.FIRST + 1, 1, "编辑");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST || item.getItemId() == Menu.FIRST + 1) {
            isEditMode = !isEditMode;
            mAdapter.setEditMode(isEditMode);
        }
        // The menu is invalidated after any item, so the button label follows the new mode.
        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }
}
