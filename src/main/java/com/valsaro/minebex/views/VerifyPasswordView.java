/*
 * Shows passwordLength masked cells that take their characters from a hidden EditText. Each text
 * change is copied into mStringBuilder and the cells, then the EditText is cleared, and the delete
 * key removes the last character. The cells are built from the view's measured size on the first
 * window focus change. applyStyle switches the shared border drawable and the dividers between the
 * normal and error colours. When the stored code reaches passwordLength characters the
 * OnInputFinishListener receives it, and getCode returns the code at any time.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyPasswordView extends LinearLayout {

    /**
     * 默认的密码框内容长度
     **/
    public static final int mDefaultLength = 6;
    /**
     * 默认字体大小
     **/
    public static final int mDefaultTextSize = 24;
    /**
     * 默认的边框圆角
     **/
    public static final int mDefaultCornerRadius = 4;
    /**
     * 正常状态
     **/
    public static final int STYLE_NORMAL = 0;
    /**
     * 错误状态
     **/
    public static final int STYLE_ERROR = 1;
    /**
     * Starts at mDefaultLength and the int constructor may replace it. The pass_word_length
     * attribute, which initWidget reads with this value as its fallback, overrides both.
     */
    private int passwordLength = mDefaultLength;
    /**
     * Height in pixels given to the cell container while the view has not been measured yet.
     */
    private int defaultHeight;
    private int strokeWidth;
    private int errorColor;
    private int normalColor;
    private int cornerRadius;
    private int textSize;
    private int textColor;
    private OnInputFinishListener onInputFinishListener;
    /**
     * 文字框集合
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * 分隔符集合
     */
    private List<ImageView> dividerViews = new ArrayList<>();
    /**
     * 文字框布局容器
     */
    private LinearLayout containerLayout;
    /**
     * 输入框
     */
    private EditText inputEditText;
    /**
     * 初始化标识
     */
    private boolean pendingInit = true;
    /**
     * 替换字符，隐藏文字显示
     */
    private String maskChar = "●";
    /**
     * A single drawable used by every applyStyle call, which changes its stroke in place and sets
     * it as the container background.
     */
    private GradientDrawable background = new GradientDrawable();

    /**
     * 注册监听器，input发生变化时，手动将文字添加到TextView中
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the EditText below fires this callback again with empty text, and this
            // check skips it. Each input is therefore handled once, and the EditText stays empty.
            String content = s.toString();
            if (!content.equals("")) {
                setText(content);
                inputEditText.setText("");
            }
        }
    };
    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A full code may be showing the error style, so deleting from it restores the
                // normal style. Returning true consumes the key, so the EditText does not handle
                // it.
                if (mStringBuilder.length() == passwordLength){
                    applyStyle(STYLE_NORMAL);
                }
                deleteLast();
                return true;
            }

            return false;
        }
    };
    /**
     * Holds the real characters while the cells only show maskChar. Character i belongs to cell i
     * because the cells fill from the front.
     */
    StringBuilder mStringBuilder = new StringBuilder();

    public VerifyPasswordView(Context context) {
        super(context);
        passwordLength = mDefaultLength;
        initWidget(context, null);
    }

    public VerifyPasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget(context, attrs);
    }

    public VerifyPasswordView(Context context, int passwordLength) {
        super(context);
        this.passwordLength = passwordLength;
        initWidget(context, null);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        onInputFinishListener = listener;
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    public void initWidget(Context context, AttributeSet attrs) {
        defaultHeight = DisplayUtils.dp2px(44f);


        strokeWidth = DisplayUtils.dp2px(context, 0.5f);
        // The fallbacks keep the defaults when an attribute is missing or attrs is null. The
        // TypedArray is recycled once it has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyPasswordView);
        passwordLength = ta.getInt(R.styleable.VerifyPasswordView_pass_word_length, passwordLength);
        errorColor = ta.getColor(R.styleable.VerifyPasswordView_stroke_error_color, Color.parseColor("#FF2436"));
        normalColor = ta.getColor(R.styleable.VerifyPasswordView_stroke_normal_color, Color.parseColor("#33000000"));
        strokeWidth = ta.getDimensionPixelSize(R.styleable.VerifyPasswordView_stroke_width, strokeWidth);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.VerifyPasswordView_corner_radius, mDefaultCornerRadius);
        textSize = ta.getDimensionPixelSize(R.styleable.VerifyPasswordView_textSize, mDefaultTextSize);
        textColor = ta.getColor(R.styleable.VerifyPasswordView_textColor, Color.parseColor("#cd3D3D3D"));
        ta.recycle();

        // The inflated layout has to contain ll_container and et_input, because buildCells and
        // applyStyle use both without checking for null.
        inflate(context, R.layout.verify_password_view_layout, this);
        // 获取文字框布局容器及输入框
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        inputEditText = (EditText) findViewById(R.id.et_input);
    }

    /**
     * 加载验证码输入框
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // pendingInit makes the cells get built only at the first focus change, so later focus
        // changes keep the typed cells.
        if (pendingInit) {
            buildCells(STYLE_NORMAL);
            pendingInit = false;
        }
    }

    private void buildCells(int styleNormal) {
        // Emptying the lists and the container first keeps a rebuild from doubling the cells.
        textViews.clear();
        dividerViews.clear();
        containerLayout.removeAllViews();
        // Falls back to defaultHeight while the measured height is still 0.
        containerLayout.getLayoutParams().height = getMeasuredHeight() == 0 ? defaultHeight : getMeasuredHeight();

        // No divider exists yet at this point, so this call only styles the border; the new
        // dividers take normalColor below.
        applyStyle(styleNormal);

        for (int i = 0; i < passwordLength; i++) {
            LinearLayout rl = new LinearLayout(getContext());

            final TextView textView = new TextView(getContext());
            // Each cell gets an equal share of the width left after the dividers. With a width of
            // 600, strokeWidth 1 and 6 cells, integer division gives (600 - 1*5) / 6 = 99 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getMeasuredWidth() - strokeWidth
                    * (passwordLength - 1))
                    / passwordLength, getMeasuredHeight());
            params.gravity = Gravity.CENTER;

            textView.setTextColor(Color.BLACK);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            textView.setId(i);
            textView.setEms(1);
            //设置文字大小
            textView.setTextSize(textSize * 2 / 3);
            textView.setBackgroundDrawable(null);
            textView.setTextColor(textColor);
            rl.addView(textView);
            // 添加分隔线
            final ImageView div = new ImageView(getContext());
            //强制指定分隔线的宽度
            RelativeLayout.LayoutParams divParams = new RelativeLayout.LayoutParams(strokeWidth, getMeasuredHeight());

            div.setLayoutParams(divParams);
            div.setBackgroundColor(normalColor);
            rl.addView(div);
            // The last divider is INVISIBLE rather than GONE, so it still takes up its width.
            if (i == passwordLength - 1) {//隐藏最后一个分隔线
                div.setVisibility(INVISIBLE);
            }

            //把输入框加入容器
            containerLayout.addView(rl, i);

            textViews.add(textView);
            dividerViews.add(div);
        }

        //注册监听器
        inputEditText.addTextChangedListener(mTextWatcher);
        inputEditText.setOnKeyListener(mOnKeyListener);
        //关闭长按粘贴
        inputEditText.setLongClickable(false);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured first, and this view is then sized from each child in turn, so
        // the last child decides. A child 100 px wide with 6 cells asks for 600 px, which
        // resolveSize limits to the parent's spec.
        int count = getChildCount();
        // 子元素尺寸
        // 先让子元素测量自己大小
        for (int i = 0; i < count; ++i) {
            View childView = this.getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
        // 自定义ViewGroup尺寸
        for (int i = 0; i < count; ++i) {
            View childView = this.getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            setMeasuredDimension(resolveSize(childView.getMeasuredWidth() * passwordLength, widthMeasureSpec),
                    resolveSize(childHeight, heightMeasureSpec));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        // Places the children side by side from the left, each at its measured size and made
        // visible. The l, t, r and b arguments are not used.
        for (int i = 0; i < count; ++i) {
            View childView = this.getChildAt(i);
            childView.setVisibility(VISIBLE);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();

            // 根据个数进行平均布局
            childView.layout(width * i, 0, width * i + width, 0 + height);
        }
    }

    /**
     * 绘制背景边框及分隔线部分，控制正常及错误状态的边框与分隔线颜色
     *
     * @param style 0为正常状态，1位错误状态
     */
    private void applyStyle(int style) {
        // 设置背景样式
        background.setCornerRadius(DisplayUtils.dp2px((float) cornerRadius));
        // Any value other than STYLE_ERROR is treated as normal, both for the border here and for
        // the dividers below.
        if (style == STYLE_ERROR) {
            // 错误状态
            background.setStroke(strokeWidth, errorColor);
        } else {
            // 正常状态
            background.setStroke(strokeWidth, normalColor);
        }
        // 将背景样式添至容器
        containerLayout.setBackgroundDrawable(background);

        for (int i = 0; i < dividerViews.size(); i++) {
            if (style == STYLE_ERROR) {
                dividerViews.get(i).setBackgroundColor(errorColor);
            } else {
                dividerViews.get(i).setBackgroundColor(normalColor);
            }
        }
    }

    /**
     * 错误状态
     */
    public void confirmError() {
        applyStyle(STYLE_ERROR);

    }

    /**
     * 正常状态
     */
    public void confirmNormal() {
        applyStyle(STYLE_NORMAL);

    }

    /**
     * 返回输入内容
     */
    public String getCode() {
        return mStringBuilder.toString();
    }


    /**
     * 将字符显示到文字框
     * @param text
     *            输入的字符串
     */
    public void setText(String text) {

        //单个字符，直接append
        if (text.length()==1){
            // Takes the first empty cell. When every cell is already filled, the character is
            // dropped and mStringBuilder is unchanged. text must not be null.
            for (int i = 0; i < textViews.size(); i++) {
                TextView textView = textViews.get(i);
                if (textView.getText().toString().trim().equals("")){
                    // 错误状态后，输入新的字符依然正常状态
                    applyStyle(STYLE_NORMAL);
                    textView.setText(maskChar);

                    mStringBuilder.append(text);

                    // Fires only on the append that makes the code exactly full.
                    notifyIfFull();
                    break;//结束填充
                }

            }
        }else {//多个字符,直接重置，然后填充密码
            // Several characters replace the whole code. Only the first passwordLength are kept,
            // and a complete code is reported through notifyIfFull.
            clearAll();
            // For example, "12345678" with 6 cells keeps "123456". An empty string also reaches
            // this branch and only clears the code.
            for (int i = 0; i < text.length()&&i<passwordLength; i++) {
                textViews.get(i).setText(maskChar);
                mStringBuilder.append(text.charAt(i));
            }
            notifyIfFull();
        }

    }

    /**
     * 密码完整回调
     */
    private void notifyIfFull(){
        // The length has to equal passwordLength exactly and a listener has to be set; otherwise
        // nothing happens.
        if (mStringBuilder.length() == passwordLength&&onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(getCode());
        }
    }

    /**
     * 从后往前删除
     */
    private void deleteLast() {
        // Scans back from the last cell to the first filled one and removes the character at the
        // same index, which relies on the cells filling from the front. With nothing entered, it
        // does nothing.
        for (int i = textViews.size() - 1; i >= 0; i--) {
            TextView  textView = textViews.get(i);
            if (!textView.getText().toString().trim().equals("")){
                textView.setText("");
                mStringBuilder.deleteCharAt(i);
                break;
            }
        }
    }

    /**
     * 清除所有数据
     */
    public void clearAll() {

        for (TextView textView : textViews) {
            textView.setText("");
        }
        // Replaces the buffer instead of clearing it, and leaves the border style as it is.
        mStringBuilder = new StringBuilder();
    }

    /**
     * 输入完毕回调接口
     *
     */
    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

}
