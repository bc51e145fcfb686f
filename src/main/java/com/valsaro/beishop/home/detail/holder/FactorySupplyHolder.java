/*
 * Shows a factory card on a product detail page: a shadowed logo, a name and a description, an
 * optional entrance that reports a click and opens a link, and a horizontal product list. bind
 * fills the views and builds exposureTask, which callers fetch with getExposureTask and run.
 * checkVisibility must first set exposed once the list's top edge is on screen, or the task sends
 * nothing. Each run reports only positions beyond lastExposedPosition, so each position is
 * reported at most once per holder. setItemId supplies the id sent with both events.
 */
package com.valsaro.beishop.home.detail.holder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.ShadowUtil;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.FactorySupplyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactorySupplyHolder extends Holder<RecomListRequsetModel> {

    /**
     * The inflated root is cached, so createViewInternal inflates only once per holder.
     */
    private View view;
    private static final float SHADOW_RADIUS = 4.5f;    //阴影虚实

    @BindView(R2.id.iv_logo)
    SelectableRoundedImageView ivLogo;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;
    @BindView(R2.id.tv_entrance)
    TextView tvEntrance;
    @BindView(R2.id.ll_factory)
    LinearLayout llFactory;
    @BindView(R2.id.rcy_product)
    RecyclerView rcyProduct;

    /**
     * The task is rebuilt on each bind that has a factory bean and captures that bind's model and
     * adapter. It stays null until such a bind runs.
     */
    private Runnable exposureTask;
    /**
     * Set from outside through setItemId. It is sent as item_id in exposures, and as both
     * f_item_id and item_id on entrance clicks.
     */
    private int itemId;
    /**
     * This is the highest adapter position already reported. -1 means none yet, so the first
     * report starts at position 0.
     */
    private int lastExposedPosition = -1;
    //是否已上报过Visibility，只针对当前页面内报一次
    private boolean exposed;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.pdtdetail_factory_supply_layout, container, false);
        }
        return view;
    }

    public View getView() {
        return view;
    }

    @Override
    public void bind(final RecomListRequsetModel model) {
        // With no factory bean nothing is bound: the views keep what they showed before and
        // exposureTask is not replaced.
        if (model.mFactoryBean == null) return;
        ImageLoader.with(AppGlobals.getApplication()).load(model.mFactoryBean.mLogo).noCache().into(ivLogo);
        ShadowUtil.applyShadow(ivLogo, SHADOW_RADIUS);
        tvName.setText(model.mFactoryBean.mName);
        tvDesc.setText(model.mFactoryBean.mDesc);

        // When jump info is absent, no entrance text or click listener is set here.
        if (model.mFactoryBean.mJumpInfos != null) {
            tvEntrance.setText(model.mFactoryBean.mJumpInfos.mText);
            llFactory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported first, then the jump target is opened.
                    reportEntranceClick(model.mPageTrackData, model.type);
                    RouterUtils.openLink(AppGlobals.getApplication(), model.mFactoryBean.mJumpInfos.mTarget);
                }
            });
        }

        //列表
        LinearLayoutManager layoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyProduct.setLayoutManager(layoutManager);
        // The task below reads items back from this same adapter by position, so positions must
        // match model.mRecomItemModels.
        final FactorySupplyAdapter adapter = new FactorySupplyAdapter(AppGlobals.getApplication(),
                model.mRecomItemModels, model.mPageTrackData, model.iid + "", model.type);
        rcyProduct.setAdapter(adapter);

        exposureTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (model == null) {
                        return;
                    }

                    // Nothing is sent until checkVisibility has latched exposed.
                    if (!exposed) {
                        return;
                    }

                    //上报曝光
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rcyProduct.getLayoutManager();
                    linearLayoutManager.findFirstVisibleItemPosition();
                    // Only the last visible position is used. Every position from
                    // lastExposedPosition + 1 through it counts as seen.
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // If nothing new has come into view, the task stops here: last visible 3 with
                    // 3 already reported sends nothing. When no item is laid out,
                    // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1), which
                    // also stops here.
                    if (lastVisibleItemPosition <= lastExposedPosition) {
                        return;
                    }

                    StringBuilder itemIds = new StringBuilder();
                    // Example: with lastExposedPosition 2 and last visible 5, positions 3, 4 and 5
                    // are appended. Each is written as iid|itemTrackData followed by a comma, so
                    // the string ends with a comma.
                    for (int index = lastExposedPosition + 1; index <= lastVisibleItemPosition; index++) {
                        itemIds.append(((RecomItemModel) adapter.getItem(index)).iid + "|"
                                + ((RecomItemModel) adapter.getItem(index)).itemTrackData + ",");
                    }

                    String itemIdsStr = itemIds.toString();

                    Map<String, Object> params = new HashMap<>();
                    // If page info or an item lookup throws, the catch below drops this run.
                    // lastExposedPosition then stays put and the same range is tried again next
                    // run.
                    params.putAll(AnalyseManager.getInstance().getCurrentPageInfo().toMap());
                    params.put("e_name", "商详_猜你喜欢_指定频道推荐商品");
                    params.put("f_item_id", model.iid + "");
                    params.put("item_id", itemId + "");
                    // type is only added when non-empty.
                    if (!TextUtils.isEmpty(model.type)) {
                        params.put("type", model.type);
                    }
                    params.put("tab", "详情");

                    //间隔时间内 上次消失，到当前可见期间的曝光
                    PageToStringHelpClass localListshow_p;
                    // The list carries one entry that bundles all new ids with the page track
                    // data.
                    List<PageToStringHelpClass> adList = new ArrayList<>();

                    localListshow_p = new PageToStringHelpClass();
                    localListshow_p.ids = itemIdsStr;
                    localListshow_p.track_data = model.mPageTrackData;

                    adList.add(localListshow_p);

                    params.put("list", adList);

                    AnalyseTracker.getInstance().track("list_show", params);

                    // This is advanced only after track returns, so a failed run does not mark its
                    // items as reported.
                    lastExposedPosition = lastVisibleItemPosition;
                } catch (Exception e) {
                    // Failures are printed and swallowed so they do not reach whoever runs the
                    // task.
                    e.printStackTrace();
                }
            }
        };

    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * 指定频道入口点击上报
     */
    public void reportEntranceClick(String pageTrackData, String _type) {
        // Page info is merged only when present. The router and event name are fixed, and type is
        // added only when non-empty.
        Map<String, Object> params = new HashMap<>();
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null) {
            params.putAll(pageInfo.toMap());
        }
        params.put("router", "bd/product/detail");
        params.put("e_name", "商详_指定频道入口点击");
        params.put("page_track_data", pageTrackData);
        params.put("f_item_id", String.valueOf(itemId));
        params.put("item_id", String.valueOf(itemId));
        if (!TextUtils.isEmpty(_type)) {
            params.put("type", _type);
        }
        AnalyseTracker.getInstance().track("event_click", params);
    }

    /**
     * Returns null until bind has run with a factory bean.
     */
    public Runnable getExposureTask() {
        return exposureTask;
    }

    /**
     * This is a one-way latch: once exposed is true it stays true for this holder, and later calls
     * return at once.
     */
    public void checkVisibility() {
        if (exposed) {
            return;
        }
        if (rcyProduct == null) {
            return;
        }

        // getLocalVisibleRect fills rect with the unclipped part of the list in its own
        // coordinates. A list whose upper part is clipped gets a positive top and is not marked
        // exposed.
        Rect rect = new Rect();
        rcyProduct.getLocalVisibleRect(rect);
        if (rect.top == 0) {
            exposed = true;
        }
    }
}
