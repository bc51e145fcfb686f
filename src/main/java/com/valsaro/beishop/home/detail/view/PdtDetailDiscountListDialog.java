/*
 * Shows a product's promotion discounts as a bottom-sheet list. A caller constructs the dialog,
 * calls initView() to inflate the layout and create the adapter, then passes data through
 * setDiscountList. Each row shows the promotion title in red brackets, followed by its
 * description. Rows that carry jump info get a link label, and tapping them closes the sheet and
 * routes to the jump target from the current activity. When the atmosphere config supplies a
 * background URL, the top area uses it.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionDiscountModel;

import java.util.List;

public class PdtDetailDiscountListDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private View contentView;

    private RelativeLayout topContainer;

    private RecyclerView recyclerView;
    private DiscountAdapter adapter;

    private View closeView, confirmView;

    /**
     * The context is kept because the adapter and layout manager are built later, in initView,
     * rather than here.
     */
    public PdtDetailDiscountListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Call this before setDiscountList, because the adapter only exists after it runs. It returns
     * this so setup can be chained, for example new PdtDetailDiscountListDialog(ctx).initView().
     */
    public PdtDetailDiscountListDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.pdtdetail_discount_list_dialog, null);
        // The layout is inflated with no parent, so no layout params come from a container; they
        // are set here as full width with height wrapping the content.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT));

        closeView = contentView.findViewById(R.id.iv_close);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        recyclerView = contentView.findViewById(R.id.rv_list);
        topContainer = contentView.findViewById(R.id.rl_top_container);

        // The top container and list were looked up just above, so the background and recycler
        // setup can run once the content view is attached.
        setContentView(contentView);
        setBackground();
        initRecyclerView();
        return this;
    }

    private void initRecyclerView() {
        // The adapter starts with a null list, so getDataItemCount reports 0 until updateDiscounts
        // supplies rows.
        adapter = new DiscountAdapter(context, null);
        WrapLinearLayoutManager manager = new WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list is ignored and the rows already shown stay as they are.
     */
    public void setDiscountList(List<PromotionDiscountModel> promotionDiscountList) {
        if (promotionDiscountList == null || promotionDiscountList.isEmpty()) {
            return;
        }
        adapter.updateDiscounts(promotionDiscountList);
    }

    private void setBackground() {
        // If the config has no URL for this key, the method returns early and the top container
        // keeps the background from its layout.
        String url = BaseAtmosphereConfig.getBackgroundUrl("scene_item_promotion_top");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BaseAtmosphereConfig.setBackground(topContainer, url, AppGlobals.getApplication());
    }

    @Override
    public void onClick(View v) {
        // The close icon and the confirm button both do nothing but dismiss the sheet.
        if (v == confirmView || v == closeView) {
            dismiss();
        }
    }

    /**
     * Each call to updateDiscounts replaces the base adapter's mData wholesale; rows are never
     * added one at a time.
     */
    private class DiscountAdapter extends BaseRecyclerViewAdapter<PromotionDiscountModel> {

        public DiscountAdapter(Context context, List<PromotionDiscountModel> list) {
            super(context, list);
        }

        /**
         * The caller's list reference is stored and the whole list is redrawn. Null or empty input
         * leaves the current data unchanged.
         */
        public void updateDiscounts(List<PromotionDiscountModel> list) {
            if (list != null && !list.isEmpty()) {
                this.mData = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every row uses the same layout, so a single view type is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new PdtDetailDiscountListDialog.DiscountViewHolder(mLayoutInflater.inflate(R.layout
                    .layout_pdtdetail_discount_list_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            DiscountViewHolder discountViewHolder = (DiscountViewHolder) holder;
            final PromotionDiscountModel discount = mData.get(position);
            if (discount == null) {
                return;
            }

            // For example, title "Sale" and description "10 off" become "[Sale] 10 off", and the
            // red span covers characters 0 to 6, which is the bracketed tag. INCLUSIVE_EXCLUSIVE
            // means text inserted at the start of the span would take the color, while text
            // inserted at the end would not.
            final String tag = String.format("[%s]", discount.promotionTitle);
            String desc = discount.desc;
            SpannableString ss = new SpannableString(tag + " " + desc);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DC3E3E")), 0, tag.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            discountViewHolder.tagView.setText(ss);
            // Rows are recycled, so this branch must clear the text and remove any listener a
            // previous binding set. INVISIBLE hides the label but keeps its space, so the row
            // layout does not shift.
            if (discount.jumpInfo == null) {
                discountViewHolder.jumpView.setText("");
                discountViewHolder.jumpView.setVisibility(View.INVISIBLE);
                discountViewHolder.itemView.setOnClickListener(null);
            } else {
                discountViewHolder.jumpView.setVisibility(View.VISIBLE);
                discountViewHolder.jumpView.setText(discount.jumpInfo.text);
                discountViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed first. Then an Ads object carrying only the jump
                        // target is routed from the current activity.
                        PdtDetailDiscountListDialog.this.dismiss();
                        Ads ads = new Ads();
                        ads.target = discount.jumpInfo.target;
                        RouterUtils.openAd(AppGlobals.getCurrentActivity(), ads);
                    }
                });
            }
        }

        @Override
        public int getDataItemCount() {
            return mData != null && !mData.isEmpty() ? mData.size() : 0;
        }
    }

    /**
     * Caches the tag and jump text views, so binding does not look them up again.
     */
    private static class DiscountViewHolder extends RecyclerView.ViewHolder {

        private TextView tagView, jumpView;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
            jumpView = itemView.findViewById(R.id.tv_jump);
        }
    }
}
