/*
 * Renders a coloured blank gap between tag rows. A vertical LinearLayout inflates a layout with
 * one spacer view, and setItemCell paints that spacer with the background colour of an
 * AsTagMiddleBlankCell. The Factory builds instances and tags each root with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 标签中间空白
 */
public class AsTagMiddleBlankView extends LinearLayout implements BaseView {
    private View blankView;

    private AsTagMiddleBlankCell cell;

    public AsTagMiddleBlankView(Context context) {
        this(context, null);
    }

    public AsTagMiddleBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagMiddleBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The one- and two-argument constructors delegate here, so orientation and inflation
        // happen once whichever constructor is used.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Orientation is set before inflating, so the inflated children stack vertically from the
        // start.
        setVerticalLayout();

        inflate(getContext(), R.layout.as_tagmiddleblank_view, this);

        blankView = findViewById(R.id.v_as_tagmiddleblank);
    }

    private void setVerticalLayout() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells that do not match are ignored, and the spacer keeps its previous colour.
        if (itemCell instanceof AsTagMiddleBlankCell) {
            cell = (AsTagMiddleBlankCell) itemCell;
            blankView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagMiddleBlankView(context);
            View root = view.getView();
            // Tagging the root with its BaseView lets the list get the binder back from the View
            // alone.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
