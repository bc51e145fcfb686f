/*
 * Feeds a grid RecyclerView with four kinds of product rows: a horizontal fine-quality card, a
 * vertical card that shares a row, and two brand blocks that each hold a horizontal product list.
 * The view type comes from each item's mStyleType, and onCreateItemViewHolder builds the matching
 * holder. Each holder's bindData then calls back into the adapter's bind method for its kind. The
 * bind methods pick a seller, buyer or VIP layout from BdLoginState, wire clicks that open targets
 * and report tracking events, and start restock and shelf-toggle requests. subTab, pageTrackData,
 * the exposure tracker list, the cached first vertical-card index and the single in-flight shelf
 * request are shared across all rows.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item data and mContext come from BaseGoodProductAdapter. getItem, mData, setClickListener and
 * BaseViewHolder are used from there.
 */
public class GoodProductAdapter extends BaseGoodProductAdapter {
    /**
     * Corner radius in dp for vertical cards. It is converted to pixels each time such a holder is
     * built.
     */
    private final static float CORNER_RADIUS_DP = 4;
    /**
     * subTab and pageTrackData are only copied into tracking params. Click listeners read them at
     * click time, and exposure params read them at bind time.
     */
    private String subTab;
    private String pageTrackData;
    /**
     * Index in mData of the first item with style 8, or -1 while none has been found. See
     * findNonFineQualityPosition.
     */
    private int nonFineQualityPosition = -1;
    /**
     * Holds one PageTracker per brand holder, added on that holder's first bind while it is absent
     * from the list.
     */
    private List<PageTracker> exposureHelpers = new ArrayList<PageTracker>();
    /**
     * The last shelf add/remove request. While it is unfinished, toggleOnShelf ignores new taps.
     */
    private ProductAddRemoveRequest addRemoveRequest;

    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    public void setSubTab(String subTab) {
        this.subTab = subTab;
    }

    public GoodProductAdapter(Context context, List<HomeNewProductModel.ItemsBean> items) {
        super(context, items);
    }

    /**
     * Returns the adapter's own list, so the caller also sees trackers that are registered later.
     */
    public List<PageTracker> getExposureHelpers() {
        return exposureHelpers;
    }

