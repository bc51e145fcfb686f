/*
 * Binds a HomeProductModel into a buyer-facing product row: image, title with icons, seller count,
 * first promotion icon, sold-out mark, a buy button whose look depends on start time and stock,
 * price and struck-through original price. The model and position are stored as view tags so that
 * the shared clickListener can read them on click, log a tracking event and open either the
 * model's jump target or the product detail page. bindArrivalDate reads the previous entry from
 * the adapter's data to decide whether this row starts a new arrival-date group.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

public class PdtNormalBuyerViewHolder extends ViewHolder {

    private HomeListAdapter adapter;

    private SquareImageView image;
    private ImageView saleOutImage;
    private ImageView promotionImage;
    private TextView titleView;
    private TextView saleCountView;
    private PriceTextView priceView;
    private TextView originPriceView;
    private TextView buyButton;
    private View dateHeadContainer;
    private View dateHeadDivider;
    private TextView dateHeadView;

    public PdtNormalBuyerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        image = itemView.findViewById(R.id.iv_image);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        titleView = itemView.findViewById(R.id.tv_title);
        saleCountView = itemView.findViewById(R.id.tv_sale_count);
        priceView = itemView.findViewById(R.id.tv_price);
        originPriceView = itemView.findViewById(R.id.tv_origin_price);
        buyButton = itemView.findViewById(R.id.tv_buy);
        dateHeadContainer = itemView.findViewById(R.id.container_date_head);
        dateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
        dateHeadView = itemView.findViewById(R.id.tv_date_head);
    }

    @Override
    public void bind(int position, Object data) {
        // Any other data type returns at once, leaving the views as they were from the previous
        // bind.
        if (!(data instanceof HomeProductModel)) {
            return;
        }
        HomeProductModel model = (HomeProductModel) data;
        // 图片
        ImageLoader.with(AppGlobals.getApplication()).load(model.mImg).defaultPlaceholder().into(image);

        // 标题
        BdUtils.setTextWithPromotions(titleView, model.mTitle, model.mTitleIcons);

        // 销售信息
        if (TextUtils.isEmpty(model.mSellerCount)) {
            // An empty or null seller count hides the view rather than showing blank text.
            saleCountView.setVisibility(View.GONE);
        } else {
            saleCountView.setVisibility(View.VISIBLE);
            saleCountView.setText(model.mSellerCount);
        }

        // 营销标签
        bindPromotions(model.mIconPromotions, promotionImage);

        // 卖完了
        saleOutImage.setVisibility((model.mStock <= 0 ? View.VISIBLE : View.GONE));

        // 按钮
        if (DateUtils2.isAfterNow(model.mGmtBegin)) {
            // Before the sale start time the button and price turn green whatever the stock.
            // Afterwards the button is grey when stock is zero or below and red otherwise, and the
            // price uses the accent color.
            buyButton.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_6dp);
            buyButton.setText(R.string.home_buy_not_begin);
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            buyButton.setBackgroundResource(model.mStock <= 0 ? R.drawable.shape_btn_solid_grey_radius_6dp : R.drawable.shape_btn_solid_red_radius_6dp);
            buyButton.setText(R.string.home_buy_now);
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
        }

        // 价格
        priceView.setPrice(model.mPrice);
        // 原价
        BdUtils.setStrikePrice(originPriceView, "", model.mOriginPrice);

        // 整体的点击事件
        itemView.setTag(model);
        // Position is stored only on itemView; buyButton gets the model but no position tag, so
        // clicks on it reach clickListener with position -1.
        itemView.setTag(R.id.tag_first, position);
        buyButton.setTag(model);
        buyButton.setOnClickListener(clickListener);
        itemView.setOnClickListener(clickListener);

        // 预计到货日期
        bindArrivalDate(model, position);
    }

    /**
     * Only the first promotion is shown. Its width and height go through BdUtils.halfToPx, and on
     * each bind they replace the view's layout params with new RelativeLayout params.
     */
    private void bindPromotions(List<IconPromotion> list, ImageView promotion) {
        if (list == null || list.isEmpty()){
            promotion.setVisibility(View.GONE);
            return;
        }
        promotion.setVisibility(View.VISIBLE);
        IconPromotion promo = list.get(0);
        promotion.setLayoutParams(new RelativeLayout.LayoutParams(
                BdUtils.halfToPx(promo.mIconWidth),
                BdUtils.halfToPx(promo.mIconHeight)));
        ImageLoader.with(AppGlobals.getApplication()).load(promo.mIcon).into(promotion);
    }

    /**
     * 显示预计到货日期，形式如下：
     * <br/>--------
     * <br/>  3月12日卖
     * <br/>--------
     * <br/>
     * <br/>--------
     * <br/>  4月1日卖
     * <br/>--------
     * @param data 商品数据
     * @param position 商品位置（在列表的index）
     */
    private void bindArrivalDate(HomeProductModel data, int position) {
        if (TextUtils.isEmpty(data.mArrivalDate)) {
            dateHeadContainer.setVisibility(View.GONE);
            return;
        }
        // 第一个固定设置日期，并且不设置margin
        if (position == 0) {
            dateHeadContainer.setVisibility(View.VISIBLE);
            dateHeadDivider.setVisibility(View.GONE);
            dateHeadView.setText(data.mArrivalDate);
            return;
        }

        // 从第二个开始，假设都和前面一条数据的日期不一样，就设置margin和显示日期
        String prevArrivalDate =
                ((HomeProductModel) adapter.getData().get(position - 1)).mArrivalDate;
        // Rows group by arrival date: for dates A, A, B the rows at 0, 1 and 2 show a header
        // without divider, no header, and a header with divider. This assumes adapter.getData() is
        // indexed like position and that the previous entry is a HomeProductModel; a null previous
        // date counts as different.
        if (!data.mArrivalDate.equals(prevArrivalDate)) {
            dateHeadContainer.setVisibility(View.VISIBLE);
            dateHeadDivider.setVisibility(View.VISIBLE);
            dateHeadView.setText(data.mArrivalDate);
        } else {
            dateHeadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by itemView and buyButton; both hold the model as their plain tag, which onClick
     * casts back.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HomeProductModel model = (HomeProductModel) v.getTag();
            int position = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (Integer) v.getTag(R.id.tag_first);
            }
            // The buy button and the row log different event names under the same page key.
            if (v.getId() == R.id.tv_buy) {
                adapter.trackClickWithPosition("bd/mart/home", "立即购买", model.mIId, position);
            } else {
                adapter.trackClickWithPosition("bd/mart/home", "首页商品点击", model.mIId, position);
            }

            // A non-empty jump target is tried first; the detail page opens only when there is no
            // target or that route is not opened.
            if (!TextUtils.isEmpty(model.mJumpTarget)) {
                boolean open = RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget);
                if (open) return;
            }
            // %d needs mIId to be an integral type, and String.format does no URL encoding, so for
            // iid 42 the query becomes ?iid=42&seller_count= followed by the seller count as is.
            String url = String.format("%s?iid=%d&seller_count=%s", BdUtils.buildSchemeUrl("bd/product/detail"), model.mIId, model.mSellerCount);
            HBRouter.open(AppGlobals.getApplication(), url);
        }
    };
}
