/*
 * Fills the brand entrance block of a product detail page from a PdtBrandEntranceInfo. When the
 * info has a brand flash section, it also fills a horizontal product list that ends with an entry
 * linking to the brand flash target. Exposure reporting takes two steps: checkExposure marks the
 * list exposed once its top edge is seen unclipped, and the runnable made in bind, fetched through
 * getExposureRunnable, reports the visible products only after that mark. The flag is never
 * cleared, so every later run of the runnable reports again.
 */
package com.valsaro.beishop.home.detail.holder;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.ShadowUtil;
import com.valsaro.minebex.utils.HbShapeDrawable;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.BrandFlashAdapter;
import com.valsaro.beishop.home.detail.request.PdtBrandEntranceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商详品牌入口 holder，含品牌团商品列表及其曝光统计
 */
public class BrandEntranceHolder extends Holder<Object> {
    private View rootView;
    private PdtBrandEntranceInfo info;

    @BindView(R2.id.iv_logo)
    SelectableRoundedImageView mIvLogo;
    @BindView(R2.id.iv_tag)
    ImageView mIvTag;
    @BindView(R2.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R2.id.tv_catrank)
    TextView mTvCatRank;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.tv_brand_signing_desc)
    TextView mTvBrandSigningDesc;
    @BindView(R2.id.tv_entrance)
    TextView mTvEntrance;
    @BindView(R2.id.ll_brand)
    LinearLayout mLlBrand;
    @BindView(R2.id.iv_brand_promotion)
    ImageView mIvBrandPromotion;
    @BindView(R2.id.rcy_brand)
    RecyclerView mRcyBrand;
    @BindView(R2.id.tv_brand_promotion)
    TextView mTvBrandPromotion;
    @BindView(R2.id.ll_brand_promotion)
    LinearLayout mLlBrandPromotion;

    private String tabName;

    /**
     * Set by checkExposure and never reset. It gates the exposure report.
     */
    private boolean isExposed;
    private String source;
    /**
     * Null until bind receives info with a brand flash section, and replaced on each such bind.
     */
    private Runnable exposureRunnable;

    public void setTabName(String name) {
        tabName = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.pdtdetail_brand_entrance_layout, parent, false);
        return rootView;
    }


    @Override
    public void bind(Object data) {
        // Null data, or data that is not a PdtBrandEntranceInfo, leaves the view unchanged.
        if (data == null)
            return;
        if (data instanceof PdtBrandEntranceInfo) {
            info = (PdtBrandEntranceInfo) data;
            rootView.setVisibility(View.VISIBLE);
            ImageLoader.with(AppGlobals.getApplication()).load(info.logo).into(mIvLogo);
            ShadowUtil.applyShadow(mIvLogo, 4.5f);
            mTvBrandName.setText(info.name);
            // The description's visibility is decided in steps: sale info shows it, then a
            // cooperation brand or a category rank hides it again. For example, sale info together
            // with a non-empty rank shows only the rank.
            if (!TextUtils.isEmpty(info.saleInfo)) {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(info.saleInfo);
            } else {
                mTvDesc.setVisibility(View.GONE);
            }
            // For a cooperation brand the signing line is shown. Its text is replaced only when a
            // title is given; otherwise the layout's text stays.
            if (info.cooperation) {
                mTvDesc.setVisibility(View.GONE);
                mTvBrandSigningDesc.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.mCooperationTitle))
                    mTvBrandSigningDesc.setText(info.mCooperationTitle);
            }

            if (!TextUtils.isEmpty(info.mCatRank)){
                mTvDesc.setVisibility(View.GONE);
                mTvCatRank.setVisibility(View.VISIBLE);
                mTvCatRank.setText(info.mCatRank);
            }else {
                mTvCatRank.setVisibility(View.GONE);
            }

            // The tag icon size comes from the info's width and height, converted by
            // BdUtils.halfToPx. Without a tag icon, the view keeps its earlier size and image.
            if (info.titleTagIcon != null) {
                mIvTag.getLayoutParams().width = BdUtils.halfToPx(info.titleTagIcon.mIconWidth);
                mIvTag.getLayoutParams().height = BdUtils.halfToPx(info.titleTagIcon.mIconHeight);
                ImageLoader.with(AppGlobals.getApplication()).load(info.titleTagIcon.mIcon).into(mIvTag);
            }

            // Without jump info the click listener is removed, so a rebind does not keep an older
            // target.
            if (info.jumpInfo != null) {
                mTvEntrance.setText(info.jumpInfo.text);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = new Ads();
                        // The jump target is wrapped in an Ads object so the ad routing helper can
                        // open it from the current activity.
                        ads.target = info.jumpInfo.target;
                        RouterUtils.openAdTarget(AppGlobals.getCurrentActivity(), ads);
                        EventTracker.getInstance().track("进入品牌", null);
                    }
                });
            } else {
                rootView.setOnClickListener(null);
            }

            // Without a brand flash section, the list area is hidden and bind returns before
            // creating an adapter or a new exposure runnable.
            if (info.mBrandFlash == null) {
                mLlBrand.setVisibility(View.GONE);
                return;
            } else
                mLlBrand.setVisibility(View.VISIBLE);
            new HbShapeDrawable.Builder(mLlBrandPromotion).cornerRadius(DisplayUtils.dp2px(1.5f))
                    .solidColor(Color.parseColor("#0DE31436"))
                    .build()
                    .applyToView();

            ImageLoader.with(AppGlobals.getApplication()).load(info.mBrandFlash.logo).into(mIvBrandPromotion);
            mTvBrandPromotion.setText(info.mBrandFlash.promotion);
            LinearLayoutManager layoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRcyBrand.setLayoutManager(layoutManager);
            // A new adapter, starting from an empty list, is set on every bind. Items are added
            // only when the section has products.
            BrandFlashAdapter adapter = new BrandFlashAdapter(AppGlobals.getApplication(), new ArrayList<RecomItemModel>(), "APP商详_品牌团_品牌团商品点击", "", "");
            mRcyBrand.setAdapter(adapter);
            // The view-more entry is appended to the info's own product list before the list is
            // handed to the adapter, so it shows last. It carries only a title and the brand flash
            // target.
            if (info.mBrandFlash.mRecomItemModels != null && info.mBrandFlash.mRecomItemModels.size() > 0) {
                RecomItemModel recomItemModel = new RecomItemModel();
                recomItemModel.title = "查看更多";
                recomItemModel.target = info.mBrandFlash.target;
                info.mBrandFlash.mRecomItemModels.add(recomItemModel);
                adapter.replaceItems(info.mBrandFlash.mRecomItemModels);
            }
            exposureRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // isExposed is read when the runnable runs, so the runnable can be created
                        // before the list is seen and still report later.
                        if (info.mBrandFlash != null && isExposed) {
                            LinearLayoutManager tempLayoutManager = (LinearLayoutManager) mRcyBrand.getLayoutManager();
                            int firstVisiblePosition = tempLayoutManager.findFirstVisibleItemPosition();
                            int lastVisiblePosition = tempLayoutManager.findLastVisibleItemPosition();
                            StringBuilder itemBuilder = new StringBuilder();
                            // Both end positions are included, and entries with iid 0 are skipped.
                            // For example, visible iids 11, 0 and 13 with track data a, b and c
                            // give the string 11|a,13|c, with a trailing comma.
                            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                                if (adapter.getItem(i).iid != 0) {
                                    itemBuilder.append(adapter.getItem(i).iid + "|" + adapter.getItem(i).itemTrackData + ",");
                                }
                            }
                            String ids = itemBuilder.toString();
                            Map<String, Object> map = new HashMap<>();
                            // This step needs page info. If any step here throws, the catch below
                            // prints the stack trace and no event is sent.
                            map.putAll(AnalyseManager.getInstance().getCurrentPageInfo().toMap());
                            map.put("e_name", "APP商详_品牌团_品牌团商品曝光");
                            map.put("tab", "详情");
                            PageToStringHelpClass stringHelpClass = new PageToStringHelpClass();
                            stringHelpClass.ids = ids;
                            List<PageToStringHelpClass> list = new ArrayList<>();
                            list.add(stringHelpClass);
                            // The ids string goes under the list key as a one-element list of
                            // PageToStringHelpClass.
                            map.put("list", list);
                            AnalyseTracker.getInstance().track("list_show", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }


    public Runnable getExposureRunnable() {
        return exposureRunnable;
    }

    /**
     * Does nothing once the list is exposed or before the list view is bound. getLocalVisibleRect
     * fills r with the part of the list shown on screen, in the list's own coordinates. A top of 0
     * in that rect marks the list as exposed.
     */
    public void checkExposure() {
        if (isExposed)
            return;
        if (mRcyBrand==null)
            return;
        Rect r = new Rect();
        mRcyBrand.getLocalVisibleRect(r);
        if (r.top == 0) {
            isExposed = true;
        }
    }
}