    /**
     * After clearing, each brand holder registers its tracker again on its next bind.
     */
    public void clearExposureHelpers() {
        if (exposureHelpers != null) {
            exposureHelpers.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 7 to 10 map to the four holders. Any other type falls back to a fine-quality card.
        switch (viewType) {
            case 7:
                return new FineQualityProductViewHolder(mContext);
            case 8:
                return new NonFineQualityProductViewHolder(mContext);
            case 9:
                return new BrandNewViewHolder(mContext);
            case 10:
                return new BrandOldViewHolder(mContext);
        }
        return new FineQualityProductViewHolder(mContext);
    }

    @Override
    public int getDataItemViewType(int position) {
        // A null item reports type 7, which matches the fallback holder.
        HomeNewProductModel.ItemsBean productModel = getItem(position);
        return productModel != null ? productModel.mStyleType : 7;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders that are not a BaseViewHolder are left unbound.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(position, getItem(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must already have a GridLayoutManager, or this cast throws.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Starting at 7 means a failing getItemViewType yields a full-width row. With a
                // span count of 2, a type-8 item takes 1 span and sits beside the next one. Types
                // 7, 9 and 10 and the two Integer.MIN_VALUE types take both spans.
                int style = 7;
                try {
                    style = getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // only the vertical product cards share a row
                return style == Integer.MIN_VALUE
                        || style == Integer.MIN_VALUE + 1
                        ? layoutManager.getSpanCount()
                        : style == 8
                        ? 1
                        : layoutManager.getSpanCount();
            }
        });
    }

    /**
     * Fills a fine-quality card: title, image, promotion icon, sold-out badge and up to two tags,
     * then the seller or buyer price area. The later blocks test getVisibility of tvUpload, tvEarn
     * and tvMoneyOrigin, so they depend on bindFineQualitySeller or bindFineQualityBuyer running
     * first. A null item leaves the views as they were.
     */
    public void bindFineQualityProduct(FineQualityProductViewHolder holder, final int position, final HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return;
        }
        holder.tvProductDesc.setText(item.mTitle);
        ImageLoader.with(mContext).load(item.mImg).centerCrop().into(holder.ivProduct);
        BdUtils.loadIconPromotion(item.mIconPromotions, holder.ivLeftTop);
        // Stock of zero or less shows the sold-out badge.
        if (item.mStock <= 0) {
            holder.ivSaleOut.setVisibility(View.VISIBLE);
        } else {
            holder.ivSaleOut.setVisibility(View.GONE);
        }

        // 标签
        if (item.mPromotionTags != null && item.mPromotionTags.size() >= 1) {
            // Two or more tags fill both slots, and tags past the second are ignored. One tag
            // hides the second slot with INVISIBLE, so the slot keeps its space.
            if (item.mPromotionTags.size() >= 2) {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.VISIBLE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
                holder.tvProductTagTwo.setText(item.mPromotionTags.get(1));
            } else {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.INVISIBLE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
            }
        } else {
            holder.tvProductTagOne.setVisibility(View.INVISIBLE);
            holder.tvProductTagTwo.setVisibility(View.INVISIBLE);
        }
        holder.tvMoneyNow.setText(BdUtils.appendPrice("", item.mPrice));
        // Seller mode is chosen when BdLoginState.isBdLoginType returns true. Every other state
        // gets the buyer layout.
        if (BdLoginState.isBdLoginType()) {
            bindFineQualitySeller(holder, item);
        } else {
            bindFineQualityBuyer(holder, item);
        }
        // Community data shows the arrow and the evaluation row with the post title and avatar.
        // Without it, both are GONE.
        if (item.mCommunityData != null) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.llEvaluate.setVisibility(View.VISIBLE);
            holder.tvEvaluate.setText(item.mCommunityData.mPostTitle);
            com.valsaro.minebex.imageloader.ImageLoader.with(mContext).load(item.mCommunityData.mAvatar).into(holder.ivHeadIcon);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
            holder.llEvaluate.setVisibility(View.GONE);
        }
        // This runs only when seller mode made the button visible. The checked state and the label
        // follow item.isOnShelf().
        if (holder.tvUpload.getVisibility() == View.VISIBLE) {
            holder.tvUpload.setGravity(Gravity.CENTER);
            holder.tvUpload.setChecked(item.isOnShelf());
            holder.tvUpload.setText(item.isOnShelf() ? "已上架" : "上架");
        }
        // A null commission clears both earn texts, so a recycled row does not keep the previous
        // item's values.
        if (holder.tvEarn.getVisibility() == View.VISIBLE) {
            if (item.mCommission != null) {
                holder.tvEarn.setText(item.mCommission.mDesc);
                holder.tvMoneyEarn.setText(BdUtils.appendPrice("", item.mCommission.mValue));
            } else {
                holder.tvEarn.setText(null);
                holder.tvMoneyEarn.setText(null);
            }
        }
        if (holder.tvMoneyOrigin.getVisibility() == View.VISIBLE) {
            BdUtils.setStrikePrice(holder.tvMoneyOrigin, "", item.mOriginPrice);
        }

