/*
 * Backs the search-suggestion list: each row shows a suggestion with the typed keyword coloured
 * and a side label chosen by the item's source. Tapping a row saves it to search history, opens
 * SearchResultActivity with extras built from the item and from the adapter's settings, logs a
 * click event and finishes the current activity. The setters only store fields. getView and the
 * click listener read those fields when they run, so setKeyword and the brand, business-type and
 * page-tracking setters have to be called before rows are drawn or tapped to take effect.
 */
package com.valsaro.beishop.home.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.SearchHistoryStore;
import com.valsaro.beishop.home.search.SearchInputActivity;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索建议Adapter
 */
public class SearchSuggestAdapter extends ListBaseAdapter<SearchSuggestItem> {
    /**
     * Compared with 0 when a "history" row is bound; at 0 the row's side label stays empty.
     */
    private int historyMode = 0;
    /**
     * Kept only so addSkipIcon can load the arrow drawable from resources.
     */
    private Context context;
    private boolean isBrand;
    private String sourceType;
    private String brandId;
    private String sellerUid;
    private String brandName;
    private String channelType;
    private String bizType;
    private String trackSource;
    private String keyword;
    private String pageTrackData;

    /**
     * The type argument becomes channelType, which every click forwards as the "channel_type"
     * extra.
     */
    public SearchSuggestAdapter(Activity context, List<SearchSuggestItem> data, String type) {
        super(context, data);
        this.context = context;
        this.channelType = type;
    }

