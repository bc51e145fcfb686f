/*
 * Shows the first screen of the new-product section: a swipeable card pager of promoted items
 * above a header with a title, description and optional avatar, behind which sits a blurred copy
 * of the selected item's image. bindData hides the module for an empty list. Otherwise it sizes
 * the background and mask to the screen width, fills the header from item 0, and refills it
 * whenever the pager selects another page. Each header fill fetches the item image through one
 * shared listener, which blurs it on a background thread and applies it unless the module has been
 * marked detached. reportExposure sends one analytics event listing the ids the card view reports
 * as shown.
 */
package com.valsaro.beishop.home.home.viewmodule;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;
import com.valsaro.beishop.home.home.view.newproductview.BlurHelper;
import com.valsaro.beishop.home.home.view.newproductview.CardPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新品首发-第一屏
 */
public class NewProductPreviewModule extends BaseModule<List<HomeNewProductModel.MainPromoteBean>> {

    /**
     * Receives the blurred image of the selected item; bindData sizes it to the full screen width
     * at a 235:375 ratio.
     */
    @BindView(R.id.rl_top_bg)
    ImageView rlTopBg;
    /**
     * Overlay sized exactly like the background so it covers the same area.
     */
    @BindView(R.id.view_mask)
    View mViewMask;
    @BindView(R.id.card_page_view)
    CardPageView cardPageView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Handed to the card view on every bindData call; its activity also becomes this module's
     * context.
     */
    private AnalyseFragment hostFragment;

    /**
     * Only read inside bindData, so it must be set before bindData for the card view to receive
     * it.
     */
    private View scrollableParent;
    /**
     * Read on the main thread when a blur finishes; while true, the finished bitmap is discarded
     * instead of being shown.
     */
    private boolean detached;

