/*
 * Renders a list of product rows that show image, title, sales, stock, price, commission and a
 * promotion icon, and handles three kinds of tap on each row. Each getView call builds a fresh
 * ProductViewHolder, and bindItem fills it. bindItem also stores the product, and its position
 * under R.id.tag_first, as view tags so the shared click listeners can read them back. The shelf
 * button sends a ProductAddRemoveRequest that toggles the product's mOnShelf on success and
 * redraws the list. The share button forwards to the fragment when it implements
 * OnListShareButtonClickListener, a row tap opens the product, and each handled tap records an
 * event through trackEvent.
 */
package com.valsaro.beishop.home.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ListBaseAdapter, whose mContext and mData this class reads; each mData entry is cast to
 * HomeProductModel when bound or clicked.
 */
public class HomeTimeSlotListAdapter extends ListBaseAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Sentinel for "no row position known"; trackEvent leaves the position key out of the event
     * when it sees this value.
     */
    private static final int NO_POSITION = -1;

    /**
     * Values of HomeProductModel.mOnShelf. The code also uses 0, which it writes after a
     * successful removal and which bindShelfButton styles with wider padding.
     */
    private final static int STATE_ON_SHELF = 1;  //已上架
    private final static int STATE_OFF_SHELF = 2;
    private final static int STATE_PENDING = 3;

    private OnListShareButtonClickListener shareListener;

    /**
     * The last shelf request sent; while it exists and is not finished, the shelf listener ignores
     * taps, so only one add or remove request runs at a time.
     */
    private ProductAddRemoveRequest shelfRequest;

    private Type listType;

    private TrackDataProvider trackDataProvider;

    private View.OnClickListener shelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (shelfRequest != null && !shelfRequest.isFinish()){
                return;
            }
            final HomeProductModel product = (HomeProductModel) v.getTag();
            final int postion = (int) v.getTag(R.id.tag_first);
            shelfRequest = new ProductAddRemoveRequest();
            int action = 0;
            // A product in state 1 gets action 2 to take it down; any other state, whether 0, 2 or
            // 3, gets action 1 to put it up.
            if (product.mOnShelf == STATE_ON_SHELF) {
                action = 2;
            } else {
                action = 1;
            }
            shelfRequest.setAction(action)
                    .setIid(product.mIId)
                    .setRequestListener(new ApiRequestListener<CommonData>() {

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSuccess(CommonData data) {
                            // A null response changes nothing and shows no toast.
                            if (data == null) {
                                return;
                            }
                            // The state is read from the same product object the tap captured, and
                            // it changes only on success: 1 becomes 0 and anything else becomes 1.
                            // On failure the state stays, but the list is still redrawn and the
                            // server message is still shown.
                            if (data.success && product.mOnShelf == STATE_ON_SHELF) {
                                product.mOnShelf = 0;
                                trackEvent("下架", product.mIId);
                            } else if (data.success) {
                                product.mOnShelf = STATE_ON_SHELF;
                                trackEvent("上架", product.mIId);
                            }
                            // Redrawing rebinds every row, so the button style and the type label
                            // set in bindItem follow the new state.
                            notifyDataSetChanged();
                            com.dovar.dtoast.DToast.showToast(mContext, data.message);

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
            ApiBlockChecker.sendRequest(shelfRequest);
        }
    };

    public enum Type {
        TYPE_HOME_LIST, TYPE_CATE_LIST, TYPE_TOMORROW_LIST
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener the tap does nothing, and no share event is tracked either.
            if (shareListener != null) {
                HomeProductModel product = (HomeProductModel) v.getTag();
                shareListener.onListShareButtonClick(product);
                trackEvent("分享", product.mIId);
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel product = (HomeProductModel) v.getTag();
            // bindItem always tags the position, but the instanceof check lets a missing tag fall
            // back to NO_POSITION instead of failing the cast.
            int position = NO_POSITION;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (int) v.getTag(R.id.tag_first);
            }
            trackEvent("首页商品点击", product.mIId, position);
            // A non-empty jump target is tried first. If it is empty or tryOpenRoute returns
            // false, the product detail route is opened with the product id as its iid query
            // parameter, e.g. iid=123.
            if (!TextUtils.isEmpty(product.mJumpTarget)) {
                if (RouterUtils.tryOpenRoute(mContext, product.mJumpTarget)) {
                    return;
                }
            }
            HBRouter.open(mContext, BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + product.mIId);
        }
    };

    public HomeTimeSlotListAdapter(Fragment fragment, Type type) {
        super(fragment.getActivity(), null);
        // The share listener is taken from the fragment only when it implements the interface;
        // otherwise it stays null.
        if (fragment instanceof OnListShareButtonClickListener) {
            shareListener = (OnListShareButtonClickListener) fragment;
        }
        listType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder;
        // Each call inflates a new row and holder without using convertView, so every row is bound
        // from scratch.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item_poster, null);
        viewHolder = new ProductViewHolder(convertView);
        convertView.setTag(viewHolder);
        bindItem(viewHolder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The live item list; callers add to it and then notify.
     */
    public List getData() {
        return mData;
    }

    public void setTrackDataProvider(TrackDataProvider provider) {
        trackDataProvider = provider;
    }

    /**
     * Fills one row from the HomeProductModel at position and wires its listeners; the tags set
     * here are what the three click listeners read back.
     */
    private void bindItem(ProductViewHolder viewHolder, int position) {
        HomeProductModel product = (HomeProductModel) mData.get(position);
        ImageLoader.with(mContext).load(product.mRectImg).defaultPlaceholder().into(viewHolder.productImage);
        BdUtils.setTextWithPromotions(viewHolder.title, product.mTitle, product.mTitleIcons);
        // An empty sales count hides its view instead of showing it blank.
        if (TextUtils.isEmpty(product.mSellerCount)) {
            viewHolder.sellCount.setVisibility(View.GONE);
        } else {
            viewHolder.sellCount.setVisibility(View.VISIBLE);
            viewHolder.sellCount.setText(product.mSellerCount);
        }
        viewHolder.stock.setText(product.mStockDesc);
        viewHolder.price.setPrice(product.mPrice);
        // Without commission info both commission texts are blanked, and setCommissionColor later
        // returns early, so their colour stays as inflated.
        if (product.mCommissionInfo != null) {
            viewHolder.commissionDesc.setText(product.mCommissionInfo.mDesc);
            viewHolder.commissionValue.setText(BdUtils.appendPrice("", product.mCommissionInfo.mValue));
        } else {
            viewHolder.commissionDesc.setText("");
            viewHolder.commissionValue.setText("");
        }
        bindIconPromotions(product.mIconPromotions, viewHolder.promotionImage);
        // The sold-out overlay shows when stock is zero or below.
        viewHolder.saleOutImage.setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);

        viewHolder.shareButton.setTag(product);
        viewHolder.shareButton.setOnClickListener(shareClickListener);

        viewHolder.itemView.setTag(product);
        viewHolder.itemView.setTag(R.id.tag_first, position);
        viewHolder.itemView.setOnClickListener(itemClickListener);

        // A product whose begin time is still in the future gets no shelf button and the green
        // commission colour. Once it has begun, it gets the accent colour and a shelf button
        // styled for its current state.
        if(DateUtils2.isAfterNow(product.mGmtBegin)){
            viewHolder.shelfOperateButton.setVisibility(View.GONE);
            setCommissionColor(product.mCommissionInfo,viewHolder,false);
        }else{
            setCommissionColor(product.mCommissionInfo,viewHolder,true);
            viewHolder.shelfOperateButton.setVisibility(View.VISIBLE);
            bindShelfButton(viewHolder.shelfOperateButton,product.mOnShelf);
            viewHolder.shelfOperateButton.setTag(product);
            viewHolder.shelfOperateButton.setTag(R.id.tag_first,position);
            Map<String,Object> map = new HashMap<>();
            // The type value names the action the tap will perform, using the same label
            // trackEvent records for that action: the removal label when the product is on shelf,
            // the add label otherwise.
            map.put("type",product.mOnShelf == STATE_ON_SHELF ? "下架":"上架");
            ViewBindHelper.appendData(viewHolder.shelfOperateButton,map);
            viewHolder.shelfOperateButton.setOnClickListener(shelfClickListener);
        }
    }


    private void setCommissionColor(CommissionModel commissionModel,ProductViewHolder holder,boolean normal){
        if(commissionModel == null || holder == null){
            return;
        }
        int colorId = normal ? R.color.colorAccent:R.color.color_1EAE44;
        holder.commissionDesc.setTextColor(AppGlobals.getApplication().getResources().getColor(colorId));
        holder.commissionValue.setTextColor(AppGlobals.getApplication().getResources().getColor(colorId));
    }

    private void bindIconPromotions(List<IconPromotion> iconPromotions, ImageView promotionImage) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            promotionImage.setVisibility(View.GONE);
        } else {
            promotionImage.setVisibility(View.VISIBLE);

            // Only the first promotion is shown. Its width and height go through BdUtils.halfToPx
            // and replace the image's layout params.
            IconPromotion iconPromotion = iconPromotions.get(0);
            int w = BdUtils.halfToPx(iconPromotion.mIconWidth);
            int h = BdUtils.halfToPx(iconPromotion.mIconHeight);
            promotionImage.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
            ImageLoader.with(mContext).load(iconPromotion.mIcon).into(promotionImage);
        }
    }

    private void bindEmptyView(EmptyViewHolder viewHolder) {
        viewHolder.emptyView.resetAsEmpty(null, -1, null);
    }

    private static void adjustImageRatio(ImageView ivProduct) {
        if (ivProduct == null) {
            return;
        }
        ViewGroup.LayoutParams params = ivProduct.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 宽为屏幕宽度，宽高比为 750 : 350
        params.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        // For example, a width of 1080 px gives 1080 * 350 / 750 = 504 px; the cast drops any
        // fractional part.
        params.height = (int) (params.width * 350f / 750);
    }

    /**
     * Holds one row's views; the constructor looks each one up once and then resizes the product
     * image.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private ImageView saleOutImage;
        private ImageView promotionImage;
        private TextView title;
        private TextView sellCount;
        private TextView stock;
        private PriceTextView price;

        private TextView commissionDesc;
        private TextView commissionValue;
        private TextView shareButton;
        private TextView shelfOperateButton;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
            promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            sellCount = (TextView) itemView.findViewById(R.id.tv_sell_count);
            stock = (TextView) itemView.findViewById(R.id.tv_stock);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            commissionDesc = (TextView) itemView.findViewById(R.id.tv_commission_desc);
            commissionValue = (TextView) itemView.findViewById(R.id.tv_commission_value);
            shareButton = (TextView) itemView.findViewById(R.id.tv_share);
            shelfOperateButton = (TextView) itemView.findViewById(R.id.tv_shelf_operate);
            adjustImageRatio(productImage);
        }
    }

    private static class DateHeadProductHolder {
        SquareImageView productImage;
        ImageView saleOutImage;
        ImageView promotionImage;
        TextView title;
        TextView saleCount;
        TextView earnLabel;
        TextView earnValue;
        TextView price;
        TextView shareButton;
        TextView shelfOperateButton;

        View dateHeadContainer;
        View dateHeadDivider;
        TextView dateHeadText;

        public DateHeadProductHolder(View itemView) {
            productImage = (SquareImageView) itemView.findViewById(R.id.iv_image);
            saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
            promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            saleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
            earnLabel = (TextView) itemView.findViewById(R.id.tv_earn);
            earnValue = (TextView) itemView.findViewById(R.id.tv_earn_value);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            shareButton = (TextView) itemView.findViewById(R.id.tv_share);
            shelfOperateButton = (TextView) itemView.findViewById(R.id.tv_shelf_operate);

            dateHeadContainer = itemView.findViewById(R.id.container_date_head);
            dateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
            dateHeadText = (TextView) itemView.findViewById(R.id.tv_date_head);
        }

    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
        }
    }

    /**
     * Styles the shelf button by state. State 1 shows the on-shelf text in accent colour on the
     * red shape with 4 dp padding. State 0 shows the add text on the black shape with 10 dp
     * padding. Any other value, such as 2 or 3, keeps the initial add text and black shape with 4
     * dp padding.
     */
    private void bindShelfButton(TextView view, int onShelf) {
        int textColorId = R.color.text_main_00;;
        int backgroundId = R.drawable.shape_btn_black_radius;
        int padding = DisplayUtils.dp2px(4);;
        String text = "上架";;
        switch (onShelf) {
            case STATE_ON_SHELF:
                text = "已上架";
                textColorId = R.color.colorAccent;
                backgroundId = R.drawable.shape_btn_red_radius;
                padding = DisplayUtils.dp2px(4);
                break;
            case 0:
                text = "上架";
                textColorId = R.color.text_main_00;
                backgroundId = R.drawable.shape_btn_black_radius;
                padding = DisplayUtils.dp2px(10);
                break;
        }
        view.setTextColor(AppGlobals.getApplication().getResources().getColor(textColorId));
        view.setBackgroundResource(backgroundId);
        view.setText(text);
        view.setPadding(padding,0,padding,0);
    }

    private void trackEvent(String eventName, int id) {
        trackEvent(eventName, id, NO_POSITION);
    }

    /**
     * Sends an event carrying the product id under "id", and adds "position" only when it is not
     * NO_POSITION; the two-argument form always passes NO_POSITION.
     */
    private void trackEvent(String eventName, int id, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (position != NO_POSITION) {
            map.put("position", position);
        }
        EventTracker.getInstance().trackEvent(eventName, map);
    }
}
