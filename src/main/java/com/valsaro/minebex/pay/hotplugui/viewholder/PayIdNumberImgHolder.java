/*
 * Shows a tappable row with a warning title, a subtitle, right-side text and an optional arrow
 * image. bindCell fills the texts, loads the image only for URLs starting with http, and sets a
 * click listener that passes the cell's click event to EventCenter. The same jump layout is both
 * the tap target and the view returned as the cell background.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayIdNumberImgHolder extends BdBaseHolder {
    private PayIdNumberImgCell cell;
    private RelativeLayout jumpLayout;
    private TextView warningView;
    private TextView subtitleView;
    private TextView rightView;
    private ImageView arrowView;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public PayIdNumberImgHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        // This layout is also the tap target set in bindCell, so the background view and the
        // clickable area are the same view.
        return jumpLayout;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_oversea_id_img_cell, parent, false);
        jumpLayout = rootView.findViewById(R.id.layout_oversea_jump);
        warningView = rootView.findViewById(R.id.tv_warning);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        rightView = rootView.findViewById(R.id.tv_right);
        arrowView = rootView.findViewById(R.id.iv_arrow_middle);
        return rootView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayIdNumberImgCell) {
            cell = (PayIdNumberImgCell) itemCell;
            ViewHelper.setPlainText(warningView, cell.getTitleText());
            ViewHelper.setPlainText(subtitleView, cell.getSubTitleText());
            ViewHelper.setPlainText(rightView, cell.getRightText());
            String url = cell.getRightImg();
            // The URL must be non-empty and start with "http", which also covers "https". A value
            // such as "icon.png" or an empty string skips loading and leaves the arrow view as it
            // was.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                ImageLoader.with(context).load(url).defaultPlaceholder().into(arrowView);
            }
            // The listener reads the cell field when tapped, so the dispatched click event belongs
            // to the most recently bound cell.
            jumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and stores the holder as the view tag.
     */
    public static class PayIdNumberImgHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayIdNumberImgHolder viewHolder = new PayIdNumberImgHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
