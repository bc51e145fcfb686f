/*
 * Adds a plain horizontal gap between blocks. It builds one ImageView in code instead of inflating
 * a layout, sets the bg_base colour resource as its background, and sizes it to the full width and
 * 9 dp tall. setItemCell has no body, so binding any cell leaves the divider unchanged. The nested
 * factory creates and self-tags it like its siblings.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

public class RefundBundleDividerView extends LinearLayout implements BaseView{

	public RefundBundleDividerView(Context context) {
		this(context,null);
	}

	public RefundBundleDividerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors reach here with null attrs and defStyle 0, so exactly one divider
	 * child is added per instance.
	 */
	public RefundBundleDividerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// The 9 dp height is converted to pixels, so the gap looks the same physical height on
		// screens of different density.
		int height = CommonUtils.dpToPx(getContext(), 9.0F);
		ImageView view = new ImageView(getContext());
		view.setBackgroundResource(R.color.bg_base);
		// MATCH_PARENT width stretches the strip across this view, and the fixed pixel height sets
		// the divider's thickness.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	@Override
	public void setItemCell(ItemCell itemCell) {

	}

	@Override
	public View getView() {
		return this;
	}

	public static class RefundBundleDividerViewFactory implements IVHFactory{

		@Override
		public View create(Context context, ViewGroup customViewGroup) {

			BaseView baseView = new RefundBundleDividerView(context);
			View contentView = baseView.getView();
			// The view is tagged like its siblings, so code that reads tag_refund_view and calls
			// setItemCell can treat the divider the same way.
			contentView.setTag(R.id.tag_refund_view, baseView);
			return contentView;
		}
	}
}
