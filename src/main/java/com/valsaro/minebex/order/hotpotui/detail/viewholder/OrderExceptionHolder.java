/*
 * Shows a fixed error layout with no data binding: makeViewInternal only inflates the layout, and
 * bindCell ignores its argument and returns false. The nested Factory builds the holder, creates
 * its view and tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

// 错误信息
public class OrderExceptionHolder extends BaseHolder {

    public OrderExceptionHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.order_exception_view,parent,false);
    }

    /**
     * The cast still runs, so a non-ItemCell argument throws ClassCastException even though
     * bindCell does nothing with it.
     */
    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    protected boolean bindCell(ItemCell object) {
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderExceptionHolder holder = new OrderExceptionHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
