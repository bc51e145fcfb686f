/*
 * Shows a delivery address row in an order detail list: name, phone and address text, an optional
 * icon, an optional block with an avatar and user name, and an optional copy action.
 * makeViewInternal inflates the layout and keeps each child view in a field, and bindCell then
 * fills those fields from an OrderAddressCell, so binding depends on the view having been made
 * first. The nested Factory builds a holder, creates its view and stores the holder as the view's
 * tag, so getTag on that view returns the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.CircleImageView;

public class OrderAddressHolder extends BaseHolder {
    private OrderAddressCell cell;
    /**
     * Container for the avatar and user name, hidden when both of them are empty.
     */
    private View weixinLayout;
    private ImageView defaultIconView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private CircleImageView avatarView;
    private TextView weixinNameView;
    private TextView copyView;

    public OrderAddressHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_address,parent,false);
        nameView = view.findViewById(R.id.tv_custom_name);
        phoneView = view.findViewById(R.id.tv_custom_phone);
        addressView = view.findViewById(R.id.tv_custom_address);
        defaultIconView = view.findViewById(R.id.iv_address_is_default);

        weixinLayout = view.findViewById(R.id.top_weixin);
        avatarView = view.findViewById(R.id.iv_avatar);
        weixinNameView  = view.findViewById(R.id.tv_weixin_name);
        copyView = view.findViewById(R.id.tv_copy);
        return view;
    }

    /**
     * Casts to ItemCell before delegating. A non-ItemCell object throws ClassCastException here,
     * while null passes the cast and binds nothing because the instanceof check in bindCell fails.
     */
    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Binds only when given an OrderAddressCell, and any other cell leaves the views as they were.
     * The method returns false in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderAddressCell) {
            cell = (OrderAddressCell) object;

            nameView.setText(cell.getLeftText());
            phoneView.setText(cell.getRightText());
            addressView.setText(cell.getBottomText());
            // The icon is loaded only for a non-empty URL. TextUtils.isEmpty treats null and ""
            // alike.
            if(!TextUtils.isEmpty(cell.getLeftIcon())){
                ImageLoader.with(context)
                        .load(cell.getLeftIcon())
                        .into(defaultIconView);
            }

            // The outer block is hidden only when both avatar and user text are empty. If either
            // has content the block shows, and each child is then shown or hidden on its own; for
            // example, an avatar with empty user text shows the image without a name.
            if(TextUtils.isEmpty(cell.getAvatar()) && TextUtils.isEmpty(cell.getUserText())){
                weixinLayout.setVisibility(View.GONE);
            }else{
                weixinLayout.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(cell.getAvatar())){
                    avatarView.setVisibility(View.GONE);
                }else{
                    avatarView.setVisibility(View.VISIBLE);
                    ImageLoader.with(context)
                            .load(cell.getAvatar())
                            .into(avatarView);
                }
                if(TextUtils.isEmpty(cell.getUserText())){
                    weixinNameView.setVisibility(View.GONE);
                }else{
                    weixinNameView.setVisibility(View.VISIBLE);
                    weixinNameView.setText(cell.getUserText());
                }
            }

            // Read into a local so the click listener captures this bind's text. A later bind with
            // new text installs a new listener, and an empty text hides the copy view instead.
            String copyText = cell.getCopyText();
            if(TextUtils.isEmpty(copyText)) {
                copyView.setVisibility(View.GONE);
            }else{
                copyView.setVisibility(View.VISIBLE);
                copyView.setOnClickListener(v -> {
                    copyText(copyText,v);
                });
            }
        }
        return false;
    }

    /**
     * Creates the holder, has it build its view under parent, and tags the view with the holder so
     * getTag returns it.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderAddressHolder holder = new OrderAddressHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

    /**
     * 复制文本
     */
    private void copyText(final String copyText, View view){
        // Passes the text to CommonUtils.delegateOpen with the label "收货信息", then shows "复制成功"
        // through DToast.showToast.
        CommonUtils.delegateOpen(context,copyText,"收货信息");
        DToast.showToast(context,"复制成功");
    }

}
