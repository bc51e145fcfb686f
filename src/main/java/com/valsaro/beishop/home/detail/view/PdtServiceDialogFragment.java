/*
 * A bottom dialog that lists a product's guarantees and value-added services in one RecyclerView.
 * getInstance() builds it with a dim style. show(...) stores the guarantee info, the compensation
 * entry and the service extensions in fields that onStart later reads through refreshPage.
 * refreshPage merges everything into one IServiceExt list: the compensation entry first, then the
 * extensions, then the guarantee content items. The adapter picks a row layout by each item's
 * runtime type. Tapping the security area opens the guarantee URL and closes the dialog.
 */
package com.valsaro.beishop.home.detail.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.IServiceExt;
import com.valsaro.beishop.home.detail.request.GuaranteeServiceInfo;
import com.valsaro.beishop.home.detail.request.PdtGuaranteeInfo;
import com.valsaro.beishop.home.detail.request.PdtGuaranteeItem;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;
import com.valsaro.beishop.home.detail.request.ServiceExtDetail;

import java.util.ArrayList;
import java.util.List;

public class PdtServiceDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private View mContentView;

    private TextView mTvTitle,
            mTvGjpTile,
            mTvGjpDetail,
            mTvDetail,
            mTvtSecurity;
    private FrameLayout mFlSecurity;
    private ImageView mIvIcon;
    private View mCloseView;
    private RecyclerView mRecyclerView;
    private GuaranteeAdapter mAdapter;
    /**
     * Assigned in show() and read by refreshPage and the security-area click handler; it may be
     * null.
     */
    private PdtGuaranteeInfo mGuaranteeInfo;
    private LinearLayout gjpTitle, gjpDetail;
    private GuaranteeServiceInfo compensationExpensiveInfo;
    /**
     * The tag this dialog is added under in the FragmentManager.
     */
    private static final String TAG_SERVICE_INFO = "pdt_detail_service_info";

    private ArrayList<ServiceExtBean> mServiceExtArrs;

    /**
     * Sets the dialog to have no title bar and to use the dim theme; data is supplied later
     * through show().
     */
    public static PdtServiceDialogFragment getInstance() {
        PdtServiceDialogFragment fragment = new PdtServiceDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.dialog_dim);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.pdtdetail_service_content_dialog, container, false);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mIvIcon = (ImageView) mContentView.findViewById(R.id.iv_icon);
        mCloseView = mContentView.findViewById(R.id.iv_close);

        mTvGjpTile = (TextView) mContentView.findViewById(R.id.tv_gjp_title);
        mTvGjpDetail = (TextView) mContentView.findViewById(R.id.tv_gjp_detail);
        mTvDetail = (TextView) mContentView.findViewById(R.id.tv_detail);
        gjpTitle = (LinearLayout)mContentView.findViewById(R.id.gjp_tile);
        gjpDetail = (LinearLayout)mContentView.findViewById(R.id.gjp_detail);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);

        mTvtSecurity = (TextView) mContentView.findViewById(R.id.tv_security);
        mFlSecurity = (FrameLayout) mContentView.findViewById(R.id.fl_security);

        // Both sections start hidden.
        gjpTitle.setVisibility(View.GONE);
        gjpDetail.setVisibility(View.GONE);
        mCloseView.setOnClickListener(this);
        // The guarantee URL is opened only when guarantee info exists, but the dialog is dismissed
        // either way. dismissAllowingStateLoss avoids the exception a plain dismiss throws when
        // the state has already been saved.
        mFlSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuaranteeInfo != null) {
                    BdUtils.openTarget(getContext(), mGuaranteeInfo.url);
                }
                dismissAllowingStateLoss();
            }
        });
        // Only the layout manager is set here; refreshPage attaches the adapter the first time it
        // runs.
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the window is null, the method returns before refreshPage, so the list is not filled.
        Window window = getDialog().getWindow();
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom edge at full width, with a slide animation. The
        // transparent window background lets the layout's own background show.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));//透明背景

        // The list is rebuilt in onStart rather than onCreateView, so it reads whatever show()
        // stored. Every later onStart rebuilds it again from the same fields.
        refreshPage();

    }


    private void refreshPage() {

        // The order in which items are added below is the order in which rows appear.
        List<IServiceExt> list = new ArrayList<>();

        // The compensation info is wrapped as a ServiceExtBean, so it renders with the extension
        // row layout. Its content is set to the same title.
        if (compensationExpensiveInfo != null && compensationExpensiveInfo.serviceInfo != null){
            ServiceExtBean expensiveServiceExtBean = new ServiceExtBean();
            ServiceExtDetail expensive = new ServiceExtDetail();
            expensive.desc = compensationExpensiveInfo.serviceInfo.desc;
            expensive.target = compensationExpensiveInfo.serviceInfo.target;
            expensive.title = compensationExpensiveInfo.serviceInfo.title;
            expensiveServiceExtBean.detail = expensive;
            expensiveServiceExtBean.content = compensationExpensiveInfo.serviceInfo.title;
            list.add(expensiveServiceExtBean);
        }

        if (mServiceExtArrs != null) {
            list.addAll(mServiceExtArrs);
        }

        if (mGuaranteeInfo != null) {
            // An icon URL takes precedence: the text title is set only when there is no icon.
            if (!TextUtils.isEmpty(mGuaranteeInfo.mTitleIcon)) {
                ImageLoader.with(getContext()).load(mGuaranteeInfo.mTitleIcon).into(mIvIcon);
            } else if (!TextUtils.isEmpty(mGuaranteeInfo.mTitle)) {
                mTvTitle.setText(mGuaranteeInfo.mTitle);
            }
            if (mGuaranteeInfo.contentList != null)
                list.addAll(mGuaranteeInfo.contentList);
        }

        // The adapter is created once; later refreshes reuse it and only swap its items.
        if(mAdapter == null) {
            mAdapter = new GuaranteeAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setItems(list);
    }

    /**
     * The fields are assigned after super.show returns. refreshPage reads them in onStart, so this
     * relies on onStart running after this method, not during the show call.
     */
    public void show(FragmentManager fm, PdtGuaranteeInfo pdtGuaranteeInfo,GuaranteeServiceInfo expensive, ArrayList<ServiceExtBean> serviceExtArrs) {
        super.show(fm, TAG_SERVICE_INFO);
        mGuaranteeInfo = pdtGuaranteeInfo;
        compensationExpensiveInfo = expensive;
        mServiceExtArrs = serviceExtArrs;
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseView) {
            dismiss();
        }
    }

    /**
     * Merges three kinds of rows. Guarantee items use the guarantee layout, and every other type
     * uses the extension layout.
     */
    private static class GuaranteeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final static int TYPE_GUARANTEE_ITEM = 1;//保障项
        private final static int TYPE_EXT = 2;//增值服务
        private final static int TYPE_OTHER = 3;//其他

        private List<IServiceExt> items = new ArrayList<>();

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not alter the rows shown.
         */
        public void setItems(List<IServiceExt> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast follows the holder type that onCreateViewHolder chose from getItemViewType,
            // so guarantee holders get PdtGuaranteeItem entries and extension holders get
            // ServiceExtBean entries.
            if (holder instanceof GuaranteeItemViewHolder){
                ((GuaranteeItemViewHolder) holder).bind((PdtGuaranteeItem)items.get(position));
            } else {
                ((ServiceExtViewHolder) holder).bind((ServiceExtBean)items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than TYPE_GUARANTEE_ITEM, including TYPE_EXT and TYPE_OTHER,
            // inflates the extension layout.
            if (TYPE_GUARANTEE_ITEM == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_guarantee_list_item,
                        parent, false);
                return new GuaranteeItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_guarantee_ext_item,
                        parent, false);
                return new ServiceExtViewHolder(view);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the item's runtime class, not from any field on the item.
            IServiceExt item = items.get(position);
            if (item instanceof PdtGuaranteeItem) {
                return TYPE_GUARANTEE_ITEM;
            } else if (item instanceof ServiceExtBean) {
                return TYPE_EXT;
            } else {
                return TYPE_OTHER;
            }
        }
    }

    private static class GuaranteeItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public GuaranteeItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        public void bind(PdtGuaranteeItem item) {
            // A null item returns without touching the row's views.
            if (item == null) {
                return;
            }
            titleView.setText(item.mTitle);
            descView.setText(item.mDesc);
        }
    }

    private static class ServiceExtViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView detailView;

        public ServiceExtViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_ext);
            descView = (TextView) itemView.findViewById(R.id.tv_desc_ext);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail_ext);
        }

        public void bind(ServiceExtBean item) {
            // Without a detail there is nothing to show, so the row's views are left unchanged.
            if (item == null || item.detail == null) {
                return;
            }
            final ServiceExtDetail detail = item.detail;
            titleView.setText(detail.title);
            descView.setText(detail.desc);
            // The "detail" link is shown only when there is a target. The click handler checks the
            // target again before routing.
            if (!TextUtils.isEmpty(detail.target)) {
                detailView.setVisibility(View.VISIBLE);
            } else {
                detailView.setVisibility(View.GONE);
            }
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(detail.target)) {
                        return;
                    }
                    RouterUtils.tryOpenRoute(v.getContext(), detail.target);
                }
            });
        }
    }
}
