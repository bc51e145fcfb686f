package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.adapter.AutumnListAdapter;
import com.minebex.android.hbautumn.tags.AttrNames;

/**
 * Template list (ul): each child node (li) is one row of its AutumnListAdapter.
 */
public class AtmnListView extends ListView implements IAutumnBaseView, IAutumnBaseViewGroupLeaf {

    private AutumnEngine.OnJsClickListener clickListener;
    private String jsKey;

    public AtmnListView(Context context) {
        super(context);
    }

    @Override
    public void setJsRuntime(AutumnEngine.OnJsClickListener clickListener, String jsKey) {
        this.clickListener = clickListener;
        this.jsKey = jsKey;
    }

    @Override
    public void bindData(JsonObject node) {
        if (getAdapter() instanceof AutumnListAdapter && node.has(AttrNames.CHILDREN)) {
            ((AutumnListAdapter) getAdapter()).setItems(node.getAsJsonArray(AttrNames.CHILDREN), clickListener, jsKey);
        }
    }
}
