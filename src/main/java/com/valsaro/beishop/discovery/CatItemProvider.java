/*
 * Builds a sticky, full-width row in a staggered feed holding a horizontal strip of category tabs,
 * each drawn either as text with an optional dot or as a remote image. The provider keeps every
 * row holder it creates, so setSelectedTab and updateTabDot can push a new selection or dot flag
 * into strips already on screen, while bindViewHolder fills a strip from a FeedItem's tab list. A
 * tap on a tab marks it selected inside that strip's adapter and hands the tab id and description
 * to the OnSelectTabCallBack.
 */
package com.valsaro.beishop.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.StickyHeader;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

import java.util.ArrayList;
import java.util.List;

public class CatItemProvider extends MultiViewHolderProvider<CatItemProvider.ViewHolder, DiscoveryHomeDTO.FeedItem> {

    public interface OnSelectTabCallBack {
        void onTabSelected(String tab, String desc);
    }

    public interface OnDataLoadCallBack{
        void onDataLoaded();
    }

    /**
     * Holds each holder built by createViewHolder so later calls can reach strips that already
     * exist.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Selection given to setSelectedTab; it is copied into a strip's adapter when the strip is
     * filled, and tab taps do not change it.
     */
    private String selectedTab;
    private OnSelectTabCallBack tabCallBack;

