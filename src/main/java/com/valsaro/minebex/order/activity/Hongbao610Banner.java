/*
 * Shows a promotional banner on the order list and fills it from a server response when the tab at
 * position 3 is opened. The constructor looks up the banner views once and builds responseClosure
 * over them. onTabSelected decides whether to call requestHongbao, whose success callback passes
 * the result to that closure. A stored preference flag means the tip text and arrow are shown,
 * then hidden after 5 seconds, only on the first display ever. Later displays keep just the icon.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.model.HongBao610;
import com.valsaro.minebex.order.request.Get610HongBaoRequest;
import com.valsaro.minebex.trade.utils.ClosureMethod;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.HashMap;

/**
 * 点击了610有红包拿
 */
public class Hongbao610Banner {


    /**
     * Preference key that is written true on the first display with tip text. Once it is set,
     * later responses hide the tip text and arrow right away.
     */
    private static final String SHOWED_FLAG_KEY = "trade.order.hongbao610.showed";

    private final OrderListFragment orderListFragment;
    /**
     * Cleared by the first onTabSelected call whatever the position. So if the list opens on tab 0
     * and the user then switches to tab 3, no request is sent unless force is true.
     */
    private boolean isFirstTabShow = true;
    /**
     * Built in the constructor so it captures the banner views looked up there; each call receives
     * the response as args[0].
     */
    private final ClosureMethod responseClosure;


    public Hongbao610Banner(OrderListFragment orderListFragment, View parentView) {
        this.orderListFragment = orderListFragment;
        final View container = DisplayUtils.findView(parentView, R.id.hongbao_610);
        final ImageView icon = DisplayUtils.findView(container, R.id.img);
        final TextView text = DisplayUtils.findView(container, R.id.text);
        final View arrow = DisplayUtils.findView(container, R.id.text_arrow);
        responseClosure = new ClosureMethod() {

            private void hideHints () {
                text.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
            }

            @Override
            public Object[] invoke(Object... args) {
                // Callers must pass a HongBao610, or null, as the first argument; any other type
                // fails this cast.
                final HongBao610 result = (HongBao610) args[0];
                // A null or unsuccessful response leaves the banner exactly as it was.
                if (result == null || !result.success) {
                    return null;
                }
                if (result.data._switch) {
                    // True only while the preference key has never been written on this device.
                    final boolean isFirst = !PreferenceUtils.getBoolean(container.getContext(), SHOWED_FLAG_KEY, false);
                    container.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.data.tip_text)) {
                        text.setText(result.data.tip_text);
                        text.setVisibility(View.VISIBLE);
                        arrow.setVisibility(View.VISIBLE);
                        // On later displays the text set just above is hidden at once, so only the
                        // icon stays.
                        if (!isFirst) {
                            hideHints();
                        } else {
                            // The flag is written before the delayed hide, so a response that
                            // arrives within the 5 seconds already takes the hide-at-once path.
                            PreferenceUtils.putBoolean(container.getContext(), SHOWED_FLAG_KEY, true);
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideHints();
                                }
                            }, 5000);
                        }
                    } else {
                        hideHints();
                    }
                    // The icon loads whether or not any tip text came back.
                    ImageLoader.with(container.getContext()).load(result.data.icon_url).into(icon);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> hashMap=new HashMap<>();
                            CommonUtils.addRouterParam(hashMap);
                            hashMap.put("e_name","待评价tab_浮窗点击");
                            AnalyseTracker.getInstance().trackEvent("event_click",hashMap);
                            // Opens the target_url captured from this response; a later response
                            // installs a new listener that replaces this one.
                            HBRouter.open(container.getContext(), result.data.target_url);
                        }
                    });
                } else {
                    // When the server switch is off, the whole banner is hidden, not just the
                    // text.
                    container.setVisibility(View.GONE);
                }
                return null;
            }
        };
    }


    public void onTabSelected(int position) {
        onTabSelected(position, false);
    }

    /**
     * force skips the first-show gate, but a request is still sent only for position 3.
     */
    public void onTabSelected(int position, boolean force) {
        if ((isFirstTabShow || force)) {
            isFirstTabShow = false;
            // position of the tab with orders awaiting evaluation
            if (position == 3) {
                requestHongbao();
            }
        }
    }

    /**
     * 请求红包数据
     */
    private void requestHongbao() {
        // The request runs through the fragment's delegateRequest. Only onSuccess acts; errors and
        // completion are ignored, so the banner keeps its current visibility.
        orderListFragment.delegateRequest(new Get610HongBaoRequest().setRequestListener(new ApiRequestListener<HongBao610>() {
            @Override
            public void onSuccess(HongBao610 result) {
                responseClosure.invoke(result);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }


}
