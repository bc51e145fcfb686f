package com.valsaro.beishop.home.detail.pdtmoretextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.beishop.home.detail.pdtmoretextview.app.LinkType;
import com.valsaro.beishop.home.detail.pdtmoretextview.model.ExpandableContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text of the product detail page that may define its own links as "[text](target)": the
 * brackets are dropped and the link's text is drawn in the self-link colour.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final Pattern SELF_LINK = Pattern.compile("\\[([^\\[\\]]*)\\]\\(([^()]*)\\)");

    private int selfTextColor;
    private String content;
    private ExpandableContent expandableContent;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selfTextColor = getCurrentTextColor();
    }

    /**
     * The colour of the self-defined links; a content already shown is drawn again with it.
     */
    public void setSelfTextColor(int color) {
        selfTextColor = color;
        if (content != null) {
            render();
        }
    }

    /**
     * Shows the content with its "[text](target)" links turned into coloured text.
     */
    public void setContent(String content) {
        this.content = content;
        expandableContent = parse(content);
        render();
    }

    private static ExpandableContent parse(String content) {
        ExpandableContent result = new ExpandableContent();
        List<ExpandableContent.Link> links = new ArrayList<>();
        StringBuilder title = new StringBuilder();
        if (content != null) {
            Matcher matcher = SELF_LINK.matcher(content);
            int last = 0;
            int id = 0;
            while (matcher.find()) {
                title.append(content, last, matcher.start());
                links.add(new ExpandableContent.Link(id++, title.length(), matcher.group(2), matcher.group(1), LinkType.SELF));
                title.append(matcher.group(1));
                last = matcher.end();
            }
            title.append(content.substring(last));
        }
        result.setTitle(title.toString());
        result.setLinks(links);
        return result;
    }

    private void render() {
        SpannableStringBuilder builder = new SpannableStringBuilder(expandableContent.getTitle());
        for (ExpandableContent.Link link : expandableContent.getLinks()) {
            String text = link.getAlternateUrl();
            int start = link.getIndex();
            int end = start + (text == null ? 0 : text.length());
            if (end > start && end <= builder.length()) {
                builder.setSpan(new ForegroundColorSpan(selfTextColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}
