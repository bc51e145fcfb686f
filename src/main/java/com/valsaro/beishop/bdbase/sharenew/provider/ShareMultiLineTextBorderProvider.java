/*
 * Binds a two-line text block for the share overlay: a title and a description, each from its own
 * ShareTemplateText inside a ShareTemplateMultiText. The provider inflates the bordered layout and
 * forwards binds to the holder. The holder runs one shared helper over each text view, which hides
 * that view when its model is missing or empty.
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
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateMultiText;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

/**
 * 多行文字描边
 *
 */
public class ShareMultiLineTextBorderProvider extends MultiViewHolderProvider<ShareMultiLineTextBorderProvider.ShareTextHolder, ShareTemplateMultiText> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ShareTextHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_board_two_line_layout, viewGroup, false));
    }

    @Override
    public void bindViewHolder(ShareTextHolder shareTextHolder, ShareTemplateMultiText model, int i) {
        shareTextHolder.bindData(context, model, i);
    }

    public class ShareTextHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descView;

        public ShareTextHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_text);
            descView = itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Title and description are bound on their own, so either one can be hidden while the
         * other shows.
         */
        public void bindData(Context context, ShareTemplateMultiText textBorder, int position) {
            if (textBorder == null) {
                return;
            }
            bindTextView(titleView, textBorder.titleModel);

            bindTextView(descView, textBorder.descModel);
        }

        /**
         * A missing view is skipped without error. A null model or empty text hides the view and
         * stops there, so size and gravity are applied only to visible text.
         */
        private void bindTextView(TextView view, ShareTemplateText template) {
            if (view == null) {
                return;
            }
            if (template == null || TextUtils.isEmpty(template.text)) {
                view.setVisibility(View.GONE);
                return;
            } else {
                view.setVisibility(View.VISIBLE);
            }
            view.setText(Html.fromHtml(template.text));
            // 0 keeps the layout's size. Other values are in setTextSize's default unit, sp.
            if (template.textSize != 0) {
                view.setTextSize(template.textSize);
            }

            // Any non-empty value other than "left" or "right" centers the text. An empty value
            // keeps the current gravity.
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
                view.setGravity(gravity);
            }
        }
    }
}
