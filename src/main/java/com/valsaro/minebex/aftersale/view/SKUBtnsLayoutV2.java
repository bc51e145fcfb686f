/*
 * Lays out SKU value buttons in a grid of equal-width columns, choosing one to four columns from
 * the widest label. The caller must call `setmActivity` and `setItems` before `initView`.
 * `initView` calls `calcDividerCount`, which fills `columnWidths` and `dividerWidth`, then
 * inflates one button per value. It fills rows left to right, with fixed-width spacer views
 * between buttons. The returned buttons carry their `SKU.Value` as tag.
 */
package com.valsaro.minebex.aftersale.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {

    private boolean isOverseaStyle;
    private List<SKU.Value> items;

    /**
     * Indexed by column count: entries 1 to 4 hold the width of one button when the row has that
     * many columns. Only `calcDividerCount` writes it.
     */
    private int[] columnWidths;//宽度随共享的分隔符个数而定

    private int dividerWidth;
    private Activity activity;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsOverseaStyle(boolean isOverseaStyle) {
        this.isOverseaStyle = isOverseaStyle;
    }

    public void setItems(List<SKU.Value> items) {
        this.items = items;
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    private static final float TEXT_SIDE_PADDING = 30;//文字两侧留白
    private static final float MARGIN_SIDE = 12;//左侧 / 右侧 间距
    private static final float DIVIDER_SPACING = 10;

    private static final int MAX_COLUMNS = 5;
    private static final int FOUR_COLUMNS = 4;
    private static final int THREE_COLUMNS = 3;
    private static final int TWO_COLUMNS = 2;

    /**
     * Returns a column count. Example with a 1080px screen at density 3: side margins take 72px,
     * so the row is 1008px and the divider is 30px. Widths are 489px for 2 columns, 316px for 3
     * and 229px for 4. A 200px label plus 90px padding is 290px, which fits 3 columns but not 4,
     * so the result is 3. An empty list gives a maximum of 0 and so 4 columns.
     */
    public int calcDividerCount(List<SKU.Value> valueList, float textSize) {
        //计算每一行的宽度
        int currentWidth = (int) (DisplayUtils.getScreenWidth(getContext()) * 1.f - DisplayUtils.dp2px(getContext(), MARGIN_SIDE) * 2);
        dividerWidth = DisplayUtils.dp2px(getContext(), DIVIDER_SPACING);
        columnWidths = new int[MAX_COLUMNS];
        columnWidths[1] = currentWidth;
        //2 ~ 4列宽度
        for (int column = TWO_COLUMNS; column <= FOUR_COLUMNS; column++) {
            int width = (int) ((currentWidth * 1.f - (column - 1) * dividerWidth) / column);
            columnWidths[column] = width;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        int maxLength = 0;
        for (SKU.Value item : valueList) {
            maxLength = Math.max(maxLength, (int) (paint.measureText(item.mValueName) + DisplayUtils.dp2px(getContext(), TEXT_SIDE_PADDING)));//加上文字两侧留白
        }

        int rst;
        if (maxLength <= columnWidths[FOUR_COLUMNS]) {//4列
            rst = FOUR_COLUMNS;
        } else if (maxLength <= columnWidths[THREE_COLUMNS]) {//3列
            rst = THREE_COLUMNS;
        } else if (maxLength <= columnWidths[TWO_COLUMNS]) {//2列
            rst = TWO_COLUMNS;
        } else {//1列
            rst = TWO_COLUMNS - 1;
            columnWidths[TWO_COLUMNS - 1] = Math.min(columnWidths[TWO_COLUMNS - 1], maxLength);
        }

        return rst;
    }

    /**
     * Only the first row has no top margin. Each later row sits 12dp below the previous one.
     */
    private LinearLayout createRow(boolean isFirstRow) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //上下间距 12
        rowLayoutParams.setMargins(0, isFirstRow ? 0 : BdUtils.dp2px(12.0F), 0, 0);
        row.setLayoutParams(rowLayoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Clearing first means each call rebuilds the grid from scratch. The first inflated button is
     * only used to read the layout's text size. Any exception in `calcDividerCount`, such as a
     * null items list, returns an empty list and leaves this layout empty.
     */
    public ArrayList<View> initView() {
        ArrayList<View> skuBtnList = new ArrayList<>();//存放sku按钮
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();// 防止有之前的view

        TextView skuBtn = (TextView) activity.getLayoutInflater().inflate(R.layout.trade_pdtdetail_sku_btn, this, false);

        int dividerCount;
        try {
            dividerCount = calcDividerCount(items, skuBtn.getTextSize());
        } catch (Exception e) {
            return skuBtnList;
        }

        LinearLayout rowLayout = null;
        int index = 0;//第一个元素
        rowLayout = createRow(true);
        while (index < items.size()) {
            skuBtn = (TextView) activity.getLayoutInflater().inflate(R.layout.trade_pdtdetail_sku_btn, this, false);
            skuBtn.setBackgroundResource(R.drawable.aftersale_sku_btn_bgselector);
            skuBtn.setText(items.get(index).mValueName);
            skuBtn.setTag(items.get(index));
            skuBtn.getLayoutParams().width = columnWidths[dividerCount];
            rowLayout.addView(skuBtn);
            skuBtnList.add(skuBtn);

            // A row is closed when `index + 1` is a multiple of the column count. With 5 items in
            // 2 columns, the rows are [0,1], [2,3], [4]. Spacers go only between buttons in a row,
            // never after the last item. When the item count is an exact multiple, the row closed
            // at the end is empty but still carries the 12dp top margin.
            if ((index + 1) % dividerCount == 0) {//满一行换行
                addView(rowLayout);
                rowLayout = createRow(false);
            } else if (index != items.size() - 1) {//未满一行添加占位分隔符
                // `LayoutParams` here is LinearLayout's nested type, inherited by this class. The
                // spacer is a blank view 1px high, used only for its width.
                LayoutParams dividerLayoutParams = new LayoutParams(dividerWidth, 1);
                rowLayout.addView(new View(getContext()), dividerLayoutParams);
            }

            index++;
        }
        //最后一行未满一行
        addView(rowLayout);

        return skuBtnList;
    }
}
