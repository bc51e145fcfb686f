/*
 * Lists the rows of the cart's discount breakdown, and each row's type field picks its layout.
 * Type 0 inflates a text row with left and right labels, an optional tag icon and an optional help
 * icon; any other type inflates an empty spacer. setData replaces the list and redraws everything,
 * and getItemViewType and onBindViewHolder both read that same list by position. Tapping a text
 * row whose detail is present opens a tip dialog built from the detail's title, content and button
 * text.
 */
package com.valsaro.minebex.cart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.dialog.CommissionDoubleTipDialog;
import com.valsaro.minebex.pay.model.CommissionDoubleTipData;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 优惠详情 adapter
 */
public class CartPreferentialDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Only this type value gets the text layout; every other value falls through to the blank
     * layout.
     */
    private static final int TYPE_TEXT = 0;

    private Context context;
    /**
     * The adapter owns this list and changes it only in setData. Entries are copied into it, so
     * later changes to the caller's list do not change the rows.
     */
    private List<CartPreferentialInfo> preferentialList = new ArrayList<>();

    public CartPreferentialDetailsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_preferential_text_type, parent, false);
            return new TextViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_preferential_blank_type, parent, false);
            return new BlankViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Blank rows have nothing to bind.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bind(preferentialList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return preferentialList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is passed to onCreateViewHolder as viewType, so each row's type
        // decides which layout it gets.
        return preferentialList.get(position).type;
    }

    /**
     * Clears the list, copies in every entry and redraws all rows. No per-item change
     * notifications are sent.
     */
    public void setData(List<CartPreferentialInfo> preferentialList) {
        this.preferentialList.clear();
        this.preferentialList.addAll(preferentialList);
        notifyDataSetChanged();
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private ImageView levelIcon;
        private TextView leftText;
        private TextView rightText;
        private ImageView questionMarkIcon;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            this.container = itemView.findViewById(R.id.cl_preferential_container);
            this.levelIcon = itemView.findViewById(R.id.iv_level);
            this.leftText = itemView.findViewById(R.id.tv_left);
            this.rightText = itemView.findViewById(R.id.tv_right);
            this.questionMarkIcon = itemView.findViewById(R.id.iv_question_mark);
        }

        public void bind(final CartPreferentialInfo item) {
            if (item == null) {
                return;
            }

            // The icon is hidden first so a recycled row does not keep the tag icon of a previous
            // item. It is shown again below only when leftTag exists.
            levelIcon.setVisibility(View.GONE);
            if (item.leftTextInfo != null) {
                leftText.setText(item.leftTextInfo.text);
                // Color strings go through the platform color parser, which accepts forms such as
                // "#RRGGBB" or "#AARRGGBB".
                leftText.setTextColor(Color.parseColor(item.leftTextInfo.color));
                // Fake bold draws a heavier stroke on the text paint instead of switching the
                // typeface.
                leftText.getPaint().setFakeBoldText(item.leftTextInfo.isBold); // 是否加粗
            }
            if (item.rightTextInfo != null) {
                rightText.setText(item.rightTextInfo.text);
                rightText.setTextColor(Color.parseColor(item.rightTextInfo.color));
                rightText.getPaint().setFakeBoldText(item.rightTextInfo.isBold);
            }

            if (item.leftTag != null) {
                levelIcon.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) levelIcon.getLayoutParams();
                // Icon size comes from the tag's width and height, converted by halfToPx. The
                // params are reapplied so the new size takes effect before the image is loaded.
                params.width = BdUtils.halfToPx(item.leftTag.mIconWidth);
                params.height = BdUtils.halfToPx(item.leftTag.mIconHeight);
                levelIcon.setLayoutParams(params);
                ImageLoader.with(context).load(item.leftTag.mIcon).fitCenter().into(levelIcon);
            }

            // When a detail is present, the help icon is shown and tapping the whole row opens the
            // tip dialog. Otherwise the icon is hidden and the click handler is replaced with a
            // no-op, so a recycled row does not keep the previous item's dialog.
            if (item.detail != null) {
                questionMarkIcon.setVisibility(View.VISIBLE);
                container.setOnClickListener(view -> {
                    showCommissionDialog(item, view);
                });
            } else {
                questionMarkIcon.setVisibility(View.GONE);
                container.setOnClickListener(view -> onEmptyClick(view));
            }

        }

        private void showCommissionDialog(final CartPreferentialInfo item, View view) {
            // This is reached only when detail is non-null, so its fields are read directly.
            CommissionDoubleTipData data = new CommissionDoubleTipData(item.detail.title, item.detail.content, item.detail.buttonDesc);
            CommissionDoubleTipDialog dialog = new CommissionDoubleTipDialog(context, data, null);
            dialog.show();
        }

        private void onEmptyClick(View view) {
            //do nothing
        }
    }

    private class BlankViewHolder extends RecyclerView.ViewHolder {
        BlankViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
