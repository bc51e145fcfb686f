/*
 * Shows one full-width banner image whose height follows the image's own aspect ratio, and records
 * a click event for it. updateView hides the whole view when there is no icon. Otherwise it loads
 * the icon and makes the whole view clickable. setCatName and setPageTrackData should run first,
 * because the click event uses both values.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeBannerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 区块-背书
 */
public class HomePageBannerImgView extends LinearLayout {

    private View container;
    private ImageView imageView;
    private Context context;
    private String pageTrackData;
    private String catName;

    public HomePageBannerImgView(Context context) {
        this(context, null);
    }

    public HomePageBannerImgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBannerImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        container = LayoutInflater.from(context).inflate(R.layout.layout_home_page_banner_img, this, true);
        imageView = container.findViewById(R.id.iv_img);
    }

    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void updateView(final HomeBannerInfo banner) {
        // A missing banner, missing image info or empty icon URL hides the view instead of showing
        // an empty box.
        if (banner == null || banner.mImgInfo == null
                || TextUtils.isEmpty(banner.mImgInfo.mIcon)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        IconPromotion promotion = banner.mImgInfo;
        // Without two positive dimensions the layout keeps its own height; for example, a 750 by
        // 300 icon on a 1080px screen gives scale 0.4 and a height of 432.
        if (promotion.mIconWidth > 0 && promotion.mIconHeight > 0) {
            int parentWidth = BdUtils.getScreenWidth(context);
            float scale = (float) promotion.mIconHeight / (float) promotion.mIconWidth;
            imageView.getLayoutParams().height = (int) (parentWidth * scale);
        }

        ImageLoader.with(context).load(promotion.mIcon).asBackground().into(imageView);
        // The listener sits on the whole view, not just the image; it opens the target only when
        // the target is non-empty, but records the click either way.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.mTarget)) {
                    RouterUtils.openLink(context, banner.mTarget);
                }
                trackBannerClick();
            }
        });
    }


    private void trackBannerClick() {
        Map<String, Object> param = new HashMap<>();
        // The router value comes from whichever page is current, not from a fixed string.
        param.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        param.put("tab", catName);
        //首页埋点字段封装
        param.put("page_track_data", pageTrackData);
        // catName is formatted into the event name as well as sent as the tab.
        String eventName = String.format("首页_%stab_背书点击", catName);
        EventTracker.getInstance().trackClick(eventName, param);
    }


}
