/*
 * Shows a horizontal "guess you like" product list on a detail page and reports which items came
 * into view. bind installs a fresh adapter, fills it when the model has items (otherwise it hides
 * the section), and builds exposureTask. Callers run that task from getExposureTask, but it
 * reports nothing until checkVisibility has seen the list's top edge. Positions are reported once
 * each, in increasing order.
 */
package com.valsaro.beishop.home.detail.holder;

import android.graphics.Rect;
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
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.GuessYouLikeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessYouLikeHolder extends Holder<RecomListRequsetModel> {

    /**
     * The inflated root is cached, so inflation happens once per holder.
     */
    private View view;

    @BindView(R2.id.tv_title_recommend)
    TextView mTvTitleRecommend;
    @BindView(R2.id.rcy_gyl_products)
    RecyclerView mRcyProducts;
    @BindView(R2.id.pdtdetail_recommend_content)
    LinearLayout mLlContent;

    private Runnable exposureTask;
    /**
     * This is the highest reported position. -1 means the first report starts at position 0.
     */
    private int lastExposedPosition = -1;
    //是否已上报过Visibility，只针对当前页面内报一次
    private boolean exposed;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.pdtdetail_guess_you_like_layout, container, false);
        }
        return view;
    }

    public View getView() {
        return view;
    }

    @Override
    public void bind(final RecomListRequsetModel model) {
        LinearLayoutManager layoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyProducts.setLayoutManager(layoutManager);
        // The adapter starts empty and each bind replaces it, so the task below reads items from
        // this bind's data only.
        final GuessYouLikeAdapter adapter = new GuessYouLikeAdapter(AppGlobals.getApplication(),
                new ArrayList<RecomItemModel>(), "猜你喜欢", model.mPageTrackData, model.iid + "");
        mRcyProducts.setAdapter(adapter);

        // A null list hides the whole content block. An empty but non-null list keeps it visible.
        if (model.mRecomItemModels != null) {
            mLlContent.setVisibility(View.VISIBLE);
            adapter.replaceItems(model.mRecomItemModels);
        } else {
            mLlContent.setVisibility(View.GONE);
        }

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
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRcyProducts.getLayoutManager();
                    linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // If no position beyond those already reported is visible, nothing is sent. A
                    // NO_POSITION result of -1 also stops here.
                    if (lastVisibleItemPosition <= lastExposedPosition) {
                        return;
                    }

                    StringBuilder itemIds = new StringBuilder();
                    // Example: reported up to 1 and last visible 3 gives "iid|track," entries for
                    // positions 2 and 3.
                    for (int index = lastExposedPosition + 1; index <= lastVisibleItemPosition; index++) {
                        itemIds.append(((RecomItemModel) adapter.getItem(index)).iid + "|"
                                + ((RecomItemModel) adapter.getItem(index)).itemTrackData + ",");
                    }

                    String itemIdsStr = itemIds.toString();

                    Map<String, Object> params = new HashMap<>();
                    // Unlike the factory card, no item_id or type is sent, only the model's iid as
                    // f_item_id.
                    params.putAll(AnalyseManager.getInstance().getCurrentPageInfo().toMap());
                    params.put("e_name", "猜你喜欢");
                    params.put("f_item_id", model.iid + "");
                    params.put("tab", "详情");

                    //间隔时间内 上次消失，到当前可见期间的曝光
                    PageToStringHelpClass localListshow_p;
                    List<PageToStringHelpClass> adList = new ArrayList<>();

                    localListshow_p = new PageToStringHelpClass();
                    localListshow_p.ids = itemIdsStr;
                    localListshow_p.track_data = model.mPageTrackData;

                    adList.add(localListshow_p);

                    params.put("list", adList);

                    AnalyseTracker.getInstance().track("list_show", params);

                    // Advanced only after a successful track, so a failed run leaves the range to
                    // be retried.
                    lastExposedPosition = lastVisibleItemPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public Runnable getExposureTask() {
        return exposureTask;
    }

    /**
     * Sets exposed once, when the list's visible rect starts at its own top. After that it returns
     * at once.
     */
    public void checkVisibility() {
        if (exposed) {
            return;
        }
        if (mRcyProducts == null) {
            return;
        }

        Rect rect = new Rect();
        mRcyProducts.getLocalVisibleRect(rect);
        if (rect.top == 0) {
            exposed = true;
        }
    }
}
