/*
 * RecyclerView that installs a binding listener on a BaseRecyclerViewAdapter before attaching it.
 * On each ViewHolder bind, the item view gets the shared accessibility delegate, click data from
 * the adapter's item at that position, and a tag holding this RecyclerView. Other adapters are
 * attached unchanged.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.OnDataBindingListener;

public class ADRecyclerView extends RecyclerView {
    public ADRecyclerView(Context context) {
        super(context);
    }

    public ADRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof BaseRecyclerViewAdapter) {
            ((BaseRecyclerViewAdapter) adapter).setOnDataBindingListener(new OnDataBindingListener() {
                // RecyclerView binding goes through the ViewHolder overload, so this plain-View
                // overload does nothing here.
                @Override
                public void onBindBasicItemView(View itemView, int position) {
                }

                @Override
                public void onBindBasicItemView(ViewHolder holder, int position) {
                    // A failure in any of the three steps is printed and swallowed, so one item
                    // cannot break binding of the rest.
                    try {
                        holder.itemView.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                        Object itemData = ((BaseRecyclerViewAdapter) adapter).getItem(position);
                        ViewBindHelper.bindItemClick(holder.itemView, itemData);
                        // Uses the same integer tag key as the ListView variant, here holding this
                        // RecyclerView itself.
                        holder.itemView.setTag(2131623998, ADRecyclerView.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The listener is set first, so it is in place before RecyclerView binds any item from the
        // new adapter.
        super.setAdapter(adapter);
    }
}
