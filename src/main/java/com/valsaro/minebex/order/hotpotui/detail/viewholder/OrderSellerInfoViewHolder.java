/*
 * Shows a seller row with a name, an avatar and an optional message area whose click opens an
 * order chat. The factory builds the view and tags it with its holder. Each bind goes from
 * bindDataInternal to bindCell, which uses the views that makeViewInternal looked up. The chat
 * arguments are not read at bind time. They come from the cell's click event when the container is
 * tapped.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.makeramen.roundedimageview.RoundedImageView;

public class OrderSellerInfoViewHolder extends BaseHolder {

    private RoundedImageView avatar;
    private TextView nameText;
    private View msgLayout;
    private TextView rightText;
    private ImageView rightIcon;
    private OrderSellerInfoCell cell;
    private View imcontainer;

    @Override
    protected boolean bindDataInternal(Object o) {
        // Anything that is not an ItemCell makes this cast throw. Other ItemCell types are ignored
        // by bindCell.
        return bindCell((ItemCell) o);
    }

    public OrderSellerInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_seller_info_item, parent,false);
        nameText = view.findViewById(R.id.saler_name);
        rightText = view.findViewById(R.id.tv_siliao);
        rightIcon = view.findViewById(R.id.iv_siliao);
        avatar = view.findViewById(R.id.saler_avatar);
        imcontainer = view.findViewById(R.id.ll_im_container);
        msgLayout =  view.findViewById(R.id.rl_msg);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if(itemCell instanceof OrderSellerInfoCell){
            cell = (OrderSellerInfoCell) itemCell;
            // The name is always set from the cell. A null left text shows as empty text.
            nameText.setText(cell.getLeftText());

            // The avatar is loaded only when the cell gives a non-empty image URL.
            if(!TextUtils.isEmpty(cell.getLeftImg()))
                ImageLoader.with(context).load(cell.getLeftImg()).into(avatar);

            // Only a value above zero shows the message area and binds its text, icon and click
            // listener. A value of zero or below skips this whole block.
            if(cell.getRightAreaVisible() > 0){
               msgLayout.setVisibility(View.VISIBLE);

                // The right text is replaced only when the new value is non-empty.
                if(!TextUtils.isEmpty(cell.getRightText()))
                   rightText.setText(cell.getRightText());

               if(!TextUtils.isEmpty(cell.getRightIcon())){
                   ImageLoader.with(context).load(cell.getRightIcon()).into(rightIcon);
               }

               // Without a click event the container's listener is cleared, so a recycled row does
               // not open the chat of the cell it was bound to before.
               final ClickEvent clickEvent = cell.getClickEvent();
               if (clickEvent != null){
                   imcontainer.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // The parameters are read when the user clicks, from the event captured
                           // at bind time. The "oid" parameter is passed to the chat as its title.
                           String uid = clickEvent.getParameterString("uid");
                           String nick = clickEvent.getParameterString("nick");
                           String avatar = clickEvent.getParameterString("avatar");
                           String title = clickEvent.getParameterString("oid");
                           String gmt_create = clickEvent.getParameterString("gmt_create");
                           // The fee and count are read as ints. Unlike the other parameters, they
                           // are not strings.
                           int origin_fee =  clickEvent.getParameterInt("origin_fee");
                           int num =   clickEvent.getParameterInt("num");
                           String status = clickEvent.getParameterString("status");
                           String img = clickEvent.getParameterString("img");

                           // The arguments follow startOrderChat's order: img and status come
                           // before num and origin_fee.
                           ActivityLauncher2.startOrderChat(context, uid,nick,avatar,title,gmt_create,img,status,num,origin_fee,0);
                       }
                   });
               } else {
                   imcontainer.setOnClickListener(null);
               }
            }
        }
        // The result is false whether or not the cell matched.
        return false;
    }

    public static class OrderSellerInfoViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderSellerInfoViewHolder viewHolder = new OrderSellerInfoViewHolder(context);
            View view = viewHolder.createView(parentView);
            // Tagging the view lets its holder be recovered from the view with getTag().
            view.setTag(viewHolder);
            return view;
        }

    }

}