    public void setScrollableParent(View scrollableParent) {
        this.scrollableParent = scrollableParent;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    /**
     * Calls fm.getActivity() at once, so a null fragment fails here; create returns null instead
     * of calling this.
     */
    public NewProductPreviewModule(AnalyseFragment fm, ViewGroup parent, int layoutId) {
        super(fm.getActivity(), parent, layoutId);
        hostFragment = fm;
    }

    public static NewProductPreviewModule create(AnalyseFragment fm, ViewGroup parent) {
        if (fm == null) {
            return null;
        }

        return new NewProductPreviewModule(fm, parent, R.layout.layout_module_new_product_preview);
    }

    @Override
    public void bindData(final List<HomeNewProductModel.MainPromoteBean> data) {

        // A null or empty list hides the module and skips every view setup below.
        if (data != null && data.size() > 0) {
            setVis();
        } else {
            setGone();
            return;
        }

        ViewGroup.LayoutParams lp = rlTopBg.getLayoutParams();
        if (lp == null) {
            // Height keeps a 235:375 ratio to the width, e.g. a 1080 px screen gives 1080 * 235 /
            // 375f = 676.8, truncated to 676.
            lp = new ViewGroup.LayoutParams(BdUtils.getScreenWidth(context), (int) (BdUtils.getScreenWidth(context) * 235 / 375f));
        } else {
            lp.width = BdUtils.getScreenWidth(context);
            lp.height = (int) (BdUtils.getScreenWidth(context) * 235 / 375f);
        }
        rlTopBg.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = mViewMask.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(BdUtils.getScreenWidth(context), (int) (BdUtils.getScreenWidth(context) * 235 / 375f));
        } else {
            layoutParams.width = BdUtils.getScreenWidth(context);
            layoutParams.height = (int) (BdUtils.getScreenWidth(context) * 235 / 375f);
        }
        mViewMask.setLayoutParams(layoutParams);

        // Clearing runs before the new listener is added, and that listener captures this call's
        // list.
        cardPageView.setContainerWidth(BdUtils.getScreenWidth(context));
        cardPageView.clearListeners();
        // The header is filled for item 0 at once because no page-selected callback has fired yet.
        bindItem(0, data.get(0));
        cardPageView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Bounds check against the captured list, so a position outside it leaves the
                // header unchanged.
                if (position >= 0 && position < data.size()) {
                    bindItem(position, data.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The host fragment and scrollable parent are registered before initViews builds the cards
        // from the data.
        cardPageView.regHostFragment(hostFragment);
        cardPageView.regScrollableParent(scrollableParent);
        cardPageView.initViews(data);
    }

    private void bindItem(int position, HomeNewProductModel.MainPromoteBean item) {
        // An item with no image is skipped entirely, so the title and description keep the
        // previous item's text.
        if (item == null || TextUtils.isEmpty(item.mImg)) {
            return;
        }
        // The bitmap arrives in imageLoaderListener, which blurs it into rlTopBg, not into any
        // view passed to the loader.
        ImageLoader.with(context).load(item.mImg).asBitmap().listener(imageLoaderListener).fetch();
        if (item.mTopInfo != null) {
            tvTitle.setText(item.mTopInfo.mTitle);
            tvDesc.setText(item.mTopInfo.mPostTitle);
            // 动态调整 desc view margin
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvDesc.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Without an avatar the icon is hidden and the description gets a 12 dp left margin;
            // with one it gets 4 dp next to the icon.
            if (TextUtils.isEmpty(item.mTopInfo.mAvatar)) {
                ivHeadIcon.setVisibility(View.GONE);
                lp.leftMargin = BdUtils.dp2px(12.0f);
            } else {
                ivHeadIcon.setVisibility(View.VISIBLE);
                ImageLoader.forAvatar(this.context).load(item.mTopInfo.mAvatar).into(ivHeadIcon);
                lp.leftMargin = BdUtils.dp2px(4.0f);
            }
            tvDesc.setLayoutParams(lp);
        } else {
            // Clears the header so text from a previously selected item does not stay on screen.
            tvTitle.setText("");
            tvDesc.setText("");
            ivHeadIcon.setVisibility(View.GONE);
        }

        //第一张需要使用配置文案
        if(position ==0){
            BaseAtmosphereConfig.AtmosphereModel atmosphereModel = BaseAtmosphereConfig.getAtmosphereModel("scene_app_new_background");
            if (atmosphereModel != null && !TextUtils.isEmpty(atmosphereModel.text)){
                tvTitle.setText(atmosphereModel.text);
            }
        }
    }

    /**
     * Shared by every fetch in bindItem; a failed load leaves the current background as it was.
     */
    private ImageLoaderListener imageLoaderListener = new ImageLoaderListener() {
        @Override
        public void onLoadStarted(View view) {

        }

        @Override
        public void onLoadFailed(View view, String s, String s1) {
        }

        @Override
        public void onLoadSuccessed(View view, String s, Object o) {
            if (o instanceof Bitmap) {
                setBlurredBackground(rlTopBg, (Bitmap) o);
            }
        }
    };

    /**
     * Blurs with radius 15 on the shared thread pool so several blurs can run at once. A null
     * bitmap clears the image right away on the calling thread.
     */
    public void setBlurredBackground(final ImageView imageView, final Bitmap bitmap) {
        if (bitmap != null) {
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    return blurInBackground(params);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    applyBlurred(result);
                }

                //在后台进行模糊处理
                protected Bitmap blurInBackground(Void... params) {
                    return BlurHelper.blur(context, bitmap, 15);
                }

                //将模糊后的Bitmap设置为背景
                protected void applyBlurred(Bitmap blurredBitmap) {
                    // detached is checked when the blur completes, not when it starts, so a module
                    // marked detached mid-blur never shows the result.
                    if (imageView == null || detached) {
                        return;
                    }

                    imageView.setImageBitmap(blurredBitmap == null ? null : blurredBitmap);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }
    }

    public void reportExposure() {
        ArrayList<Integer> iids = cardPageView.getListShowIid();
        if (iids == null || iids.isEmpty()) {
            return;
        }
        // Joins the ids with commas and no trailing separator, e.g. [3, 7, 9] becomes "3,7,9".
        StringBuffer strb = new StringBuffer();
        for (int i = 0; i < iids.size(); i++) {
            strb.append(iids.get(i)).append(i != iids.size() - 1 ? "," : "");
        }
        Map<String, Object> params = new HashMap();
        // Tags the event with the router name of the page that is current when the report is sent.
        params.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        params.put("e_name", "上新tab_主推款视频标签曝光");
        params.put("ids", strb.toString());
        params.put("tab", "新品");
        EventTracker.getInstance().track("list_show", params);
    }
}