    /**
     * These values reach the result intent only when isBrand is true; otherwise the other four are
     * stored but never sent.
     */
    public void setBrandInfo(boolean isBrand, String sourceType, String brandId, String sellerUid, String brandName) {
        this.isBrand = isBrand;
        this.sourceType = sourceType;
        this.brandId = brandId;
        this.sellerUid = sellerUid;
        this.brandName = brandName;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Replaces the list reference held by the base adapter and redraws all rows at once.
     */
    @Override
    public void setData(List<SearchSuggestItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchSuggestItem item = mData.get(position);
        ViewHolder2 holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(mActivity).inflate(R.layout.search_item, parent, false);
            holder.titleView = view.findViewById(R.id.tv_product_name);
            holder.descView = (TextView) view.findViewById(R.id.tv_product_desc);
            view.setTag(holder);
        } else {
            // A recycled row may still carry the previous item's label and arrow icon, for example
            // "进入分类" with the skip drawable. Both are cleared here so a row whose source sets
            // neither does not show stale content.
            holder = (ViewHolder2) convertView.getTag();
            // 清空历史
            holder.descView.setText("");
            holder.descView.setCompoundDrawables(null, null, null, null);
            view = convertView;
        }
        String text = item.mKey;
        // Only the first match is coloured. For example, with mKey "red shoes" and keyword "shoe",
        // startIndex is 4 and characters 4 to 8 get the text_black span. When there is no match,
        // the plain text is set instead.
        int startIndex = text.indexOf(keyword);
        if (startIndex >= 0) {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.text_black)),
                startIndex,
                startIndex + keyword.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(sp);
        } else {
            holder.titleView.setText(text);
        }
        // The label depends on mSource. "title" shows an approximate count only when mCount is
        // nonzero, so 120 gives "约120件". "category" needs a non-empty mCids, "brand" needs a
        // non-empty mTarget, and "history" stays blank in mode 0. Any other source keeps the
        // cleared text.
        if (TextUtils.equals("title", item.mSource)) {
            // 清空历史
            holder.descView.setText("");
            if (item.mCount != 0) {
                holder.descView.setText("约" + item.mCount + "件");
                holder.descView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            }
        } else if (TextUtils.equals("category", item.mSource) && item.mCids != null && item.mCids.length > 0) {
            holder.descView.setText("进入分类");
            holder.descView.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
            addSkipIcon(holder.descView);
        } else if (TextUtils.equals("brand", item.mSource) && !TextUtils.isEmpty(item.mTarget)) {
            holder.descView.setText("进入品牌");
            holder.descView.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
            addSkipIcon(holder.descView);
        } else if (TextUtils.equals("history", item.mSource) && historyMode == 0) {
            holder.descView.setText("");
        }

        // A new listener is attached on every bind so it captures the item now shown in this
        // possibly recycled row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof SearchInputActivity) {
                    BdUtils.hideKeyboard(mActivity);
                }
                SearchHistoryStore.saveSearchHistory(AppGlobals.getApplication(), item);
                String type;
                // A "title" suggestion searches as "product"; any other source is passed through
                // unchanged. Only "product", "category" and "brand" pass isSearchType and get a
                // "type" extra, so a "history" row sends none.
                if (TextUtils.equals("title", item.mSource)) {
                    type = "product";
                } else {
                    type = item.mSource;
                }
                Intent intent = new Intent(mActivity, SearchResultActivity.class);
                intent.putExtra("key_word", item.mKey);// 传递原有字符串
                intent.putExtra("title", item.mKey);// 替换title
                //通知搜索结果页面是从搜索而来
                intent.putExtra("showSort", true);
                intent.putExtra("channel_type", channelType);
                intent.putExtra("source", mActivity.getIntent().getStringExtra("source"));
                intent.putExtra("source_page", mActivity.getIntent().getStringExtra("source_page"));
                //通知搜索页不用激活进入
                intent.putExtra("show_edit", true);
                //输入业务类型
                intent.putExtra("biz_type", bizType);
                //埋点关键词来源字段，默认是用户手动输入
                intent.putExtra("search_source", "用户手动输入");
                if (isSearchType(type)) {
                    intent.putExtra("type", type);
                }
                // SINGLE_TOP together with NO_ANIMATION and the overridePendingTransition(0, 0)
                // call below make the switch to the result screen happen without a transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Category rows send their cids, and brand rows send their bids, only when those
                // arrays are non-empty. The brand label above is decided by mTarget instead, so a
                // row can show "进入品牌" without sending bids.
                if (TextUtils.equals("category", item.mSource) && item.mCids != null && item.mCids.length > 0) {
                    intent.putExtra("cids", item.mCids);
                    intent.putExtra("target", "suggest");
                    intent.putExtra("channel_type", channelType);
                } else if (TextUtils.equals("brand", item.mSource) && item.mBids != null && item.mBids.length > 0) {
                    intent.putExtra("bids", item.mBids);
                    intent.putExtra("target", "suggest");
                    intent.putExtra("channel_type", channelType);
                }
                if (isBrand) {
                    intent.putExtra("isBrand", isBrand);
                    intent.putExtra("source_type", sourceType);
                    intent.putExtra("brand_id", brandId);
                    intent.putExtra("seller_uid", sellerUid);
                    intent.putExtra("brand_name", brandName);
                }
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(0, 0);

                // Runs after startActivity and before finish, so the event is logged from this
                // screen's state before it closes.
                trackBrandClick(item);
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        return view;
    }

    /**
     * Called on every suggestion click, whatever the source. b_name is mKey only when the item has
     * a brand id and "" otherwise, while b_id is sent as mBid either way.
     */
    private void trackBrandClick(SearchSuggestItem item) {
        Map<String, String> args = new HashMap<>();
        args.put("router", "bd/search/home");
        args.put("keyword", keyword);
        if (!TextUtils.isEmpty(item.mBid)) {
            args.put("b_name", item.mKey);
        } else {
            args.put("b_name", "");
        }
        args.put("b_id", item.mBid);
        args.put("page_track_data", pageTrackData);
        args.put("item_track_data", item.mItemTrackData);
        EventTracker.getInstance().trackEvent("搜索_自动扩展_品牌点击", args);
    }

    /**
     * setCompoundDrawables does not size the drawable itself, so bounds are set to its minimum
     * size first; without them the icon would not show.
     */
    private void addSkipIcon(TextView descView) {
        descView.setCompoundDrawablePadding(DisplayUtils.dp2px(7.0F));
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_search_skip);
        drawable.setBounds(0, 0,
            drawable.getMinimumWidth(), drawable.getMinimumHeight());
        descView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Limits the "type" extra to the three source values the result page is given; any other
     * value, including null, returns false.
     */
    public boolean isSearchType(String type) {
        return TextUtils.equals("product", type)
            || TextUtils.equals("category", type)
            || TextUtils.equals("brand", type);
    }

    /**
     * Stored in each inflated row's tag so a recycled row gets its two TextViews back without
     * another findViewById.
     */
    private static class ViewHolder2 {
        private TextView titleView;
        private TextView descView;
    }

    public void setTrackSource(String trackSource) {
        this.trackSource = trackSource;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sent as "page_track_data" with every click event.
     */
    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

}
