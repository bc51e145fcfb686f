/*
 * Shows a horizontally scrolling strip of new products inside a search result list, with a
 * tappable title row that opens the item's channel target. initViews sets up the horizontal list,
 * its adapter and the styling once per holder. The single-column "per_line_one" style gets white
 * backgrounds and 8dp dividers, and other styles get transparent backgrounds and thinner dividers.
 * bind swaps the adapter contents for each SearchResultItem and stores the item. The overscroll
 * listener later reads that stored item to open the same channel target when the user drags past
 * the end of the list and lets go.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchNewProductAdapter;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SearchResultNewProductViewHolder extends BaseSearchResultViewHolder {

  private TextView titleView;
  private ImageView titleIcon;
  private View topDivider;
  private View bottomDivider;

  private RelativeLayout titleContainer;
  private RecyclerView productList;
  private SearchNewProductAdapter productAdapter;
  private SearchResultFragment fragment;
  private SearchResultItem item;

  /**
   * Stops the channel from opening more than once per release. It is set when the bounce-back jump
   * fires and cleared only when the user drags past the threshold again before releasing.
   */
  private boolean hasTriggeredJump;

  /**
   * Minimum leftward overscroll distance, in the offset units the listener receives, before the
   * hint switches to the release text and a release opens the channel.
   */
  private static final float OVERSCROLL_THRESHOLD = 22;

  public SearchResultNewProductViewHolder(final View view, SearchResultFragment fragment) {
    super(view);
    this.fragment = fragment;
    initViews();
  }

  @Override public void initViews() {
    titleView = (TextView) itemView.findViewById(R.id.tv_title);
    titleIcon = (ImageView) itemView.findViewById(R.id.iv_title);
    titleContainer = (RelativeLayout) itemView.findViewById(R.id.rl_title);
    productList = (RecyclerView) itemView.findViewById(R.id.rv_product);

    topDivider = itemView.findViewById(R.id.view_top);
    bottomDivider = itemView.findViewById(R.id.view_bottom);

    LinearLayoutManager linearLayoutManager =
        new WrapLinearLayoutManager(AppGlobals.getApplication());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    productList.setLayoutManager(linearLayoutManager);
    linearLayoutManager.setAutoMeasureEnabled(true);

    productAdapter = new SearchNewProductAdapter(fragment, null);
    productList.setAdapter(productAdapter);
    // Defaults to the single-column style, which is replaced by the fragment's current list style
    // when a fragment is given.
    String listStyle = "per_line_one";
    if (fragment instanceof SearchResultFragment) {
      SearchResultFragment searchResultFragment = (SearchResultFragment) this.fragment;
      listStyle = searchResultFragment.mCurListStyle;
    }

    if (TextUtils.equals(listStyle, "per_line_one")) {
      titleContainer.setBackgroundColor(Color.WHITE);
      productList.setBackgroundColor(Color.WHITE);
    } else {
      titleContainer.setBackgroundColor(Color.TRANSPARENT);
      productList.setBackgroundColor(Color.TRANSPARENT);
    }
    LinearLayout.LayoutParams topParams =
        (LinearLayout.LayoutParams) topDivider.getLayoutParams();
    LinearLayout.LayoutParams bottomParams =
        (LinearLayout.LayoutParams) bottomDivider.getLayoutParams();

    // In the single-column style both dividers are 8dp high; otherwise the bottom divider
    // collapses to zero and only a 4dp top gap remains.
    if (TextUtils.equals(listStyle, "per_line_one")) {
      topParams.height = DisplayUtils.dp2px(8);
      bottomParams.height = DisplayUtils.dp2px(8);
    } else {
      topParams.height = DisplayUtils.dp2px(4);
      bottomParams.height = 0;
    }

    bottomDivider.setLayoutParams(bottomParams);

    // Example: a leftward drag gives offset -30, and 30 > 22, so while not bouncing back the hint
    // shows the release text with the arrow turned 180. Letting go at that distance reaches
    // STATE_BOUNCE_BACK and opens item.channelTarget once. An offset of -10 keeps the swipe text,
    // and positive offsets are ignored.
    OverScrollDecoratorHelper.setUpOverScroll(productList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL)
        .setOverScrollUpdateListener(new IOverScrollUpdateListener() {
          @Override public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
            if (offset < 0) {
              //从右到左
              if (-offset > OVERSCROLL_THRESHOLD) {
                if (state == IOverScrollState.STATE_BOUNCE_BACK) {
                  //用户已释放，跳转到 channel
                  if (!hasTriggeredJump) {
                    hasTriggeredJump = true;
                    RouterUtils.tryOpenRoute(fragment.getActivity(), item.channelTarget);
                    updateLoadMoreHint(false);
                  }
                } else {
                  hasTriggeredJump = false;
                  updateLoadMoreHint(true);
                }
              } else {
                updateLoadMoreHint(false);
              }
            }
          }
        });
  }

  /**
   * Switches the adapter's tip between the release text with a reversed arrow and the swipe text
   * with the arrow at 0 degrees; it does nothing before the adapter exists.
   */
  private void updateLoadMoreHint(boolean releaseToLoadMore) {
    if (productAdapter == null) {
      return;
    }

    if (releaseToLoadMore) {
      productAdapter.setTipText("释放查看更多新品");
      productAdapter.setTipArrowRotation(180);
    } else {
      productAdapter.setTipText("滑动查看更多新品");
      productAdapter.setTipArrowRotation(0);
    }
  }

  /**
   * Replaces the strip's products with the item's list and notifies the adapter so the whole row
   * redraws; data that is not a SearchResultItem leaves the previous contents in place.
   */
  @Override public void bind(int position, Object data) {
    if (data == null) {
      return;
    }

    if (data instanceof SearchResultItem) {
      final SearchResultItem item = (SearchResultItem) data;
      // Kept in a field because the overscroll listener created in initViews reads the bound
      // item's channel target from here.
      this.item = item;
      productAdapter.clear();
      productAdapter.addItems(item.mItems);
      productAdapter.notifyDataSetChanged();
      titleView.setText(item.mNewProductTitle);
      ImageLoader.with(AppGlobals.getApplication()).load(item.mChannelImg).into(titleIcon);

      // The listener is reset on every bind so it captures the current item and position rather
      // than those from an earlier bind.
      titleContainer.setOnClickListener(v -> {
        handleItemClick(item, position, v);
      });
    }
  }

  /**
   * Opens the channel target first, then reports the click and its adapter position to the
   * fragment through analyseNewProductClick.
   */
  private void handleItemClick(SearchResultItem item, int position, View view) {
    RouterUtils.openLinkWithBundle(fragment.getActivity(), item.channelTarget, null);
    fragment.analyseNewProductClick(position, item);
  }
}
