/*
 * Builds a full-screen popup that shows one ad image over a dimmed backdrop, with the image scaled
 * from a 750-wide design to the screen width. The constructor inflates the layout, sizes and loads
 * the image, and wires the close button to dismiss. It wires the image to open the ad's target and
 * then sets the window properties, so the caller only has to show it.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;

/**
 * 首页广告弹窗
 */

public class AdPopupWindow extends PopupWindow {
    private static final float DESIGN_WIDTH = 750.f;

    public AdPopupWindow(final Context context, final Ads ad) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) AppGlobals.getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_home_ads, null);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_ad);
        // Only when both ad dimensions are known, width is screen width × ad.width / 750 and
        // height keeps the ad's aspect ratio. For example, a 1080 screen and a 600×400 ad give
        // 864×576 px; otherwise the layout's own size stays.
        if (ad.width != 0 && ad.height != 0) {
            float width = BdUtils.getScreenWidth(context) * (((float) ad.width) / DESIGN_WIDTH);
            float height = width * ad.height / ad.width;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
            params.height = (int) height;
            params.width = (int) width;
            ivImage.setLayoutParams(params);
        }
        // Picks a loader in priority order: the WebP URL when it is present and WebP is enabled,
        // then a .gif img as an animated GIF (center-cropped only when the view was sized above),
        // else img loaded as a background.
        if (!TextUtils.isEmpty(ad.webpUrl) && ImageLoader.webpEnabled) {
            Glide.with(context).load(ad.webpUrl).into(ivImage);
        } else if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
            if (ad.width != 0 && ad.height != 0) {
                Glide.with(context).asGif()
                        .apply(RequestOptions.centerCropTransform())
                        .load(ad.img)
                        .into(ivImage);
            } else {
                Glide.with(context).asGif().load(ad.img).into(ivImage);
            }
        } else {
            ImageLoader.with(context).load(ad.img).asBackground().into(ivImage);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad's target before dismissing, so one tap both navigates and closes
                // the popup.
                RouterUtils.openAdTarget(context, ad);
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as back, and the 0x99 alpha on the
        // black backdrop dims the page beneath.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(false);
    }
}
