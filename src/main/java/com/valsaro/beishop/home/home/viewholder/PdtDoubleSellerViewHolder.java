/*
 * Binds a HomeProductModel into the seller version of the double-column product card. Here price
 * and commission are drawn by a VipPriceCommissionView, and the original price is always hidden.
 * The two click listeners are built once in the constructor and read the model and position back
 * from view tags. The shelf listener sends a ProductAddRemoveRequest, flips mOnShelf when the
 * reply reports success, and asks the adapter to redraw the row. Seckill phases live in
 * seckillState as setupSeckill and its countdown callback set them. After that, bind recolours the
 * price from the start time.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.List;

public class PdtDoubleSellerViewHolder extends ViewHolder {
    /**
     * 下架
     */
    private static final int OFF_SHELF_ACTION = 2;
    /**
     * 标签水平方向左间距
     */
    private static final float PROMOTION_MARGIN_DP = 29;
    /**
     * 间距 dp
     */
    private static final float SHELF_PADDING_DP = 4;
    private static final float TAG_PADDING_DP = 13;
    private static final float BUTTON_PADDING_DP = 14;
    /**
     * 标签字号&文字的字号
     */
    private static final int PROMOTION_FONT_SIZE = 10;
    private final int spacingSmall = 6;
    private final int spacingMedium = 12;
    private final int spacingLarge = 16;
    /**
     * Reads the model from the clicked view's default tag and the position from R.id.tag_first.
     * The Integer cast throws if that tag is absent, so any view it is attached to must carry both
     * tags.
     */
    private View.OnClickListener onShelfClickListener;
    /**
     * One instance serves every bind; it learns the current item only from the tags that bind
     * stores on itemView.
     */
    private View.OnClickListener onDetailClickListener;
    private HomeListAdapter adapter;
    private ImageView productImage;
    private ImageView saleOutImage;
    private Drawable saleOutDrawable;
    private ImageView promotionImage;
    private TextView titleView;
    private RelativeLayout seckillLayout;
    private TextView seckillTitleView;
    private TextView seckillDescView;
    private CountDownText countDownTimer;
    private PromotionLayout promotionLayout;
    private TextView sellCountView;

    private LinearLayout contentContainer;
    private View marginView;
    private LinearLayout sellContainer;
    
    private VipPriceCommissionView commissionView;

    /**
     * Seckill phase shared with the countdown callback: 1 before the start time, 2 between start
     * and end, 3 after the end.
     */
    private int seckillState;
    // 上下架请求
    private ProductAddRemoveRequest addRemoveRequest;

    public PdtDoubleSellerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.onShelfClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上一次请求未结束时忽略点击
                if (addRemoveRequest != null && !addRemoveRequest.isFinish()) {
                    return;
                }
                final HomeProductModel model = (HomeProductModel) v.getTag();
                final int position = (Integer) v.getTag(R.id.tag_first);
                addRemoveRequest = new ProductAddRemoveRequest();
                // An item with mOnShelf 1 sends action 2 to take it off the shelf; any other value
                // sends 1 to put it on.
                int action = model.mOnShelf == 1 ? OFF_SHELF_ACTION : 1;
                addRemoveRequest.setAction(action).setIid(model.mIId).setRequestListener(new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((CommonData) data);
                    }

                    public void handleSuccess(CommonData data) {
                        // The flag changes only when the reply reports success; on failure the row
                        // is still refreshed and the reply's message still shown.
                        if (data.success && model.mOnShelf == 1) {
                            model.mOnShelf = 0;
                            PdtDoubleSellerViewHolder.this.adapter.trackClick("bd/mart/home", "下架", model.mIId);
                        } else if (data.success) {
                            model.mOnShelf = 1;
                            PdtDoubleSellerViewHolder.this.adapter.trackClick("bd/mart/home", "上架", model.mIId);
                        }
                        // position is the value given to bind; when the adapter reports a header
                        // the row sits one further down, so 3 becomes 4.
                        PdtDoubleSellerViewHolder.this.adapter.notifyItemChanged(position
                                + (PdtDoubleSellerViewHolder.this.adapter.hasHeader() ? 1 : 0));
                        ToastUtils.show(data.message);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                ApiBlockChecker.sendRequest(addRemoveRequest);
            }
        };
        this.onDetailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeProductModel model = (HomeProductModel) v.getTag();
                int position;
                // Checked with instanceof, so a view without the position tag reports -1 instead
                // of throwing.
                if (v.getTag(R.id.tag_first) instanceof Integer) {
                    position = (Integer) v.getTag(R.id.tag_first);
                } else {
                    position = -1;
                }
                if (getEnabled()) {
                    PdtDoubleSellerViewHolder.this.adapter.trackItemClick("bd/mart/home", "单品列表", model.mIId, position, model.item_track_data, "");
                } else {
                    PdtDoubleSellerViewHolder.this.adapter.trackItemClick("bd/mart/home", "首页类目tab_商品列表", model.mIId, position, model.item_track_data, "更多商品");
                }

                // 跳转
                if (!TextUtils.isEmpty(model.mJumpTarget) && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget)) {
                    return;
                }
                // For iid 123, seller count 5 and stock text 10 the query becomes
                // ?iid=123&seller_count=5&stock_text=10; %d needs mIId to be an integer type.
                HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s",
                        BdUtils.buildSchemeUrl("bd/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc));
            }
        };
        this.adapter = adapter;
        this.productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
        this.saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        this.saleOutDrawable = saleOutImage.getDrawable();
        this.promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        this.seckillLayout = (RelativeLayout) itemView.findViewById(R.id.rl_seckill);
        this.seckillTitleView = (TextView) itemView.findViewById(R.id.tv_seckill_title);
        this.seckillDescView = (TextView) itemView.findViewById(R.id.tv_seckill_desc);
        this.countDownTimer = (CountDownText) itemView.findViewById(R.id.cd_seckill_timer);
        adjustImageSize(productImage);
        this.promotionLayout = (PromotionLayout) itemView.findViewById(R.id.pl_promotion);
        this.sellCountView = (TextView) itemView.findViewById(R.id.tv_sell_count);
        this.contentContainer = (LinearLayout) itemView.findViewById(R.id.rv_content_container);
        this.marginView = itemView.findViewById(R.id.view_margin);
        this.sellContainer = (LinearLayout) itemView.findViewById(R.id.ll_sell_container);
        this.commissionView = (VipPriceCommissionView) itemView.findViewById(R.id.vip_price_commission_view);
    }

    /**
     * Gives the image the full screen width and a 350:750 height, so a 1080px screen yields 504px.
     * A null view is ignored.
     */
    private static void adjustImageSize(ImageView imgCover) {
        if (imgCover == null) {
            return;
        }
        ViewGroup.LayoutParams params = imgCover.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        params.width = width;
        params.height = (int) (width * 350f / 750f);
    }

    @Override
    public void bind(final int position, Object data) {
        if (!(data instanceof HomeProductModel)) return;
        final HomeProductModel model = (HomeProductModel) data;

        // 图片
        ImageLoader.with(AppGlobals.getApplication()).load(model.mImg).defaultPlaceholder().into(productImage);
        // 标题 角标
        BdUtils.setTextWithPromotions(titleView, model.mTitle, model.mTitleIcons);
        // 标签
        setIconPromotions(model.mIconPromotions, promotionImage);
        // 售罄
        saleOutImage.setImageDrawable(saleOutDrawable);
        // Sold out when stock is zero or negative; setupSeckill, run next, may still show this
        // image with the finish drawable.
        saleOutImage.setVisibility(model.mStock <= 0 ? View.VISIBLE : View.GONE);
        // 秒杀
        setupSeckill(model);
        setupCommission(model);
        applyCardStyle(contentContainer, marginView, true);
        // Stores model and position for onDetailClickListener, so that shared listener sees the
        // item most recently bound here.
        itemView.setTag(model);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(onDetailClickListener);
        // Runs after setupSeckill and overrides its price colour: color_1EAE44 before the start
        // time, and colorAccent otherwise, including ended items.
        if (DateUtils2.isAfterNow(model.mGmtBegin)) {
            setPriceColor(false);
        } else {
            setPriceColor(true);
        }
       
        setupPromotions(model);
    }

    /**
     * true selects colorAccent and false color_1EAE44. The colour is resolved through the
     * inherited context field rather than AppGlobals.
     */
    private void setPriceColor(boolean isOnsale){
        int colorId =isOnsale? R.color.colorAccent: R.color.color_1EAE44;

        commissionView.getPriceTextView().setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * Maps shelf status to text colour, background and text. 0 gives the black style with "上架" and
     * 10dp padding, 1 gives the red style with "已上架" and 4dp, and any other value gives the black
     * "上架" style with 4dp. The same padding is applied on the left and right.
     */
    private void setShelfButtonStyle(TextView view, int status) {
        int textColorId;
        int bgId;
        int paddingLeft;
        String text = "";
        switch (status) {
            case 0: //待上架状态：黑色文字和按钮，文字“上架”
                textColorId = R.color.text_main_00;
                bgId = R.drawable.shape_btn_black_radius;
                paddingLeft = DisplayUtils.dp2px(10f);
                text = "上架";
                break;
            case 1: //已上架状态：红色文字和按钮，文字“已上架”
                textColorId = R.color.colorAccent;
                bgId = R.drawable.shape_btn_red_radius;
                paddingLeft = DisplayUtils.dp2px(SHELF_PADDING_DP);
                text = "已上架";
                break;
            default:
                textColorId = R.color.text_main_00;
                bgId = R.drawable.shape_btn_black_radius;
                paddingLeft = DisplayUtils.dp2px(SHELF_PADDING_DP);
                text = "上架";
                break;
        }
        view.setTextColor(AppGlobals.getApplication().getResources().getColor(textColorId));
        view.setBackgroundResource(bgId);
        view.setText(text);
        view.setPadding(paddingLeft, 0, paddingLeft, 0);
    }

    /**
     * Shows only the first corner icon, sized with BdUtils.halfToPx. The fresh
     * RelativeLayout.LayoutParams drop any rules or margins from the layout file. A null or empty
     * list hides the image.
     */
    private void setIconPromotions(List<IconPromotion> iconPromotions, ImageView promotionImage) {
        if (iconPromotions != null && !iconPromotions.isEmpty()) {
            promotionImage.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = iconPromotions.get(0);
            int width = BdUtils.halfToPx(iconPromotion.mIconWidth);
            int height = BdUtils.halfToPx(iconPromotion.mIconHeight);
            promotionImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).into(promotionImage);
        } else {
            promotionImage.setVisibility(View.GONE);
        }
    }

    private void setupSeckill(final HomeProductModel model) {
        // Clears the previous model's listener first, so a running countdown on this recycled view
        // cannot finish with stale data.
        countDownTimer.setOnFinishListener(null);
        // Visibility is decided here, but the time checks below run for every item; the later
        // visibility check decides whether a countdown starts.
        if (model.isSecKill && model.mStock > 0) {
            seckillLayout.setVisibility(View.VISIBLE);
        } else {
            seckillLayout.setVisibility(View.GONE);
        }
        // The countdown's target instant: the start time, replaced by the end time once the start
        // has passed.
        long millonsUntilFinish = model.mGmtBegin;
        long mGmtEnd = model.mGmtEnd;

        if (DateUtils2.isAfterNow(millonsUntilFinish)) {
            seckillState = 1;
            seckillTitleView.setText(model.secKillTitle);
            seckillDescView.setText("距开始仅剩");
            commissionView.getPriceTextView().setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            // Ended: shows the finish image and returns before any listener or countdown is set.
            if (DateUtils2.isPast(mGmtEnd)) { // 已结束
                seckillState = 3;
                seckillTitleView.setText(model.secKillTitle);
                seckillDescView.setText("已结束");
                seckillLayout.setVisibility(View.GONE);
                saleOutImage.setVisibility(View.VISIBLE);
                saleOutImage.setImageResource(R.drawable.img_shop_finish);
                return;
            } else {
                seckillState = 2;
                millonsUntilFinish = mGmtEnd;
                seckillTitleView.setText(model.secKillTitle);
                seckillDescView.setText("距结束仅剩");
                commissionView.getPriceTextView().setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            }
        }
        // False for items that are not seckill or have no stock; then the timer is neither given a
        // listener nor restarted.
        if (seckillLayout.getVisibility() == View.VISIBLE) {
            countDownTimer.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                    seckillTitleView.setText(model.secKillTitle);
                    // Reaching the start moves to phase 2 and restarts the timer toward mGmtEnd;
                    // reaching the end hides the bar and shows the finish image. Unlike the buyer
                    // card, the price colour is not changed when phase 2 begins.
                    if (seckillState == 1) {
                        seckillState = 2;
                        seckillDescView.setText("距结束仅剩");
                        seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        countDownTimer.show(model.mGmtEnd);
                    } else if (seckillState == 2) {
                        seckillLayout.setVisibility(View.GONE);
                        saleOutImage.setImageResource(R.drawable.img_shop_finish);
                        saleOutImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            countDownTimer.show(millonsUntilFinish);
        }
    }

    /**
     * Builds the same tag row as the buyer card, capped at half the screen minus 29dp (453px on a
     * 1080px screen where 29dp is 87px). A GONE row is switched to INVISIBLE here rather than
     * VISIBLE. The sell count is GONE when tags exist and INVISIBLE when not.
     */
    private void setupPromotions(HomeProductModel model) {
        List<PromotionLayout.PromotionVO> promotionVOList = model.iconPromotions;
        if (promotionVOList != null && !model.iconPromotions.isEmpty()) {
            promotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication()) / 2 - DisplayUtils.dp2px(PROMOTION_MARGIN_DP));
            promotionLayout.setData(model.iconPromotions);
            promotionLayout.setFontSize(PROMOTION_FONT_SIZE);
            promotionLayout.notifyDataSetChanged();
            if (promotionLayout.getVisibility() == View.GONE) {
                promotionLayout.setVisibility(View.INVISIBLE);
            }
            sellCountView.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.GONE);
            sellCountView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hands the commission info and both prices to the commission view, then hides its
     * original-price text. A null model leaves the view as it was.
     */
    private void setupCommission(HomeProductModel model){
        if (null == model){
            return;
        }
        commissionView.handleCommission(model.mCommissionInfo);
        commissionView.handlePrice(model.mShopKeeperPrice,model.mPrice);
        //卖家版首页隐藏原价
        commissionView.getOriginPriceTextView().setVisibility(View.GONE);
    }
}
