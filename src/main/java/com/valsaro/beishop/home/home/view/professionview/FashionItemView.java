/*
 * Shows one ad as a title line with an icon, above a wide image; tapping the image opens the ad's
 * link and records an ad_click. The image is sized once at construction. Each call to updateView
 * fills the views and records an ad_show, sent with the ad's own e_name and a fixed tab.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.Map;

public class FashionItemView extends LinearLayout {


    private TextView titleView;
    private ImageView adsImage;
    private ImageView titleIcon;
    private Context context;

    public FashionItemView(Context context) {
        this(context, null);
    }

    public FashionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FashionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View linearLayout = LayoutInflater.from(context).inflate(R.layout.layout_fashion_ads_view, this);
        titleIcon = linearLayout.findViewById(R.id.iv_title_icon);
        adsImage = linearLayout.findViewById(R.id.iv_ads_img);
        LayoutParams params = (LayoutParams) adsImage.getLayoutParams();
        // The image spans the screen minus 6dp on each side, and its height is 0.4 of that width;
        // for example, 1080px with 6dp = 18px gives 1044 by 417.
        double imgWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(6.0f) * 2;
        params.width = (int) imgWidth;
        params.height = (int) (imgWidth * 0.4);
        adsImage.setLayoutParams(params);
        titleView = linearLayout.findViewById(R.id.tv_title);
    }

    public void updateView(final Ads ads, String type) {
        titleView.setText(ads.title);
        // The subTitle field is loaded as the image for the title icon.
        ImageLoader.with(context).load(ads.subTitle).into(titleIcon);
        ImageLoader.with(context).load(ads.img).into(adsImage);
        adsImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openLink(context, ads.target);
                trackEvent(ads, "ad_click");
            }
        });
        trackEvent(ads, "ad_show");
    }

    /**
     * eventType becomes the tracked event name, while the ad's e_name goes into the map.
     */
    private void trackEvent(Ads ads, String eventType) {
        String eventName = ads.e_name;
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bd/mart/home");
        args.put("e_name", eventName);
        args.put("tab", "服饰");
        args.put("rid", ads.rid);
        args.put("sid", ads.sid);
        args.put("title", ads.title);
        args.put("target", ads.target);
        EventTracker.getInstance().trackEvent(eventType, args);
    }
}
