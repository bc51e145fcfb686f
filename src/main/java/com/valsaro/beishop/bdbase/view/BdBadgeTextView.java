/*
 * Renders a small count badge or a plain dot on a single-line, centred text view. Its sizes come
 * from a fixed set of dp widths. init converts those dp sizes to pixels once. Each setter then
 * picks a width from the number's digit count, sets the text and visibility, and hides the view
 * for counts of zero or less. The state field records the last mode, so height and background are
 * reapplied only when switching between numeric badge, small badge and dot.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.beishop.bdbase.R;

/**
 * 角标TextView
 */
public class BdBadgeTextView extends AppCompatTextView {

    /**
     * Shown instead of the number once a full badge exceeds 999; the widest width step is sized
     * for its four characters.
     */
    private static final String MAX_BADGE_TEXT = "999+";

    /**
     * Mode markers stored in state. state starts at 0 before any setter runs, so the first setter
     * call always applies height and background.
     */
    private static final int STATE_BADGE = 1;
    private static final int STATE_DOT = 2;
    private static final int STATE_SMALL_BADGE = 3;

    /**
     * Sizes in dp: one for a dot, then badge widths for one, two, three and four characters. The
     * one-character size also serves as the badge height.
     */
    private static final int DOT_SIZE_DP = 8;
    private static final int SIZE_SINGLE_DP = 14;
    private static final int SIZE_DOUBLE_DP = 20;
    private static final int SIZE_TRIPLE_DP = 27;
    private static final int SIZE_QUAD_DP = 34;

    /**
     * Pixel values of the dp constants above, computed in init and truncated by the int cast; for
     * example, 14 dp at density 3.0 gives 42 px.
     */
    private int dotSize, sizeSingle, sizeDouble, sizeTriple, sizeQuad;

    private int state = 0;

    public BdBadgeTextView(Context context) {
        this(context, null);
    }

    public BdBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdBadgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);//文字大小
        setTextColor(getResources().getColor(R.color.colorAccent));//文字颜色
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DOT_SIZE_DP, displayMetrics);
        sizeSingle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_SINGLE_DP, displayMetrics);
        sizeDouble = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DOUBLE_DP, displayMetrics);
        sizeTriple = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_TRIPLE_DP, displayMetrics);
        sizeQuad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_QUAD_DP, displayMetrics);
    }

    /**
     * 设置角标文本
     */
    public void setBadge(int number) {
        // Zero and negative counts hide the view with GONE, so it takes no layout space; state is
        // left as it was.
        if (number <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The color is set again on every call because setSmallBadge, setSmallBadgeWithDots or
        // setBadgeTextColor may have changed it.
        setTextColor(getResources().getColor(R.color.colorAccent));//文字颜色

        // Height and background change only on a mode switch; repeated setBadge calls update just
        // width and text.
        if (state != STATE_BADGE){
            setHeight(sizeSingle);
            setBackgroundResource(R.drawable.bd_badge_textview_bg);
            state = STATE_BADGE;
        }

        // Width follows the digit count: 7 gives sizeSingle, 42 gives sizeDouble, 150 gives
        // sizeTriple, and 1000 shows "999+" at sizeQuad.
        if (number > 999) {
            setWidth(sizeQuad);
            setText(MAX_BADGE_TEXT);
        } else if (number > 99) {
            setWidth(sizeTriple);
            setText(number + "");
        } else if (number > 9) {
            setWidth(sizeDouble);
            setText(number + "");
        } else {
            setWidth(sizeSingle);
            setText(number + "");
        }
    }

    /**
     * 设置小图标角标
     */
    public void setSmallBadge(int number, int textColor, int bgRes) {
        // textColor is a color resource id resolved through getResources().getColor, unlike
        // setBadgeTextColor, which takes a color value.
        if (number <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setTextColor(getResources().getColor(textColor));//文字颜色
        // bgRes is applied only when entering this mode. A later call in the same mode, including
        // one from setSmallBadgeWithDots, keeps the existing height and background.
        if (state != STATE_SMALL_BADGE){
            setHeight(sizeSingle);
            setBackgroundResource(bgRes);
            state = STATE_SMALL_BADGE;
        }
        // Capped at three characters: any count of 100 or more shows "99+" at sizeTriple.
        if (number > 99) {
            setWidth(sizeTriple);
            this.setText("99+");
        } else if (number > 9) {
            setWidth(sizeDouble);
            this.setText(number + "");
        } else {
            setWidth(sizeSingle);
            this.setText(number + "");
        }
    }

    public void setSmallBadge(int number) {
        // Defaults to white text on the red badge background.
        setSmallBadge(number, R.color.white, R.drawable.bd_badge_textview_bg_red);
    }

    /**
     * 设置小图标角标，3位数显示圆点图标
     */
    public void setSmallBadgeWithDots(int number, int textColor, int bgRes, int dotsRes) {
        if (number <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setTextColor(getResources().getColor(textColor));//文字颜色

        if (state != STATE_SMALL_BADGE){
            setHeight(sizeSingle);
            setBackgroundResource(bgRes);
            state = STATE_SMALL_BADGE;
        }

        // Above 99 the text is cleared and the dots drawable replaces the background. The two- and
        // one-digit branches set bgRes again, so the normal background returns when the count
        // drops.
        if (number > 99) {
            setWidth(LayoutParams.WRAP_CONTENT);
            setText("");
            setBackgroundResource(dotsRes);//省略圆点图标
        } else if (number > 9) {
            setWidth(sizeDouble);
            setText(number + "");
            setBackgroundResource(bgRes);
        } else {
            setWidth(sizeSingle);
            setText(number + "");
            setBackgroundResource(bgRes);
        }
    }

    public void setSmallBadgeWithDots(int number) {
        // Defaults to white text, the red badge background and the red dots drawable.
        setSmallBadgeWithDots(number, R.color.white, R.drawable.bd_badge_textview_bg_red, R.drawable.badge_red_dots);
    }

    /**
     * Any positive count shows the dot; the number itself is never displayed.
     */
    public void showAsDotByCount(int count, int bgRes) {
        if (count > 0) {
            showAsDot(bgRes);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void showAsDotByCount(int count) {
        if (count > 0) {
            showAsDot();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void showAsDot() {
        showAsDot(R.drawable.bd_badge_dot_bg_red);
    }

    /**
     * 显示为小圆点
     */
    public void showAsDot(int bgRes) {
        // Clears the text and sets width and height both to dotSize, giving a square that the
        // background drawable fills.
        setVisibility(VISIBLE);
        setText("");
        setWidth(dotSize);
        setHeight(dotSize);
        setBackgroundResource(bgRes);

        // Recording STATE_DOT makes the next setBadge or small-badge call restore height and
        // background.
        state = STATE_DOT;
    }

    /**
     * Takes a color value, not a resource id. The next setBadge or small-badge call overwrites it.
     */
    public void setBadgeTextColor(int color) {

        setTextColor(color);
    }

    /**
     * Leaves state unchanged. This background therefore survives later calls in the same mode,
     * except setSmallBadgeWithDots, which always sets its own; it is replaced on the next mode
     * switch.
     */
    public void setBadgeBackgroundResource(int resid) {

        setBackgroundResource(resid);
    }

}
