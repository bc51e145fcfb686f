/*
 * Holds one generated item view: a cell layout with a FrameLayout content area and a ViewStub
 * placeholder that the engine inflates into. Refresh calls are forwarded to an optional
 * IRefreshable, so every update is a no-op until setRefreshable is called. diffType remembers the
 * layout type of the last data. isDataChanged compares against it to choose between rebuilding
 * (resetContent, then re-inflate) and refreshing in place.
 */
package com.minebex.android.hbautumn.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.debug.AutumnDebugFlag;
import com.minebex.android.hbautumn.view.AtmnLoadCompleteListener;
import com.google.gson.JsonObject;

public class AtmnViewHolder extends RecyclerView.ViewHolder implements IRefreshable {
    private AtmnLoadCompleteListener loadCompleteListener;
    public FrameLayout contentView;

    public String key;
    public String diffType;
    public IRefreshable refreshable;
    public ViewStub placeholder;

    public AtmnViewHolder(ViewGroup rootView, String key) {
        // Inflated with attachToRoot false, so the caller decides whether itemView is added to the
        // parent.
        super(LayoutInflater.from(rootView.getContext()).inflate(R.layout.hbautumn_view_cell_item,
                rootView, false));
        contentView = (FrameLayout) itemView.findViewById(R.id.content_view);
        placeholder = (ViewStub) itemView.findViewById(R.id.view_placeholder);
        this.key = key;
    }

    public void setLoadCompleteListener(AtmnLoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public AtmnLoadCompleteListener getLoadCompleteListener() {
        return loadCompleteListener;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRefreshable(IRefreshable refreshable) {
        this.refreshable = refreshable;
    }

    public boolean hasRefreshable() {
        return refreshable != null;
    }

    public void updateData(JsonObject data) {
        // Refreshes using the key given at construction or through setKey.
        refresh(data, key);
    }

    @Override
    public void refresh(JsonObject data, String key) {
        if (data == null) {
            return;
        }
        if (refreshable != null) {
            refreshable.refresh(data, key);
        }
    }

    @Override
    public void updateByCssClass(String cssClass, String content) {
        if (refreshable != null) {
            refreshable.updateByCssClass(cssClass, content);
        }
    }

    @Override
    public void updateByKey(String key, String content) {
        if (refreshable != null) {
            refreshable.updateByKey(key, content);
        }
    }

    @Override
    public void updateImage(String key, Bitmap bitmap) {
        if (refreshable != null) {
            refreshable.updateImage(key, bitmap);
        }
    }


    /**
     * Example: with stored diffType "a", incoming "a" returns false (refresh in place), while
     * incoming "b" stores "b" and returns true (rebuild). Data without diff_type always counts as
     * changed, and null data never does.
     */
    public boolean isDataChanged(JsonObject data) {
        if (data == null) {
            return false;
        }
        // With the debug flag on, every non-null update forces a full rebuild and diffType is not
        // updated.
        if (AutumnDebugFlag.isEnabled()) {
            return true;
        }
        if (data.has("diff_type")) {
            String curDiffType = data.get("diff_type").getAsString();
            if (TextUtils.equals(curDiffType, diffType)) {
                return false;
            } else {
                diffType = curDiffType;
                return true;
            }
        }
        return true;  // 全部刷出来
    }

    /**
     * Only records the type and reports nothing; data lacking diff_type leaves the previous value
     * in place.
     */
    public void initDiffType(JsonObject data) {
        if (data == null) {
            return;
        }
        if (data.has("diff_type")) {
            String curDiffType = data.get("diff_type").getAsString();
            diffType = curDiffType;
        }
    }

    public void resetContent() {
        contentView.removeAllViews();
        // removeAllViews also removed the old stub, so a new one is created and added for the next
        // inflate.
        placeholder = new ViewStub(contentView.getContext());
        FrameLayout.LayoutParams
                params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(params);
        // -1 is View.NO_ID, so the inflated view keeps its own id instead of taking one from the
        // stub.
        placeholder.setInflatedId(-1);
        contentView.addView(placeholder);
    }
}
