/*
 * Builds an AtmnTextView for a template node and styles it by the node's tag, which setViewTagData
 * stored on the view. A "p" node is widened to fill its parent, a "span" node is limited to one
 * line ending in an ellipsis, and any other tag gets neither. Background and text styles follow,
 * and childrenCss is stored on the view itself.
 */
package com.minebex.android.hbautumn.creator;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.styles.TextStyle;
import com.minebex.android.hbautumn.view.AtmnTextView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

public class TextViewCreator extends ViewCreator<AtmnTextView> {
    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createTextView(container, nodeBean, autumnViewBinder);
    }

    public AtmnTextView createTextView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        AtmnTextView textView = new AtmnTextView(container.getContext());
        // 针对View统一打tag
        setViewTagData(textView, nodeBean);
        autumnViewBinder.putView(key, textView);
        return textView;
    }

    @Override
    public void applyStyle(AtmnTextView view, JsonObject style, JsonObject childrenCss) {
        // The tag read here was stored by setViewTagData during creation. The "p" branch writes
        // into getLayoutParams, so the view needs layout params, which it gets once added to a
        // parent.
        String tag = (String) view.getTag(R.id.autumn_tag);
        if ("p".equals(tag)) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ("span".equals(tag)) {
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        BackgroundStyleApplier.applyStyle(view, style);
        TextStyle.applyTextStyle(view, style);

        // childrenCss is kept on the text view itself, since this creator builds no child views to
        // style.
        view.setChildrenCss(childrenCss);

    }
}
