package com.valsaro.minebex.bizview.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Map;

/**
 * View types and holders of box list items. Items of an unknown type get an empty holder, so
 * a list from a newer server still shows the items it knows.
 */
public final class BizViewHolderUtils {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_AUTUMN = 1;

    private BizViewHolderUtils() {
    }

    public static int getItemViewType(BizModel model) {
        if (model != null && BizModel.TYPE_AUTUMN.equals(model.type)) {
            return TYPE_AUTUMN;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * @param extras per holder class, the objects it is created with
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType,
                                                           Map<Class, Map<String, Object>> extras) {
        if (viewType == TYPE_AUTUMN) {
            return new AutumnHolder(parent, extras == null ? null : extras.get(AutumnHolder.class));
        }
        View empty = new View(parent.getContext());
        empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        return new RecyclerView.ViewHolder(empty) {
        };
    }

    public static void bindViewHolder(RecyclerView.ViewHolder holder, BizModel model, int position) {
        if (holder instanceof AutumnHolder) {
            ((AutumnHolder) holder).bind(model);
        }
    }
}
