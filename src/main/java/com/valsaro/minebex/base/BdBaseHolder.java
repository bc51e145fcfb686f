/*
 * Base holder for ItemCell rows. bindData rejects a missing context or cell, paints the background
 * view supplied by the subclass according to the cell's integer "radius_type" field, and then
 * returns whatever bindDataInternal returns. Type 0 gives a flat background with no margin change,
 * while types 1 to 4 also get 6 dp side margins and a background with no corners, a rounded top, a
 * rounded bottom, or both.
 */
package com.valsaro.minebex.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.beishop.bdbase.BdUtils;

public abstract class BdBaseHolder extends BaseHolder<ItemCell> {

    /**
     * Values read from "radius_type". 0 is also the result when the entry is missing or is not a
     * primitive.
     */
    protected static final int RADIUS_NONE = 0, RADIUS_NO_CORNER = 1, RADIUS_TOP = 2, RADIUS_BOTTOM = 3, RADIUS_TOP_BOTTOM = 4;
    /**
     * Left and right margin in dp, applied only for non-zero radius types; top and bottom are set
     * to 0.
     */
    private static final int MARGIN_DP = 6;

    public BdBaseHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bindData(ItemCell cell) {
        // Returning false here skips both the background and the subclass binding.
        if (context == null || cell == null) {
            return false;
        }

        setCellBackground(cell);

        // The background is set before bindDataInternal, so anything the subclass sets on the same
        // view takes effect last.
        return bindDataInternal(cell);
    }

    protected void setCellBackground(ItemCell cell) {
        View cellBackGround = getCellBackGround();
        // Subclasses that return no background view get neither a background nor margins.
        if (cellBackGround == null) {
            return;
        }

        // Returns before the margin step, so type 0 keeps whatever margins the layout already has.
        if (getRadiusType(cell) == RADIUS_NONE) {//设置单个item三边没有圆角，只需设置背景就好
            cellBackGround.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_no_corner));
            return;
        }

        //设置元素到边距
        if (cellBackGround.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) cellBackGround.getLayoutParams()).setMargins(BdUtils.dp2px(MARGIN_DP), 0,
                    BdUtils.dp2px(MARGIN_DP), 0);
        } else if (cellBackGround.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) cellBackGround.getLayoutParams()).setMargins(BdUtils.dp2px(MARGIN_DP), 0,
                    BdUtils.dp2px(MARGIN_DP), 0);
        } else if (cellBackGround.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) cellBackGround.getLayoutParams()).setMargins(BdUtils.dp2px(MARGIN_DP), 0,
                    BdUtils.dp2px(MARGIN_DP), 0);
        }

        // A value outside 0 to 4 matches no case, so the margins are applied but the background
        // stays as it was. For example, radius_type 7 gives 6 dp margins and the old background.
        switch (getRadiusType(cell)) {
            case RADIUS_NONE:
            case RADIUS_NO_CORNER:
                cellBackGround.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_no_corner));
                break;
            case RADIUS_TOP:
                cellBackGround.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_top_corner));
                break;
            case RADIUS_BOTTOM:
                cellBackGround.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_bottom_corner));
                break;
            case RADIUS_TOP_BOTTOM:
                cellBackGround.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_top_bottom_corner));
                break;
        }
    }

    protected abstract View getCellBackGround();

    public int getRadiusType(ItemCell cell) {
        return getIntValueFromFields(cell, "radius_type");
    }

    /**
     * Returns 0 when fields is null, when the key is absent or null, or when the value is an
     * object or array. A primitive that is not numeric makes Gson's getAsInt throw. For example,
     * {"radius_type":2} gives 2.
     */
    protected int getIntValueFromFields(ItemCell cell, String key) {
        if (cell.fields != null && cell.fields.get(key) != null &&
                cell.fields.get(key).isJsonPrimitive()) {
            return cell.fields.get(key).getAsInt();
        }
        return 0;
    }
}
