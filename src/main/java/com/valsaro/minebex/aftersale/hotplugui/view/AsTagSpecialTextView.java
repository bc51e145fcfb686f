/*
 * Renders an after-sale line of text in which a middle fragment can be tapped to open a target.
 * setItemCell applies the cell's background and text colours, then builds one
 * SpannableStringBuilder from text1, the special text wrapped in a ClickableSpan, and text2,
 * skipping any part that is empty. Tapping the span passes the cell's target to AdsHandlerChain
 * inside an Ads object. The Factory creates instances and tags each root with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

/**
 * 售后详情
 * 带 Target 的特殊文本
 */
public class AsTagSpecialTextView extends LinearLayout implements BaseView {

    private View container;

    private TextView textView;

    private AsTagSpecialTextCell cell;

    public AsTagSpecialTextView(Context context) {
        this(context, null);
    }

    public AsTagSpecialTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so layout setup runs once per instance.
     */
    public AsTagSpecialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalLayout();

        inflate(getContext(), R.layout.as_tag_special_text, this);

        container = findViewById(R.id.l_tag_special_text);
        textView = findViewById(R.id.tv_tag_special_special_text);
    }

    private void setVerticalLayout() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSpecialTextCell) {
            cell = (AsTagSpecialTextCell) itemCell;
            // 背景色
            container.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
            // 文字颜色
            textView.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            // 文字
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // 文本 1
            if (!TextUtils.isEmpty(cell.getText1())) {
                builder.append(cell.getText1());
            }
            // 特殊文本，可点击
            String user = cell.getSpecialText();
            // Example: text1 "Please contact ", special text "agent" and text2 " today" give
            // "Please contact agent today", and only "agent" is styled and clickable.
            if (!TextUtils.isEmpty(user)) {
                SpannableString userSpan = new SpannableString(user);
                userSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The span reads the cell field at tap time, so after a rebind it uses the
                        // new cell's target; an empty target makes the tap do nothing.
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            Ads ads = new Ads();
                            ads.target = cell.getTarget();
                            AdsHandlerChain.handleAds(ads, getContext());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        // The fragment is drawn at a fixed 14sp, bold, in the cell's text colour,
                        // whatever size the TextView itself uses.
                        tp.setTextSize(CommonUtils.spToPx(AppGlobals.getApplication(), 14.0F));

                        tp.setColor(CommonUtils.parseColor(cell.getTextColor()));
                        tp.setFakeBoldText(true);
                        // The underline marks the fragment as a link only when a target exists.
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            tp.setUnderlineText(true);
                        } else {
                            tp.setUnderlineText(false);
                        }
                    }
                }, 0, user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text appended next to
                // it, so text2 stays plain.
                builder.append(userSpan);
            }
            // 文本 2
            if (!TextUtils.isEmpty(cell.getText2())) {
                builder.append(cell.getText2());
            }
            // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it
            // the span would be drawn but would not respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(builder);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSpecialTextView(context);
            View root = view.getView();
            // The tag lets code holding only the View fetch this BaseView to bind it.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
