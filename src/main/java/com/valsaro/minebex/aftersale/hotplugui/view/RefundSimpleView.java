/*
 * Shows one label/value row: a left title, a right title with an optional color, and an optional
 * icon on the right. setItemCell reads a RefundSimpleCell. When the cell has an icon action, the
 * icon is shown, its image is loaded from the icon URL if one is present, and a tap anywhere on
 * the row posts an IconClickEvent with that action to the default EventBus. Without an icon
 * action, the icon is hidden and the row's click listener is removed. SimpleViewFactory creates
 * instances and tags each with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundSimpleCell;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

public class RefundSimpleView extends LinearLayout implements BaseView {

    private TextView leftTitleView;
    private TextView rightTitleView;
    private ImageView iconView;

    /**
     * Last bound cell. The click listener reads the icon action from it when tapped, so it posts
     * the current cell's action.
     */
    private RefundSimpleCell cell;


    public RefundSimpleView(Context context) {
        this(context, null);
    }

    public RefundSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setupStyle();
        inflate(getContext(), R.layout.aftersale_simple_view, this);

        leftTitleView = (TextView) findViewById(R.id.as_simple_view_left_title);
        rightTitleView = (TextView) findViewById(R.id.as_simple_view_right_title);
        iconView = (ImageView) findViewById(R.id.as_simple_view_right_icon);
    }

    private void setupStyle() {
        setOrientation(HORIZONTAL);
        // Centers the two titles and the icon vertically within the row.
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof RefundSimpleCell) {
            this.cell = (RefundSimpleCell) cell;
            leftTitleView.setText(this.cell.getLeftTitle());
            rightTitleView.setText(this.cell.getRightTitle());
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for strings it cannot parse. An empty value leaves the
            // current color unchanged.
            if(!TextUtils.isEmpty(this.cell.getRightColor())){
                rightTitleView.setTextColor(Color.parseColor(this.cell.getRightColor()));
            }
            if (!TextUtils.isEmpty(this.cell.getIconAction())) {
                iconView.setVisibility(VISIBLE);
                // With an action but no URL, the icon is made visible without a new image load.
                if (!TextUtils.isEmpty(this.cell.getIconUrl())) {
                    ImageLoader.with(getContext()).load(this.cell.getIconUrl()).defaultPlaceholder().into(iconView);
                }
                // The listener is set on the whole row, not just the icon.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CommonEvents.IconClickEvent(RefundSimpleView.this.cell.getIconAction()));
                    }
                });
            } else {
                iconView.setVisibility(GONE);
                // Removing the listener keeps a reused row from posting a previous cell's action.
                setOnClickListener(null);
            }

        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class SimpleViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView baseView = new RefundSimpleView(context);
            View view = baseView.getView();
            view.setTag(R.id.tag_refund_view, baseView);
            return view;
        }
    }
}
