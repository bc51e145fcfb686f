/*
 * Makes parts of a TextView's text clickable. setIntentLink turns a fixed character range into a
 * link that starts an Intent. linkifyPhoneNumbers wraps phone-like runs in spans that report the
 * number to a listener. Both methods set LinkMovementMethod so the spans receive taps, and both
 * span types recolour the text without an underline.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextUtils {

    /**
     * begin and end are character offsets into the view's current text, end exclusive. The
     * slide-in animation is applied only when the view's context is an Activity.
     */
    public static void setIntentLink(final Intent intent, TextView textView, int begin, int end) {
        Spannable originSpannable = new SpannableString(textView.getText());
        originSpannable.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.getContext().startActivity(intent);
                if (widget.getContext() instanceof Activity) {
                    ((Activity) widget.getContext()).overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
                }
            }
        }, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(originSpannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static abstract class NoLineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(CommonUtils.parseColor("#4990E2"));
            ds.setUnderlineText(false);
        }
    }

    public interface OnPhoneClickListener {
        void onPhoneClick(String phone);
    }

    public static void linkifyPhoneNumbers(TextView tv, String str, final OnPhoneClickListener listener) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the default colour flash when a number is pressed.
        tv.setHighlightColor(Color.TRANSPARENT);

        // Matches runs of 11 or more digits, ASCII hyphens or full-width hyphens. Runs longer than
        // 14 characters are skipped whole. For example, "12345678901" (11) is linked, while a
        // 20-digit run is not linked at all.
        String regex = "([0-9-－]{11,})";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(str);

        Spannable spannable = new SpannableString(str);
        int begin, end;
        PhoneSpan span;
        while (m.find()) {
            begin = m.start();
            end = m.end();
            if (end - begin > 14) {
                continue;
            }
            // Each span captures its own matched text, so every tap reports the number it covers.
            String phone = spannable.subSequence(begin, end).toString();
            span = new PhoneSpan(phone) {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onPhoneClick(phone);
                    }
                }
            };
            spannable.setSpan(span, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tv.setText(spannable);
    }

    /**
     * Holds the matched number and sets the drawing colour. Click handling is supplied by the
     * anonymous subclass in linkifyPhoneNumbers.
     */
    private static abstract class PhoneSpan extends ClickableSpan {
        public String phone;

        public PhoneSpan(String phone) {
            this.phone = phone;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#167dff"));
            ds.setUnderlineText(false);
        }
    }
}
