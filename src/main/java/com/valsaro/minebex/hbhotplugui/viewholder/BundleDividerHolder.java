/*
 * Draws the spacing between modules. makeViewInternal inflates the divider layout and keeps its
 * inner line view; binding a BundleDividerLineCell paints that line with the cell's background
 * color. Factory builds one holder per view and leaves it in the view's tag, so a later bind can
 * reach the holder from the view.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 模块之间间距
 */
public class BundleDividerHolder extends BaseHolder {
    /**
     * Looked up once at inflate time so each bind only changes its color; stays null until
     * createView runs.
     */
    private View dividerView;

    @Override
    protected boolean bindDataInternal(Object data) {
        // Data is non-null here because BaseHolder filters null, but anything that is not an
        // ItemCell throws ClassCastException at this cast.
        return bindCell((ItemCell)data);
    }

    public BundleDividerHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotplugui_default_bundle_divider_line_view, parent, false);
        dividerView = view.findViewById(R.id.bundle_line);
        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        // Any other cell type leaves the line unchanged; both paths return false.
        if (cell instanceof BundleDividerLineCell) {
            BundleDividerLineCell bundleCell = (BundleDividerLineCell) cell;
            // mColorBg goes to setBackgroundColor, so it is read as a packed color int, not a
            // resource id.
            dividerView.setBackgroundColor(bundleCell.mColorBg);
            return false;
        }

        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BundleDividerHolder holder = new BundleDividerHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
