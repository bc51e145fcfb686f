/*
 * Shows the store's product summary header: a title, three counters for on-sale, sold-out and
 * off-shelf products, an empty prompt, and either a choose-product entry or a recommendation
 * banner. setData fills these from a ProductInfo and reads the counters from itemInfoBeanList
 * positions 0, 1 and 2 in that order. The four clickable containers share onClick, which opens the
 * product manager route with a tab index; the three counter clicks also log the tab name. While
 * the banner is in use, a global layout listener keeps a background view as wide as the banner
 * title.
 */
package com.valsaro.beishop.store.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;

import java.util.HashMap;
import java.util.Map;

public class ProductManagerHeaderModule extends BaseModule<StoreHomeModelV2.ProductInfo> implements View.OnClickListener {

    private TextView titleView;
    private TextView titleDesc;
    private TextView onSaleCount;
    private TextView soldOutCount;
    private TextView offShelfCount;
    private TextView onSaleTitle;
    private TextView soldOutTitle;
    private TextView offShelfTitle;
    private LinearLayout emptyContainer;
    private RelativeLayout noneProductLayout;
    private LinearLayout chooseProductLayout;
    private TextView noneProductTitle;
    private TextView noneProductSubtitle;
    private View noneProductBg;
    /**
     * Kept as a single final instance so setData can remove it before adding it again, which
     * leaves exactly one copy registered however often setData runs.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener noneProductBgSyncListener = () -> syncNoneProductBgWidth();

    public ProductManagerHeaderModule(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        initViews();
    }

    public static ProductManagerHeaderModule create(Context context, ViewGroup parent) {
        return new ProductManagerHeaderModule(context, parent, R.layout.layout_store_product_manager_header);
    }

    private void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleDesc = (TextView) view.findViewById(R.id.tv_title_desc);
        onSaleCount = (TextView) view.findViewById(R.id.tv_on_sale_count);
        soldOutCount = (TextView) view.findViewById(R.id.tv_sold_out_count);
        offShelfCount = (TextView) view.findViewById(R.id.tv_off_shelf_count);
        emptyContainer = (LinearLayout) view.findViewById(R.id.ll_empty_container);
        onSaleTitle = (TextView) view.findViewById(R.id.tv_on_sale);
        soldOutTitle = (TextView) view.findViewById(R.id.tv_sold_out);
        offShelfTitle = (TextView) view.findViewById(R.id.tv_off_shelf);
        noneProductLayout = (RelativeLayout) view.findViewById(R.id.rl_none_product);
        noneProductTitle = (TextView) view.findViewById(R.id.tv_none_product_title);
        noneProductSubtitle = (TextView) view.findViewById(R.id.tv_none_product_subtitle);
        chooseProductLayout = (LinearLayout) view.findViewById(R.id.ll_choose_product);
        noneProductBg = view.findViewById(R.id.v_bg_none_product);

        // All four containers go through this class's onClick, which switches on the clicked
        // view's id.
        view.findViewById(R.id.ll_sold_out_container).setOnClickListener(this);
        view.findViewById(R.id.ll_title_desc_container).setOnClickListener(this);
        view.findViewById(R.id.ll_on_sale_container).setOnClickListener(this);
        view.findViewById(R.id.ll_off_shelf_container).setOnClickListener(this);
    }

    @Override
    public void setData(StoreHomeModelV2.ProductInfo data) {
        super.setData(data);
        // Reset first, so the prompt stays hidden for null data and for a non-empty item list.
        emptyContainer.setVisibility(View.GONE);
        if (data == null) {
            return;
        }
        // The empty prompt shows when the item list is null or has no entries.
        if (data.mItemList == null) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            if (data.mItemList.size() == 0) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
        }
        titleView.setText(data.mTitle);
        titleDesc.setText(data.mSubtitle);
        // Index 0 holds the on-sale counter, 1 sold out and 2 off shelf; openProductTab uses the
        // same order for its tab index.
        if (data.itemInfoBeanList != null) {
            if (data.itemInfoBeanList.get(0) != null) {
                onSaleCount.setText(String.valueOf(data.itemInfoBeanList.get(0).mCount));
                onSaleTitle.setText(data.itemInfoBeanList.get(0).mTitle);
                // 传两个字段，一个title，一个subtitle。当出售中数量为 0 的时候，使用传过来的推荐商品的title
                if (data.itemInfoBeanList.get(0).mCount == 0) {
                    // With zero on sale but no recommendation title, neither layout's visibility
                    // changes, so the banner replaces the choose-product entry only when a title
                    // is present.
                    if (!TextUtils.isEmpty(data.recomTitle)) {
                        chooseProductLayout.setVisibility(View.GONE);
                        noneProductLayout.setVisibility(View.VISIBLE);
                        noneProductTitle.setText(data.recomTitle);
                        // The background width can only be copied once the title has been measured
                        // with its new text, so a layout listener is used instead of a direct
                        // call.
                        noneProductTitle.getViewTreeObserver().removeOnGlobalLayoutListener(noneProductBgSyncListener);
                        noneProductTitle.getViewTreeObserver().addOnGlobalLayoutListener(noneProductBgSyncListener);
                        // An empty recommendation subtitle leaves the previous subtitle text in
                        // place.
                        if (!TextUtils.isEmpty(data.recomSubtitle)) {
                            noneProductSubtitle.setText(data.recomSubtitle);
                        }
                    }

                } else {
                    chooseProductLayout.setVisibility(View.VISIBLE);
                    noneProductLayout.setVisibility(View.GONE);
                }


            }
            if (data.itemInfoBeanList.get(1) != null) {
                soldOutCount.setText(String.valueOf(data.itemInfoBeanList.get(1).mCount));
                soldOutTitle.setText(data.itemInfoBeanList.get(1).mTitle);
            }
            if (data.itemInfoBeanList.get(2) != null) {
                offShelfCount.setText(String.valueOf(data.itemInfoBeanList.get(2).mCount));
                offShelfTitle.setText(data.itemInfoBeanList.get(2).mTitle);
            }
        }

        // Tapping the empty prompt opens the mart home route.
        emptyContainer.setOnClickListener(view -> openMartHome(view));

        // A new listener on each setData captures that call's data, so pickTarget always comes
        // from the latest data. The page event is tracked even when there is no target to open.
        chooseProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.pickTarget)) {
                    RouterUtils.tryOpenRoute(context, data.pickTarget);
                }
                BdUtils.trackPageEvent("我的店_添加商品", (Map) null);
            }
        });
    }

    /**
     * Runs on every layout pass of the title's view tree while registered, copying the title's
     * measured pixel width to the background view so it follows changes such as a longer title.
     */
    private void syncNoneProductBgWidth() {
        ViewGroup.LayoutParams layoutParams = noneProductBg.getLayoutParams();
        layoutParams.width = noneProductTitle.getWidth();
        noneProductBg.setLayoutParams(layoutParams);
    }

