/*
 * Wraps an auto-load-more pull-to-refresh list so that each row bound by a ListBaseAdapter
 * receives the shared accessibility delegate, click data from the adapter's item at that position,
 * and a tag pointing back to this outer view. The parent class obtains its list from
 * createListView, and the inner list also forwards overscroll to OverscrollHelper.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.OnDataBindingListener;

/**
 * 为item绑定无障碍代理和点击数据，并用tag记录item所属的列表
 */
public class ADLoadMoreListView extends AutoLoadMoreListView {
    public ADLoadMoreListView(Context context) {
        super(context);
    }

    public ADLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADLoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    /**
     * The parent class calls this to build the refreshable list, and returning the inner subclass
     * is what makes the binding hook and the overscroll forwarding take effect.
     */
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListViewSDK9(context, attrs);
    }


    /**
     * Non-static, so its listener and overscroll code can reach the outer ADLoadMoreListView.
     */
    private class InternalListViewSDK9 extends InternalListView {
        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Adapters that are not ListBaseAdapter are attached unchanged, without any binding hook.
         */
        @Override
        public void setAdapter(ListAdapter adapter) {
            if (adapter instanceof ListBaseAdapter) {
                ((ListBaseAdapter) adapter).setOnDataBindingListener(new OnDataBindingListener() {
                    @Override
                    public void onBindBasicItemView(View itemView, int position) {
                        // Any exception from the delegate, the item lookup or the click binding is
                        // printed and swallowed, so one bad row does not stop the list from
                        // rendering.
                        try {
                            itemView.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                            Object itemData = adapter.getItem(position);
                            ViewBindHelper.bindItemClick(itemView, itemData);
                            // Stores the outer pull-to-refresh view, not the inner ListView, under
                            // this integer key.
                            itemView.setTag(2131623998, ADLoadMoreListView.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // ListView rows are bound as plain views, so this ViewHolder overload stays
                    // empty.
                    @Override
                    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
                        //listview未实现
                    }
                });
            }


            // The listener is registered before the ListView receives the adapter, so it is
            // already present when the first rows are bound.
            super.setAdapter(adapter);
        }

        /**
         * Returns the ListView's own result and also hands the same deltas to OverscrollHelper
         * with the outer view.
         */
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(ADLoadMoreListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }
}
