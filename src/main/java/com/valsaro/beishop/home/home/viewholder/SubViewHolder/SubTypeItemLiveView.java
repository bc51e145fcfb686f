/*
 * Builds one live-stream tile of the two-column area from a layout resource. The constructor
 * inflates the layout, finds the poster, title, status icon and status text views, then fills them
 * from the live data. Binding sends one exposure event, and a tap opens the live target route and
 * sends a click event. Both events go through trackEvent, which tags them with the adapter's
 * current tab name and, for clicks, the tile's position.
 */
package com.valsaro.beishop.home.home.viewholder.SubViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.DoubleSubTypeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 双列私有
 * 双列直播单个切片
 */
public class SubTypeItemLiveView extends LinearLayout {

    private DoubleSubTypeModel.LiveInfo liveInfo;
    private HomeListAdapter adapter;
    private Context context;
    /**
     * This is the tile index passed in by the caller. Only click events report it.
     */
    private int position;
    private ImageView posterView;
    private TextView liveTitleView;
    private ImageView playIconView;
    private TextView playDescView;

    public SubTypeItemLiveView(Context context, HomeListAdapter adapter, DoubleSubTypeModel.LiveInfo liveInfo, int position) {
        super(context);
        this.liveInfo = liveInfo;
        this.context = context;
        this.adapter = adapter;
        this.position = position;
        this.initViews();
        this.bindData();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_item_mul_sub_item_live, this, true);
        posterView = view.findViewById(R.id.iv_live_poster);
        liveTitleView = view.findViewById(R.id.tv_live);
        playIconView = view.findViewById(R.id.iv_play);
        playDescView = view.findViewById(R.id.tv_play_desc);

        // inflate with attachToRoot true returns this layout itself, so the listener covers the
        // whole tile. The null check stops a tile without data from routing or sending a click
        // event.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo == null) {
                    return;
                }
                RouterUtils.tryOpenRoute(context, liveInfo.mTarget);
                trackEvent("event_click");
            }
        });
    }

    /**
     * With null data the views stay empty and no exposure event is sent. So trackEvent is reached
     * only when liveInfo is set, which its read of mLiveId relies on.
     */
    private void bindData() {
        if (liveInfo == null) {
            return;
        }
        ImageLoader.with(context).load(liveInfo.mImage).into(posterView);
        ImageLoader.with(context).load(liveInfo.mStatusTag).into(playIconView);
        liveTitleView.setText(liveInfo.mTitle);
        playDescView.setText(liveInfo.mStatusDesc);

        trackEvent("target_show");
    }

    private void trackEvent(String key) {
        Map<String, Object> params = new HashMap<>();
        String tab = adapter.getTabName();
        String location = "点击";
        // With key target_show on tab X, e_name becomes 首页_Xtab_直播区块曝光 and position is left out.
        // Any other key keeps 点击 and adds position.
        if ("target_show".equals(key)) {
            location = "曝光";
        } else {
            params.put("position", position);
        }

        params.put("router", "bd/mart/home");
        params.put("live_id", liveInfo.mLiveId);
        params.put("tab", tab);
        params.put("e_name", "首页_" + tab + "tab_直播区块" + location);
        AnalyseManager.getInstance().sendCustomAnalyse(key, params);
    }
}
