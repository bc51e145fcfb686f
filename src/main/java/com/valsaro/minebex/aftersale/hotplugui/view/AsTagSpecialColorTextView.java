/*
 * Builds one line of text from up to three cell parts on a colored background from an
 * AsTagSpecialColorTextCell: plain text1, a clickable special text, and plain text2. The
 * constructor finds the views and wraps the binding in a Runnable, which setItemCell runs after
 * storing the cell. Tapping the special part wraps the cell's target in an Ads object and passes
 * it to AdsHandlerChain. The factory returns the root View tagged with this object.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

public class AsTagSpecialColorTextView implements BaseView {
    private View mView;
    private AsTagSpecialColorTextCell mCell;
    private Runnable mBindRunnable;

    public AsTagSpecialColorTextView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.as_tag_special_color_text, null, false);
        final View containerView = DisplayUtils.findView(mView, R.id.container);
        final TextView textView = DisplayUtils.findView(mView, R.id.text);

        // Binding reads mCell at run time, so it is only valid after setItemCell has set a cell.
        mBindRunnable = new Runnable() {
            @Override
            public void run() {
                containerView.setBackgroundColor(CommonUtils.parseColor(mCell.getBackColor()));
                textView.setTextColor(CommonUtils.parseColor(mCell.getTextColor()));

                //组装text
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Empty parts are skipped. For example, text1 "A", special "B" and an empty text2
                // give "AB", with only "B" clickable.
                if (!TextUtils.isEmpty(mCell.getText1())) {
                    builder.append(mCell.getText1());
                }
                String specialText = mCell.getSpecialText();
                if (!TextUtils.isEmpty(specialText)) {
                    SpannableString ss = new SpannableString(specialText); //定义需要实现的Spanned
                    // The span covers the whole special text; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                    // appended after it, such as text2, out of the span.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The text size is fixed at 13sp converted to pixels, whatever size
                            // the TextView itself uses.
                            ds.setTextSize(CommonUtils.spToPx(AppGlobals.getApplication(), 13.0F));
                            ds.setColor(CommonUtils.parseColor(mCell.getSpecialTextColor()));
                            // An underline is drawn only when there is a target, which marks the
                            // part as tappable.
                            if (!TextUtils.isEmpty(mCell.getTarget())) {
                                ds.setUnderlineText(true);
                            } else {
                                ds.setUnderlineText(false);
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            // With no target, the tap is consumed and nothing opens.
                            if (!TextUtils.isEmpty(mCell.getTarget())) {
                                Ads ads = new Ads();
                                ads.target = mCell.getTarget();
                                AdsHandlerChain.handleAds(ads, textView.getContext());
                            }
                        }
                    }, 0, specialText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(ss);
                }
                if (!TextUtils.isEmpty(mCell.getText2())) {
                    builder.append(mCell.getText2());
                }

                // Without LinkMovementMethod, the TextView would not pass touches on to the
                // ClickableSpan.
                textView.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
                textView.setText(builder);
            }
        };
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null and other cell types are ignored.
        if (cell instanceof AsTagSpecialColorTextCell) {
            mCell = (AsTagSpecialColorTextCell) cell;
            mBindRunnable.run();
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class AsTagSpecialColorTextViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSpecialColorTextView(context);
            View subBottomBlankView = view.getView();
            subBottomBlankView.setTag(R.id.tag_refund_view, view);
            return subBottomBlankView;
        }
    }
}
