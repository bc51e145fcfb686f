/*
 * Draws up to four tofu tiles in one rounded horizontal strip. updateView rebuilds the children
 * from a list: one TofuItemView per tile, with a thin divider between neighbours, and then logs an
 * exposure event. Each tile binds title, description and image, and sizes itself to a quarter of
 * the usable screen width. A tap asks for login first; once logged in, it opens the tile's route
 * and logs a click with the tile's index.
 */
package com.valsaro.beishop.home.second.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.second.model.TofuAreaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TofuAreaView extends LinearLayout {

    private static final int MAX_ITEMS = 4;//默认显示4项目，多余隐藏
    /**
     * The dp constants are turned into pixels with DisplayUtils.dp2px each time they are used.
     */
    private static final float LINE_WIDTH_DP = 0.5f;
    private static final float PADDING_DP = 6f;
    private static final float CORNER_RADIUS_DP = 6f;
    private static final float LINE_MARGIN_DP = 22f;
    private Context context;

    public TofuAreaView(Context context) {
        this(context, null);
    }

    public TofuAreaView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so the three-argument constructor always runs initView.
        this(context, attrs, -1);
    }

    public TofuAreaView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);

        // Rounding and clipping need API 21 or later; on older versions the strip keeps square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is read from the view's current size, so the rounding follows
                    // any later layout change.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dp2px(CORNER_RADIUS_DP));
                }
            });
            setClipToOutline(true);
        }

    }

    public void updateView(List<TofuAreaModel> list) {

        // The list must not be null, since size() is called first. A longer list is cut to the
        // first four items; an empty list adds no children.
        int visibleCount = list.size() > MAX_ITEMS ? MAX_ITEMS : list.size();
        // Clearing first means repeated calls replace the tiles rather than append to them.
        removeAllViews();
        for (int i = 0; i < visibleCount; i++) {
            TofuItemView vItem = new TofuItemView(context);
            vItem.bind(list.get(i), i);
            addView(vItem);

            // Dividers go only between tiles: n tiles give n-1 lines, so four tiles make seven
            // children.
            if (i != visibleCount - 1){
                addView(getLineView());
            }
        }
        // Runs on every updateView call, even when no tile was added.
        trackShow();
    }

    private View getLineView(){
        View lineView = new View(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(LINE_WIDTH_DP), LinearLayout.LayoutParams.MATCH_PARENT);
        lineLayoutParams.topMargin = DisplayUtils.dp2px(LINE_MARGIN_DP);
        lineLayoutParams.bottomMargin = DisplayUtils.dp2px(LINE_MARGIN_DP);
        lineView.setBackgroundColor(Color.parseColor("#14000000"));
        lineView.setLayoutParams(lineLayoutParams);
        return lineView;
    }

    private class TofuItemView extends LinearLayout {
        private TextView titleView;
        private ImageView imageView;
        private TextView priceView;
        private LayoutParams itemLayoutParams;

        TofuItemView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            // Inflates into this view, so the layout's views become this tile's children.
            View root = LayoutInflater.from(context).inflate(R.layout.super_sell_tofu_item, this);
            titleView = root.findViewById(R.id.tv_title);
            imageView = root.findViewById(R.id.iv_item_img);
            priceView = root.findViewById(R.id.tv_item_price);

            itemLayoutParams = generateDefaultLayoutParams();
            //保证均分
            int screenWidth = BdUtils.getScreenWidth(context);
              // Screen width minus 6dp padding on each side and three 0.5dp dividers, split by
              // four. This holds whatever the number of tiles, so fewer tiles leave space free. At
              // density 3 with a 1080px screen, about (1080 - 36 - 4) / 4 = 260px.
              itemLayoutParams.width = (screenWidth - DisplayUtils.dp2px(PADDING_DP * 2) - DisplayUtils.dp2px(LINE_WIDTH_DP * 3)) / MAX_ITEMS;
            setLayoutParams(itemLayoutParams);

        }

        public void bind(TofuAreaModel model, final int position) {
            // A null model leaves the tile blank and without a click listener.
            if (model == null) {
                return;
            }
            titleView.setText(model.mTofuName);
            priceView.setText(model.mTofuDesc);
            ImageLoader.with(context).load(model.mTofuImg).into(imageView);

            // The lambda captures this model and index; updateView builds new tiles on each call,
            // so they stay consistent.
            setOnClickListener(v -> onItemClick(model, position, v));
        }


        private void onItemClick(TofuAreaModel model, int position, View view) {
            // Users who are not logged in are only sent to login; no route is opened and no click
            // is logged.
            if (!AccountManager.isLogin()){
                HBRouter.open(context, "beibeiaction://beidian/ask_login");
            }else {
                RouterUtils.tryOpenRoute(context, model.mTarget);
                trackClick(position, model.mTofuId, model.mTofuName);
            }

        }
    }

    private void trackShow(){

        Map<String, Object> args = new HashMap<>();
        args.put("router", "bd/super_sale/home");
        args.put("e_name", "超级卖货TAB_豆腐块曝光");

        AnalyseTracker.getInstance().onEvent("target_show", args);
    }
    /**
     * position is the zero-based index from the updateView loop, from 0 to 3.
     */
    private void trackClick(int position, int item_id, String module_name){
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bd/super_sale/home");
        args.put("position", position);
        args.put("item_id", item_id);
        args.put("module_name", module_name);
        AnalyseTracker.getInstance().onClick("超级卖货TAB_豆腐块点击", args);
    }
}
