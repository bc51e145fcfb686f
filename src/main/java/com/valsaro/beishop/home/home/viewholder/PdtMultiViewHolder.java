/*
 * Shows one of three sub-item views inside a fixed-width card on the home list. bind applies the
 * card style first. For a HomeProductModel it then sizes the content container and stores that
 * width in contentWidth, and only after that builds the sub-item, because the more view is created
 * with contentWidth. The container is emptied on each bind, so a recycled holder shows only the
 * current item's view.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.viewholder.SubViewHolder.SubTypeItemAdView;
import com.valsaro.beishop.home.home.viewholder.SubViewHolder.SubTypeItemLiveView;
import com.valsaro.beishop.home.home.viewholder.SubViewHolder.SubTypeItemMoreView;

public class PdtMultiViewHolder extends ViewHolder {

    private static final float MARGIN_DP = 6.00f;
    private static final int COLUMN_COUNT = 3;

    private FrameLayout contentContainer;
    private View marginView;

    private HomeListAdapter adapter;
    private int contentWidth;

    public PdtMultiViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.contentContainer = (FrameLayout)itemView.findViewById(R.id.fl_content_container);
        this.marginView = itemView.findViewById(R.id.view_margin);
        this.adapter = adapter;
    }

    @Override
    public void bind(int position, Object data) {
        // Runs before the type check, so the card style is applied even when data is not a
        // HomeProductModel and nothing else is bound.
        applyCardStyle(contentContainer, marginView, true);
        if (!(data instanceof HomeProductModel)) {
            return;
        }
        HomeProductModel model = (HomeProductModel) data;
        updateContainerWidth();
        bindSubItem(model, position);
    }

    private void updateContainerWidth() {
        if (contentContainer == null) {
            return;
        }
        ViewGroup.LayoutParams p = contentContainer.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Screen width minus three 6dp gaps, halved. Example: on a 1080px screen where dp2px(6) is
        // 18, (1080 - 54) / 2 = 513px.
        int contentMaxWidth = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(MARGIN_DP) * COLUMN_COUNT) / 2;
        contentWidth = contentMaxWidth;
        p.width = contentWidth;
        contentContainer.setLayoutParams(p);
    }

    private void bindSubItem(HomeProductModel model, int position) {
        String subItemType = model.mSubItemType;
        contentContainer.removeAllViews();
        // mSubItemType must be non-null, since a switch on a null String throws
        // NullPointerException; an unknown value leaves the container empty.
        switch (subItemType) {
            case "more_info":
                // Only this sub-view receives the computed width, and the ad view also gets no
                // position.
                contentContainer.addView(new SubTypeItemMoreView(AppGlobals.getApplication(), adapter, model.mMoreInfo, contentWidth, position));
                break;
            case "live_info":
                contentContainer.addView(new SubTypeItemLiveView(AppGlobals.getApplication(), adapter, model.mLiveInfo, position));
                break;
            case "ad_info":
                contentContainer.addView(new SubTypeItemAdView(AppGlobals.getApplication(), adapter, model.aAdInfo));
                break;
            default:
                break;
        }
    }
}
