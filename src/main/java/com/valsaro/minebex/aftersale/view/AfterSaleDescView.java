/*
 * Builds a panel for an after-sale request that shows description images as a row of rounded
 * thumbnails, plus a tips line. `create` inflates the layout and, when a parent is given, attaches
 * it hidden; `bind` then fills the panel and shows it. Tapping a thumbnail opens a full-size image
 * dialog at that index through the host activity's fragment manager. Because of that, the context
 * must be a `BdBaseActivity`.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 类描述：申请售后-图片描述
 */

public final class AfterSaleDescView {

    /**
     * These sizes are in dp and are turned into pixels with `DisplayUtils.dp2px` each time
     * `addImages` runs.
     */
    private static final float CORNER_RADIUS = 3;
    private static final float IMAGE_SIZE = 60;
    private static final float IMAGE_MARGIN = 12;
    private TextView titleView;
    private LinearLayout imagesContainer;
    private TextView tipsView;

    private View rootView;//根布局
    private Context context;//上下文

    /**
     * Inflating with attachToRoot false and then adding by hand lets a null parent work: the view
     * is built but never attached. It starts GONE so nothing shows until `bind` succeeds.
     */
    private AfterSaleDescView(Context context, ViewGroup viewGroup, int layoutId) {
        rootView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        if (null != viewGroup) {
            viewGroup.addView(rootView);
        }
        setVisible(View.GONE);

        this.context = context;
        initViews();
    }

    public static AfterSaleDescView create(Context context, ViewGroup viewGroup) {
        return new AfterSaleDescView(context, viewGroup, R.layout.activity_after_sale_apply_body_upload_desc);
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title_desc);
        imagesContainer = rootView.findViewById(R.id.desc_imgs_container);
        tipsView = rootView.findViewById(R.id.desc_imgs_tips);
    }

    public void setVisible(int visible) {
        rootView.setVisibility(visible);
    }

    /**
     * Old thumbnails are removed first, so repeated binds never stack images. Tips are only
     * overwritten when non-empty, so earlier text stays otherwise. A null list returns before the
     * panel is made visible. An empty list hides the title and image row but still shows the
     * panel, so only the tips appear.
     */
    public void bind(final ArrayList<String> imageDescUrls, String tips) {
        imagesContainer.removeAllViews();
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
        if (null == imageDescUrls) {
            return;
        }
        if (imageDescUrls.isEmpty()) {
            titleView.setVisibility(View.GONE);
            imagesContainer.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            imagesContainer.setVisibility(View.VISIBLE);
        }

        addImages(imageDescUrls);
        setVisible(View.VISIBLE);
    }

    /**
     * Each URL becomes a fixed 60dp square with 3dp corners and a 12dp right margin, in list
     * order. The loop index is copied into a final local so each click opens its own image, not
     * the last one.
     */
    private void addImages(final ArrayList<String> imageDescUrls) {
        final int iconSize = DisplayUtils.dp2px(IMAGE_SIZE);
        int iconMargin = DisplayUtils.dp2px(IMAGE_MARGIN);
        for (int i = 0; i < imageDescUrls.size(); ++i) {
            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setCornerRadius((float) DisplayUtils.dp2px(CORNER_RADIUS));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLargeImage(imageDescUrls, index);
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            layoutParams.rightMargin = iconMargin;

            ImageLoader.with(context).load(imageDescUrls.get(i)).defaultPlaceholder().into(imageView);
            imagesContainer.addView(imageView, layoutParams);
        }
    }

    /**
     * The cast throws ClassCastException if the context is not a `BdBaseActivity`.
     * `commitAllowingStateLoss` lets the dialog be added even after the activity has saved its
     * state, but the dialog can then be lost on restore. Every dialog uses the same tag.
     */
    private void showLargeImage(ArrayList<String> descUrls, int index) {
        FragmentManager fm = ((BdBaseActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String imgTag = "desc_img_tag";
        ft.add(ShowLargeImageDialog.getInstance(descUrls, index), imgTag);
        ft.commitAllowingStateLoss();
    }
}
