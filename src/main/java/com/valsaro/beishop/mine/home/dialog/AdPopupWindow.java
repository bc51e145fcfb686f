/*
 * Shows a full-screen popup over a translucent mask with one ad image, chosen and loaded from the
 * given Ads record. Tapping the image opens the ad's target and closes the popup. Tapping the
 * close icon or the surrounding layout only closes it.
 */
package com.valsaro.beishop.mine.home.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

public class AdPopupWindow extends PopupWindow {
    /**
     * ARGB colour for the mask: black with alpha 0x99 (153 of 255), so the page behind stays
     * partly visible.
     */
    private static final int MASK_COLOR = 0x99000000;

    public AdPopupWindow(Context context, Ads ad) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) AppGlobals.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.mine_popup_ads, null);
        ImageView ivAD = content.findViewById(R.id.iv_ad);
        // Loader choice: the WebP URL wins when it is set and ImageLoader.webpEnabled is on.
        // Otherwise an img ending in ".gif" (case-sensitive) loads as an animated GIF. Anything
        // else, including an empty img, goes to ImageLoader with a placeholder.
        if (!TextUtils.isEmpty(ad.webpUrl) && ImageLoader.webpEnabled) {
            Glide.with(context).load(ad.webpUrl).into(ivAD);
        } else if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
            // Center-crop applies only when both dimensions are known. For example, width 300 and
            // height 0 loads the GIF uncropped.
            if (ad.width != 0 && ad.height != 0) {
                Glide.with(context).asGif().apply(RequestOptions.centerCropTransform()).load(ad.img).into(ivAD);
            } else {
                Glide.with(context).asGif().load(ad.img).into(ivAD);
            }
        } else {
            ImageLoader.with(context).load(ad.img).defaultPlaceholder().into(ivAD);
        }
        // The image has its own listener and consumes its taps, so this only catches taps on the
        // rest of the layout.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before dismiss, while the popup still exists.
                RouterUtils.openAdTarget(context, ad);
                dismiss();
            }
        });
        ImageView ivClose = content.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::onCloseClick);
        setContentView(content);
        // Filling the whole window lets the mask background cover the screen behind the layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as back.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(MASK_COLOR));
        setOutsideTouchable(true);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
