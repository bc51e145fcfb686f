package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.styles.StyleManager;
import com.minebex.android.hbautumn.styles.TextStyle;
import com.minebex.android.hbautumn.tags.AttrNames;
import com.minebex.android.hbautumn.tags.TagNames;

/**
 * Template text (p, span, price, timer). Its text is the node's data followed by its inline
 * children: text children are styled with the css of their class, img children are drawn
 * inline from their url.
 */
public class AtmnTextView extends TextView implements IAutumnBaseView {

    private JsonObject childrenCss;

    public AtmnTextView(Context context) {
        super(context);
    }

    public void setChildrenCss(JsonObject childrenCss) {
        this.childrenCss = childrenCss;
    }

    @Override
    public void bindData(JsonObject node) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String own = stringOf(node.get(AttrNames.DATA));
        if (own != null) {
            text.append(own);
        }
        JsonArray children = node.getAsJsonArray(AttrNames.CHILDREN);
        if (children != null) {
            for (JsonElement element : children) {
                if (element.isJsonObject()) {
                    appendChild(text, element.getAsJsonObject());
                }
            }
        }
        setText(text);
    }

    private void appendChild(SpannableStringBuilder text, JsonObject child) {
        String tag = stringOf(child.get(AttrNames.TAG));
        String data = stringOf(child.get(AttrNames.DATA));
        if (TagNames.IMG.equals(tag) || TagNames.ROUND_IMG.equals(tag)) {
            if (data == null) {
                return;
            }
            UrlBitmapDrawable drawable = new UrlBitmapDrawable();
            JsonObject style = childStyle(child, tag);
            if (style != null) {
                drawable.applyAttributes(getContext(), style);
            }
            int start = text.length();
            text.append('\uFFFC');
            text.setSpan(new ImageSpan(drawable), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            drawable.loadImage(getContext(), data, this);
            return;
        }
        if (data == null) {
            return;
        }
        int start = text.length();
        text.append(data);
        int end = text.length();
        JsonObject style = childStyle(child, tag);
        if (style == null || style.size() == 0) {
            return;
        }
        if (style.has("color")) {
            text.setSpan(new ForegroundColorSpan(TextStyle.resolveColor(style)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int fontSize = TextStyle.resolveFontSize(getContext(), style);
        if (fontSize > 0) {
            text.setSpan(new AbsoluteSizeSpan(fontSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (TextStyle.isBold(style)) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private JsonObject childStyle(JsonObject child, String tag) {
        if (childrenCss == null) {
            JsonElement inline = child.get(AttrNames.STYLE);
            return inline != null && inline.isJsonObject() ? inline.getAsJsonObject() : null;
        }
        JsonElement inline = child.get(AttrNames.STYLE);
        return StyleManager.mergeStyles(getContext(), childrenCss, stringOf(child.get(AttrNames.CLASS)),
                inline != null && inline.isJsonObject() ? inline.getAsJsonObject() : null, tag);
    }

    private static String stringOf(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
