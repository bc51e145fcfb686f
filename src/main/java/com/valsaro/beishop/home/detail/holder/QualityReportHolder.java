/*
 * Shows a product's inspection certificates as a card with a title and a horizontal list of at
 * most three thumbnails. Tapping the title or any thumbnail reports the full list of certificate
 * image URLs to a registered callback. createViewInternal inflates the card once and keeps it in
 * reportView, which bind and hideView then act on. bind uses the bound title and list views, so it
 * must run after the view exists. Each bind installs a new horizontal layout manager and a new
 * inner adapter, and every tap goes through notifyCallback, which passes start index 0.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.ArrayList;
import java.util.List;

public class QualityReportHolder extends Holder<PdtDetail> {

    private View reportView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rcy_report)
    RecyclerView mRcyReport;

    /**
     * Optional receiver of certificate taps; while it is null, taps do nothing.
     */
    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        // Inflating only while reportView is null means later calls return the first card;
        // attachToRoot is false, so the parent only supplies layout params.
        if (reportView == null) {
            reportView = inflater.inflate(R.layout.pdtdetail_quality_report_layout, parent, false);
        }
        return reportView;
    }

    public View getReportView() {
        return reportView;
    }

    @Override
    public void bind(final PdtDetail data) {
        // No certificates hides the card and skips the listener and
        // adapter setup; hideView does nothing until the view has been created.
        if (data == null || data.mInspectionCertificate == null || data.mInspectionCertificate.isEmpty()) {
            hideView();
            return;
        }

        // The listener captures this bind's data, so the title reports the certificate list from
        // the most recent bind that reached this point.
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCallback(data.mInspectionCertificate);
            }
        });

        // Each bind creates a new manager and adapter, replacing whatever the RecyclerView held
        // before.
        WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyReport.setLayoutManager(linearLayoutManager);

        QualityReportAdapter adapter = new QualityReportAdapter(AppGlobals.getApplication(), data.mInspectionCertificate);
        mRcyReport.setAdapter(adapter);
    }

    /**
     * Builds one URL per certificate in list order, including certificates beyond the three shown,
     * and always starts at index 0; for example, five certificates give a five-URL list with
     * curIndex 0.
     */
    private void notifyCallback(List<PdtDetail.InspectionCertificateBean> list) {
        if(callback == null || list == null){
            return;
        }

        ArrayList<String> images = new ArrayList<>();
        for(PdtDetail.InspectionCertificateBean certificateBean : list){
            images.add(certificateBean.mImageUrl);
        }
        callback.onReportImagesSelected(0, images);
    }

    protected void hideView() {
        if (reportView != null) {
            reportView.setVisibility(View.GONE);
        }
    }

    private class QualityReportAdapter extends BaseRecyclerViewAdapter<PdtDetail.InspectionCertificateBean> {

        public QualityReportAdapter(Context context, List<PdtDetail.InspectionCertificateBean> list) {
            super(context, list);
        }

        /**
         * All rows share a single view type, 0.
         */
        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        // At most three reports are shown
        @Override
        public int getDataItemCount() {
            // For example, five certificates give 3, two give 2 and a null list gives 0.
            return mData == null ? 0 : mData.size() > 3 ? 3 : mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_quality_report, parent, false));
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PdtDetail.InspectionCertificateBean bean = getItem(position);

            ImageRequest displayConfig = ImageLoader.with(mContext).load(bean.mImageUrl).defaultPlaceholder();
            displayConfig.into(((ViewHolder) holder).reportImage);
            // The tip shows only at the adapter's last position and reports the full list size,
            // not the capped count. With five certificates and no extra adapter rows, the third
            // thumbnail reads 共5页. Other rows hide the tip explicitly because row views are
            // recycled.
            if (position == getItemCount() - 1) {
                ((ViewHolder) holder).tipText.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tipText.setText(String.format("共%d页", mData == null ? 0 : mData.size()));
            } else {
                ((ViewHolder) holder).tipText.setVisibility(View.GONE);
            }

            // A thumbnail tap reports the whole adapter list from index 0, the same as a title
            // tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyCallback(mData);
                }
            });
        }

        /**
         * Looks up its two child views once when the row is created, so binds do not repeat the
         * lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView reportImage;
            TextView tipText;

            public ViewHolder(View view) {
                super(view);
                reportImage = view.findViewById(R.id.iv_report);
                tipText = view.findViewById(R.id.tv_tip);
            }
        }
    }

    /**
     * Receives the start index and the image URLs of all certificates, in list order.
     */
    public interface ICallback {

        void onReportImagesSelected(int curIndex, ArrayList<String> images);
    }

}
