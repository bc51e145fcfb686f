/*
 * Feeds a paged grid of mixed objects: RecommendItemInfo entries become one-column product cells,
 * TitleHolder.TitleData entries become full-width titles, and anything else an empty full-width
 * view. addSection records a title against the position range the next items will take. Binding
 * passes each product its section title and its position counted from the first product.
 * firstItemPosition is filled in lazily by getDataItemViewType, so the first product must be typed
 * before any product is bound.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.message.R;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterRecommendAdapter extends PageRecyclerViewAdapter<Object> {
    public static final int TYPE_ITEM =  11;
    public static final int TYPE_TITLE = 12;
    /**
     * TYPE_ITEM is also read by MessageRvItemDecoration to decide which cells get spacing.
     */
    public static final int TYPE_EMPTY = 10;
    //头部标题
    private String title;
    //标题分区
    private List<Section> sections;
    //第一个推荐商品的position
    private int firstItemPosition = -1;

    //构造方法
    public MessageCenterRecommendAdapter(Context context, List<Object> items) {

        super(context, items);
    }

    //设置标题
    @Deprecated
    public void setTitle(String title){
        this.title = title;
    }

    //添加部分
    public void addSection(String title,int totalCount){
        // Empty titles and non-positive counts add nothing. The range starts at the current data
        // size, so call this before appending the section's items: with 5 items already present,
        // addSection(t, 10) covers 5 to 15.
        if(TextUtils.isEmpty(title) || totalCount <= 0){
            return;
        }

        if(sections == null){
            sections = new ArrayList<>();
        }

        Section section = new Section(title);
        int start = 0;
        if(getData() != null){
            start = getData().size();
        }
        section.startPosition = start;
        section.endPosition = start + totalCount;

        sections.add(section);
    }

    //清空列表数据
    @Override
    public void clear() {
        // Sections are dropped along with the data so that old ranges do not label the next load.
        super.clear();
        if(sections != null){
            sections.clear();
        }
    }

    //根据position找到对应的title
    private String findSectionTitle(int position){
        // Scans in insertion order with an inclusive end, so a position that is both one section's
        // end and the next one's start gets the earlier title; no match gives an empty string.
        if(sections != null){
            for(Section section : sections){
                if(position >= section.startPosition && position <= section.endPosition){
                    return section.title;
                }
            }
        }
        return "";
    }


    class Section{

        Section(String title) {
            this.title = title;
        }

        String title;
        int startPosition;
        int endPosition;
    }
///////////////////////////////////////////////////////////////////////////////
/////以下实现Recycler Adapter方法
///////////////////////////////////////////////////////////////////////////////
    //推荐商品占一列，其余占两列
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Products take one span, and titles or empty views take two; the cast assumes the
                // RecyclerView uses a GridLayoutManager.
                return getItemViewType(position) == TYPE_ITEM ? 1 : 2;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_EMPTY){
            return new RecyclerView.ViewHolder(new View(mContext)){};
        }else if(viewType == TYPE_ITEM){
            return new RecommendListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_message_center_item_recommend, parent,false));
        }else if(viewType == TYPE_TITLE){
            return new MessageCenterRecommendAdapter.TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_message_center_recommend_title, parent,false));
        }
        // Unknown view types fall back to a product holder wrapping a RecommendItemView built in
        // code.
        return new RecommendListViewHolder(new RecommendItemView(mContext));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = getItem(position);
        // Null items and holder/data mismatches are skipped rather than bound.
        if(o == null){
            return;
        }

        if(holder instanceof RecommendListViewHolder){
            // The position passed on counts from the first product: with a title at 0 and products
            // from 1, the product at 3 is bound as 2. The section title becomes the holder's page
            // track data.
            if(o instanceof RecommendItemInfo){
                ((RecommendListViewHolder)holder).bind((RecommendItemInfo) o, position -  firstItemPosition, findSectionTitle(position));
            }
        }else if(holder instanceof TitleHolder){
            if(o instanceof TitleHolder.TitleData){
                ((TitleHolder)holder).bind((TitleHolder.TitleData) o);
            }
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        Object o = getItem(position);
        if(o instanceof RecommendItemInfo){
            // -1 means no product has been typed yet; the first one typed fixes the value.
            if(-1 == firstItemPosition){
                firstItemPosition = position;
            }
            return TYPE_ITEM;
        }else if(o instanceof TitleHolder.TitleData){
            return TYPE_TITLE;
        }else{
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }


/////////////////////////////////////////////////////////////////////////////
////以下为title实体类
/////////////////////////////////////////////////////////////////////////////
    public static class TitleHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        /**
         * A null TitleData leaves the view unchanged.
         */
        public void bind(TitleData d){
            if(d != null){
                this.titleView.setText(d.text);
            }
        }

        public static class TitleData{
            public TitleData(String text) {
                this.text = text;
            }

            public String text;
        }


    }

}
