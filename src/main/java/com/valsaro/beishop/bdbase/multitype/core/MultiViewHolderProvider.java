/*
 * Base class for the per-type view providers used by MultiTypeAdapter. Subclasses create and bind
 * their own view holders. The adapter assigns context when the provider is registered, so helpers
 * that need context must run after registration. It also has helpers for event tracking with the
 * item position and for loading an image at a bounded size.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class MultiViewHolderProvider<R extends RecyclerView.ViewHolder,T extends MineBexBaseModel> {

    /**
     * Computed once, when the class loads, from 232dp.
     */
    private static final int DEFAULT_SIZE = DisplayUtils.dp2px(232.0F);
    protected Context context;

    /**
     * 打点统计
     */
    public void trackEvent(int pos, String event, Map args) {
        // A null map is replaced by a new one; otherwise the caller's map is changed in place, and
        // any existing "position" entry is overwritten.
        if (args == null) {
            args = new HashMap();
        }
        args.put("position", pos);
        // Passes null as the first argument, followed by the event name and the arguments that
        // include the position.
        EventTracker.getInstance().trackEvent(null, event, args);
    }

    public Context getContext() {
        return context;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(R holder, T data, int position);



    public void loadImage(ImageView imageView, String imageUrl, int originWidth, int originHeight) {
        // A null view or an empty URL does nothing at all, and no size is changed.
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ViewGroup.LayoutParams params;
        // Scale the longer side to DEFAULT_SIZE and keep the aspect ratio
        if (originWidth == originHeight || originWidth <= 0 || originHeight <= 0) {
            originWidth = DEFAULT_SIZE;
            originHeight = DEFAULT_SIZE;
        } else if (originWidth > originHeight) {
            // Example: 400x200 gives a ratio of 0.5, so the height becomes DEFAULT_SIZE times 0.5,
            // truncated, and the width becomes DEFAULT_SIZE.
            originHeight = (int) (DEFAULT_SIZE * ((float) originHeight / originWidth));
            originWidth = DEFAULT_SIZE;
        } else {
            originWidth = (int) (DEFAULT_SIZE * ((float) originWidth / originHeight));
            originHeight = DEFAULT_SIZE;
        }
        // Uses the view's current params, or WRAP_CONTENT params when it has none, and writes the
        // computed size into them.
        params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = originWidth;
        params.height = originHeight;
        ImageLoader.with(context).load(imageUrl).into(imageView);
    }
}
