package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * The scrolling body of the product detail page. Its first page is a frame that the page's parts
 * are added to as they load; pages laid out inside it (e.g. the web detail pages) hand their own
 * scrolling over to this view.
 */
public class PageScrollView extends ScrollView {

    private final FrameLayout page1;

    public PageScrollView(Context context) {
        this(context, null);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        page1 = new FrameLayout(context);
        addView(page1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first page, which holds what {@link #addPage1Content} added.
     */
    public ViewGroup getPage1() {
        return page1;
    }

    /**
     * Inflates the layout into the first page, after what it holds already.
     *
     * @return the inflated view
     */
    public View addPage1Content(LayoutInflater inflater, int layoutId) {
        View content = inflater.inflate(layoutId, page1, false);
        page1.addView(content);
        return content;
    }
}