        // position is the value captured at bind time, and the click event reports that index.
        setClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.openTarget(mContext, item.mTarget);
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "上新tab_精选商品点击");
                params.put("sub_tab", subTab);
                params.put("page_track_data", pageTrackData);
                params.put("item_track_data", item.mItemTrackData);
                params.put("id", item.mIid);
                params.put("position", position);
                EventTracker.getInstance().reportEvent("event_click", params);
            }
        });

        setClickListener(holder.tvBuy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before mGmtBegin the button does nothing. After it, stock of zero or less sends
                // a restock request, and otherwise the target opens.
                if (DateUtils2.isAfterNow(item.mGmtBegin)) {
                    // 还未开售
                    return;
                }
                if (item.mStock <= 0) {
                    // 补货
                    requestReplenish(item.mProductId, item.mIid);
                } else {
                    BdUtils.openTarget(mContext, item.mTarget);
                }
            }
        });

        setClickListener(holder.mTvReplenish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReplenish(item.mProductId, item.mIid);
            }
        });

        // The clicked view is passed on, so the result handler updates the same checkbox.
        setClickListener(holder.tvUpload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOnShelf(item, ((CheckedTextView) v));
            }
        });

        setClickListener(holder.tvShare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItem(item);
            }
        });
    }

    /**
     * Seller layout: hides the plain price texts and the buy button, and shows the seller price,
     * the shopkeeper icon and the earn text. With stock at or below zero, the replenish button
     * replaces upload and share. All three use INVISIBLE rather than GONE, so they keep their
     * space.
     */
    private void bindFineQualitySeller(FineQualityProductViewHolder holder, HomeNewProductModel.ItemsBean item) {
        holder.tvMoneyNowTitle.setVisibility(View.GONE);
        holder.tvMoneySign.setVisibility(View.GONE);
        holder.tvMoneyNow.setVisibility(View.GONE);
        holder.tvSellerPrice.setVisibility(View.VISIBLE);
        holder.ivShopKeeper.setVisibility(View.VISIBLE);
        holder.tvUpload.setVisibility(item.mStock <= 0 ? View.INVISIBLE : View.VISIBLE);
        holder.tvShare.setVisibility(item.mStock <= 0 ? View.INVISIBLE : View.VISIBLE);
        holder.mTvReplenish.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.INVISIBLE);
        holder.tvBuy.setVisibility(View.INVISIBLE);
        holder.tvEarn.setVisibility(View.VISIBLE);
        // A shopkeeper price of 0 or less falls back to the normal price. For example,
        // mShopKeeperPrice 0 and mPrice 59 shows 59.
        if (item.mShopKeeperPrice > 0) {
            holder.tvSellerPrice.setPrice(item.mShopKeeperPrice);
        } else {
            holder.tvSellerPrice.setPrice(item.mPrice);
        }
        BdUtils.loadIconPromotion(item.mShopkeeperIcons, holder.ivShopKeeper);
    }

    /**
     * Buyer layout: hides the seller-only views and shows the buy button and the original price.
     * The colors set here on the first two price texts are overwritten in both branches below.
     */
    private void bindFineQualityBuyer(FineQualityProductViewHolder holder, HomeNewProductModel.ItemsBean item) {
        holder.tvSellerPrice.setVisibility(View.GONE);
        holder.ivShopKeeper.setVisibility(View.GONE);
        holder.tvMoneyNowTitle.setTextColor(mContext.getResources().getColor(R.color.color_e31436));
        holder.tvMoneySign.setTextColor(mContext.getResources().getColor(R.color.color_e31436));
        holder.tvUpload.setVisibility(View.INVISIBLE);
        holder.tvShare.setVisibility(View.INVISIBLE);
        holder.mTvReplenish.setVisibility(View.INVISIBLE);
        holder.tvBuy.setVisibility(View.VISIBLE);
        holder.tvEarn.setVisibility(View.INVISIBLE);
        holder.tvMoneyEarn.setVisibility(View.INVISIBLE);
        holder.tvMoneyOrigin.setVisibility(View.VISIBLE);
        // Before the sale start time, the prices and the button turn green and show the
        // not-yet-on-sale text. Otherwise the prices are red and the button depends on stock.
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            holder.tvMoneyNowTitle.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            holder.tvMoneySign.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            holder.tvMoneyNow.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            holder.tvBuy.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_3dp);
            holder.tvBuy.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.white));
            holder.tvBuy.setText(R.string.home_buy_not_begin);
        } else {
            holder.tvMoneyNowTitle.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_e31436));
            holder.tvMoneySign.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_e31436));
            holder.tvMoneyNow.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_e31436));
            // Stock at or below zero gives the white button with black text labelled 上架提醒. Stock
            // above zero gives the red button labelled 立即尝鲜.
            holder.tvBuy.setBackgroundResource(item.mStock <= 0 ? R.drawable.shape_btn_solid_black_radius_bg_white_3dp : R.drawable.shape_btn_solid_red_radius_3dp);
            holder.tvBuy.setText(item.mStock <= 0 ? "上架提醒" : "立即尝鲜");
            holder.tvBuy.setTextColor(item.mStock <= 0 ? AppGlobals.getApplication().getResources().getColor(R.color.text_black) : AppGlobals.getApplication().getResources().getColor(R.color.white));
        }
    }

    /**
     * Fills a vertical card much like the fine-quality one, but without action buttons; only the
     * whole card is clickable. The price helpers run before the strike-price check, because that
     * check reads the visibility they set.
     */
    public void bindNonFineQualityProduct(NonFineQualityProductViewHolder holder, final int position, final HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return;
        }
        holder.tvProductDesc.setText(item.mTitle);
        ImageLoader.with(mContext).load(item.mImg).centerCrop().into(holder.ivProduct);
        BdUtils.loadIconPromotion(item.mIconPromotions, holder.ivLeftTop);
        if (item.mStock <= 0) {
            holder.ivSaleOut.setVisibility(View.VISIBLE);
        } else {
            holder.ivSaleOut.setVisibility(View.GONE);
        }

        // 标签
        bindNonFineQualityTags(holder, item);
        holder.tvMoneyNow.setText(BdUtils.appendPrice("", item.mPrice));
        // When BdLoginState.isBdOrLoggedOut is true, the user sees the VIP price view. Otherwise
        // the user sees plain red prices with the original price.
        if (BdLoginState.isBdOrLoggedOut()) {
            bindNonFineQualityVipPrice(holder, item);
        } else {
            bindNonFineQualityPrice(holder, item);
        }
        // An empty tag title hides the bottom-left tag with INVISIBLE.
        if (!TextUtils.isEmpty(item.mTagTitle)) {
            holder.tvLeftBottomTag.setText(item.mTagTitle);
            holder.tvLeftBottomTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvLeftBottomTag.setVisibility(View.INVISIBLE);
        }
        if (holder.tvMoneyOrigin.getVisibility() == View.VISIBLE) {
            BdUtils.setStrikePrice(holder.tvMoneyOrigin, "", item.mOriginPrice);
        }

        setClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.openTarget(mContext, item.mTarget);
                Map<String, Object> params = new HashMap<>();
                // The event name embeds subTab as read at click time. A null subTab is formatted
                // as the text null.
                params.put("e_name", String.format("上新tab_%s_商品点击", subTab));
                params.put("id", item.mIid);
                params.put("sub_tab", subTab);
                params.put("page_track_data", pageTrackData);
                params.put("item_track_data", item.mItemTrackData);
                params.put("position", position);
                EventTracker.getInstance().reportEvent("event_click", params);
            }
        });
    }

    /**
     * Tags and the sales count share one spot. With tags the count is hidden; without tags the
     * count shows only when mSellerCount is non-empty. Unlike the fine-quality card, a missing
     * second tag here is GONE.
     */
    private void bindNonFineQualityTags(NonFineQualityProductViewHolder holder, HomeNewProductModel.ItemsBean item) {
        if (item.mPromotionTags != null && item.mPromotionTags.size() >= 1) {
            if (item.mPromotionTags.size() >= 2) {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.VISIBLE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
                holder.tvProductTagTwo.setText(item.mPromotionTags.get(1));
            } else {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.GONE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
            }
            holder.tvSaleCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tvProductTagOne.setVisibility(View.GONE);
            holder.tvProductTagTwo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.mSellerCount)) {
                holder.tvSaleCount.setText(item.mSellerCount);
                holder.tvSaleCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvSaleCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hands the commission and both prices to VipPriceCommissionView and hides the plain price
     * texts. The original price is set INVISIBLE, so the caller skips its strike-price update.
     */
    private void bindNonFineQualityVipPrice(NonFineQualityProductViewHolder holder, HomeNewProductModel.ItemsBean item) {
        holder.tvMoneyNowTitle.setVisibility(View.GONE);
        holder.tvMoneySign.setVisibility(View.GONE);
        holder.tvMoneyNow.setVisibility(View.GONE);
        holder.tvMoneyOrigin.setVisibility(View.INVISIBLE);
        holder.vipPriceCommissionView.handleCommission(item.mCommission);
        holder.vipPriceCommissionView.handlePrice(item.mShopKeeperPrice, item.mPrice);
        holder.vipPriceCommissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Colors the plain price texts red and shows the original price, so the caller then sets its
     * strike price. The VIP view is hidden.
     */
    private void bindNonFineQualityPrice(NonFineQualityProductViewHolder holder, HomeNewProductModel.ItemsBean item) {
        holder.tvMoneyNowTitle.setTextColor(mContext.getResources().getColor(R.color.color_e31436));
        holder.tvMoneySign.setTextColor(mContext.getResources().getColor(R.color.color_e31436));
        holder.tvMoneyNow.setTextColor(mContext.getResources().getColor(R.color.color_e31436));
        holder.tvMoneyOrigin.setVisibility(View.VISIBLE);
        holder.vipPriceCommissionView.setVisibility(View.GONE);
    }

    /**
     * Lists the start index of every match of keyword in text, searching again from one past each
     * match, so overlapping matches count. For example, text aaa with keyword aa gives 0 and 1.
     * Empty text or an empty keyword gives an empty list.
     */
    private List<Integer> findAllIndexes(String text, String keyword) {
        List<Integer> indexes = new ArrayList<>();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return indexes;
        }
        int index = text.indexOf(keyword);
        while (index != -1) {
            indexes.add(index);
            index = text.indexOf(keyword, index + 1);
        }
        return indexes;
    }

    /**
     * Fills a brand-launch block: a full-width banner, the brand name and selling points, a coupon
     * line with highlighted words, and a horizontal list of the brand's products with an extra
     * trailing entry. It runs before the holder's exposure registration, and
     * buildBrandProductsWithMore replaces a null mProducts with an empty list.
     */
    public void bindBrandNewProduct(BrandNewViewHolder holder, final int position, final HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return;
        }
        // The banner spans the screen and keeps a 374.5 by 175 ratio. On a 1080 px wide screen,
        // the height is 1080 × 175 / 374.5 ≈ 504.67, which the cast cuts to 504.
        holder.ivIcon.getLayoutParams().width = DisplayUtils.getScreenWidth(mContext);
        holder.ivIcon.getLayoutParams().height = (int) (holder.ivIcon.getLayoutParams().width * 175. / 374.5);
        ImageLoader.with(mContext).load(item.mImg).into(holder.ivIcon);
        if (item.mBrandGroupInfos != null) {
            ImageLoader.with(mContext).load(item.mBrandGroupInfos.mBrandLogo).into(holder.ivLogo);
            holder.tvTitle.setText(item.mBrandGroupInfos.mBrandName);
            holder.tvSecondTitle.setText(item.mBrandGroupInfos.mSellingPoints);
            // Every occurrence of each non-empty highlight word is colored with color_e31436. A
            // null coupon text is shown as empty, and with no highlight words the text is set
            // plainly. Without coupon info the discount line is emptied.
            if (item.mBrandGroupInfos.mCouponInfo != null) {
                String mText = item.mBrandGroupInfos.mCouponInfo.mText;
                mText = mText == null ? "" : mText;
                List<String> mHighlight = item.mBrandGroupInfos.mCouponInfo.mHighlight;
                if (mHighlight == null || mHighlight.size() <= 0) {
                    holder.tvDiscount.setText(mText);
                } else {
                    SpannableString s = new SpannableString(mText);
                    for (String word : mHighlight) {
                        if (TextUtils.isEmpty(word)) {
                            continue;
                        }
                        List<Integer> indexList = findAllIndexes(mText, word);
                        if (indexList != null && indexList.size() > 0) {
                            for (Integer index : indexList) {
                                if (index < 0) {
                                    continue;
                                }
                                // Each match gets its own span from index up to index plus the
                                // word length. Overlapping matches of different words are all
                                // applied.
                                s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e31436)), index, index + word.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    holder.tvDiscount.setText(s);
                }
            } else {
                holder.tvDiscount.setText("");
            }
        }
        // The header click opens the item target and reports the brand label, so items of style 9
        // and style 10 send different event names.
        holder.flBrandHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.openTarget(mContext, item.mTarget);
                Map<String, Object> params = new HashMap<>();
                params.put("sub_tab", subTab);
                params.put("e_name", String.format("新品_%stab_%sbanner_点击", subTab, getBrandLabel(item)));
                params.put("item_track_data", item.mItemTrackData);
                params.put("brand_id", item.mBid);
                params.put("position", position);
                EventTracker.getInstance().reportEvent("event_click", params);
            }
        });
        // A new horizontal layout manager and a new product adapter are set on every bind, so a
        // recycled holder shows only this item's products.
        holder.rvProduct.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        BaseBrandProductAdapter brandProductAdapter;
        // Third-party logins get the buyer product adapter, and all others get the seller one.
        // Both receive the product list plus the extra trailing entry.
        if (BdLoginState.isThirdPartyType()) {
            brandProductAdapter = new BrandProductBuyerAdapter(mContext, buildBrandProductsWithMore(item));
        } else {
            brandProductAdapter = new BrandProductSellerAdapter(mContext, buildBrandProductsWithMore(item));
        }
        // position is passed as a string to the nested adapter's tracking.
        brandProductAdapter.setTrackParams(pageTrackData, subTab, position + "", item.mBid, getBrandLabel(item));
        holder.rvProduct.getRefreshableView().setAdapter(brandProductAdapter);

    }

    /**
     * Style 9 is labelled 品牌首发, and every other style, 10 included, is labelled 品牌上新. A null item
     * gives an empty label.
     */
    private String getBrandLabel(HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return "";
        }
        return item.mStyleType == 9 ? "品牌首发" : "品牌上新";
    }

    /**
     * Fills the older brand block: logo, name, button text and selling points, then a horizontal
     * list of the products alone. It uses the buyer product adapter whatever the login type.
     */
    public void bindBrandOldProduct(BrandOldViewHolder holder, final int position, final HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return;
        }
        if (item.mBrandGroupInfos != null) {
            ImageLoader.with(mContext).load(item.mBrandGroupInfos.mBrandLogo).into(holder.ivLogo);
            holder.tvTitle.setText(item.mBrandGroupInfos.mBrandName);
            holder.tvRightBtn.setText(item.mBrandGroupInfos.mButtonText);
            // Empty selling points collapse the discount line with GONE.
            if (TextUtils.isEmpty(item.mBrandGroupInfos.mSellingPoints)) {
                holder.tvDiscount.setVisibility(View.GONE);
            } else {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText(item.mBrandGroupInfos.mSellingPoints);
            }
        }
        // This tracking event carries fixed names only, with no position or brand id.
        holder.flBrandHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.openTarget(mContext, item.mTarget);
                Map<String, Object> params = new HashMap<>();
                params.put("tab", "新品");
                params.put("e_name", "上新tab_品牌上新_全部上新按钮点击");
                EventTracker.getInstance().reportEvent("event_click", params);
            }
        });
        holder.rvProduct.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        BaseBrandProductAdapter brandProductAdapter;
        brandProductAdapter = new BrandProductBuyerAdapter(mContext, buildBrandProducts(item));
        brandProductAdapter.setTrackParams(pageTrackData, subTab, position + "", item.mBid, getBrandLabel(item));
        holder.rvProduct.getRefreshableView().setAdapter(brandProductAdapter);
    }

    /**
     * Copies mProducts into a new list and appends one entry built from mMoreImg and mTarget, so
     * three products give four entries. A null mProducts is replaced on the item itself by an
     * empty list, and later readers of item.mProducts see that list.
     */
    private List<HomeNewProductModel.BrandProductInfosBean> buildBrandProductsWithMore(HomeNewProductModel.ItemsBean item) {
        List<HomeNewProductModel.BrandProductInfosBean> products = new ArrayList<>();
        if (item.mProducts == null) {
            item.mProducts = new ArrayList<>();
        }
        products.addAll(item.mProducts);
        products.add(new HomeNewProductModel.BrandProductInfosBean(1, item.mMoreImg, item.mTarget));
        return products;
    }

    /**
     * Makes the same copy as buildBrandProductsWithMore but adds no extra entry. It also writes an
     * empty list back into a null mProducts.
     */
    private List<HomeNewProductModel.BrandProductInfosBean> buildBrandProducts(HomeNewProductModel.ItemsBean item) {
        List<HomeNewProductModel.BrandProductInfosBean> products = new ArrayList<>();
        if (item.mProducts == null) {
            item.mProducts = new ArrayList<>();
        }
        products.addAll(item.mProducts);
        return products;
    }

    /**
     * Scans mData for the first item with mStyleType 8 and caches its index; for example, styles
     * 7, 7, 8, 8 give 2. While none is found the cache stays -1, and each call scans again. A
     * found index stays until resetNonFineQualityPosition is called.
     */
    public int findNonFineQualityPosition() {
        if (mData != null && !mData.isEmpty()) {
            if (nonFineQualityPosition == -1) {
                for (int idx = 0; idx < mData.size(); idx++) {
                    if (mData.get(idx) != null && mData.get(idx).mStyleType == 8) {
                        nonFineQualityPosition = idx;
                        break;
                    }
                }
            }
            return nonFineQualityPosition;
        }
        return nonFineQualityPosition;
    }

    public void resetNonFineQualityPosition() {
        nonFineQualityPosition = -1;
    }

    /**
     * Errors are only printed. A successful result with a non-empty message passes that message to
     * DToast.showToast.
     */
    private void requestReplenish(int productId, int iid) {
        // Unlike toggleOnShelf, no in-flight check is made here, so each tap sends its own
        // request.
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(productId).setIid(iid).setRequestListener(new ApiRequestListener<ReplenishResult>() {
            @Override
            public void onSuccess(final ReplenishResult result) {
                handleReplenishResult(result);
            }

            @Override
            public void onError(final Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * A null result or an empty message shows nothing.
     */
    private void handleReplenishResult(ReplenishResult result) {
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.message)) {
            DToast.showToast(mContext, result.message);
        }
    }

    /**
     * Nothing happens without mShareNewInfo. The chosen platform is shared only when mContext is a
     * BaseActivity; with other contexts, the dialog opens but a platform tap does nothing.
     */
    private void shareItem(HomeNewProductModel.ItemsBean item) {
        if (item == null || item.mShareNewInfo == null) {
            return;
        }
        ShareDialog2 shareDialog2 = new ShareDialog2(mContext, item.mShareNewInfo, new ShareClickListener() {
            @Override
            public void onPlatformClick(final SharePlatform platform) {
                if (mContext instanceof BaseActivity) {
                    ShareUtils.shareTo((BaseActivity) mContext, platform);
                }
            }
        });
        shareDialog2.show();
    }

    private void toggleOnShelf(final HomeNewProductModel.ItemsBean item, final CheckedTextView checkedTextView) {
        // Only one shelf request runs at a time. A tap while the last request is unfinished is
        // dropped.
        if (addRemoveRequest != null && !addRemoveRequest.isFinish()) {
            return;
        }
        addRemoveRequest = new ProductAddRemoveRequest();
        // The action is 2 when the item is on the shelf and 1 otherwise, read at the time of the
        // tap.
        final int action = item.isOnShelf() ? 2 : 1;
        addRemoveRequest.setAction(action).setIid(item.mIid).setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(final CommonData result) {
                handleAddRemoveResult(item, checkedTextView, result);
            }

            @Override
            public void onError(final Exception e) {
                // Errors go to HandlerExceptionUtils, and the item and the checkbox stay
                // unchanged.
                HandlerExceptionUtils.handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(addRemoveRequest);
    }

    /**
     * The local shelf flag and the checkbox flip, and the 上架/下架 tracking event is sent, only when
     * result.success is true. An answer without a body changes nothing.
     */
    private void handleAddRemoveResult(HomeNewProductModel.ItemsBean item, CheckedTextView checkedTextView, CommonData result) {
        if (result == null) {
            return;
        }
        // The branch is picked from the item's shelf state when the answer arrives. An on-shelf
        // item is taken off, and any other item is put on.
        if (result.success && item.isOnShelf()) {
            item.mOnShelf = 0;
            if (checkedTextView != null) {
                checkedTextView.setChecked(false);
                checkedTextView.setText("上架");
            }
            if (result != null && result.success) {
                Map<String, Object> params = new HashMap<>();
                params.put("iid", item.mIid);
                EventTracker.getInstance().trackEvent("下架", params);
            }
        } else if (result.success) {
            item.mOnShelf = 1;
            if (checkedTextView != null) {
                checkedTextView.setChecked(true);
                checkedTextView.setText("已上架");
            }
            if (result != null && result.success) {
                Map<String, Object> params = new HashMap<>();
                params.put("iid", item.mIid);
                EventTracker.getInstance().trackEvent("上架", params);
            }
        }
        // The server message is shown as a toast for any non-null result, whether it succeeded or
        // not.
        DToast.showToast(mContext, result.message);
    }

    /**
     * Drops the shelf request still in flight (its item is gone with the old page) and redraws
     * every row.
     */
    public void clearPendingItem() {
        // Setting it to null lets the next toggleOnShelf start at once.
        if (addRemoveRequest != null) {
            addRemoveRequest.finish();
            addRemoveRequest = null;
        }
        notifyDataSetChanged();
    }

    public class FineQualityProductViewHolder extends BaseViewHolder<HomeNewProductModel.ItemsBean> {
        @BindView(R2.id.iv_product)
        ImageView ivProduct;
        @BindView(R2.id.iv_left_top)
        ImageView ivLeftTop;
        @BindView(R2.id.iv_sale_out)
        ImageView ivSaleOut;
        @BindView(R2.id.tv_product_desc)
        TextView tvProductDesc;
        @BindView(R2.id.tv_product_tag_one)
        TextView tvProductTagOne;
        @BindView(R2.id.tv_product_tag_two)
        TextView tvProductTagTwo;
        @BindView(R2.id.tv_money_now_title)
        TextView tvMoneyNowTitle;
        @BindView(R2.id.tv_money_sign)
        TextView tvMoneySign;
        @BindView(R2.id.tv_money_now)
        TextView tvMoneyNow;
        @BindView(R2.id.tv_earn)
        TextView tvEarn;
        @BindView(R2.id.tv_money_earn)
        TextView tvMoneyEarn;
        @BindView(R2.id.tv_money_origin)
        TextView tvMoneyOrigin;
        @BindView(R2.id.tv_upload)
        CheckedTextView tvUpload;
        @BindView(R2.id.tv_share)
        TextView tvShare;
        @BindView(R2.id.tv_buy)
        TextView tvBuy;
        /**
         * Kept as a plain View because only its visibility and clicks are used.
         */
        @BindView(R2.id.tv_replenish)
        View mTvReplenish;
        @BindView(R2.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R2.id.iv_head_icon)
        CircleImageView ivHeadIcon;
        @BindView(R2.id.tv_evaluate)
        TextView tvEvaluate;
        @BindView(R2.id.ll_evaluate)
        LinearLayout llEvaluate;
        @BindView(R2.id.iv_shop_keeper_promotion)
        ImageView ivShopKeeper;
        @BindView(R2.id.tv_seller_price)
        VariableSizePriceTextView tvSellerPrice;

        public FineQualityProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_good_product_horizon);
        }

        @Override
        public void bindData(int position, HomeNewProductModel.ItemsBean item) {
            bindFineQualityProduct(this, position, item);
        }
    }

    /**
     * Card for style 8, inflated from the vertical layout. The constructor also rounds the card
     * corners by CORNER_RADIUS_DP converted to pixels.
     */
    public class NonFineQualityProductViewHolder extends BaseViewHolder<HomeNewProductModel.ItemsBean> {

        @BindView(R2.id.iv_product)
        SquareImageView ivProduct;
        @BindView(R2.id.iv_left_top)
        ImageView ivLeftTop;
        @BindView(R2.id.tv_left_bottom_tag)
        TextView tvLeftBottomTag;
        @BindView(R2.id.tv_sale_count)
        TextView tvSaleCount;
        @BindView(R2.id.tv_product_desc)
        TextView tvProductDesc;
        @BindView(R2.id.tv_product_tag_one)
        TextView tvProductTagOne;
        @BindView(R2.id.tv_product_tag_two)
        TextView tvProductTagTwo;
        @BindView(R2.id.tv_money_now_title)
        TextView tvMoneyNowTitle;
        @BindView(R2.id.tv_money_sign)
        TextView tvMoneySign;
        @BindView(R2.id.tv_money_now)
        TextView tvMoneyNow;
        @BindView(R2.id.iv_sale_out)
        ImageView ivSaleOut;
        @BindView(R2.id.tv_money_origin)
        TextView tvMoneyOrigin;
        @BindView(R2.id.vip_price_commission_view)
        VipPriceCommissionView vipPriceCommissionView;

        public NonFineQualityProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_good_product_vertical);
            super.doViewRadius(this.itemView, DisplayUtils.dp2px(CORNER_RADIUS_DP));
        }

        @Override
        public void bindData(int position, HomeNewProductModel.ItemsBean item) {
            bindNonFineQualityProduct(this, position, item);
        }
    }

    /**
     * Block for style 9. It owns one PageTracker over its product list, created once and reused
     * across binds.
     */
    public class BrandNewViewHolder extends BaseViewHolder<HomeNewProductModel.ItemsBean> {
        @BindView(R2.id.iv_icon)
        ImageView ivIcon;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.tv_second_title)
        TextView tvSecondTitle;
        @BindView(R2.id.tv_discount)
        TextView tvDiscount;
        @BindView(R2.id.rv_product)
        PullToRefreshRecyclerView rvProduct;
        @BindView(R2.id.iv_logo)
        ImageView ivLogo;
        @BindView(R2.id.fl_brand_header)
        FrameLayout flBrandHeader;
        private PageTracker exposureHelper;

        public BrandNewViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_new);
            exposureHelper = new PageTracker(rvProduct);
        }

        @Override
        public void bindData(int position, HomeNewProductModel.ItemsBean item) {
            // Binding runs first, so item.mProducts is non-null when it is handed to the tracker
            // below.
            bindBrandNewProduct(this, position, item);
            // Registers the tracker in the shared list only when it is not already there, so each
            // holder is added once. Its data and params are set only then, until
            // clearExposureHelpers empties the list and the next bind registers it again.
            if (exposureHelper != null && !exposureHelpers.contains(exposureHelper)) {
                Log.e("品牌上新_曝光", "ok");
                exposureHelper.onDataLoaded(true, "", item.mProducts);
                Map<String, Object> exposureParams = new HashMap<>();
                exposureParams.put("router", "bd/mart/home");
                exposureParams.put("e_name", "品牌首发_曝光");
                exposureParams.put("trace_id", item.mTraceId);
                exposureParams.put("tab", "新品");
                exposureParams.put("sub_tab", subTab);
                exposureParams.put("position", position);
                exposureParams.put("brand_id", item.mBid);
                exposureHelper.setExtraParams(exposureParams);

                exposureHelpers.add(exposureHelper);
            }
        }
    }

    /**
     * Block for style 10, with the same single PageTracker and registration rule as
     * BrandNewViewHolder. Its header is a LinearLayout.
     */
    public class BrandOldViewHolder extends BaseViewHolder<HomeNewProductModel.ItemsBean> {
        @BindView(R2.id.iv_logo)
        ImageView ivLogo;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.tv_discount)
        TextView tvDiscount;
        @BindView(R2.id.tv_right_btn)
        TextView tvRightBtn;
        @BindView(R2.id.rv_product)
        PullToRefreshRecyclerView rvProduct;
        @BindView(R2.id.fl_brand_header)
        LinearLayout flBrandHeader;
        private PageTracker exposureHelper;

        public BrandOldViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_old);
            exposureHelper = new PageTracker(rvProduct);
        }

        @Override
        public void bindData(int position, HomeNewProductModel.ItemsBean item) {
            // Binding first also turns a null mProducts into an empty list before onDataLoaded
            // reads it.
            bindBrandOldProduct(this, position, item);
            if (exposureHelper != null && !exposureHelpers.contains(exposureHelper)) {
                Log.e("品牌首发_曝光", "ok");
                exposureHelper.onDataLoaded(true, "", item.mProducts);
                Map<String, Object> exposureParams = new HashMap<>();
                exposureParams.put("router", "bd/mart/home");
                exposureParams.put("e_name", "品牌上新_曝光");
                exposureParams.put("tab", "新品");
                exposureParams.put("sub_tab", subTab);
                exposureParams.put("trace_id", item.mTraceId);
                exposureParams.put("position", position);
                exposureParams.put("brand_id", item.mBid);
                exposureHelper.setExtraParams(exposureParams);

                exposureHelpers.add(exposureHelper);
            }
        }
    }
}
