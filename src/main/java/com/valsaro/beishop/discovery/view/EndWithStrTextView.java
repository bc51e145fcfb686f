/*
 * Shows text cut to maxLines, with the end of the last visible line replaced by endStr (default
 * "... 查看更多") drawn in expandColor. setContent stores the text and, once the view is attached,
 * updateText works out a measuring width from the screen width minus 18dp on each side. It then
 * lays the text out in a DynamicLayout, and buildEllipsizedText uses findCutIndex to choose the
 * cut point before calling setText. When no width is available yet, updateText posts a retry and
 * falls back to DEFAULT_CONTENT after too many attempts.
 */
package com.valsaro.beishop.discovery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.discovery.R;

/**
 * 超出行数时以结尾文字截断的TextView
 */
public class EndWithStrTextView extends AppCompatTextView {
    /**
     * Used only by the measuring layout, so line counts come from this spacing.
     */
    private static final float LINE_SPACING_MULTIPLIER = 1.2f;

    private static final int DEFAULT_MAX_LINES = 3;
    /**
     * Subtracted on both sides of the screen width, so measuring uses the screen, not the view's
     * own width.
     */
    private static final float PADDING_DP = 18f;
    public static final String SPACE = " ";
    public static final String DEFAULT_CONTENT = "数据加载失败";
    private TextPaint paint;

    private int lineCount;
    private int currentLines;
    private int maxLines;
    /**
     * 文本正文字符串
     */
    private CharSequence content;
    /**
     * 展开文本
     */
    private String endStr;
    /**
     * viewWidth，用来测量文字
     */
    private int viewWidth;
    /**
     * 展开文本颜色
     */
    private int expandColor;
    private DynamicLayout layout;

    public EndWithStrTextView(Context context) {
        this(context, null);
    }

    public EndWithStrTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EndWithStrTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());

        // Text is laid out on the first attach only; attached is never reset on detach, so later
        // reattachments do not lay it out again.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!attached) {
                    updateText();
                }
                attached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    private boolean attached;

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Created from code with no attrs, maxLines stays 0, so text is never cut, and endStr
        // stays null until setEndStr.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);
            maxLines = ta.getInt(R.styleable.ExpandableTextView_ep_max_line, DEFAULT_MAX_LINES);
            expandColor = ta.getColor(R.styleable.ExpandableTextView_ep_expand_color, getResources().getColor(R.color.color_more));
            endStr = ta.getString(R.styleable.ExpandableTextView_ep_expand_text);
            if (TextUtils.isEmpty(endStr)) {
                endStr = "... 查看更多";
            }
            currentLines = maxLines;
            ta.recycle();
        }
        paint = getPaint();
        // This is the TextView's own paint, which also measures the lines and endStr, so measuring
        // and drawing use the same style.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private SpannableStringBuilder layoutContent(final CharSequence content) {
        // lineCount is the full, unlimited line count, which buildEllipsizedText compares with
        // currentLines.
        layout = new DynamicLayout(content, paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, LINE_SPACING_MULTIPLIER, 0F, true);
        lineCount = layout.getLineCount();
        return buildEllipsizedText(content.toString());
    }

    public void setContent(String content) {
        this.content = content;
        if (attached) {
            updateText();
        }
    }

    public void setEndStr(String str) {
        // Does not lay the text out again; the new string is used on the next setContent.
        endStr = str;
    }

    private void updateText() {
        if (content == null) {
            return;
        }
        currentLines = maxLines;
        // viewWidth is cached after the first success and is only computed once the view itself
        // has a nonzero width.
        if (viewWidth <= 0 && getWidth() > 0) {
            viewWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(PADDING_DP) * 2;
        }
        if (viewWidth <= 0) {
            // attachRetryCount belongs to this instance and the shown code only increments it.
            // After 10 retries the default text is shown and no further retry is posted.
            if (attachRetryCount > 10) {
                setText(DEFAULT_CONTENT);
                return;
            }
            // The retry goes through setContent, which relies on attached being true by then; the
            // attach listener sets it right after this call returns.
            post(new Runnable() {
                @Override
                public void run() {
                    attachRetryCount++;
                    setContent(content.toString());
                }
            });
        } else {
            layoutContent(content);
        }
    }

    private int attachRetryCount;

    private SpannableStringBuilder buildEllipsizedText(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Truncation happens only when currentLines is positive and the text needs more lines than
        // currentLines; otherwise the full content is shown.
        if (currentLines > 0 && currentLines < lineCount) { // 需要收缩
            // Index of the last line that stays visible.
            int endIdx = currentLines - 1; // 从0开始算
            final int lineEnd = layout.getLineEnd(endIdx); // 该行的结束下标
            int lineStart = layout.getLineStart(endIdx);
            float lineWidth = layout.getLineWidth(endIdx);

            float endWidth = paint.measureText(endStr);
            // 需要截取的位置
            endIdx = findCutIndex(content, endStr, lineEnd, lineStart, lineWidth, endWidth, 0);
            // findCutIndex returns an absolute index into content, so front runs from the start of
            // the text to the cut.
            String front = content.substring(0, endIdx);
            // Dropping a trailing newline keeps endStr on the same line instead of moving it to a
            // new one.
            if (front.endsWith("\n")) {
                front = front.substring(0, front.length() - 1);
            }
            sb.append(front).append(endStr);
            ClickableSpan spanClick = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(expandColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            };
            // The span covers only the appended endStr, coloring it expandColor without an
            // underline.
            sb.setSpan(spanClick, sb.length() - endStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sb.append(content);
        }
        setHighlightColor(Color.TRANSPARENT);
        setText(sb);
        return sb;
    }

    /**
     * 递归寻找最后一行需要要收起来的下标
     *
     * @param content    总字符串
     * @param endStr     对应的end
     * @param originEnd  初始的最大下标+1
     * @param lineStart  起始下标
     * @param lineWidth  行总长度
     * @param endWidth   end的宽度
     * @param appendStep 额外预留的宽度
     * @return 需要截取的下标
     */
    private int findCutIndex(String content,
                             String endStr,
                             int originEnd,
                             int lineStart,
                             float lineWidth,
                             float endWidth,
                             float appendStep) {
        // 粗略算出需要截取的位置
        final int mortise = (int) ((lineWidth - (endWidth + appendStep)) * (originEnd - lineStart)
                / lineWidth);
        // mortise scales the line's character count by the share of width left after endStr: a
        // 30-character, 300px line with endWidth 90 gives (300-90)*30/300 = 21. When the estimate
        // is no longer than endStr, the whole line is kept.
        if (mortise <= endStr.length()) {
            return originEnd;
        }
        // Accepts the estimate when those characters actually fit beside endStr, for example 21
        // characters measuring at most 210px.
        if (paint.measureText(content.substring(lineStart, mortise + lineStart)) <= lineWidth - endWidth) {
            return mortise + lineStart;
        }
        // Each round reserves one more space's width, which lowers mortise until the text fits or
        // the check above ends the search.
        return findCutIndex(content, endStr, originEnd, lineStart, lineWidth, endWidth, appendStep + paint.measureText(SPACE));
    }
}
