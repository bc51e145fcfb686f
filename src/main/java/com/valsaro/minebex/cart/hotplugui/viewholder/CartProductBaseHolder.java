/*
 * Gives cart product rows their shared binding: tap and long-press handlers, product image and
 * image tag, a title with an optional tag, and a SKU line. Subclasses supply the layout and must
 * fill itemView and the view fields before bindDataInternal runs, since it uses them directly. The
 * set methods are protected so a subclass can replace one part, and getPromotionLabels parses the
 * bound cell's promotion tag JSON on demand.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TitleTagData;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.BitmapQueryFactoryImpl;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.BdEventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public abstract class CartProductBaseHolder extends BaseHolder<ItemCell> {
    protected View itemView;
    
    protected CustomImageView productImageView;
    protected TextView productImageTagView;

    protected ColorTextView titleTextView;

    protected TextView skuTextView;

    /**
     * Set on each bind and read later by the listeners and the set methods, so they all work on
     * the latest bound cell.
     */
    protected CartProductBaseCell productCell;


    public CartProductBaseHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        if (data instanceof CartProductBaseCell) {
            productCell = (CartProductBaseCell) data;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads productCell at tap time, not at bind time, so the event follows the
                    // most recent bind.
                    BdEventCenter.dispatch(context, productCell.getClickEvent());
                }
            });

            // Long press dispatches the cell's delete event. Returning true consumes the press
            // so no click follows.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BdEventCenter.dispatch(context, productCell.mDeleteEvent);
                    return true;
                }
            });
            
            // These run only for CartProductBaseCell data and after productCell is set, because
            // each one reads from it.
            setProductImgView();
            setProductTitle();
            setSkuView();
        }
        // Returns true even when the data is not a product cell.
        return true;
    }

    protected void setSkuView() {
        ViewUtils.setTextOrHide(skuTextView, productCell.mSku);
    }

    protected void setProductImgView() {
        // With an empty URL no load starts, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(productCell.mProductImgUrl)) {
            ImageLoader.with(context).load(productCell.mProductImgUrl).defaultPlaceholder().defaultPlaceholder().into(productImageView);
        }

        ViewUtils.setTextOrHide(productImageTagView, productCell.mProductImgTag);
    }
    
    protected void setProductTitle() {
        TitleTagData mTitleTagData = productCell.mTitleTagData;
        if(mTitleTagData!=null){
            // The single tag is wrapped as a one-element list of maps with type, body, bg_color
            // and color keys, so it becomes a JSON array holding one object for ColorTextView.
            List list = new ArrayList<>();
            Map data = new HashMap<>();
            data.put("type", mTitleTagData.type);
            data.put("body", mTitleTagData.body);
            data.put("bg_color", mTitleTagData.bgColor);
            data.put("color", mTitleTagData.color);
            list.add(data);
            // A new BitmapQueryFactoryImpl is created on every bind.
            titleTextView.setColorText(new BitmapQueryFactoryImpl(context), JsonUtils.toJson(list), productCell.mTitle);
        }else{
            // Without tag data, null is passed in place of the tag JSON.
            titleTextView.setColorText(new BitmapQueryFactoryImpl(context), null, productCell.mTitle);
        }
    }

    public Labels getPromotionLabels() {
        Labels tag = null;
        // Any parse exception is caught and gives null, as does a null tag string; a new Gson is
        // built on each call.
        try {
            Gson gson = new Gson();
            tag = gson.fromJson(productCell.mOcPromotionTags, Labels.class);
        } catch (Exception e) {
        }
        return tag;
    }
}
