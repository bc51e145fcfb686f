/*
 * Feeds a RecyclerView of HomeProductModel items for the home list, the category list and the
 * next-day list: it picks a view type per item, then creates and binds the matching holder. Seller
 * or buyer layouts are chosen from BdLoginState, once at creation and again at binding. Holders
 * call back into the adapter for click tracking. trackItemClick tags each event with the title of
 * the section whose range covers the position, or with the latest page track data. Brand holders
 * add their exposure trackers to a shared list, once each, and notify ExposureManager with the
 * fragment.
 */
package com.valsaro.beishop.home.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ExposureManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.fragment.HomeFirstPageFragment;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.fanli.bean.TimeSlotModel;
import com.valsaro.beishop.home.home.viewholder.HomeListItemViewHolder;
import com.valsaro.beishop.home.home.viewholder.HomeSuperHotViewHolder;
import com.valsaro.beishop.home.home.viewholder.NewPdtBrandViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtBrandViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtDoubleBuyerViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtDoubleSellerViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtMultiViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtNormalBuyerViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtNormalSellerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends PageRecyclerViewAdapter<HomeProductModel> {

    /**
     * Chooses how getDataItemViewType maps an item to a view type; it is set only in the
     * constructor, so it stays fixed for the adapter's lifetime.
     */
    public enum Type {
        TYPE_HOME_LIST, //主会场列表
        TYPE_CATE_LIST, //类目列表
        TYPE_TOMORROW_LIST //明日上新
    }

    /**
     * TYPE_NORMAL_ITEM and TYPE_LIST_ITEM share the value 1, so the default style of the home and
     * next-day lists creates and binds a HomeListItemViewHolder.
     */
    public static final int TYPE_NORMAL_ITEM = 1;
    /**
     * On the home list an mStyleType of 0 means no style was given, and it is replaced by 1.
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * Returned for items flagged isEmptyViewType, before listType is looked at at all.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_LIST_ITEM = 1;
    public static final int TYPE_NORMAL_PRODUCT = 2;
    /**
     * Created and bound exactly like TYPE_NORMAL_PRODUCT.
     */
    public static final int TYPE_PRODUCT_ALT = 3;
    public static final int TYPE_SUPER_HOT = 11;
    public static final int TYPE_DOUBLE = 4;
    /**
     * Has no case in onCreateItemViewHolder, so it reaches the default branch, which also builds a
     * HomeListItemViewHolder; binding then treats it as TYPE_LIST_ITEM.
     */
    public static final int TYPE_LIST_ITEM_ALT = 5;
    public static final int TYPE_BRAND = 6;//品牌团商品
    public static final int TYPE_NEW_BRAND = 7;//品牌团商品
    /**
     * On the category list any item with a non-empty mSubItemType gets this type, whatever its
     * mStyleType.
     */
    public static final int TYPE_MULTI = 40;
    public static final String KEY_LIVE_INFO = "live_info";
    public static final String KEY_AD_INFO = "ad_info";
    public static final String KEY_MORE_INFO = "more_info";

    private Type listType;

    private String sourceName;
    private OnReloadDataListener reloadListener;

    private String tabName; //埋点需要tabName
    /**
     * Read by the list-item, double and multi holders through setEnabled only when they are
     * created, so a change affects only holders created afterwards.
     */
    private boolean showPrice = true;

    private boolean hasPendingLoad = false;

    private boolean isLoaded = false;
    /**
     * Cached data index of the first TYPE_DOUBLE item; -1 means it was not searched yet or nothing
     * matched.
     */
    private int brandPosition = -1;
    private OnListShareButtonClickListener shareListener;
    /**
     * Passed to ExposureManager.notifyExposure, and checked for HomeFirstPageFragment when adding
     * time slot data to click events.
     */
    private Fragment frg;

    /**
     * Created lazily by addSectionRange and emptied together with the data in clear().
     */
    private List<SectionRange> sectionRanges;//分组的section列表
    private String pageTrackData;//最近一页的埋点数据
    /**
     * Filled by the brand bind methods; the contains check keeps each tracker once until
     * clearExposedItems runs.
     */
    private List<PageTracker> exposedItems;//曝光列表

    /**
     * @param fragment
     * @param type     列表在首页、还是分类、或者是明日上新
     * @param tabName  对应埋点的tab字段的传递内容
     */
    public HomeListAdapter(Fragment fragment, Type type, String tabName) {
        super(fragment, null);
        frg = fragment;
        this.listType = type;
        this.tabName = tabName;
        // The share listener is set only when the fragment implements the interface; otherwise
        // getShareListener returns null.
        if (fragment instanceof OnListShareButtonClickListener) {
            shareListener = (OnListShareButtonClickListener) fragment;
        }
        // Created eagerly so the bind methods can call contains and add without a null check.
        exposedItems = new ArrayList<>();
    }

    /**
     * Returns the live list itself, so callers see and can change the same list the bind methods
     * fill.
     */
    public List<PageTracker> getExposedItems(){
        return exposedItems;
    }

    public void clearExposedItems(){
        if(exposedItems != null){
            exposedItems.clear();
        }
    }

    public Fragment getFragment() {
        return frg;
    }

    @Deprecated
    public void setSourceName(String name) {
        sourceName = name;
    }

    /**
     * Must be called before the section's items are appended, because the start is the current
     * data size. Example: with 20 items loaded, addSectionRange("A", 10) records start 20 and end
     * 30. A blank title or a count of 0 or less is ignored.
     */
    public void addSectionRange(String title, int count){
        if(TextUtils.isEmpty(title) || count <= 0){
            return;
        }
        if(sectionRanges == null){
            sectionRanges = new ArrayList<>();
        }
        SectionRange range = new SectionRange(title);
        int start = 0;
        if(getData() != null){
            start = getData().size();
        }
        range.startPosition = start;
        range.endPosition = start + count;
        sectionRanges.add(range);
    }

    /**
     * The track data of the latest page; clicks outside every section report it as their
     * page_track_data.
     */
    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    public void clearSectionRanges() {
        if (sectionRanges != null) {
            sectionRanges.clear();
        }
    }

    @Deprecated
    public String getSourceName(){
        return sourceName;
    }

    public interface OnReloadDataListener {
        void onReload();
    }

    public void setOnReloadDataListener(OnReloadDataListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public OnReloadDataListener getOnReloadDataListener() {
        return reloadListener;
    }

    public OnListShareButtonClickListener getShareListener() {
        return shareListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type without a case, including TYPE_LIST_ITEM_ALT, falls through to a list-item
        // holder.
        switch (viewType) {
            case TYPE_NORMAL_PRODUCT:
            case TYPE_PRODUCT_ALT:
                return createNormalViewHolder(parent);
            case TYPE_LIST_ITEM:
                return createListItemViewHolder(parent);
            case TYPE_DOUBLE:
                return createDoubleViewHolder(parent);
            case TYPE_EMPTY:
                return new EmptyHolder(mLayoutInflater.inflate(R.layout.home_list_empty_item, parent, false));
            case TYPE_SUPER_HOT:
                return createSuperHotViewHolder(parent);
            case TYPE_BRAND:
                return createBrandViewHolder(parent);
            case TYPE_MULTI:
                return createMultiViewHolder(parent);
            case TYPE_NEW_BRAND:
                return createNewBrandViewHolder(parent);
            default:
                break;
        }
        return createListItemViewHolder(parent);
    }

    @Override
    public void clear() {
        super.clear();
        // Dropping the ranges together with the data keeps old sections from tagging positions of
        // the next load.
        clearSectionRanges();
    }

    /**
     * Returns the latest page's track data ("" when unset) when there are no sections or the
     * position lies outside all of them, including the -1 "no position" value.
     */
    private String findSectionTitle(int position){

        if(sectionRanges != null) {

            // Ranges are checked in insertion order with both ends inclusive. With "A" at [0,10]
            // and "B" at [10,20], position 10 returns "A".
            for(SectionRange range : sectionRanges) {
                if(position >= range.startPosition && position <= range.endPosition){
                    return range.title;
                }
            }
        }
        return pageTrackData == null ? "" : pageTrackData;
    }

    private RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent) {
        // bindNormalViewHolder repeats this check, and its instanceof tests skip binding when the
        // holder was made for the other login state.
        if (BdLoginState.isBdLoginType()) {
            return new PdtNormalSellerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_normal, parent, false), this);
        } else {
            return new PdtNormalBuyerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_normal_buyer, parent, false), this);
        }
    }

    private RecyclerView.ViewHolder createListItemViewHolder(ViewGroup parent) {
        HomeListItemViewHolder homeListItemViewHolder = new HomeListItemViewHolder(mLayoutInflater.inflate(R.layout.layout_home_list_item_view, parent, false), this);
        homeListItemViewHolder.setEnabled(isShowPrice());
        return homeListItemViewHolder;
    }

    private RecyclerView.ViewHolder createDoubleViewHolder(ViewGroup parent) {
        // Uses isBdOrLoggedOut rather than isBdLoginType; bindDoubleViewHolder repeats the same
        // check to pick the matching holder class.
        if (BdLoginState.isBdOrLoggedOut()) {
            PdtDoubleSellerViewHolder doubleHolder = new PdtDoubleSellerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_double, parent, false), this);
            doubleHolder.setEnabled(showPrice);
            return doubleHolder;
        } else {
            PdtDoubleBuyerViewHolder doubleHolder = new PdtDoubleBuyerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_double_buyer, parent, false), this);
            doubleHolder.setEnabled(showPrice);
            return doubleHolder;
        }
    }

    private RecyclerView.ViewHolder createMultiViewHolder(ViewGroup parent) {
        PdtMultiViewHolder holder = new PdtMultiViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_mul_sub_item, parent, false), this);
        holder.setEnabled(isShowPrice());
        return holder;
    }

    private RecyclerView.ViewHolder createSuperHotViewHolder(ViewGroup parent) {
        return new HomeSuperHotViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_super_hot, parent, false), this);
    }

    private RecyclerView.ViewHolder createBrandViewHolder(ViewGroup parent) {
        return new PdtBrandViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_brand, parent, false), this);
    }

    private RecyclerView.ViewHolder createNewBrandViewHolder(ViewGroup parent) {
        return new NewPdtBrandViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_brand_new, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without payloads the superclass does a full bind, which reaches onBindItemViewHolder.
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // Offset by one when a header view is present
        int adapterPosition = position - getHeaderCount();

        // Each "sale_num" payload triggers a partial rebind that receives the whole payload list;
        // other payloads are ignored, and no full bind happens on this path.
        for (Object o : payloads) {
            if (o instanceof String && "sale_num".equals(o.toString())) {
                bindSuperHotPayload(holder, adapterPosition, payloads);
            }
        }

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than taken from the holder, so the
        // instanceof checks in the binders guard against a mismatch.
        int viewType = getDataItemViewType(position);

        switch (viewType) {
            case TYPE_NORMAL_PRODUCT:
            case TYPE_PRODUCT_ALT:
                bindNormalViewHolder(holder, position);
                break;
            //双列
            case TYPE_DOUBLE:
                bindDoubleViewHolder(holder, position);
                break;
            case TYPE_LIST_ITEM_ALT:
            case TYPE_LIST_ITEM:
                bindListItemViewHolder(holder, position);
                break;
            case TYPE_SUPER_HOT:
                bindSuperHotViewHolder(holder, position);
                break;
            case TYPE_EMPTY:
                bindEmptyViewHolder((EmptyHolder) holder);
                break;
            case TYPE_BRAND:
                bindBrandViewHolder(holder, position);
                break;
            case TYPE_NEW_BRAND:
                bindNewBrandViewHolder(holder, position);
                break;
            case TYPE_MULTI:
                bindMultiViewHolder(holder, position);
                break;
            default:
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        HomeProductModel product = getItem(position);
        // A null item skips the empty check and goes on to the listType switch.
        if (product != null && product.isEmptyViewType) {
            return TYPE_EMPTY;
        }
        switch (listType) {
            case TYPE_HOME_LIST:
                // Example: mStyleType 0 gives 1, a list-item holder; mStyleType 4 gives
                // TYPE_DOUBLE.
                return getItem(position).mStyleType != TYPE_DEFAULT ? getItem(position).mStyleType : TYPE_NORMAL_ITEM;
            case TYPE_CATE_LIST:
                return getItemStyleType(position);
            case TYPE_TOMORROW_LIST:
            default:
                return TYPE_NORMAL_ITEM;
        }
    }

    public int getItemStyleType(int position) {
        // Example: an item with mSubItemType "x" and mStyleType 4 gets 40; with an empty
        // mSubItemType it keeps 4.
        if(!TextUtils.isEmpty(getItem(position).mSubItemType)){
            return TYPE_MULTI;
        }
        return getItem(position).mStyleType;
    }

    private void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (BdLoginState.isBdLoginType()) {
            if (holder instanceof PdtNormalSellerViewHolder) {
                ((PdtNormalSellerViewHolder) holder).bind(position, getItem(position));
            }
        } else {
            if (holder instanceof PdtNormalBuyerViewHolder) {
                ((PdtNormalBuyerViewHolder) holder).bind(position, getItem(position));
            }
        }
    }

    private void bindListItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeListItemViewHolder) {
            ((HomeListItemViewHolder) holder).bind(position, getItem(position));
        }

    }

    // Partial rebind for "sale_num" payload updates
    private void bindSuperHotPayload(RecyclerView.ViewHolder holder, int position, List payLoad) {
        if (holder instanceof HomeSuperHotViewHolder) {
            ((HomeSuperHotViewHolder) holder).bindPayloads(position, getItem(position), payLoad);
        } else if (holder instanceof HomeListItemViewHolder) {
            ((HomeListItemViewHolder) holder).bindPayloads(position, getItem(position), payLoad);
        }
    }

    private void bindMultiViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PdtMultiViewHolder) {
            ((PdtMultiViewHolder) holder).bind(position, getItem(position));
        }
    }

    private void bindDoubleViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (BdLoginState.isBdOrLoggedOut()) {
            if (holder instanceof PdtDoubleSellerViewHolder) {
                ((PdtDoubleSellerViewHolder) holder).bind(position, getItem(position));
            }
        } else {
            if (holder instanceof PdtDoubleBuyerViewHolder) {
                ((PdtDoubleBuyerViewHolder) holder).bind(position, getItem(position));
            }
        }

    }

    private void bindSuperHotViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeSuperHotViewHolder) {
            ((HomeSuperHotViewHolder) holder).bind(position, getItem(position));
        }
    }

    private void bindBrandViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PdtBrandViewHolder) {
            PdtBrandViewHolder brandViewHolder = (PdtBrandViewHolder) holder;
            brandViewHolder.bind(position, getItem(position));
            // The tracker is added and the exposure notified only when the list does not already
            // contain it, so rebinding does not report it twice.
            if (brandViewHolder.getTracker() != null && !exposedItems.contains(brandViewHolder.getTracker())){
                exposedItems.add(brandViewHolder.getTracker());
                ExposureManager.notifyExposure(frg);
            }
        }
    }

    private void bindNewBrandViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewPdtBrandViewHolder) {
            NewPdtBrandViewHolder newPdtBrandViewHolder = (NewPdtBrandViewHolder) holder;
            newPdtBrandViewHolder.bind(position, getItem(position));
            // Same rule as the brand holder, applied to the new brand holder's exposure helper.
            if (newPdtBrandViewHolder.getExposureHelper() != null && !exposedItems.contains(newPdtBrandViewHolder.getExposureHelper())){
                exposedItems.add(newPdtBrandViewHolder.getExposureHelper());
                ExposureManager.notifyExposure(frg);
            }
        }
    }

    private void bindEmptyViewHolder(final EmptyHolder holder) {
        // The retry click does nothing without a reload listener; with one, the view switches to
        // its fetching state before onReload is called.
        holder.emptyView.resetAsEmpty(R.drawable.img_common_empty, -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    holder.emptyView.resetAsFetching();
                    reloadListener.onReload();
                }
            }
        });
    }

    private static class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyView emptyView;

        public EmptyHolder(View itemView) {
            super(itemView);
            emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
        }
    }

    //====== ====== ====== Brand needs ====== ====== ======
    public void resetBrandPosition() {
        brandPosition = -1;
    }

    public int findBrandPosition() {
        // The first call scans for the first item whose mStyleType is TYPE_DOUBLE and caches its
        // index. Later calls return the cache until resetBrandPosition runs. With no match, or
        // empty or null data, it returns -1, and the next call scans again.
        if (mData != null && !mData.isEmpty()) {
            if (brandPosition == -1) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) != null && mData.get(i).mStyleType == TYPE_DOUBLE) {
                        brandPosition = i;
                        return brandPosition;
                    }
                }
            } else {
                return brandPosition;
            }
        }
        return brandPosition;
    }

    public void trackClick(String page, String eventId, int iid) {
        // Passes -1, so the event carries no position key.
        trackClickWithPosition(page, eventId, iid, -1);
    }

    public void trackClickWithPosition(String page, String eventId, int iid, int position) {
        // The event carries router, tab and iid, plus position when one is given.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("router", page);
        dataMap.put("tab", tabName);
        dataMap.put("iid", iid);
        if (position != -1) {
            dataMap.put("position", position);
        }
        EventTracker.getInstance().track(eventId, dataMap);
    }

    public void trackItemClick(String page, String eventId, int itemId, int position, String itemTrackData, String eventIdValue) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("router", page);
        dataMap.put("tab", tabName);
        dataMap.put("item_id", itemId);
        // The time slot's time and title are added only on HomeFirstPageFragment, and only when
        // both texts are non-empty.
        if(getFragment() instanceof HomeFirstPageFragment){
            TimeSlotModel timeSlotModel = ((HomeFirstPageFragment)getFragment()).getCurrentTimeSlot();
            if(timeSlotModel != null && !TextUtils.isEmpty(timeSlotModel.mTimeDesc) && !TextUtils.isEmpty(timeSlotModel.mSubDesc)){
                dataMap.put("time", timeSlotModel.mTimeDesc);
                dataMap.put("title", timeSlotModel.mSubDesc);
            }
        }
        //分区标识
        dataMap.put("page_track_data", findSectionTitle(position));
        dataMap.put("item_track_data", itemTrackData);
        if (position != -1) {
            dataMap.put("position", position);
        }
        // event_id is added only when it is non-empty.
        if(!TextUtils.isEmpty(eventIdValue)){
            dataMap.put("event_id", eventIdValue);
        }
        EventTracker.getInstance().track(eventId, dataMap);
    }

    public String getTabName() {
        return tabName;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    /**
     * startPosition is the data size when the section was added; endPosition is start plus count,
     * and findSectionTitle matches it inclusively.
     */
    class SectionRange{
        int startPosition;
        int endPosition;
        String title;

        SectionRange(String title){
            this.title = title;
        }
    }
}
