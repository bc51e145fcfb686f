/*
 * Shows a flash-sale block: a header with icon, countdown and an optional next-session link, above
 * a horizontal row of product cards sized so four fit across the screen. Inflation and view
 * binding wait until the first updateView that passes its checks; updateView drops invalid
 * products, hides the view when fewer than four remain, otherwise binds the data and sends a
 * target_show event with the product ids. When the countdown finishes, requestData fetches a new
 * list for the category from setCategory and passes it to updateView, hiding the view on failure.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomePdtSecondKillInfo;
import com.valsaro.beishop.home.home.model.HomePdtSecondKillItem;
import com.valsaro.beishop.home.home.model.SecondKillListModel;
import com.valsaro.beishop.home.home.request.SecondKillListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 限时秒杀
 */
public class SecondKillView extends LinearLayout {

    /**
     * Fewer valid products than this hides the view; it is also the number of columns the card
     * width is split into.
     */
    private static final int MIN_ITEM_COUNT = 4;
    private static final int MAX_VISIBLE_COUNT = 7;
    private static final int PDT_COLUMN_COUNT = 6;
    /**
     * Milliseconds per second, used to turn the current time into seconds before it is compared
     * with the countdown end.
     */
    private static final int TIME_UNIT_MILLIS = 1000;
    /**
     * Computed once when the class loads; the gap left of every card after the first, and
     * subtracted three times in the card width.
     */
    private static final int ITEM_SPACING_PX = DisplayUtils.dp2px(7);
    /**
     * Edge padding subtracted twice from the screen width when sizing cards.
     */
    private static final int ITEM_PADDING_PX = DisplayUtils.dp2px(6);
    
    private Context mContext;
    /**
     * Null until the first bindData; initViews uses it so inflation and binding happen only once.
     */
    private View mRootView;
    private PdtAdapter mAdapter;
    /**
     * Filled by ButterKnife.bind in initViews, so these views are null before the first bindData.
     */
    @BindView(R.id.iv_icon)
    ImageView mIcon;

    @BindView(R.id.tv_time_desc)
    TextView mTvTimeDesc;

    @BindView(R.id.tv_countdown)
    CountDownText mTvCountDown;

    @BindView(R.id.tv_next_preview)
    TextView mTvPreView;

    @BindView(R.id.rv_item_list)
    RecyclerView mRvPdtList;

    @BindView(R.id.ll_time_area) 
    LinearLayout mLlTimeArea;
    
