/*
 * A RecyclerView adapter for a list of recommended items, each of which shows a title, image,
 * price, growth-value text and one promotion icon. Binding is done in two passes:
 * onBindItemViewHolder fills the title, image, base price, edge padding and click handler, then
 * bindItemDetails sets the final price and loadPromotionIcons sets the icon. The tracking strings
 * and type given to the constructor are shared by every click event, and type also decides the
 * title's line limit. A click first logs an event through AnalyseTracker and then opens
 * item.target through HBRouter.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.BitmapQueryFactoryImpl;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 详情商家工厂货源推荐adapter
 */
public class FactorySupplyAdapter extends BaseRecyclerViewAdapter<RecomItemModel> {

  /**
   * Only when type equals this value does bindItemDetails change the title's max line count.
   */
  private static final String VIP_TYPE = "vip";

  /**
   * pageTrackData and fItemId are copied unchanged into every click event, and type is added only
   * when it is non-empty.
   */
  String pageTrackData;
  String fItemId;
  String type;

  /**
   * Items are later read through mData, and the three strings stay fixed for the adapter's
   * lifetime.
   */
  public FactorySupplyAdapter(Context context, List<RecomItemModel> list, String pageTrackData,
      String fItemId, String type) {

    super(context, list);

    this.pageTrackData = pageTrackData;
    this.fItemId = fItemId;
    this.type = type;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.pdtdetail_factory_supply_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final ViewHolder viewHolder = (ViewHolder) holder;
    // The item is captured as final so the click listener below tracks and opens this exact item.
    final RecomItemModel item = mData.get(position);

    if (!TextUtils.isEmpty(item.title)) {
      // An empty or null title is set as "" rather than skipped, so a recycled holder never keeps
      // the previous item's title.
      viewHolder.title.setColorText(new BitmapQueryFactoryImpl(mContext), null, item.title);
    } else {
      viewHolder.title.setColorText(new BitmapQueryFactoryImpl(mContext), null, "");
    }

    ImageLoader.with(mContext).load(item.img).centerCrop().defaultPlaceholder().into(viewHolder.image);
    // This price is provisional, because bindItemDetails runs afterwards and may replace it with
    // the shopkeeper price.
    viewHolder.price.setPrice(item.price);

    // The first item gets 12dp on the left, the last gets 6dp left and 12dp right, and the others
    // get 6dp left. With a single item, position 0 matches first, so it gets only the 12dp left
    // padding and no right padding.
    if (position == 0) {
      viewHolder.itemContainer.setPadding(DisplayUtils.dp2px(12.f), 0, 0, 0);
    } else if (position == mData.size() - 1) {
      viewHolder.itemContainer.setPadding(DisplayUtils.dp2px(6.f), 0, DisplayUtils.dp2px(12.f), 0);
    } else {
      viewHolder.itemContainer.setPadding(DisplayUtils.dp2px(6.f), 0, 0, 0);
    }

    viewHolder.root.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {

        // The event is logged before navigation, so it is recorded even though opening the target
        // moves to another screen.
        trackItemClick(item, position);

        Bundle bundle = new Bundle();
        bundle.putInt("iid", item.iid);
        HBRouter.open(mContext, item.target);
      }
    });

    bindItemDetails(viewHolder, item);
    loadPromotionIcons(viewHolder.tagIcon, item.mShopkeeperIcons);
  }

  /**
   * Runs after the base fields are set, so the price chosen here overwrites the one set in
   * onBindItemViewHolder.
   */
  private void bindItemDetails(ViewHolder holder, RecomItemModel item) {
    //符合条件且有店主价时展示店主价
    if (BdLoginState.isBdOrLoggedOut() && item.mShopKeeperPrice > 0) {
      holder.price.setPrice(item.mShopKeeperPrice);
    } else {
      holder.price.setPrice(item.price);
    }

    // 显示成长值
    if (!TextUtils.isEmpty(item.mGrowValue)) {
      holder.growText.setText(item.mGrowValue);
      holder.growText.setVisibility(View.VISIBLE);
    } else {
      // The view is hidden explicitly so that a recycled holder does not show another item's
      // growth value.
      holder.growText.setVisibility(View.GONE);
    }

    if (VIP_TYPE.equals(type)) {
      // For other types the title keeps whatever max line count it already had.
      holder.title.setMaxLines((BdLoginState.isThirdPartyType()) ? 1 : 2);
    }
  }

  /**
   * Only the first icon is used. A null list, an empty list or a null first entry all lead to the
   * view being hidden.
   */
  private void loadPromotionIcons(ImageView promotionView, List<IconPromotion> icons) {
    if (icons != null && !icons.isEmpty()) {
      IconPromotion promotion = icons.get(0); //取第一个角标展示

      if (promotion != null) {
        // This cast requires the tag icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) promotionView.getLayoutParams();
        layoutParams.width = BdUtils.halfToPx(promotion.mIconWidth);
        layoutParams.height = BdUtils.halfToPx(promotion.mIconHeight);
        ImageLoader.with(mContext).noCache().load(promotion.mIcon).into(promotionView);

        // The mutated params are set back so the view is laid out again at the new size.
        promotionView.setLayoutParams(layoutParams);
        promotionView.setVisibility(View.VISIBLE);
        return;
      }
    }
    promotionView.setVisibility(View.GONE);
  }

  /**
   * item被点击时的埋点
   */
  public void trackItemClick(RecomItemModel itemModel, int position) {
    Map<String, Object> map = new HashMap<>();
    map.put("router", "bd/product/detail");
    map.put("e_name", "商详_猜你喜欢_指定频道推荐商品点击");
    map.put("item_id", itemModel.iid);
    map.put("page_track_data", pageTrackData);
    map.put("item_track_data", itemModel.itemTrackData);
    map.put("f_item_id", fItemId);
    map.put("postion", String.valueOf(position));
    if (!TextUtils.isEmpty(type)) {
      map.put("type", type);
    }
    AnalyseTracker.getInstance().trackEvent("event_click", map);
  }

  @Override public int getDataItemViewType(int position) {
    return 0;
  }

  @Override public int getDataItemCount() {
    // A null list counts as zero items.
    return mData == null ? 0 : mData.size();
  }

  /**
   * A null or empty list is ignored and the current items stay shown; otherwise the contents are
   * replaced in place and the whole list is redrawn.
   */
  public void replaceItems(List<RecomItemModel> list) {
    if (list == null || list.isEmpty()) {
      return;
    }
    mData.clear();
    mData.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * Caches the child views looked up once from pdtdetail_factory_supply_item so that binding does
   * no further lookups.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout imageContainer;
    IconPromotionView promotionView;
    private SquareImageView image;
    private ColorTextView title;
    private PriceTextView price;
    private TextView growText;

    private LinearLayout itemContainer;
    private View root;
    private ImageView tagIcon;

    public ViewHolder(View itemView) {
      super(itemView);
      imageContainer = itemView.findViewById(R.id.rl_iv_container);
      promotionView = itemView.findViewById(R.id.icon_promotion_view);
      image = itemView.findViewById(R.id.iv_ptd_image);
      title = itemView.findViewById(R.id.tv_best_title);
      price = itemView.findViewById(R.id.tv_price);
      itemContainer = itemView.findViewById(R.id.ll_container);
      growText = itemView.findViewById(R.id.tv_grow);
      tagIcon = itemView.findViewById(R.id.iv_tag);
      root = itemView;
    }
  }
}
