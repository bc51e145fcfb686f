/*
 * Builds a vertical grid of SKU value buttons, with 1 to 4 columns chosen by the widest label.
 * Callers set the items and the activity first, then call initView. initView measures the labels
 * through calcDividerCount, which also fills columnWidths and itemSpacing; initView then reads
 * both to size each button and space each row. Each button carries its SKU.Value as its tag and is
 * returned in the list, so click handling is left to the caller.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {

    private boolean overseaStyle;

    private List<SKU.Value> items;

    private Activity mActivity;

    private static final float TEXT_SIZE = 16;

    /**
     * 每种列数（1~4）对应的按钮宽度，下标为列数
     */
    private int[] columnWidths;

    /**
     * 按钮之间的间距
     */
    private int itemSpacing;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsOverseaStyle(boolean overseaStyle) {
        this.overseaStyle = overseaStyle;
    }

    public void setItems(List<SKU.Value> items) {
        this.items = items;
    }


    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

                /**
                 * Available width is the screen minus 16 dp per side, with 10 dp gaps between
                 * buttons. On a 1080 px screen at density 3 that gives 984 px and 30 px gaps, so
                 * widths are 984, 477, 308 and 223 for 1 to 4 columns. A label needs its measured
                 * text plus 30 dp, and the widest label picks the most columns that still fit. A
                 * 200 px widest label gives 4 columns. A 600 px one gives 1 column narrowed to
                 * min(984, 600). An empty list gives 4.
                 */
                public int calcDividerCount(List<SKU.Value> items, float textSize) {

                int width = DisplayUtils.getScreenWidth(getContext());
                int availableWidth = (int) (width * 1.0f - DisplayUtils.dp2px(getContext(), TEXT_SIZE) * 2);//减去左右的边距
                itemSpacing = DisplayUtils.dp2px(getContext(), 10);
                columnWidths = new int[5];
                columnWidths[1] = availableWidth;
                for (int i = 2; i <= 4; i ++) {
                    int oneColnumWidth = (int) ((availableWidth * 1.0f - (i - 1) * itemSpacing) / i);
                    columnWidths[i] = oneColnumWidth;
                }

                Paint paint = new Paint();
                // textSize is in pixels, taken from the inflated button's getTextSize.
                paint.setTextSize(textSize);
                int paddingWidth = DisplayUtils.dp2px(getContext(), 30);
                int maxTextWidth = 0;
                for (SKU.Value item : items) {
                    int widthItem = (int) (paint.measureText(item.mValueName) + paddingWidth);
                    maxTextWidth = Math.max(maxTextWidth, widthItem);
                }


                int dividerCount = 3;
                if (maxTextWidth <= columnWidths[4]) {//一行放4个
                    dividerCount = 4;
                } else if (maxTextWidth <= columnWidths[3]) {//3个
                    dividerCount = 3;
                } else if (maxTextWidth <= columnWidths[2]) {//两个
                    dividerCount = 2;
                } else {//一个
                    columnWidths[1] = Math.min(columnWidths[1], maxTextWidth);//设置最大值
                    dividerCount = 1;
                }
                return dividerCount;
            }



    /**
     * Each row is horizontal and spans the full width. Rows after the first get a 12 dp top
     * margin.
     */
    private LinearLayout createRow(boolean isFirstRow) {
                LinearLayout row = new LinearLayout(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setOrientation(LinearLayout.HORIZONTAL);
                lp.setMargins(0, isFirstRow ? 0 : BdUtils.dp2px(12), 0, 0);
                row.setLayoutParams(lp);
                return row;
            }


    public ArrayList<View> initView(boolean hasSubSKU, boolean canBuy) {
                ArrayList<View> btns = new ArrayList<View>();
                setOrientation(VERTICAL);
                removeAllViews();

                // This probe button is inflated only to read its text size. If measuring throws,
                // for example on null items, no buttons are built, the layout stays empty and an
                // empty list is returned.
                TextView skuBtn = (TextView) mActivity.getLayoutInflater().inflate(R.layout.pdtdetail_sku_btn, this, false);
                int columnCount;
                try {
                    columnCount = calcDividerCount(items, skuBtn.getTextSize());
                } catch (Exception e) {
                    return btns;
                }

                LinearLayout row = createRow(true);
                for (int i = 0; i < items.size(); i++) {
                    // Inflating with this as parent but without attaching gives the button
                    // LinearLayout params, which the width assignment below relies on.
                    skuBtn = (TextView) mActivity.getLayoutInflater().inflate(R.layout.pdtdetail_sku_btn, this, false);
                    // Buttons for values with sub-SKUs use the see-more selector. Otherwise canBuy
                    // picks the normal or the not-yet-started background.
                    if (hasSubSKU) {
                        skuBtn.setBackgroundResource(R.drawable.pdtdetail_sku_shemore_bgselector);
                        skuBtn.setTextColor(getResources().getColorStateList(R.color.pdtdetail_sku_shemore_textcolor));
                    } else {
                        if (canBuy) {
                            skuBtn.setBackgroundResource(R.drawable.pdtdetail_sku_btn_bgselector);
                        } else {
                            skuBtn.setBackgroundResource(R.drawable.pdtdetail_sku_btn_not_begin_bgselector);
                        }
                        skuBtn.setTextColor(getResources().getColorStateList(R.color.pdtdetail_sku_btn_textcolor));
                    }
                    skuBtn.setText(items.get(i).mValueName);
                    // The tag holds the SKU.Value, so callers can tell which value each returned
                    // button stands for.
                    skuBtn.setTag(items.get(i));
                    skuBtn.getLayoutParams().width = columnWidths[columnCount];

                    row.addView(skuBtn);
                    btns.add(skuBtn);

                    // A row closes after every columnCount buttons. Inside a row, a spacer of
                    // itemSpacing width follows each button except the last item. With 5 items and
                    // 2 columns, the rows hold items 0–1, 2–3 and 4.
                    int currentColumn = i + 1;
                    if (currentColumn % columnCount == 0) {
                        addView(row);
                        row = createRow(false);
                    } else if (i != items.size() - 1) {//不是最后一个先添加间隔
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSpacing, 1);
                        View space = new View(getContext());
                        row.addView(space, lp);
                    }
                }
                // Adds the final row. When the item count is an exact multiple of columnCount,
                // this is the empty row created after the last break.
                addView(row);

                return btns;
    }
}
