/*
 * Shows an overseas-order information banner from an OrderOverseaInfoCell, with an optional
 * background color, a title, an optional left icon and an optional right button. makeViewInternal
 * caches the child views and bindCell fills them from the cell. The button's listener hands the
 * cell's target to openUrl, which sends web links to a webview screen and everything else to
 * HBRouter. Other ItemCell types are skipped, and bindCell returns false.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderOverseaInfoCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewUtils;

public class OrderOverseaInfoHolder extends BaseHolder {
    private LinearLayout container;
    private TextView titleText;
    private ImageView leftIcon;
    private TextView button;
    private OrderOverseaInfoCell cell;

    @Override
    protected boolean bindDataInternal(Object o) {
        return bindCell((ItemCell) o);
    }

    public OrderOverseaInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_order_oversea_info, viewGroup, false);
        container = view.findViewById(R.id.ll_container);
        titleText = view.findViewById(R.id.oversea_info_tv_title);
        leftIcon = view.findViewById(R.id.oversea_info_iv_left_icon);
        button = view.findViewById(R.id.oversea_info_tv_button);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderOverseaInfoCell) {
            cell = (OrderOverseaInfoCell) itemCell;
            // 背景
            if (!TextUtils.isEmpty(cell.getBgColor())) {
                String bgColor = cell.getBgColor();
                // The color may arrive with or without a leading '#'; for example "FF5500" becomes
                // "#FF5500" before Color.parseColor reads it.
                if (bgColor.charAt(0) != '#') {
                    bgColor = "#" + bgColor;
                }
                container.setBackgroundColor(Color.parseColor(bgColor));
            }
            // 内容
            titleText.setText(cell.getTitle());
            if (cell.isHaveRightBotton()) {
                button.setVisibility(View.VISIBLE);
                // An empty or null button text falls back to the fixed default label.
                button.setText(TextUtils.isEmpty(cell.getRightButtonText()) ? "立即修改" : cell.getRightButtonText());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The target is read from the cell field at tap time, and an empty target
                        // makes the tap do nothing.
                        if (!TextUtils.isEmpty(cell.getRightButtonTarget())) {
                            openUrl(context, cell.getRightButtonTarget());
                        }
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }

            // Sizes apply only when both are positive, and each is halved before dp conversion, so
            // a cell width of 48 gives 24 dp.
            if (cell.getLeftIconWidth() > 0 && cell.getLeftIconHeight() > 0) {
                leftIcon.getLayoutParams().width = DisplayUtils.dp2px(cell.getLeftIconWidth() / 2f);
                leftIcon.getLayoutParams().height = DisplayUtils.dp2px(cell.getLeftIconHeight() / 2f);
            }
            ViewUtils.loadImageOrHide(leftIcon, cell.getLeftIconUrl(), context);
        }
        return false;
    }

    /**
     * Returns false for an empty URL or when HBRouter cannot open a non-web link, and true
     * otherwise.
     */
    private boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any URL starting with "http", which includes "https", opens in the activity HBRouter
        // resolves for its webview route, with the link passed as the "url" extra; other strings
        // go to HBRouter.open.
        if (url.startsWith("http")) {
            Intent intent = new Intent();
            intent.setClass(context,
                    HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (!HBRouter.open(context, url)) {
            return false;
        }
        return true;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderOverseaInfoHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
