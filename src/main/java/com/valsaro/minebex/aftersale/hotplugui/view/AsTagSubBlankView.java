/*
 * Renders the blank spacing between tag rows as two coloured layers. A vertical LinearLayout
 * inflates an outer container and an inner blank view, and setItemCell paints the blank with the
 * cell's tag-sub-blank colour and the container with its back colour. The Factory builds instances
 * and tags each root with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 标签间空白
 */
public class AsTagSubBlankView extends LinearLayout implements BaseView {
    private View containerView;
    private View blankView;

    private AsTagSubBlankCell cell;

    public AsTagSubBlankView(Context context) {
        this(context, null);
    }

    public AsTagSubBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation happens once per instance.
     */
    public AsTagSubBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalLayout();

        inflate(getContext(), R.layout.as_tag_sub_blank_view, this);

        containerView = findViewById(R.id.l_as_tag_sub_blank);
        blankView = findViewById(R.id.v_as_tagsub_blank);
    }

    private void setVerticalLayout() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Any other cell type leaves both colours unchanged.
        if (itemCell instanceof AsTagSubBlankCell) {
            cell = (AsTagSubBlankCell) itemCell;
            // The two colours come from separate cell fields, so the inner strip and its surround
            // can differ.
            blankView.setBackgroundColor(CommonUtils.parseColor(cell.getTagSubBlankColor()));
            containerView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSubBlankView(context);
            View root = view.getView();
            // The tag lets list code that holds only the View fetch this BaseView in order to bind
            // it.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
