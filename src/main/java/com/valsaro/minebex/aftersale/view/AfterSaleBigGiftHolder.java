/*
 * RecyclerView row holder for a selectable gift item. The constructor looks up the image,
 * check-icon and title views once. `bind` fills the image and title from an item model, and
 * `updateCheckedIcon` swaps the icon background between the selected and unselected drawables. The
 * caller handles taps: it sets the row click listener and calls `notifyChecked` to pass a
 * selection on to the listener given at construction.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.aftersale.listener.AfterSaleBigGiftItemCheckedListener;
import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.SquareImageView;

public class AfterSaleBigGiftHolder extends RecyclerView.ViewHolder{
    private SquareImageView productImage;
    private ImageView checkedIcon;
    private TextView titleView;

    private Context context;
    private AfterSaleBigGiftItemCheckedListener listener;
    public AfterSaleBigGiftHolder(Context context, View itemView, AfterSaleBigGiftItemCheckedListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews(){
        productImage = itemView.findViewById(R.id.sv_item_img);
        checkedIcon = itemView.findViewById(R.id.iv_checked);
        titleView = itemView.findViewById(R.id.tv_product_title);
    }

    /**
     * A null model returns without touching any view, so a recycled holder keeps the previous
     * row's image and title. `position` is not read. `bind` never sets the check icon, so the
     * caller must also call `updateCheckedIcon` for each bound row.
     */
    public void bind(AfterSaleBigGiftModel.BigGiftItemModel itemModel, int position){
        if(null == itemModel){
            return;
        }
        ImageLoader.with(context).load(itemModel.mImg).defaultPlaceholder().into(productImage);
        titleView.setText(itemModel.mTitle);
    }

    /**
     * The icon is set as a background, not an image source, so it fills the view's bounds.
     */
    public void updateCheckedIcon(boolean isChecked){
        if(isChecked){
            checkedIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_after_sales_big_gift_selected));
        }else{
            checkedIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_aftersales_big_gift_unselect));
        }
    }

    public void setItemClickListener(View.OnClickListener listener){
        itemView.setOnClickListener(listener);
    }

    /**
     * Passes all three values to the listener given at construction, unchanged and in the same
     * order.
     */
    public void notifyChecked(int pos, int subPos, String value){
        listener.onItemChecked(pos, subPos, value);
    }
}
