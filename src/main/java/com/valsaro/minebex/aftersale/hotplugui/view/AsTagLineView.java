/*
 * Renders a horizontal divider in the after-sale tag area. A white RelativeLayout inflates a
 * layout that holds a line view inside a background view, and setItemCell colours both from an
 * AsTagLineCell. The nested Factory creates instances and tags each root with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 标签分割线
 */
public class AsTagLineView extends RelativeLayout implements BaseView {
    private View backgroundView;
    private View lineView;

    private AsTagLineCell cell;

    public AsTagLineView(Context context) {
        this(context, null);
    }

    public AsTagLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initViews runs once per instance.
     */
    public AsTagLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        initBackground();

        inflate(getContext(), R.layout.as_tagline_view, this);

        // The line and the area around it are separate views, so the cell can colour each one on
        // its own.
        lineView = findViewById(R.id.v_as_tagline);
        backgroundView = findViewById(R.id.rl_as_tagline);
    }

    private void initBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Other cell types are ignored and leave the earlier colours in place.
        if (itemCell instanceof AsTagLineCell) {
            cell = (AsTagLineCell) itemCell;
            lineView.setBackgroundColor(CommonUtils.parseColor(cell.getLineColor()));
            backgroundView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagLineView(context);
            View root = view.getView();
            // The tag lets code holding only the returned View find the BaseView for binding.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
