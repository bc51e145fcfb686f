/*
 * Binds one brand row in the super sell list. A header shows the brand name, description, logo and
 * jump text, and a horizontal inner list shows the brand's products. bind accepts only
 * SuperSellProductModel and reads it through HomeProductModel fields. A row with no products
 * collapses to zero size. Otherwise the row is restored and gets a fresh HomeBrandItemAdapter. A
 * header tap opens the product's jump target and logs an event. A PageTracker watches the inner
 * list for exposure and is reachable through getExposureHelper.
 */
package com.valsaro.beishop.home.second.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeBrandItemAdapter;
import com.valsaro.beishop.home.home.model.HomeProductBrandInfo;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;
import com.valsaro.beishop.home.second.adapter.SuperSellHomeListAdapter;
import com.valsaro.beishop.home.second.model.SuperSellProductModel;

import java.util.HashMap;
import java.util.Map;

public class SuperSellBrandViewHolder extends ViewHolder {
    private PullToRefreshRecyclerView recyclerView;
    private SquareRoundedImageView logoView;
    private TextView nameView;
    private TextView descView;
    private TextView jumpView;
    private View headerView;
    private SuperSellHomeListAdapter listAdapter;//自己的adapter
    private PageTracker exposureHelper;//曝光

    public PageTracker getExposureHelper() {
        return exposureHelper;
    }

    //品牌item的adapter
    private HomeBrandItemAdapter brandAdapter;

    public SuperSellBrandViewHolder(View itemView, SuperSellHomeListAdapter adapter) {
        super(itemView);
        listAdapter = adapter;
        recyclerView = itemView.findViewById(R.id.home_brand_item_rv);
        logoView = itemView.findViewById(R.id.iv_brand_logo);
        nameView = itemView.findViewById(R.id.tv_brand_name);
        descView = itemView.findViewById(R.id.tv_brand_desc);
        jumpView = itemView.findViewById(R.id.tv_jump);
        headerView = itemView.findViewById(R.id.cl_brand_header);

        // Created once per holder on the inner list, so it lives across rebinds of this holder.
        exposureHelper = new PageTracker(recyclerView);
    }

    @Override
    public void bind(final int pos, Object model) {

        // Models of any other type return early and leave the row as a previous bind left it.
        if (!(model instanceof SuperSellProductModel)) return;
        final HomeProductModel product = (HomeProductModel)model;

        HomeProductBrandInfo brandInfo = product.mHomeBrandInfo;
        // When brandInfo is null, the header keeps whatever text and image a previous bind set on
        // this recycled holder.
        if (brandInfo != null) {
            nameView.setText(brandInfo.mBrandName);
            descView.setText(brandInfo.mBrandDesc);
            ImageLoader.with(context)
                    .load(brandInfo.mBrandLogo)
                    .defaultPlaceholder()
                    .centerCrop().into(logoView);
            jumpView.setText(brandInfo.mJumpText);
        }

        // Set before the empty check, so the header click is wired even on a collapsed row.
        headerView.setOnClickListener(v -> onHeaderClick(product,pos, v));

        // GONE alone still leaves the row's space in RecyclerView, so the layout params are also
        // set to 0x0.
        if (product.mProductList == null || product.mProductList.isEmpty()) {
            itemView.setVisibility(View.GONE);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.height = 0;
            params.width = 0;
            return;
        }
        // Holders are recycled, so a row collapsed by an earlier bind must get its size and
        // visibility back here.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        params.width = RecyclerView.LayoutParams.MATCH_PARENT;
        itemView.setVisibility(View.VISIBLE);

        // A new adapter and layout manager are made on every bind with data, replacing whatever
        // the inner list held.
        brandAdapter = new HomeBrandItemAdapter(AppGlobals.getApplication(), product.mProductList, 1);
        recyclerView.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(AppGlobals.getApplication(), RecyclerView.HORIZONTAL, false));
        recyclerView.getRefreshableView().setAdapter(brandAdapter);


    }


    /******************************
     *
     * 品牌头部点击事件
     ******************************/
    private static void onHeaderClick(HomeProductModel product, int position, View view) {
        // Does nothing when the target is empty. Otherwise it opens the route on the current
        // activity and logs the event, with brand_id sent as an empty string when bid is empty.
        // Being static, it keeps no reference to the holder.
        if (!TextUtils.isEmpty(product.mJumpTarget)){
            RouterUtils.tryOpenRoute(AppGlobals.getCurrentActivity(), product.mJumpTarget);
            Map<String, Object> args = new HashMap<>();
            args.put("router", "bd/super_sale/home");
            args.put("tab", "精选");
            args.put("position", position);
            args.put("brand_id", TextUtils.isEmpty(product.bid) ? "" : product.bid);
            args.put("trace_id", product.traceId);
            EventTracker.getInstance().trackEvent("超级卖货品牌专柜海报图", args);
        }
    }
}
