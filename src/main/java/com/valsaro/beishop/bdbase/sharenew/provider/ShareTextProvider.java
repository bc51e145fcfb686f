/*
 * Shows one HTML-formatted text row from a ShareTemplateText, with padding and an optional
 * tappable icon. bind applies the text, size, alignment and padding, then bindIcon shows the icon
 * only when the item has both an image and a link. Tapping the icon opens that link through
 * RouterUtils and logs a click event.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

import java.util.HashMap;
import java.util.Map;

public class ShareTextProvider extends MultiViewHolderProvider<ShareTextProvider.ShareTextHolder, ShareTemplateText> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ShareTextHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_layout, parent, false));
    }

    @Override
    public void bindViewHolder(ShareTextHolder holder, ShareTemplateText item, int position) {
        holder.bind(context, item, position);
    }

    public class ShareTextHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView mIvInfo;

        public ShareTextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            mIvInfo = itemView.findViewById(R.id.iv_info);
        }

        public void bind(Context context, ShareTemplateText data, int position) {
            // Empty or null text skips setText and leaves the view's existing content in place.
            if (!TextUtils.isEmpty(data.text)) {
                textView.setText(Html.fromHtml(data.text));
            }
            if (data.textSize != 0) {
                textView.setTextSize(data.textSize);
            }
            if (!TextUtils.isEmpty(data.gravity)) {
                int gravity;
                // Uses the same mapping as the bordered text row, so unknown non-empty values fall
                // back to center.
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
            // Padding is set on every bind from the four side values, each converted by
            // BdUtils.halfToPx, so a recycled row does not keep an earlier item's padding.
            textView.setPadding(BdUtils.halfToPx(data.left), BdUtils.halfToPx(data.top), BdUtils.halfToPx(data.right), BdUtils.halfToPx(data.bottom));
            bindIcon(data, mIvInfo);
        }

        private void bindIcon(final ShareTemplateText data, ImageView ivInfo) {
            if (data == null || ivInfo == null) {
                return;
            }

            // The icon needs both an image and a route; if either is missing it is hidden, so the
            // row never shows an icon that has no link to open.
            if (data.iconInfo == null || TextUtils.isEmpty(data.iconInfo.img)
                    || TextUtils.isEmpty(data.iconInfo.url)) {
                ivInfo.setVisibility(View.GONE);
                return;
            }

            ivInfo.setVisibility(View.VISIBLE);
            ImageLoader.with(context)
                    .load(data.iconInfo.img)
                    .defaultPlaceholder()
                    .into(ivInfo);

            // A new listener replaces the old one on each bind and captures this item, so a tap
            // opens this item's own url.
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(context, data.iconInfo.url);

                    Map<String, Object> params = new HashMap<>();
                    // The router value logged is a fixed string, not the url that was actually
                    // opened.
                    params.put("router", "bd/product/detail");
                    AnalyseTracker.getInstance().logClick("商详页_分享浮窗_tip点击", params);
                }
            });
        }
    }
}
