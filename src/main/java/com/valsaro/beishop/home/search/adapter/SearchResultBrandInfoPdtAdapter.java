/*
 * Shows a brand's featured products in a RecyclerView. Each cell is set to a fixed width and shows
 * an image, a price and an optional commission. A click opens the item's target and logs a click
 * event that uses the brand parameters set through setBrandParams.
 */
package com.valsaro.beishop.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchResultBrandPdtItem;
import com.valsaro.beishop.home.search.view.BaseSearchResultBrandView;

import java.util.HashMap;
import java.util.List;

public class SearchResultBrandInfoPdtAdapter extends BaseRecyclerViewAdapter<SearchResultBrandPdtItem> {

    // four items per row across the screen width
    private static final int itemWidth = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(43.5f)) / 4;

    /**
     * Until setBrandParams is called, clicks report a null bid and a null "其它", and no tab is
     * sent.
     */
    private String brandId;
    private String extraInfo;
    private BaseSearchResultBrandView.IAnalyser analyser;

    public void setBrandParams(String mBrandId, String extraInfo, BaseSearchResultBrandView.IAnalyser analyser) {
        this.brandId = mBrandId;
        this.extraInfo = extraInfo;
        this.analyser = analyser;
    }

    public SearchResultBrandInfoPdtAdapter(Context context, List<SearchResultBrandPdtItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_brand_pdt_item, viewGroup, false);
        return new BrandItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The item is read before the holder type is checked.
        SearchResultBrandPdtItem item = mData.get(position);
        if (viewHolder instanceof BrandItemHolder) {
            BrandItemHolder itemHolder = (BrandItemHolder) viewHolder;
            ImageLoader.with(mContext).load(item.mImage).centerCrop().dontAnimate().into(itemHolder.ivImg);
            itemHolder.tvPrice.setText(BdUtils.formatPrice(item.mPrice));
            // The commission block shows only when commission info exists and the login is not a
            // third-party type. Its value is formatted with an empty prefix.
            if (item.mCommissionInfo != null && !BdLoginState.isThirdPartyType()) {
                itemHolder.containerCommission.setVisibility(View.VISIBLE);
                itemHolder.tvCommissionDesc.setText(item.mCommissionInfo.mDesc);
                itemHolder.tvCommissionValue.setText(BdUtils.appendPrice("", item.mCommissionInfo.mValue));
            } else {
                itemHolder.containerCommission.setVisibility(View.GONE);
            }
            // The width is set on every bind, so all cells share itemWidth.
            itemHolder.itemView.getLayoutParams().width = itemWidth;
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with no target neither open nor track. Tracking runs after the route
                    // opens and uses the position from bind time.
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        HBRouter.open(mContext, item.mTarget);
                        trackClick(position, item.mIId);
                    }
                }
            });
        }
    }

    /**
     * Sends the fixed click event with router, iid, bid, the extra info under "其它" and the
     * position. The tab is added only when an analyser exists.
     */
    private void trackClick(int position, int iid) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("router", "bd/search/result");
        if (analyser != null) {
            paramsMap.put("tab", analyser.getTrackPageName());
        }
        paramsMap.put("iid", iid);
        paramsMap.put("bid", brandId);
        paramsMap.put("其它", extraInfo);
        paramsMap.put("position", position);
        AnalyseTracker.getInstance().trackClick("品专>主推商品>点击", paramsMap);
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // There is only one view type.
        return 0;
    }

    /**
     * The fields are visible in this package so the binding class can assign them when
     * ButterKnife.bind runs on the item view.
     */
    public static class BrandItemHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.home_brand_item_iv_img)
        SquareRoundedImageView ivImg;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.container_commission)
        View containerCommission;
        @BindView(R.id.tv_commission_desc)
        TextView tvCommissionDesc;
        @BindView(R.id.tv_commission_value)
        TextView tvCommissionValue;

        public BrandItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
