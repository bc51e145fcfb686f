/*
 * Paints custom visuals over the platform keyboard drawing. After the default keys are drawn, it
 * adds gray backgrounds, a pressed highlight, delete and close icons, a colored done-key
 * background and labels. Style type 4 turns off gray backgrounds and switches icons and text to
 * white. shuffleKeyboard permutes the digit keys' codes and labels. onKeyClick stores the pressed
 * code in shared state that the next onDraw pass reads.
 */
package com.valsaro.minebex.keyboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.valsaro.minebex.weex.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Size and type attributes are read once at construction; every draw pass depends on them.
 */
public class MultiKeyboardView extends KeyboardView {

    /**
     * Pixel text size for ordinary labels; 20 px when the layout does not set it.
     */
    private int labelTextSize;

    /**
     * Pixel text size used for every label in type 4 and for the -13 key in other types.
     */
    private int specialLabelTextSize;

    /**
     * 键盘类型，默认为1
     */
    private int keyboardViewType;

    // 灰色背景key值:  . X
    public int[] grayBackgroundArrays = new int[] {-10,46,88};

    // 数字Key值: 0-9
    private List<Character> digitLabels = Arrays.asList('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');

    /**
     * Key code shown with the pressed background; -1 means no key is highlighted.
     */
    private int pressedKeyCode = -1;

    /**
     * Reused for each icon draw instead of allocating a new Rect per key.
     */
    private Rect keyBounds = new Rect();

