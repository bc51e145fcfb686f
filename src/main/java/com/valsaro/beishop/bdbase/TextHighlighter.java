/*
 * Shows text in a TextView with each search word coloured red, by wrapping every occurrence in an
 * HTML font tag and rendering the result through Html.fromHtml.
 */
package com.valsaro.beishop.bdbase;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TextHighlighter {

    public static void setHighlightedText(TextView view, String orgStr, List<String> searchStrings) {
        // A null view or empty text leaves the view untouched, so it keeps whatever it showed
        // before.
        if (view == null || TextUtils.isEmpty(orgStr)) {
            return;
        }
        if (searchStrings == null || searchStrings.size() == 0) {
            view.setText(orgStr);
            return;
        }

        int size = searchStrings.size();
        String valueNow = orgStr;

        // Words are replaced in list order on the already tagged string, so a later word can also
        // match text inside tags added earlier.
        for (int i = 0; i < size; ++i) {
            String word = searchStrings.get(i);
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            if (valueNow.contains(word)) {
                String target = String.format("%s%s%s", "<font color=\"#E31436\">", word, "</font>");
                valueNow = valueNow.replace(word, target);
            }
        }
        setHtmlText(view, valueNow);
    }

    private static void setHtmlText(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(Html.fromHtml(content));
        }
    }
}
