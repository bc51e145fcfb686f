/*
 * Feeds one two-column grid with three kinds of item. JSON picture-text blocks get their view type
 * from the hash of their "type" string and their views from PictureTextHolderFactory. Recommend
 * items (RecommendItemInfo) fill one column each, and TitleData headings each take a full row.
 * Anything else, including JSON without a "type", becomes TYPE_INVALID and is shown as a bare
 * TextView. The adapter position of the first recommend item is found lazily during view-type
 * lookup and cleared by add and addAll. Each recommend item is bound with its index counted from
 * that first one.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.holder.picturetext.BasePictureTextHolder;
import com.valsaro.beishop.home.detail.holder.picturetext.PictureTextHolderFactory;

import java.util.Collection;
import java.util.List;

public class PdtDetailAdapter extends BaseRecyclerViewAdapter<Object> {
    /**
     * Passed to every picture-text holder through setItemId. It stays null when the Fragment
     * constructor is used.
     */
    private String source;
    /**
     * Filled lazily by getRealItemViewType and reset by add and addAll.
     */
    private int recommendPosition = -1;
    /**
     * Forwarded to each recommend item's bind.
     */
    private String tag;

    /**
     * Adapter position of the first recommend item, or -1 if none has been seen yet.
     */
    public int getRecommendPosition() {
        return recommendPosition;
    }


    public PdtDetailAdapter(Context context, List<Object> data, String source) {
        super(context, data);
        this.source = source;
        recommendPosition = -1;
    }

    /**
     * Leaves source null; recommendPosition keeps its field initializer of -1.
     */
    public PdtDetailAdapter(Fragment f, List<Object> data) {
        super(f, data);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a GridLayoutManager; any other layout manager makes this throw
        // ClassCastException.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                // With a span count of 2, every non-recommend item fills a whole row and recommend
                // items sit two per row.
                if (viewType != TYPE_RECOMMEND) {
                    return 2;
                }
                return 1;
            }
        });
    }

    public static final int TYPE_INVALID = 10;
    public static final int TYPE_RECOMMEND = 11;
    public static final int TYPE_TITLE = 12;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_INVALID) {
            TextView text = new TextView(mContext);
            return new InvalidViewHolder(text);
        } else if (viewType == TYPE_RECOMMEND) {
            RecommendItemView view = new RecommendItemView(mContext);
            return new RecommendListViewHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.layout_pdt_detail_recommend_title, parent, false);
            return new TitleHolder(view);
        }

        // 有效类型
        BasePictureTextHolder pictureTextHolder = PictureTextHolderFactory.create(viewType);
        // The holder receives the source string as its item id.
        pictureTextHolder.setItemId(source);
        View view = pictureTextHolder.createView(LayoutInflater.from(mContext), parent);
        return new PictureTextViewHolder(view, pictureTextHolder);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (item == null) {
            return;
        }

        if (holder instanceof PictureTextViewHolder) {
            if (item instanceof JsonObject) {
                ((PictureTextViewHolder) holder).pictureHolder.bindJson(mContext, (JsonObject) item);
            }
        } else if (holder instanceof RecommendListViewHolder) {
            if (item instanceof RecommendItemInfo) {
                ((RecommendListViewHolder) holder).bind((RecommendItemInfo) item, mContext, position - recommendPosition, tag);
            }
        } else if (holder instanceof TitleHolder) {
            if (item instanceof TitleHolder.TitleData) {
                ((TitleHolder) holder).bind((TitleHolder.TitleData) item);
            }
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) item;
            JsonElement jsonElement = jsonObject.get("type");
            if (jsonElement == null) {
                return TYPE_INVALID;
            }

            String type = jsonElement.getAsString();
            if (type == null) {
                return TYPE_INVALID;
            }

            // Picture-text view types are the hash of their "type" string
            return type.hashCode();
        } else {
            if (item instanceof RecommendItemInfo) {
                // The position of the first recommend item in the list is recorded, until add or
                // addAll clears it.
                if (-1 == recommendPosition) {
                    // The scan runs from 0 and always finds a match, at the latest at position
                    // itself, which is known to be a recommend item. So if the first lookup is for
                    // position 7 and positions 0–4 are JSON, it still records 5.
                    for (int i = 0; i <= position; i++) {
                        if (getItem(i) instanceof RecommendItemInfo) {
                            recommendPosition = i;
                            break;
                        }
                    }
                }
                return TYPE_RECOMMEND;
            } else if (item instanceof TitleHolder.TitleData) {
                return TYPE_TITLE;
            } else {
                return TYPE_INVALID;
            }
        }
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean add(Object obj) {
        // Clearing forces the next view-type lookup to rescan for the first recommend item after
        // the list grows.
        recommendPosition = -1;
        return super.add(obj);
    }

    @Override
    public boolean addAll(Collection<? extends Object> data) {
        recommendPosition = -1;
        return super.addAll(data);
    }

    public class InvalidViewHolder extends RecyclerView.ViewHolder {
        public InvalidViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pairs the created view with the BasePictureTextHolder that built it, which later binds the
     * JSON block.
     */
    public class PictureTextViewHolder extends RecyclerView.ViewHolder {
        public BasePictureTextHolder pictureHolder;

        public PictureTextViewHolder(View itemView, BasePictureTextHolder holder) {
            super(itemView);
            this.pictureHolder = holder;
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public void bind(TitleData titleData) {
            if (titleData != null) {
                titleView.setText(titleData.text);
            }
        }

        /**
         * The data item that is turned into a TYPE_TITLE row.
         */
        public static class TitleData {
            public String text;

            public TitleData(String text) {
                this.text = text;
            }
        }

    }

}
