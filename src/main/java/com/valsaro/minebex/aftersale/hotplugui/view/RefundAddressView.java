/*
 * Shows a contact name, phone number and address. The layout is aftersale_address_view, inside a
 * vertical LinearLayout with a white background and equal padding on all sides. setItemCell copies
 * the three strings from a RefundAddressCell and, unlike the sibling views, takes no colours from
 * the cell. The nested factory creates the view and tags it with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundAddressCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class RefundAddressView extends LinearLayout implements BaseView{

	private TextView contactText;
	private TextView telText;
	private TextView addressText;
	private RefundAddressCell cell;

	public RefundAddressView(Context context) {
		this(context,null);
	}

	public RefundAddressView(Context context,AttributeSet attributeSet) {
		this(context,attributeSet,0);
	}

	/**
	 * The other constructors chain here with null attrs or defStyle 0, so style and inflation are
	 * applied once.
	 */
	public RefundAddressView(Context context,AttributeSet attributeSet,int defStyle) {
		super(context,attributeSet,defStyle);
		initView();
	}

	private void initView() {
		// Orientation, background and padding are set before inflation, so the inflated children
		// are laid out vertically inside the padding.
		initStyle();
		inflate(getContext(),R.layout.aftersale_address_view,this);
		contactText = (TextView) findViewById(R.id.as_address_view_contact);
		telText = (TextView) findViewById(R.id.as_address_view_tel);
		addressText = (TextView) findViewById(R.id.as_address_view_address);
	}

	private void initStyle(){
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// The dimension resource is read as whole pixels for this device and reused for left, top,
		// right and bottom.
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
		setPadding(padding,padding,padding,padding);
	}

	@Override
	public void setItemCell(ItemCell itemCell) {
		// A null or differently typed cell is ignored, so the three labels keep their previous
		// text.
		if(itemCell instanceof RefundAddressCell){
			this.cell = (RefundAddressCell) itemCell;
			contactText.setText(cell.getContactName());
			telText.setText(cell.getTelphone());
			addressText.setText(cell.getAddress());
		}
	}

	@Override
	public View getView() {
		return this;
	}

	public static class RefundAddressViewFactory implements IVHFactory{

		@Override
		public View create(Context context, ViewGroup customViewGroup) {

			BaseView baseView = new RefundAddressView(context);
			View contentView = baseView.getView();
			// Tagging with the BaseView lets code that holds only the View retrieve it through
			// getTag(R.id.tag_refund_view).
			contentView.setTag(R.id.tag_refund_view, baseView);
			return contentView;
		}
	}

}
