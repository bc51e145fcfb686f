/*
 * Holds the four views of one recommendation row: the header with its title text, and the left and
 * right product cards. They are looked up once when the row is inflated, so the adapter can rebind
 * recycled rows without searching again.
 */
package com.valsaro.minebex.recommend.holder;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

public class RecommendItemHolder2 {

    public View header;
    public TextView titleText;
    public RecommendItemView leftItem;
    public RecommendItemView rightItem;

    public RecommendItemHolder2(View itemView) {
        header = DisplayUtils.findView(itemView, R.id.header);
        titleText = DisplayUtils.findView(itemView, R.id.tv_title);
        leftItem = DisplayUtils.findView(itemView, R.id.left_item);
        rightItem = DisplayUtils.findView(itemView, R.id.right_item);
    }
}
