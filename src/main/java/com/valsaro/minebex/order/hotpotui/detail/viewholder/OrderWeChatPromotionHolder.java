/*
 * Shows a promotion row with an image, a description and a button label from an
 * OrderWeChatPromotionCell, and makes the whole row clickable. makeViewInternal inflates the
 * layout and keeps the root as well as the children. bindCell fills the children and sets a
 * listener on the root that posts a SceneChangeEvent carrying the cell's scene type to the default
 * EventBus, which delivers it to subscribers registered for that event type. The nested Factory
 * tags each created view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.event.SceneChangeEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWeChatPromotionCell;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

public class OrderWeChatPromotionHolder extends BaseHolder {
    /**
     * Kept so bindCell can set the click listener on the whole row rather than on one child.
     */
    private View rootView;
    private RoundedImageView avatarView;
    private TextView descView;
    private TextView btnView;

    public OrderWeChatPromotionHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.we_chat_promotion_item_info, parent, false);
        avatarView = rootView.findViewById(R.id.iv_we_chat_promotion_avatar);
        descView = rootView.findViewById(R.id.tv_we_chat_promotion_desc);
        btnView = rootView.findViewById(R.id.tv_we_chat_promotion_btn);

        return rootView;
    }

    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Binds only an OrderWeChatPromotionCell and returns false in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderWeChatPromotionCell) {
            // A final local, so the click listener captures the cell of this bind. Each bind
            // replaces the listener with one holding the new cell.
            final OrderWeChatPromotionCell cell = (OrderWeChatPromotionCell) object;
            // The image is loaded only for a non-empty URL and is cropped to fill the view.
            // Otherwise the view keeps its previous image.
            if (!TextUtils.isEmpty(cell.getLeftIcon())) {
                ImageLoader.with(context)
                        .load(cell.getLeftIcon())
                        .centerCrop()
                        .into(avatarView);
            }
            descView.setText(cell.getLeftText());
            btnView.setText(cell.getBtnText());

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting happens on click, not at bind, so the scene type sent is the one
                    // from the cell captured at the most recent bind.
                    EventBus.getDefault().post(new SceneChangeEvent(cell.getSceneType()));
                }
            });
        }
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderWeChatPromotionHolder holder = new OrderWeChatPromotionHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
