/*
 * Shows two side-by-side promotion panels, left and right, from one NewSceneInfoFreeGetModel.
 * updateData hides the whole view unless both sides exist and each has at least one product. It
 * then fills each side the same way: title, optional sale description with its color, and the
 * first product's image, price text, text color and rounded background color. Every color string
 * passes isParsableColor before Color.parseColor, so bad values are skipped instead of throwing.
 * Tapping a side's container opens that side's target through RouterUtils.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.NewSceneInfoFreeGetModel;

/**
 * @description 新场景 双 0 元购
 */
public class FreeGetView extends FrameLayout {

    private ImageView mLeftImage;
    private TextView mLeftTitle;
    private TextView mLeftDesc;
    private TextView mLeftPrice;
    private RelativeLayout mLeftContainer;
    private TextView mRightTitle;
    private TextView mRightDesc;
    private ImageView mRightImage;
    private TextView mRightPrice;
    private RelativeLayout mRightContainer;

    /**
     * Radius in dp for the price badge background, converted to pixels each time a background is
     * built.
     */
    private static final float CORNER_RADIUS_DP = 8f;

    public FreeGetView(@NonNull Context context) {
        this(context, null);
    }

    public FreeGetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeGetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as root, so the layout's views become children of this
        // FrameLayout and the lookups below search that tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_free_get_view, this);
        mLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        mLeftDesc = (TextView) view.findViewById(R.id.tv_left_desc);
        mLeftImage = (ImageView) view.findViewById(R.id.iv_image_left);
        mLeftPrice = (TextView) view.findViewById(R.id.tv_price_left);
        mLeftContainer = (RelativeLayout) view.findViewById(R.id.rl_container_left);

        mRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        mRightDesc = (TextView) view.findViewById(R.id.tv_right_desc);
        mRightImage = (ImageView) view.findViewById(R.id.iv_image_right);
        mRightPrice = (TextView) view.findViewById(R.id.tv_price_right);
        mRightContainer = (RelativeLayout) view.findViewById(R.id.rl_container_right);
    }

    public void updateData(NewSceneInfoFreeGetModel data) {
        // A missing side hides the whole view, so a half-filled layout is never shown.
        if (data == null || data.mLeftData == null ||  data.mRightData == null) {
            setVisibility(GONE);
            return;
        }
        final NewSceneInfoFreeGetModel.NewSceneInfoFreeGetData leftData = data.mLeftData;
        final NewSceneInfoFreeGetModel.NewSceneInfoFreeGetData rightData = data.mRightData;
        // Each side uses only products.get(0), but both lists must be non-empty so that call stays
        // in range.
        if (leftData.products == null || leftData.products.size() <= 0 || rightData.products == null || rightData.products.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        // Restores visibility if an earlier call had hidden the view.
        setVisibility(VISIBLE);

        // left data
        mLeftTitle.setText(leftData.title);
        // Without saleInfo the description keeps its earlier text and color, which matters when
        // the view is bound again with new data.
        if (leftData.saleInfo != null) {
            mLeftDesc.setText(leftData.saleInfo.desc);
            // Text color changes only for a parsable value; an invalid one leaves the previous
            // color.
            if (isParsableColor(leftData.saleInfo.color)) {
                int colorInt = Color.parseColor(leftData.saleInfo.color);
                mLeftDesc.setTextColor(colorInt);
            }
        }
        // A null first product leaves the image, price text and its styling as they were.
        if (leftData.products.get(0) != null) {
            final NewSceneInfoFreeGetModel.NewFreeGetProduct product = leftData.products.get(0);
            // An empty image URL skips loading, so the ImageView keeps whatever it showed before.
            if (!TextUtils.isEmpty(product.img)) {
                ImageLoader.with(getContext()).load(product.img).defaultPlaceholder().into(mLeftImage);
            }
            mLeftPrice.setText(product.desc);
            if (isParsableColor(product.color)) {
                int colorInt = Color.parseColor(product.color);
                mLeftPrice.setTextColor(colorInt);
            }
            if (isParsableColor(product.backgroundColor)) {
                int colorInt = Color.parseColor(product.backgroundColor);
                // A new drawable on each bind gives the badge a solid fill with 8 dp rounded
                // corners and replaces the earlier background.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(colorInt);
                drawable.setCornerRadius(DisplayUtils.dp2px(CORNER_RADIUS_DP));
                mLeftPrice.setBackground(drawable);
            }
        }
        // The listener captures this call's leftData, so each new bind points the click at the
        // newest target.
        mLeftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(getContext(), leftData.target);
            }
        });

        // right data
        mRightTitle.setText(rightData.title);
        // The right side repeats the left side's steps exactly, using the right-side views.
        if (rightData.saleInfo != null) {
            mRightDesc.setText(rightData.saleInfo.desc);
            if (isParsableColor(rightData.saleInfo.color)) {
                int colorInt = Color.parseColor(rightData.saleInfo.color);
                mRightDesc.setTextColor(colorInt);
            }
        }
        if (rightData.products.get(0) != null) {
            final NewSceneInfoFreeGetModel.NewFreeGetProduct product = rightData.products.get(0);
            if (!TextUtils.isEmpty(product.img)) {
                ImageLoader.with(getContext()).load(product.img).defaultPlaceholder().into(mRightImage);
            }
            mRightPrice.setText(product.desc);
            if (isParsableColor(product.color)) {
                int colorInt = Color.parseColor(product.color);
                mRightPrice.setTextColor(colorInt);
            }
            if (isParsableColor(product.backgroundColor)) {
                int colorInt = Color.parseColor(product.backgroundColor);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(colorInt);
                drawable.setCornerRadius(DisplayUtils.dp2px(CORNER_RADIUS_DP));
                mRightPrice.setBackground(drawable);
            }
        }
        mRightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(getContext(), rightData.target);
            }
        });
    }

    /**
     * Accepts only strings that start with "#" and that Color.parseColor can read, e.g. "#FF5500"
     * or "#80FF5500"; "red" fails the prefix check and "#F50" fails parsing, so both return false.
     */
    private static boolean isParsableColor(String color) {
        if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
            return false;
        }
        // The parsed value is thrown away; only whether the call throws matters, and the caller
        // parses the string again.
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