    /**
     * Kept as given; requestData sends nothing while it is null or empty.
     */
    private String mCategory;//类目ID
    private String mPageTrackData = "";
    private String mTab = "";
    public void setPageTrackData(String pageTrackData) {
        // Null or empty becomes "", so the tracking maps never hold null for these values.
        this.mPageTrackData = TextUtils.isEmpty(pageTrackData) ? "" : pageTrackData;
    }
    public void setTab(String tab) {
        this.mTab = TextUtils.isEmpty(tab) ? "" : tab;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // Only the first card gets no left offset; a detached view, for which
            // getChildAdapterPosition returns -1, also gets the spacing.
            if (childAdapterPosition != 0) {
                outRect.left = ITEM_SPACING_PX;
            }
        }
    };


    public SecondKillView(Context context) {
        this(context, null);
    }

    public SecondKillView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondKillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No layout is inflated here; initViews does it on the first bind, so an instance that
        // never gets valid data stays empty.
        mContext = context;
    }


    private void initViews() {
        // Prevents a second copy of the layout from being inflated into this view on later
        // updates.
        if(mRootView != null) {
            return;
        }
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_home_page_second_kill_view, this);
        mRootView = rootView;
        // Fills the @BindView fields through SecondKillView_ViewBinding; they must be set before
        // the adapter and countdown are configured below.
        ButterKnife.bind(this, rootView);
        mAdapter = new PdtAdapter();
        WrapLinearLayoutManager manager = new WrapLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
        mRvPdtList.setLayoutManager(manager);
        mRvPdtList.setAdapter(mAdapter);
        mRvPdtList.addItemDecoration(mItemDecoration);
        initCountDown();
    }

    private void initCountDown() {
        // The finish listener is registered once, at first inflation, and refreshes the block each
        // time a countdown ends.
        mTvCountDown.setHasUnit(false);
        mTvCountDown.setOnFinishListener(new CountDownText.OnFinishListener() {
            @Override
            public void onFinish() {
                // 倒计时结束重新请求数据
                requestData();
            }
        });
    }

    private void requestData() {
        // Without a category no request is sent, so an ended countdown leaves the old data on
        // screen.
        if(TextUtils.isEmpty(mCategory)) {
            return;
        }
        SecondKillListRequest request = new SecondKillListRequest().setCategory(mCategory);
        request.setRequestListener(new ApiRequestListener<SecondKillListModel>() {
            @Override
            public void onSuccess(SecondKillListModel model) {
                handleResult(model);
            }
            private void handleResult(SecondKillListModel model){
                // A missing model or data, or success false, hides the view; only a successful
                // response with data reaches updateView, which may still hide it.
                if (model != null &&  model.data != null) {
                    if (!model.success) {
                        setVisibility(View.GONE);
                        return;
                    }
                    updateView(model.data.mSecondKillInfo);
                }else {
                    setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Exception e) {
                setVisibility(View.GONE);
            }
            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }
    public void updateView(HomePdtSecondKillInfo secondInfo) {

        // First check before filtering: a list of three products hides the view at once.
        if (secondInfo == null || secondInfo.mPdtList == null
                || secondInfo.mPdtList.size() < MIN_ITEM_COUNT) {
            setVisibility(GONE);
            return;
        }

        // 移除异常的关联商品
        Iterator<HomePdtSecondKillItem> iterator = secondInfo.mPdtList.iterator();
        while (iterator.hasNext()) {
            HomePdtSecondKillItem secondKillItem = iterator.next();
            // Removes entries in place from the list passed in, so secondInfo.mPdtList itself
            // changes; a product needs a positive mIid and a non-empty target to stay.
            if (secondKillItem == null || secondKillItem.mIid <= 0 || TextUtils.isEmpty(secondKillItem.mTarget)) {
                iterator.remove();
            }
        }

        // Rechecked after filtering: five products with two invalid leave three, which hides the
        // view.
        if (secondInfo.mPdtList.size() < MIN_ITEM_COUNT) {
            setVisibility(GONE);
            return;
        }

        // Made visible again because an earlier response may have set it to GONE.
        setVisibility(View.VISIBLE);

        bindData(secondInfo);
        // 展示数据时上报 target_show
        analyseTargetShow(secondInfo.mPdtList);
        
    }

    private void bindData(HomePdtSecondKillInfo secondInfo) {
        // Must run first, since the header and list fields are null until the first inflation.
        initViews();
        ImageLoader.with(mContext).load(secondInfo.mTitleImg).defaultPlaceholder().into(mIcon);
        if(secondInfo.mCountDownInfo != null) {
        mTvTimeDesc.setText(secondInfo.mCountDownInfo.mTitle);
        // mGmtEnd is compared with the current time in whole seconds: with mGmtEnd 5000 and the
        // clock at 4,999,400 ms, 4999 < 5000 and the countdown shows; at 5,000,000 ms the area is
        // hidden.
        if (secondInfo.mCountDownInfo.mGmtEnd > System.currentTimeMillis() / TIME_UNIT_MILLIS) {
            mLlTimeArea.setVisibility(VISIBLE);
            mTvCountDown.show(secondInfo.mCountDownInfo.mGmtEnd);
        } else {
            // INVISIBLE keeps the time area's space in the header, so the layout does not shift
            // when no countdown shows.
            mLlTimeArea.setVisibility(INVISIBLE);
            }
        }else {
            mLlTimeArea.setVisibility(INVISIBLE);
        }
        HomePdtSecondKillInfo.NextSceneInfo nextSceneInfo = secondInfo.mNextSceneInfo;
        // The link shows only when both title and target are non-empty; otherwise it is made
        // invisible, which also hides a link shown for earlier data.
        if (nextSceneInfo != null && !TextUtils.isEmpty(nextSceneInfo.mTitle) && !TextUtils.isEmpty(nextSceneInfo.mTarget)) {
            mTvPreView.setVisibility(VISIBLE);
            mTvPreView.setText(secondInfo.mNextSceneInfo.mTitle);
            mTvPreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = secondInfo.mNextSceneInfo.mTarget;
                    RouterUtils.openAdTarget(mContext, ads);
                    trackPreViewClick();
                }
            });
        } else {
            mTvPreView.setVisibility(INVISIBLE);
        }
        mAdapter.setItems(secondInfo.mPdtList);
    }

    private void trackPreViewClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        params.put("tab", mTab);
        params.put("e_name", String.format(Locale.CHINA, "首页_%stab_限时秒杀", mTab));
        // The next-session link is reported with this fixed position string instead of an index,
        // and with empty item_track_data.
        params.put("position", "yugao");
        params.put("page_track_data", mPageTrackData);
        params.put("item_track_data", "");
        AnalyseTracker.getInstance().track("event_click", params);
    }

    private void trackItemClick(HomePdtSecondKillItem item, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        params.put("tab", mTab);
        params.put("e_name", String.format(Locale.CHINA, "首页_%stab_限时秒杀", mTab));
        // position is the index captured when the card was bound.
        params.put("position", position);
        params.put("id", item.mIid);
        params.put("page_track_data", mPageTrackData);
        params.put("item_track_data", item.mItemTrackData);
        AnalyseTracker.getInstance().track("event_click", params);
    }

    //-------------------------------------- Pdt Adapter --------------------------------------

    private class PdtAdapter extends RecyclerView.Adapter {
        private final List<HomePdtSecondKillItem> mItems;

        PdtAdapter() {
            mItems = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PdtViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        void setItems(List<HomePdtSecondKillItem> items) {
            // A null or empty list is ignored and the previous items stay; updateView never passes
            // one, since it requires at least four items.
            if (items == null || items.isEmpty()) {
                return;
            }
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }

        public PdtViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_home_page_second_kill_pdt_item, parent, false);
            return new PdtViewHolder(view);
        }

        public void bindItemHolder(PdtViewHolder holder, int position) {
            holder.bind(mItems.get(position), position);
        }
    }

    private class PdtViewHolder extends RecyclerView.ViewHolder {

        private View mContainer;
        private ImageView mImage;
        private View mSaleOutView;
        private TextView mPriceView;
        private TextView mOriginPriceView;
        /**
         * Screen width minus both edge paddings and three gaps, split into four: with a 1080 px
         * screen, 18 px padding and 21 px spacing, (1080 - 36 - 63) / 4 = 245 px after integer
         * division.
         */
        private final int mItemWidth = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - ITEM_PADDING_PX * 2 - ITEM_SPACING_PX * (MIN_ITEM_COUNT - 1)) / MIN_ITEM_COUNT;

        PdtViewHolder(View view) {
            super(view);
            mContainer = view.findViewById(R.id.container_pdt);
            mImage = view.findViewById(R.id.iv_item_img);
            mSaleOutView = view.findViewById(R.id.iv_sale_out);
            mPriceView = view.findViewById(R.id.tv_price);
            mOriginPriceView = view.findViewById(R.id.tv_origin_price);
        }

        public void bind(HomePdtSecondKillItem item, int position) {
            if (item == null) {
                return;
            }
            mContainer.getLayoutParams().width  = mItemWidth;
            mContainer.getLayoutParams().height = mItemWidth;
            ImageLoader.with(mContext).load(item.mImg).placeholder().original().into(mImage);
            // The sold-out marker shows for a stock of zero or less.
            mSaleOutView.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);
            mPriceView.setText(BdUtils.formatPrice(item.mPrice));
            BdUtils.setStrikePrice(mOriginPriceView,"",item.mOriginPrice);
            // Rebinding replaces the listener, so a recycled card opens its current product.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(mContext, item.mTarget);
                    trackItemClick(item, position);
                }
            });
        }
    }
    
    public void analyseTargetShow(List<HomePdtSecondKillItem> mPdtList) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        params.put("tab", mTab);
        params.put("e_name", String.format(Locale.CHINA, "首页_%stab_限时秒杀", mTab));

        // updateView has already removed null products; a null or empty list sends ids as an empty
        // string.
        if( mPdtList != null && !mPdtList.isEmpty() ) {
            StringBuffer idsBuf = new StringBuffer();
            for (int i = 0, size = mPdtList.size(); i < size; i++) {
                idsBuf.append( mPdtList.get(i).mIid );
                // The separator goes only between ids, so 11, 22 and 33 give "11,22,33".
                if(i != size -1){
                    idsBuf.append(",");
                }
            }
            params.put("ids", idsBuf.toString());
        }else {
            params.put("ids", "");
        }

        AnalyseTracker.getInstance().track("target_show", params);
    }
}
