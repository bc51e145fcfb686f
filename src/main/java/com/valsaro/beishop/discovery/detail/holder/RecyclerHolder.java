/*
 * Base class for the detail-list rows. The constructor inflates the given layout into itemView and
 * binds the annotated view fields of the subclass. Subclasses fill views in bind(T) and send
 * analytics through analyse(). That method picks a tracker depending on whether router is set.
 */
package com.valsaro.beishop.discovery.detail.holder;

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

    public abstract void bind(T data);

    /**
     * When set, this routes events to AnalyseTracker with a "router" property. When empty, the
     * context-based tracker is used instead.
     */
    protected String router;

    public RecyclerHolder(ViewGroup parent, @LayoutRes int resId) {
        // Inflating with attachToRoot false uses parent only for layout params, because
        // RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        ButterKnife.bind(this, itemView);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected void analyse(String event) {
        analyse(event, null);
    }

    /**
     * With a router, the caller's map is changed in place, or a new one is made for null. Without
     * a router, the event is tracked only if the context is an AnalyseActivity; otherwise it is
     * dropped.
     */
    protected void analyse(String event, Map<String, Object> properties) {
        if (!TextUtils.isEmpty(router)) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            properties.put("router", router);
            AnalyseTracker.getInstance().track(event, properties);
        } else if (getContext() instanceof AnalyseActivity) {
            EventTracker.getInstance().track(getContext(), event, properties);
        }
    }
}
