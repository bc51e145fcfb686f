/*
 * Base RecyclerView holder that inflates its layout and binds ButterKnife fields to it. It also
 * sends analytics events, routed by whether a router string was set. Subclasses implement bindData
 * and call analyse from their handlers.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    private String router;

    /**
     * The parent supplies layout params, but the view is not attached, since RecyclerView adds
     * item views itself.
     */
    public RecyclerHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        ButterKnife.bind(this, itemView);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    public abstract void bindData(T data);

    public void setRouter(String router) {
        this.router = router;
    }

    /**
     * Sends the event with no extra properties; the router, if set, is still added.
     */
    protected void analyse(String eventName) {
        analyse(eventName, null);
    }

    /**
     * With a router set, props is created when null and gets a "router" entry, changing the
     * caller's map, before going to AnalyseTracker. Without one, the event goes to EventTracker
     * only when the context is an AnalyseActivity, with props possibly null; otherwise it is not
     * sent.
     */
    protected void analyse(String eventName, Map<String, Object> props) {
        if (!TextUtils.isEmpty(router)) {
            if (props == null) {
                props = new HashMap<>();
            }
            props.put("router", router);
            AnalyseTracker.getInstance().track(eventName, props);
        } else if (getContext() instanceof AnalyseActivity) {
            EventTracker.getInstance().track(getContext(), eventName, props);
        }
    }
}
