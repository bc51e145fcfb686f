/*
 * Renders one text row of the after-sale tag list. A white RelativeLayout inflates a layout that
 * holds a single TextView, and setItemCell copies the title, text colour and background colour
 * from an AsTagCommonTextCell onto that TextView. The nested Factory builds instances for the
 * list.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 通用标签文本
 */
public class AsTagCommonTextView extends RelativeLayout implements BaseView {
    private TextView titleView;

    private AsTagCommonTextCell cell;

    /**
     * Every constructor chains down to the three-argument one, so initViews runs once per instance
     * whichever constructor the framework or the Factory uses.
     */
    public AsTagCommonTextView(Context context) {
        this(context, null);
    }

    public AsTagCommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        initBackground();

        inflate(getContext(), R.layout.as_tagcommontext_view, this);

        titleView = findViewById(R.id.tv_as_tagcommontext);
    }

    private void initBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of any other type are ignored, so the view keeps whatever an earlier bind set.
        if (itemCell instanceof AsTagCommonTextCell) {
            cell = (AsTagCommonTextCell) itemCell;
            titleView.setText(cell.getTitle());
            titleView.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            titleView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagCommonTextView(context);
            View root = view.getView();
            // Storing the BaseView under tag_refund_view lets code that holds only the returned
            // View recover the object to call setItemCell on; here the two are the same instance.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