    /**
     * Uses the application context, not the module's context, to open the route.
     */
    private static void openMartHome(View view) {
        RouterUtils.tryOpenRoute(AppGlobals.getApplication(), "minebex://bd/mart/home");
    }

    /**
     * Lets callers toggle the prompt directly; the next setData resets it from the item list.
     */
    public void showEmpty() {
        emptyContainer.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        emptyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_title_desc_container) {
            // The title area opens the same manager page as the on-sale counter, tag 0, but logs
            // no tab click.
            RouterUtils.tryOpenRoute(context, "beidian://bd/shop/product_manager?tag=0");
        } else if (id == R.id.ll_on_sale_container) {
            openProductTab(0);
        } else if (id == R.id.ll_sold_out_container) {
            openProductTab(1);
        } else if (id == R.id.ll_off_shelf_container) {
            openProductTab(2);
        }
    }

    /**
     * tag indexes tabTypes, so only 0, 1 or 2 are valid. For example, tag 1 logs the sold-out tab
     * name and opens the route with tag=1.
     */
    private void openProductTab(int tag) {
        String[] tabTypes = new String[]{
                "出售中",
                "已售罄",
                "已下架"
        };
        Map<String, Object> data = new HashMap<>();
        data.put("tabtype", tabTypes[tag]);
        AnalyseTracker.getInstance().track("我的店_商品tab点击", data);

        RouterUtils.tryOpenRoute(context, "beidian://bd/shop/product_manager?tag=" + tag);
    }

}
