/*
 * Builds a tag block: a title row with a round icon, and a two-column grid of square image items
 * that each open their own route when tapped. The constructor inflates the block layout. bindData
 * then sizes each cell from the width passed in, adds one MoreItemView for each item that has a
 * target, and sends one exposure event listing the added items' titles. The exposure and each
 * item's click both go through the outer trackEvent, which reads the adapter's tab name and the
 * block position.
 */
package com.valsaro.beishop.home.home.viewholder.SubViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.DoubleSubTypeModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 双列私有
 * 标签区块（标题与图片网格）
 */
public class SubTypeItemMoreView extends LinearLayout {

    private CircleImageView titleIcon;
    private TextView titleView;
    private GridLayout itemContainer;

    private DoubleSubTypeModel.MoreInfo moreInfo;
    private Context context;
    /**
     * This is the width available to the block in pixels, supplied by the caller; the cell width
     * is derived from it.
     */
    private int containerWidth;

    /**
     * PADDING, MARGIN_HORIZONTAL and MARGIN_BOTTOM are in dp and are converted with
     * DisplayUtils.dp2px before use.
     */
    private static final float PADDING = 10;
    private static final float MARGIN_HORIZONTAL = 6.5f;
    private static final float MARGIN_BOTTOM = 12;
    private HomeListAdapter adapter;
    private int position;

    public SubTypeItemMoreView(Context context, HomeListAdapter adapter, DoubleSubTypeModel.MoreInfo moreInfo, int containerWidth, int position) {
        super(context);
        this.moreInfo = moreInfo;
        this.context = context;
        this.containerWidth = containerWidth;
        this.adapter = adapter;
        this.position = position;
        this.initViews();
        this.bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_item_mul_sub_item_more, this, true);
        titleIcon = view.findViewById(R.id.iv_item_title_icon);
        titleView = view.findViewById(R.id.tv_item_title);
        itemContainer = view.findViewById(R.id.gl_item_container);
    }

    private void bindData() {
        // Null or empty data leaves the title row and grid unbound and sends no exposure event.
        if (moreInfo == null || moreInfo.mItems == null || moreInfo.mItems.isEmpty()) {
            return;
        }

        // Two cells share the width left after padding on both sides and one gap. For example, if
        // dp2px gives 30 for 10dp and 20 for 6.5dp, a width of 1080 yields (1080 - 60 - 20) / 2 =
        // 500 pixels.
        int itemWidth = (containerWidth - DisplayUtils.dp2px(PADDING) * 2 - DisplayUtils.dp2px(MARGIN_HORIZONTAL)) / 2;

        ImageLoader.with(context).load(moreInfo.mTitleIcon).into(titleIcon);
        titleView.setText(moreInfo.mTitle);

        int size = moreInfo.mItems.size();
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < size; i++) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(lp);

            // Items that are null or have an empty target are skipped, so they are neither shown
            // nor named in the exposure titles.
            if (moreInfo.mItems.get(i) == null || TextUtils.isEmpty(moreInfo.mItems.get(i).target)) {
                continue;
            }

            MoreItemView itemView = new MoreItemView(context, i);
            itemView.bindData(moreInfo.mItems.get(i), itemWidth);

            // Odd indexes in the item list get the gap on their left, which separates the second
            // column from the first.
            if (i % 2 == 1) {
                layoutParams.leftMargin = DisplayUtils.dp2px(MARGIN_HORIZONTAL);
            }
            layoutParams.bottomMargin = DisplayUtils.dp2px(MARGIN_BOTTOM);

            itemContainer.addView(itemView, layoutParams);

            title.append(moreInfo.mItems.get(i).title).append(",");
        }

        // strip the trailing comma; nothing to strip when no item was added
        String titles = title.length() > 0 ? title.deleteCharAt(title.length() - 1).toString() : "";
        // The exposure passes -1 as sub position, which trackEvent leaves out. With added items
        // titled A and B, the titles value is A,B.
        trackEvent("target_show", -1, titles);
    }

    /**
     * 标签区块-单个item
     */
    private class MoreItemView extends LinearLayout {
        private Context context;
        private RoundedImageView imageView;
        private TextView titleView;
        /**
         * This is the item's index in the item list, reported as sub_position when the item is
         * clicked.
         */
        private int position;

        MoreItemView(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
            initViews();
        }

        private void initViews() {
            View view = LayoutInflater.from(context).inflate(R.layout.home_list_item_mul_sub_item_more_item, this, true);
            imageView = view.findViewById(R.id.si_item_img);
            titleView = view.findViewById(R.id.tv_more_item_title);
        }

        private void bindData(final DoubleSubTypeModel.MoreInfo.AdItem item, int itemWidth) {
            if (item == null) {
                return;
            }
            // The cast expects the image's parent in the item layout to supply LinearLayout
            // params. Setting both width and height to itemWidth makes the image square.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            imageView.setLayoutParams(layoutParams);

            ImageLoader.with(context).load(item.img).into(imageView);
            titleView.setText(item.title);

            // The listener sits on the whole item, and its click event is sent through the
            // enclosing block's trackEvent.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(context, item.target);
                    trackEvent("event_click", position, item.title);
                }
            });
        }
    }

    private void trackEvent(String key, int subPosition, String title) {
        Map<String, Object> params = new HashMap<>();
        String tab = adapter.getTabName();

        // Only clicks carry sub_position. Every event carries the block position, title and tab,
        // so an item click on tab X gives e_name 首页_Xtab_标签区块点击.
        if ("event_click".equals(key)) {
            params.put("sub_position", subPosition);
        }
        String location = key.equals("event_click") ? "点击" : "曝光";
        params.put("position", position);
        params.put("router", "bd/mart/home");
        params.put("title", title);
        params.put("tab", tab);
        params.put("e_name", "首页_" + tab + "tab_标签区块" + location);
        AnalyseManager.getInstance().sendCustomAnalyse(key, params);
    }
}
