package com.minebex.android.hbautumn.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.adapter.AutumnRecyclerViewAdapter;
import com.minebex.android.hbautumn.tags.AttrNames;

/**
 * Template flex list (rv): each child node is one item of its AutumnRecyclerViewAdapter.
 */
public class AtmnRecyclerView extends RecyclerView implements IAutumnBaseView, IAutumnBaseViewGroupLeaf {

    private AutumnEngine.OnJsClickListener clickListener;
    private String jsKey;

    public AtmnRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void setJsRuntime(AutumnEngine.OnJsClickListener clickListener, String jsKey) {
        this.clickListener = clickListener;
        this.jsKey = jsKey;
    }

    @Override
    public void bindData(JsonObject node) {
        if (getAdapter() instanceof AutumnRecyclerViewAdapter && node.has(AttrNames.CHILDREN)) {
            ((AutumnRecyclerViewAdapter) getAdapter()).setItems(node.getAsJsonArray(AttrNames.CHILDREN), clickListener, jsKey);
        }
    }
}
