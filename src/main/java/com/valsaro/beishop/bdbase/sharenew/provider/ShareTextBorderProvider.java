/*
 * Shows one HTML-formatted text row from a ShareTemplateText inside a bordered layout;
 * bindViewHolder forwards each item to the holder's bind, which applies the text, its size and its
 * alignment.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

public class ShareTextBorderProvider extends MultiViewHolderProvider<ShareTextBorderProvider.ShareTextHolder, ShareTemplateText> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ShareTextHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_board_layout, parent, false));
    }

    @Override
    public void bindViewHolder(ShareTextHolder holder, ShareTemplateText item, int position) {
        holder.bind(context, item, position);
    }

    public class ShareTextHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ShareTextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        public void bind(Context context, ShareTemplateText data, int position) {
            // Empty or null text skips setText and leaves the view's existing content in place.
            if (!TextUtils.isEmpty(data.text)) {
                textView.setText(Html.fromHtml(data.text));
            }
            // A size of 0 keeps the layout's size; any other value is applied in scaled pixels.
            if (data.textSize != 0) {
                textView.setTextSize(data.textSize);
            }
            if (!TextUtils.isEmpty(data.gravity)) {
                int gravity;
                // Only left, center and right are recognised; any other non-empty value falls back
                // to center, so "top" gives Gravity.CENTER.
                switch (data.gravity) {
                    case "left":
                        gravity = Gravity.LEFT;
                        break;
                    case "center":
                        gravity = Gravity.CENTER;
                        break;
                    case "right":
                        gravity = Gravity.RIGHT;
                        break;
                    default:
                        gravity = Gravity.CENTER;
                        break;
                }
                textView.setGravity(gravity);
            }
        }
    }
}
