/*
 * Renders the shop header row of an order list entry from an OrderShopCell. makeViewInternal
 * inflates the layout and caches its child views, then bindShop copies the cell's name, source
 * tag, status, title color, icon, click event and end arrow onto those views. The same holder is
 * rebound as rows scroll, so most steps set both the shown and the hidden state, and little
 * carries over from the previous cell. The nested factory builds a holder and stores it in the
 * view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdUtils;

public class ShopViewHolder extends BaseHolder {

    /**
     * Cell from the latest bind. The click listener reads this field when tapped, so it dispatches
     * the event of whatever cell is bound at that moment.
     */
    private OrderShopCell mShopCell;

    private ViewGroup mShopContainer;
    private TextView mShopNameView;
    private TextView mOrderStatusView;
    private ImageView mShopIconView;
    private TextView mSourceDescView;
    private ImageView mArrowView;
    private ImageView mEndArrowView;

    public ShopViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_shop_view, parent, false);
        mShopContainer = (ViewGroup) view.findViewById(R.id.order_list_rl_shop_container);
        mShopNameView = (TextView) view.findViewById(R.id.order_list_tv_shop_name);
        mOrderStatusView = (TextView) view.findViewById(R.id.order_list_tv_order_status);
        mShopIconView = (ImageView) view.findViewById(R.id.order_list_iv_shop_icon);
        mSourceDescView = (TextView) view.findViewById(R.id.order_list_tv_source_desc);
        mArrowView = (ImageView) view.findViewById(R.id.order_list_iv_arrow);
        mEndArrowView = (ImageView) view.findViewById(R.id.order_list_iv_end_arrow);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindShop((ItemCell) data);
    }

    /**
     * Ignores any cell that is not an OrderShopCell and leaves the views as they were. It returns
     * false whether or not it bound anything.
     */
    protected boolean bindShop(ItemCell cell) {
        if (cell instanceof OrderShopCell) {
            mShopCell = (OrderShopCell) cell;

            //店铺名称
            ViewUtils.setTextOrHide(mShopNameView, mShopCell.getShopName());

            //交易标记来源
            ViewUtils.setTextOrHide(mSourceDescView, mShopCell.getSourceDesc());

            //标题颜色
            String titleColor = mShopCell.getTitleColor();
            // A color without a leading '#' gets one prepended, so "ff0000" becomes "#ff0000". A
            // string Color.parseColor cannot read makes it throw. An empty color leaves the text
            // color from the previous bind.
            if(!TextUtils.isEmpty(titleColor)){
                if(titleColor.charAt(0) != '#') {
                    titleColor = '#' + titleColor;
                }
                mShopNameView.setTextColor(Color.parseColor(titleColor));
            }

            //交易状态
            ViewUtils.setTextOrHide(mOrderStatusView, mShopCell.getOrderStatus());

            //店铺头像
            if (!TextUtils.isEmpty(mShopCell.getShopIconUrl())) {
                mShopIconView.setVisibility(View.VISIBLE);

                //设置头像大小
                if(mShopCell.getShopIconWidth() != 0 && mShopCell.getShopIconHeight() != 0){
                    // The icon is resized only when both dimensions are nonzero; otherwise it
                    // keeps the size from the layout or from an earlier bind. Both sizes pass
                    // through BdUtils.dp2px before use.
                    ViewGroup.LayoutParams params = mShopIconView.getLayoutParams();
                    if(null == params){
                        params = new ViewGroup.LayoutParams(BdUtils.dp2px(mShopCell.getShopIconWidth()), BdUtils.dp2px(mShopCell.getShopIconHeight()));
                    }else{
                        params.width = BdUtils.dp2px(mShopCell.getShopIconWidth());
                        params.height = BdUtils.dp2px(mShopCell.getShopIconHeight());
                    }
                    mShopIconView.setLayoutParams(params);

                    //动态调整sourcedescview的leftmargin为图标的宽度和margin
                    ViewGroup.LayoutParams descParams = mSourceDescView.getLayoutParams();
                    // Shifts the source text right by the icon's width, plus the icon's own side
                    // margins when those are LinearLayout margins. For example, a 40 px icon with
                    // margins 4 and 6 gives a leftMargin of 50. If the source text is not in a
                    // LinearLayout, nothing is changed.
                    if (descParams instanceof LinearLayout.LayoutParams) {
                        int left = params.width;
                        if (params instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                            left = params.width + layoutParams.rightMargin + layoutParams.leftMargin;
                        }
                        ((LinearLayout.LayoutParams)descParams).leftMargin = left;
                    }
                }

                ImageLoader.with(context).load(mShopCell.getShopIconUrl()).defaultPlaceholder().into(mShopIconView);
            }else{
                mShopIconView.setVisibility(View.GONE);
            }

            //点击事件
            if (mShopCell.isClickable()) {
                mShopContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context, mShopCell.getClickEvent());
                    }
                });
            } else {
                // Clearing the listener matters on a reused view, which would otherwise still
                // dispatch on taps.
                mShopContainer.setOnClickListener(null);
            }

            //是否显示箭头
            if(mShopCell.hideArrow()){
                mArrowView.setVisibility(View.GONE);
            }

            //显示文字同图标后面的箭头
            if(mShopCell.hideRightArrow() || TextUtils.isEmpty(mShopCell.getRightArrowUrl())){
                // The end arrow shows only when it is not hidden and has an image URL.
                mEndArrowView.setVisibility(View.GONE);
            }else{
                mEndArrowView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(mShopCell.getRightArrowUrl()).defaultPlaceholder().into(mEndArrowView);
            }
        }
        return false;
    }

    public static class ShopViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            ShopViewHolder viewHolder = new ShopViewHolder(context);
            View view = viewHolder.createView(parent);
            // The tag lets later code get this holder back from the row view.
            view.setTag(viewHolder);
            return view;
        }
    }
}
