/*
 * Shows a full-width, nearly full-height popup with a horizontal list of recommended items taken
 * from the request model given at construction. Tapping the title closes it, as does lifting a
 * finger above the title. Closing first reads which list positions are on screen and sends them as
 * a "list_show" tracking event merged with the current page's parameters, and only then dismisses
 * the window. The model is kept in a field because dismiss needs its iid and page track data.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.GuessYouLikeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendPopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private GuessYouLikeAdapter adapter;
    private RecomListRequsetModel requestModel;

    public RecommendPopupWindow(@NonNull Context context,RecomListRequsetModel model) {
        super(context);
        requestModel=model;
        // The layout is inflated through the application context with a null root, so the root
        // element's own layout params in the XML are not applied.
        LayoutInflater inflater =  ( LayoutInflater )AppGlobals.getApplication().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View contentView = inflater.inflate(R.layout.layout_pdt_recommend_dialog,null);
        recyclerView = contentView.findViewById(R.id.rv_list);
        TextView tvTitle = contentView.findViewById(R.id.tv_top_title);
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; the model's iid is turned into a string for it.
        adapter =new GuessYouLikeAdapter(AppGlobals.getApplication(), new ArrayList<>(),"", model.mPageTrackData,model.iid+"");
        recyclerView.setAdapter(adapter);
        // Items are only loaded when the model has a list; otherwise the popup shows an empty row.
        if(model.mRecomItemModels!=null){
            adapter.clear();
            adapter.replaceItems(model.mRecomItemModels);
            adapter.notifyDataSetChanged();
        }


        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(contentView);
        this.setClippingEnabled(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup leaves 48dp of screen height uncovered. For example, a 1920px-high screen at
        // density 3 gives 1920 - 144 = 1776px.
        this.setHeight(BdUtils.getScreenHeight(context)- DisplayUtils.dp2px(48));
        this.setFocusable(false);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x99000000);
        // Alpha 0x99 is 153 of 255, about 60% opaque black behind the content.
        this.setBackgroundDrawable(dw);
        // Outside touches don't close the popup, so closing relies on the title click and the
        // touch listener below.
        this.setOutsideTouchable(false);

        //抬起点在标题上方时关闭弹窗
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // y is relative to the content view, so any release in the strip above the title
                // closes the popup. Returning true consumes every touch on the content view
                // itself.
                if (event.getAction() == MotionEvent.ACTION_UP && y < tvTitle.getTop()) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Builds the visible-items report before closing. Any exception while building or sending it
     * is caught, so the window still reaches super.dismiss.
     */
    @Override
    public void dismiss() {
        try {
            if (requestModel == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            StringBuilder sb = new StringBuilder();
            // Walks visible positions inclusively. For positions 2 to 4 this yields
            // "iid2|track2,iid3|track3,iid4|track4,", with a trailing comma.
            while (firstPosition <= lastPosition) {
                sb.append(((RecomItemModel) adapter.getItem(firstPosition)).iid+"|"+((RecomItemModel) adapter.getItem(firstPosition)).itemTrackData+",");
                firstPosition++;
            }
            String result = sb.toString();

            Map<String, Object> itemTrackData = new HashMap<>();
            // Page parameters are copied first, so the e_name and item_id entries put after them
            // override any same keys.
            itemTrackData.putAll(AnalyseManager.getInstance().getCurrentPageInfo().params);
            itemTrackData.put("e_name", "");
            itemTrackData.put("item_id", requestModel.iid);
            PageToStringHelpClass pageToStringHelpClass = new PageToStringHelpClass();
            pageToStringHelpClass.ids = result;
            pageToStringHelpClass.track_data = requestModel.mPageTrackData;
            List<PageToStringHelpClass> array = new ArrayList<>();
            array.add(pageToStringHelpClass);
            itemTrackData.put("list", array);
            AnalyseTracker.getInstance().track("list_show", itemTrackData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

}