    private OnDataLoadCallBack dataLoadCallBack;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.discovery_cat_title_item, parent, false));
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, DiscoveryHomeDTO.FeedItem feedItem, int i) {
        // Clearing first means a FeedItem with a null or empty tab list leaves the strip empty
        // instead of showing the previous row's tabs.
        holder.adapter.clear();
        if (feedItem.tab == null || feedItem.tab.size() == 0) {
            return;
        }
        // The hash comparison runs against the data left after the clear above; when the lists
        // differ, the tabs are appended, the provider's selection and callback are copied in, and
        // dataLoadCallBack is told that a strip was filled.
        if (holder.adapter.getData().hashCode() != feedItem.tab.hashCode()) {
            holder.adapter.append(feedItem.tab);
            holder.adapter.setSelectedTab(selectedTab);
            holder.adapter.selectTabCallBack = tabCallBack;
            holder.adapter.notifyDataSetChanged();
            if(dataLoadCallBack!=null){
                dataLoadCallBack.onDataLoaded();
            }
        }
    }



    /**
     * Sets the dot flag on the first tab whose id parses to showTabIntId in every strip that has
     * data, then redraws each such strip even if nothing matched. For tabs "1", "3", "3" and
     * showTabIntId 3, only the tab at index 1 changes.
     */
    public void updateTabDot(int showTabIntId, boolean show) {
        for (ViewHolder vh : viewHolders) {
            if (vh == null || vh.adapter == null || vh.adapter.getData()==null || vh.adapter.getData().size() <= 0) continue;
            List<DiscoveryHomeDTO.CatTab> temp = vh.adapter.getData();
            for (int i = 0; i < temp.size(); i++) {
                // The tab id is a string and is compared as the int that DisplayUtils.parseInt
                // returns for it.
                int tabInt = DisplayUtils.parseInt(temp.get(i).tab);
                if (tabInt == showTabIntId) {
                    temp.get(i).showDot = show;
                    break;
                }
            }
            vh.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the selection for strips filled later and pushes it straight into every strip already
     * created, redrawing each one.
     */
    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
        for (ViewHolder viewHolder : viewHolders) {
            if (viewHolder != null && viewHolder.adapter != null) {
                viewHolder.adapter.setSelectedTab(selectedTab);
                viewHolder.adapter.notifyDataSetChanged();
            }
        }
    }

    public void setTabCallBack(OnSelectTabCallBack tabCallBack) {
        this.tabCallBack = tabCallBack;
    }

    public void setDataLoadCallBack(OnDataLoadCallBack dataLoadCallBack) {
        this.dataLoadCallBack = dataLoadCallBack;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements StickyHeader {

        RecyclerView recyclerView;
        Adapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            // Full span stretches the row across every column of the staggered grid instead of one
            // cell.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            itemView.setLayoutParams(params);
            itemView.setTag(-102, " ");
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            recyclerView = itemView.findViewById(R.id.rv_items);
            // Each row gets its own adapter, created with no data; bindViewHolder fills it.
            adapter = new Adapter(itemView.getContext(), null);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }

        /**
         * Reports this row as sticky through StickyHeader.
         */
        @Override
        public boolean isSticky() {
            return true;
        }
    }

    public static class Adapter extends PageRecyclerViewAdapter<DiscoveryHomeDTO.CatTab> {

        /**
         * Copied from the provider when a strip is filled; while it is null, taps on tabs are
         * ignored.
         */
        public OnSelectTabCallBack selectTabCallBack;
        private String selectedTab;

        public Adapter(Context context, List<DiscoveryHomeDTO.CatTab> list) {
            super(context, list);
        }

        public void setSelectedTab(String selectedTab) {
            this.selectedTab = selectedTab;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ChildViewHolder(LayoutInflater.from(mContext).inflate(R.layout.discovery_cat_child_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChildViewHolder vh = (ChildViewHolder) holder;
            final DiscoveryHomeDTO.CatTab catTab = mData.get(position);
            if (catTab == null) {
                return;
            }
            //设置图片
            if (catTab.imgTag != null && !TextUtils.isEmpty(catTab.imgTag.url)) {
                // A tab with an image URL is drawn as the image only, so the text, selection style
                // and dot are hidden for it.
                vh.container.setVisibility(View.GONE);
                vh.tabImage.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(catTab.imgTag.url).asBitmap().listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String uri, String msg) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String uri, Object sourceHolder) {
                        // Only a decoded Bitmap is applied; a failed load leaves the image view
                        // untouched.
                        if (sourceHolder != null && sourceHolder instanceof Bitmap) {
                            ViewGroup.LayoutParams lp = vh.tabImage.getLayoutParams();
                            if (lp == null) {
                                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // The image's reported size is halved and read as dp, then the height
                            // is capped at 39dp with the width scaled by the same ratio. At
                            // density 2, a 120x100 image gives 120px by 100px; the cap is 78px, so
                            // the width becomes (int)(78 * 1.2) = 93 and the height 78.
                            int width = DisplayUtils.dp2px(catTab.imgTag.width / 2f);
                            int height = DisplayUtils.dp2px(catTab.imgTag.height / 2f);

                            int maxHeight = DisplayUtils.dp2px(39f);
                            if (height > maxHeight) {
                                width = (int) (maxHeight * (width * 1f / height));
                                height = maxHeight;
                            }

                            lp.width = width;
                            lp.height = height;
                            vh.tabImage.setImageBitmap((Bitmap) sourceHolder);
                        }

                    }
                }).fetch();
            } else {
                //设置文本
                vh.container.setVisibility(View.VISIBLE);
                vh.tabImage.setVisibility(View.GONE);
                vh.title.setText(catTab.desc);
                // Selection is matched by tab id, so a null selectedTab leaves every tab
                // unselected unless a tab id is also null.
                boolean isSelected = TextUtils.equals(catTab.tab, selectedTab);
                vh.title.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.text_main_33 : R.color.color_8f8f8f));
                vh.title.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
                // INVISIBLE instead of GONE keeps the dot's space reserved while it is hidden.
                vh.dot.setVisibility(catTab.showDot ? View.VISIBLE : View.INVISIBLE);

            }
            // A new listener is set on every bind so it captures this position's CatTab.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectTabCallBack == null) {
                        return;
                    }
                    // Only this adapter's selection changes here; the provider's selectedTab keeps
                    // its old value, so a later bind that refills the strip copies the old
                    // selection back unless setSelectedTab is called.
                    selectedTab = catTab.tab;
                    selectTabCallBack.onTabSelected(catTab.tab, catTab.desc);
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Holds one tab's text container, title, dot and image views, looked up once.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView title;
        private ImageView dot;
        public ImageView tabImage;

        public ChildViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_txt_and_dot);
            title = itemView.findViewById(R.id.tv_title);
            dot = itemView.findViewById(R.id.iv_dot);
            tabImage = itemView.findViewById(R.id.iv_img_tab);
        }
    }
}