    public MultiKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read after super so getResources and styling are available.
        initAttributes(context, attrs, defStyleAttr);
    }

    public MultiKeyboardView(Context context) {
        this(context, null);
    }

    public MultiKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiKeyboardView, defStyleAttr, 0);
        labelTextSize = array.getDimensionPixelSize(R.styleable.MultiKeyboardView_labelTextSize,20);
        specialLabelTextSize = array.getDimensionPixelSize(R.styleable.MultiKeyboardView_specialLabelTextSize,20);
        keyboardViewType = array.getInteger(R.styleable.MultiKeyboardView_keyboardViewType, 1);
        // The TypedArray must be recycled after its values are copied into fields.
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws the stock keys first; everything below paints on top of them.
        super.onDraw(canvas);

        List<Key> keys = getKeyboard().getKeys();

        // 绘制显示界面
        for (Key key : keys) {

            // 1.设置所有键是不可重复按下的
            key.repeatable = false;

            // 2.绘制灰色背景
            if (isGrayBackgroundCode(key.codes[0])) {
                // Gray keys get their background and label here; the final else branch skips them
                // so the label is not drawn twice.
                drawKeyBackground(key, canvas, R.color.beidai_keyboard_write);
                drawKeyLabel(key, canvas);
            }

            // 3.绘制按下时的背景
            if (key.codes[0] == pressedKeyCode) {
                // Drawn after the gray background so the pressed color sits above it.
                drawKeyBackground(key, canvas, R.color.beidai_keyboard_press);
            }

            // 4.绘制删除键、完成键和隐藏键
            if (key.codes[0] == -5) {
                // Type 4 uses the white icon variant to match its white text.
                if (keyboardViewType == 4) {
                    drawIconKey(key, canvas, R.drawable.beidai_ic_keyboard_delete_white);
                } else {
                    drawIconKey(key, canvas, R.drawable.beidai_ic_keyboard_delete);
                }
            } else if (key.codes[0] == -13) {
                if (keyboardViewType == 4) {
                    drawKeyBackground(key, canvas, R.color.beidai_keyboard_yellow);
                } else {
                    drawKeyBackground(key, canvas, R.color.beidai_keyboard_red);
                }
                // The label follows the colored background so the text stays visible on it.
                drawKeyLabel(key, canvas);
            } else if (key.codes[0] == -8) {
                drawIconKey(key, canvas, R.drawable.beidai_ic_keyboard_close);
            } else {
                // 5.绘制数字、".", "X"
                if (!isGrayBackgroundCode(key.codes[0])) {
                    // Catches digits and any other code not handled above, but only when step 2
                    // did not already label it.
                    drawKeyLabel(key, canvas);
                }
            }
        }
    }

    private void drawIconKey(Key key, Canvas canvas, int drawableId) {
        Drawable icon = getResources().getDrawable(drawableId);

        // 获取图标的宽高
        int intrinsicWidth = icon.getIntrinsicWidth();
        int intrinsicHeight = icon.getIntrinsicHeight();

        // Target icon size is 23x18 dp, converted to pixels; the branch below keeps the aspect
        // ratio when a target dimension is not positive.
        int width = dpToPx(23);
        int height = dpToPx(18);
        //设置需要的图标宽高
        if (width <= 0 || height <= 0) {
            if (width > 0) {
                height = width * intrinsicHeight / intrinsicWidth;
            } else if (height > 0) {
                width = height * intrinsicWidth / intrinsicHeight;
            } else {
                width = intrinsicWidth;
                height = intrinsicHeight;
            }
        }
        // 保证高宽都不大于key的边界
        if (width > key.width) {
            width = key.width;
            height = width * intrinsicHeight / intrinsicWidth;
        }
        if (height > key.height) {
            height = key.height;
            width = intrinsicWidth * height / intrinsicHeight;
        }

        // 计算居中
        int left = key.x + (key.width - width) / 2 + getPaddingLeft();
        int top = key.y + (key.height - height) / 2 + getPaddingTop();

        // 设置绘制的区域
        keyBounds.set(left, top, left + width, top + height);

        // 设置icon的绘制区域
        icon.setBounds(keyBounds.left, keyBounds.top, keyBounds.right, keyBounds.bottom);

        // 绘制图标
        icon.draw(canvas);
    }

    private boolean isGrayBackgroundCode(int code) {
        // Type 4 never uses gray backgrounds, whatever the code.
        if (keyboardViewType == 4) {
            return false;
        }
        for (int grayCode : grayBackgroundArrays) {
            if (code == grayCode) {
                return true;
            }
        }
        return false;
    }

    private void drawKeyBackground(Key key, Canvas canvas, int colorId) {
        Drawable buttonDrawable = getResources().getDrawable(colorId);
        int[] drawableState = key.getCurrentDrawableState();
        // Keys whose first code is 0 are drawn with the drawable's default state.
        if (key.codes[0] != 0) {
            buttonDrawable.setState(drawableState);
        }
        buttonDrawable.setBounds(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                key.x + key.width + getPaddingLeft(), key.y + getPaddingTop() + key.height);
        buttonDrawable.draw(canvas);
    }

    private void drawKeyLabel(Key key, Canvas canvas) {
        if (key.label != null) {
            // A new Paint is built on every label draw.
            Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            keyPaint.setTextAlign(Paint.Align.CENTER);
            keyPaint.setFakeBoldText(false);
            // White text is used on type 4 and on the -13 key, which sits on a red or yellow
            // background.
            if (keyboardViewType == 4 || key.codes[0] == -13) {
                keyPaint.setColor(Color.WHITE);
                keyPaint.setTextSize(specialLabelTextSize);
            } else {
                keyPaint.setColor(Color.BLACK);
                keyPaint.setTextSize(labelTextSize);
            }
            int lableX = key.x + key.width / 2 + getPaddingLeft();
            // The baseline is shifted down from the key center by (textSize - descent - 6) / 2;
            // with textSize 20 and descent 5 that is 4.5 px.
            float lableY = key.y + key.height / 2 + (keyPaint.getTextSize() - keyPaint.descent() - 6F) / 2F + getPaddingTop();
            canvas.drawText(key.label.toString(), lableX, lableY, keyPaint);
        }
    }

    /**
     * 打乱键盘
     */
    public void shuffleKeyboard() {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        if (keyboard.getKeys() == null || keyboard.getKeys().size() <= 0) {
            return;
        }
        // Reorders the shared label list. Digit keys take labels in key order, so a keyboard with
        // more than ten digit keys would overrun the list.
        Collections.shuffle(digitLabels);
        int labelIndex = 0;
        for (Key key : getKeyboard().getKeys()) {
            if (isDigitCode(key.codes[0])) {
                char c = digitLabels.get(labelIndex);
                // The code becomes the digit's character value, still within 0x30 to 0x39, so
                // later shuffles find these keys again.
                key.codes[0] = c;
                key.label = Character.toString(c);
                labelIndex++;
            }
        }
        // Resetting the same keyboard makes the view rebuild and redraw with the new labels.
        setKeyboard(keyboard);
    }

    public void onKeyClick(int primaryCode, boolean pressed) {
        // Only digits, delete and codes 46 and 88 get a pressed highlight; other codes leave
        // pressedKeyCode unchanged.
        if (isDigitCode(primaryCode) || primaryCode == -5 || (primaryCode == 46 || primaryCode == 88)) {
            if (pressed) {
                pressedKeyCode = primaryCode;
            } else {
                pressedKeyCode = -1;
            }
            invalidateKey(primaryCode);
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 23 dp at density 2.75 gives
        // 63.25 + 0.5, which becomes 63.
        return (int) (dp * density + 0.5f);
    }

    private boolean isDigitCode(int code) {
        // These are the character codes of '0' to '9'.
        return code >= 0x30 && code <= 0x39;
    }
}
