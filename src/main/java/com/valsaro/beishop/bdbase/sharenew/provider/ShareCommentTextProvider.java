/*
 * Binds a general text row in the share overlay from a ShareTemplateText model. The provider
 * inflates the layout and forwards each bind to the holder. The holder caps the text at three
 * ellipsized lines, renders it as HTML and applies optional size, gravity and half-unit padding.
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

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

/**
 * 通用文本内容模块
 *
 */
public class ShareCommentTextProvider extends MultiViewHolderProvider<ShareCommentTextProvider.ShareTextHolder, ShareTemplateText> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ShareTextHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_layout, viewGroup, false));
    }

    @Override
    public void bindViewHolder(ShareTextHolder shareTextHolder, ShareTemplateText shareTemplateText, int i) {
        shareTextHolder.bindData(context, shareTemplateText, i);
    }

    public class ShareTextHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ShareTextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        public void bindData(Context context, ShareTemplateText template, int position) {
            // Reset on every bind, so the three-line cap with an ending ellipsis holds whatever
            // the recycled view showed before.
            textView.setLines(3);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // Empty or null text leaves the view's previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(template.text)) {
                textView.setText(Html.fromHtml(template.text));
            }

            // A size of 0 means "not set" and keeps the current size. Any other value is passed to
            // setTextSize, whose default unit is sp.
            if (template.textSize != 0) {
                textView.setTextSize(template.textSize);
            }

            // Only "left" and "right" change the alignment away from center. Any other non-empty
            // value, such as "top", falls through to CENTER, and an empty value keeps the current
            // gravity.
            if (!TextUtils.isEmpty(template.gravity)) {
                int gravity;
                switch (template.gravity) {
                    case "left":
                        gravity = Gravity.LEFT;
                        break;
                    case "right":
                        gravity = Gravity.RIGHT;
                        break;
                    case "center":
                        gravity = Gravity.CENTER;
                        break;
                    default:
                        gravity = Gravity.CENTER;
                        break;
                }
                textView.setGravity(gravity);
            }

            // Padding is always applied. Each model edge is converted with BdUtils.halfToPx, so
            // unset edges of 0 give 0 padding.
            textView.setPadding(BdUtils.halfToPx(template.left), BdUtils.halfToPx(template.top),
                    BdUtils.halfToPx(template.right), BdUtils.halfToPx(template.bottom));
        }
    }

}
