/*
 * Binds a brand-sale row: a header with logo, name, description and jump text, plus a horizontal
 * nested list of the brand's products. When products exist, it passes the list and extra
 * parameters to a PageTracker so exposure of the nested items is reported. It also copies the
 * parent's trace id, bid and version to each product and attaches a fresh adapter and layout
 * manager. With no products the row is hidden and its size params are set to zero. A header click
 * opens the jump target and reports a click event.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeBrandItemAdapter;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductBrandInfo;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页-品牌特卖
 */
public class PdtBrandViewHolder extends ViewHolder {

    private View brandHeader;
    private ImageView brandLogo;
    private TextView brandName;
    private TextView brandDesc;
    private TextView jumpText;
    private PullToRefreshRecyclerView brandList;
    private HomeBrandItemAdapter brandItemAdapter;
    private HomeListAdapter adapter;
    private static final int itemSpacing = 12;
    /**
     * Created once per holder over the nested list; getTracker exposes it to code outside the
     * holder.
     */
    private PageTracker tracker;

    public PdtBrandViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        brandList = itemView.findViewById(R.id.home_brand_item_rv);
        jumpText = itemView.findViewById(R.id.tv_jump);
        brandHeader = itemView.findViewById(R.id.cl_brand_header);
        brandLogo = itemView.findViewById(R.id.iv_logo);
        brandName = itemView.findViewById(R.id.tv_brand_name);
        brandDesc = itemView.findViewById(R.id.tv_brand_desc);
        tracker = new PageTracker(brandList);
    }

    public PageTracker getTracker() {
        return tracker;
    }


    @Override
    public void bind(int position, Object object) {
        if (!(object instanceof HomeProductModel)) {
            return;
        }
        HomeProductModel homeModel = (HomeProductModel) object;
        HomeProductBrandInfo homeBrandInfo = homeModel.mHomeBrandInfo;
        // Stays empty when there is no brand info, and the event names below then fall back to
        // fixed names.
        String eName = "";
        if (homeBrandInfo != null) {
            eName = homeBrandInfo.mEName;
            jumpText.setText(homeBrandInfo.mJumpText);
            // Header exposure is reported on every bind, but only when an event name is present.
            if (!TextUtils.isEmpty(eName)) {
                Map map = new HashMap();
                map.put("router", "bd/mart/home");
                map.put("e_name", eName + "曝光");
                AnalyseTracker.getInstance().trackEvent("target_show", map);
            }
            //设置内容
            ImageLoader.with(context).load(homeBrandInfo.mBrandLogo).into(brandLogo);
            brandName.setText(homeBrandInfo.mBrandName);
            brandDesc.setText(homeBrandInfo.mBrandDesc);
        }
        final String finalEName = eName;
        // Does nothing without a jump target; when it navigates, it reports a click named after
        // eName, or a fixed poster name if eName is empty.
        brandHeader.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(homeModel.mJumpTarget)) {
                RouterUtils.openLink(AppGlobals.getCurrentActivity(), homeModel.mJumpTarget);
                Map map = new HashMap();
                map.put("router", "bd/mart/home");
                map.put("brand_id", TextUtils.isEmpty(homeModel.bid) ? "" : homeModel.bid);
                map.put("trace_id", homeModel.traceId);
                map.put("version", TextUtils.isEmpty(homeModel.version) ? "" : homeModel.version);
                EventTracker.getInstance().trackClick(TextUtils.isEmpty(finalEName) ? "首页品牌专柜海报图" : finalEName + "点击", map);
            }
        });

        if (homeModel.mProductList != null && !homeModel.mProductList.isEmpty()) {
            // 多层recycleView嵌套时 专项曝光埋点上报
            tracker.onDataLoaded(true, adapter.getSourceName() == null ? "" : adapter.getSourceName(), homeModel.mProductList);

            // + 专项额外设置参数
            Map map = new HashMap();
            map.put("router", "bd/mart/home");
            map.put("tab", "今日特卖");
            // Falls back to a fixed brand-group exposure name when eName is empty.
            map.put("e_name", TextUtils.isEmpty(finalEName) ? "贝店APP首页_品牌团曝光" : finalEName + "曝光");
            map.put("brand_id", TextUtils.isEmpty(homeModel.bid) ? "" : homeModel.bid);
            map.put("trace_id", String.valueOf(homeModel.traceId));
            // position is this row's adapter position in the outer home list.
            map.put("position", String.valueOf(position));
            map.put("version", TextUtils.isEmpty(homeModel.version) ? "" : homeModel.version);
            tracker.setExtraParams(map);

            // 还原item高度
            RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Restores the size that an earlier empty binding of this recycled holder may have set
            // to zero.
            itemLp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            itemLp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);

            // Children inherit the parent's trace id, bid and version so their own events carry
            // the brand context; null entries are skipped.
            for (HomeProductModel productModel : homeModel.mProductList) {
                if (productModel != null) {
                    productModel.traceId = homeModel.traceId;
                    productModel.bid = homeModel.bid;
                    productModel.version = homeModel.version;
                }
            }
            //品牌特卖成员条目内容
            brandItemAdapter = new HomeBrandItemAdapter(AppGlobals.getApplication(), homeModel.mProductList);
            // A new adapter and layout manager are attached on every bind, and horizontal
            // scrolling is always allowed.
            WrapLinearLayoutManager manager = new WrapLinearLayoutManager(AppGlobals.getApplication(), RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            };
            brandList.getRefreshableView().setLayoutManager(manager);
            brandList.getRefreshableView().setAdapter(brandItemAdapter);

        } else {
            // With no products, the row is hidden and its params are set to zero width and height.
            itemView.setVisibility(View.GONE);
            // 缩减item高度
            RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemLp.height = 0;
            itemLp.width = 0;

        }

    }
}
