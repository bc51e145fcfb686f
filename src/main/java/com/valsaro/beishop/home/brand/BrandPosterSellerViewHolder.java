/*
 * Fills one brand-page product row for a seller: the same product fields as the buyer row, plus
 * stock text, commission, a share button and a shelf on/off toggle. bind fills the views, runs
 * bindSeckill after the sold-out step, wires the share and row clicks, and shows the shelf control
 * only once mGmtBegin has passed. A shelf tap sends a ProductAddRemoveRequest through
 * ApiBlockChecker. On success the listener flips product.mOnShelf in place and asks the adapter to
 * redraw the row, and that redraw rebinds the toggle. The addRemoveRequest field blocks a new
 * request while the previous one reports unfinished. seckillState is shared between bindSeckill
 * and its countdown callback.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandPosterSellerViewHolder extends ViewHolder {

    /**
     * Supplies the share listener, click tracking, the header flag and row refresh.
     */
    private BrandListAdapter adapter;

    private ImageView productImage;
    private ImageView saleOutImage;
    private ImageView promotionIcon;
    private TextView titleView;
    private TextView sellCountView;
    private TextView stockView;
    private PriceTextView priceView;
    private TextView commissionDescView;
    private TextView commissionValueView;

    private TextView shareView;
    private TextView shelfOperateView;

    private View shareContainer;
    private View shelfContainer;

    private RelativeLayout seckillContainer;
    private TextView seckillTitleView;
    private TextView seckillDescView;
    private CountDownText countDownView;
    /**
     * 1 means the sale has not started, 2 means it is running and 3 means it has ended;
     * bindSeckill sets it and the finish callback advances 1 to 2.
     */
    private int seckillState;

    public BrandPosterSellerViewHolder(View itemView, BrandListAdapter adapter) {
        super(itemView);

        this.adapter = adapter;

        productImage = itemView.findViewById(R.id.iv_product_img);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        promotionIcon = itemView.findViewById(R.id.iv_promotion);
        titleView = itemView.findViewById(R.id.tv_title);
        sellCountView = itemView.findViewById(R.id.tv_sell_count);
        stockView = itemView.findViewById(R.id.tv_stock);
        priceView = itemView.findViewById(R.id.tv_price);
        commissionDescView = itemView.findViewById(R.id.tv_commission_desc);
        commissionValueView = itemView.findViewById(R.id.tv_commission_value);

        shareView = itemView.findViewById(R.id.tv_share);
        shelfOperateView = itemView.findViewById(R.id.tv_shelf_operate);

        shareContainer = itemView.findViewById(R.id.container_btn_share);
        shelfContainer = itemView.findViewById(R.id.container_btn_shelf);

        seckillContainer = itemView.findViewById(R.id.rl_seckill);
        seckillTitleView = itemView.findViewById(R.id.tv_seckill_title);
        seckillDescView = itemView.findViewById(R.id.tv_seckill_desc);
        countDownView = itemView.findViewById(R.id.cd_seckill_timer);

        // Sizes the image once per holder, since the screen width does not change between binds.
        adjustImageSize(productImage);
    }

    /**
     * Width becomes the screen width and height keeps a 350:750 ratio, e.g. 720 px wide gives 336
     * px; a null view returns at once.
     */
    private static void adjustImageSize(ImageView imageView) {
        if (imageView == null) return;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        params.height = (int) (params.width * 350f / 750f);
    }

    @Override
    public void bind(final int position, Object data) {
        if (data == null || !(data instanceof HomeProductModel)) return;

        final HomeProductModel product = (HomeProductModel) data;
        // 商品图
        ImageLoader.with(AppGlobals.getApplication()).load(product.mRectImg).defaultPlaceholder().into(productImage);
        BdUtils.setTextWithPromotions(titleView, product.mTitle, product.mTitleIcons);
        // A null or empty count hides the view.
        if (TextUtils.isEmpty(product.mSellerCount)) {
            sellCountView.setVisibility(View.GONE);
        } else {
            sellCountView.setVisibility(View.VISIBLE);
            sellCountView.setText(product.mSellerCount);
        }
        // The stock text is set as given, with no hiding when it is empty.
        stockView.setText(product.mStockDesc);
        priceView.setPrice(product.mPrice);
        // 佣金
        if (product.mCommissionInfo != null) {
            commissionDescView.setText(product.mCommissionInfo.mDesc);
            commissionValueView.setText(BdUtils.appendPrice("", product.mCommissionInfo.mValue));
        } else {
            commissionDescView.setText("");
            commissionValueView.setText("");
        }
        // 营销标签
        bindPromotionIcon(product.mIconPromotions, promotionIcon);
        // 售罄
        saleOutImage.setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);
        // 秒杀
        bindSeckill(product);

        // The listener below uses the captured product; this tag is set for other readers of the
        // view.
        shareContainer.setTag(product);
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share callback and the tracking both need the adapter and its share
                // listener; when either is missing the tap does nothing.
                if (adapter != null && adapter.getShareListener() != null) {
                    adapter.getShareListener().onListShareButtonClick(product);
                    adapter.trackClick("bd/mart/brand", "分享", product.mIId, position);
                }
            }
        });

        // The tags feed the single itemClickListener, which reads the product and position back
        // from the tapped view.
        itemView.setTag(product);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(itemClickListener);

        // Before the sale begins the shelf control is hidden and the commission is green. After
        // that the commission uses the accent color and the toggle is shown with its state, tags
        // and listener.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            shelfContainer.setVisibility(View.GONE);
            setCommissionColor(product.mCommissionInfo, this, false);
        }else{
            setCommissionColor(product.mCommissionInfo, this, true);
            shelfContainer.setVisibility(View.VISIBLE);
            bindShelfState(shelfOperateView, product.mOnShelf);
            shelfContainer.setTag(product);
            shelfContainer.setTag(R.id.tag_first, position);
            Map<String, Object> map = new HashMap<>();
            // Attaches the label of the action a tap would perform: the take-down label when
            // mOnShelf is 1 and the put-on label otherwise. These are the same labels trackClick
            // later receives.
            map.put("type", product.mOnShelf == 1? "下架": "上架");
            ViewBindHelper.appendData(shelfContainer, map);
            shelfContainer.setOnClickListener(shelfClickListener);
        }
    }

    /**
     * Does nothing when the commission info is null, so the cleared texts keep their current
     * color; otherwise both commission texts get the accent color or the green one.
     */
    private void setCommissionColor(CommissionModel commissionModel, BrandPosterSellerViewHolder posterSellerViewHolder, boolean isAccent){
        if(commissionModel != null && posterSellerViewHolder != null){
            int color ;
            if(isAccent){
                color = R.color.colorAccent;
            }else{
                color = R.color.color_1EAE44;
            }
            posterSellerViewHolder.commissionDescView.setTextColor(
                    AppGlobals.getApplication().getResources().getColor(color));
            posterSellerViewHolder.commissionValueView.setTextColor(
                    AppGlobals.getApplication().getResources().getColor(color));
        }
    }

    /**
     * Holds the latest shelf request so that overlapping taps can be detected.
     */
    private ProductAddRemoveRequest addRemoveRequest;
    private View.OnClickListener shelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap is ignored while the previous request still reports isFinish false; the first
            // tap, or any tap after completion, goes through.
            if (addRemoveRequest != null && !addRemoveRequest.isFinish()) {
                return;
            }
            final HomeProductModel product = (HomeProductModel) view.getTag();
            // The position tag is always set in bind together with this listener, so the unboxing
            // cast has a value.
            final int position = (int) view.getTag(R.id.tag_first);
            addRemoveRequest = new ProductAddRemoveRequest();
            int action = product.mOnShelf == 1 ? 2 : 1;
            //最终目标是上架  action=1 ; 最终目标是下架  action=2
            addRemoveRequest.setAction(action)
                    .setIid(product.mIId)
                    .setRequestListener(new ApiRequestListener() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to CommonData without a type check.
                            handleSuccess((CommonData) result);
                        }

                        public void handleSuccess(CommonData commonData) {
                            // A null result returns before any refresh or toast.
                            if (commonData == null) {
                                return;
                            }
                            // mOnShelf is flipped directly on the shared model so the rebind below
                            // reads the new state. A result that is not a success leaves the state
                            // unchanged, but the row is still refreshed and its message is shown.
                            if (commonData.success && product.mOnShelf == 1) {
                                product.mOnShelf = 0;
                                adapter.trackClick("bd/mart/brand", "下架", product.mIId, position);
                            } else if (commonData.success) {
                                product.mOnShelf = 1;
                                adapter.trackClick("bd/mart/brand", "上架", product.mIId, position);
                            }

                            // The bound position excludes the header, so one is added when the
                            // adapter has a header; e.g. position 3 with a header refreshes
                            // adapter item 4.
                            adapter.notifyItemChanged(position + (adapter.hasHeader() ? 1 : 0));
                            ToastUtils.show(commonData.message);
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
            // The request is sent only after its listener is in place, so the result is always
            // handled.
            ApiBlockChecker.sendRequest(addRemoveRequest);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel product = (HomeProductModel) v.getTag();

            // Falls back to -1 when the position tag is missing or not an Integer.
            int adPosition = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                adPosition = (int) v.getTag(R.id.tag_first);
            }
            adapter.trackClick("bd/mart/brand", "品牌页商品点击", product.mIId, adPosition);

            // mJumpTarget wins only when it is non-empty and tryOpenRoute reports it opened;
            // otherwise the detail scheme is opened.
            if (!TextUtils.isEmpty(product.mJumpTarget) && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), product.mJumpTarget)) {
                return;
            }

            HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                    BdUtils.buildSchemeUrl("bd/product/detail"), product.mIId, product.mSellerCount, product.mStockDesc, product.isSecKill));
        }
    };

    /**
     * 0 gives black text, a black shape, 10 dp padding and the put-on label. 1 gives accent text,
     * a red shape, 4 dp padding and the on-shelf label. Any other value keeps the defaults: black
     * text, a black shape, 4 dp padding and the put-on label.
     */
    private void bindShelfState(TextView shelfOperateView, int onShelf) {
        int textColor = R.color.text_main_00;
        int drawableId = R.drawable.shape_btn_black_radius;
        int padding = DisplayUtils.dp2px(4.0F);
        String desc = "上架";

        switch (onShelf) {
            case 0:
                textColor = R.color.text_main_00;
                drawableId = R.drawable.shape_btn_black_radius;
                padding = DisplayUtils.dp2px(10.0F);
                desc = "上架";
                break;
            case 1:
                textColor = R.color.colorAccent;
                drawableId = R.drawable.shape_btn_red_radius;
                padding = DisplayUtils.dp2px(4.0F);
                desc = "已上架";
                break;
        }

        shelfOperateView.setTextColor(AppGlobals.getApplication().getResources().getColor(textColor));
        shelfOperateView.setBackgroundResource(drawableId);
        shelfOperateView.setText(desc);
        shelfOperateView.setPadding(padding, 0, padding, 0);
    }

    // 营销标签
    private void bindPromotionIcon(List<IconPromotion> promotions, ImageView promotionIcon) {
        // Only the first promotion is shown, sized by halfToPx; the new RelativeLayout params
        // replace whatever params the icon had.
        if (promotions == null || promotions.isEmpty()) {
            promotionIcon.setVisibility(View.GONE);
        } else {
            promotionIcon.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = promotions.get(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BdUtils.halfToPx(iconPromotion.mIconWidth),
                    BdUtils.halfToPx(iconPromotion.mIconHeight));
            promotionIcon.setLayoutParams(layoutParams);
            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).into(promotionIcon);
        }
    }

    /**
     * The bar is shown only for seckill products that still have stock.
     */
    private void bindSeckill(final HomeProductModel product) {
        if (product.isSecKill && product.mStock > 0) {
            seckillContainer.setVisibility(View.VISIBLE);
        } else {
            seckillContainer.setVisibility(View.GONE);
        }
        long gmtBegin = product.mGmtBegin;
        long gmtEnd = product.mGmtEnd;
        // A begin time in the future gives state 1, which counts to mGmtBegin. An end time in the
        // past gives state 3 and returns with no timer. Anything else gives state 2, which counts
        // to mGmtEnd.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            seckillState = 1;
            seckillTitleView.setText(product.secKillTitle);
            seckillDescView.setText("距开始仅剩");
            seckillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (DateUtils2.isPast(gmtEnd)) {
                // 已结束
                seckillState = 3;
                seckillTitleView.setText(product.secKillTitle);
                seckillDescView.setText("已结束");
                seckillContainer.setVisibility(View.GONE);
                // This branch does not check isSecKill, so any product whose mGmtEnd has passed
                // gets the finish image.
                saleOutImage.setVisibility(View.VISIBLE);
                saleOutImage.setImageResource(R.drawable.img_shop_finish);
                return;
            } else {
                seckillState = 2;
                // gmtBegin is reused as the countdown target, so it now holds the end time.
                gmtBegin = gmtEnd;
                seckillTitleView.setText(product.secKillTitle);
                seckillDescView.setText("距结束仅剩");
                seckillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            }
        }
        if (seckillContainer.getVisibility() == View.VISIBLE) {
            countDownView.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                    seckillTitleView.setText(product.secKillTitle);
                    // Turning 1 into 2 restarts the timer on mGmtEnd and recolors the commission
                    // to match bind's started look. The shelf control stays hidden until the next
                    // bind, which checks mGmtBegin again.
                    if (seckillState == 1) {
                        seckillState = 2;
                        seckillDescView.setText("距结束仅剩");
                        seckillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        countDownView.show(product.mGmtEnd);
                        commissionDescView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        commissionValueView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                    } else if (seckillState == 2) {
                        seckillContainer.setVisibility(View.GONE);
                        saleOutImage.setImageResource(R.drawable.img_shop_finish);
                        saleOutImage.setVisibility(View.VISIBLE);
                    }
                }
            });

            // gmtBegin is the start time in state 1 and the end time in state 2.
            countDownView.show(gmtBegin);
        } else {
            // A hidden bar gets a no-op callback, so a timer left over from this recycled row's
            // earlier product cannot change the new one.
            countDownView.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                }
            });
        }
    }
}
