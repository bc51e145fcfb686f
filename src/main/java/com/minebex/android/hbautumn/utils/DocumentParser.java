package com.minebex.android.hbautumn.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.tags.AttrNames;
import com.minebex.android.hbautumn.tags.TagNames;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Turns a rendered template (HTML) into the node tree the view creators read:
 * {"tag", "key", "class", "style", "data", "children", ...}. The first element of the body is
 * the root.
 */
public class DocumentParser {

    private static final String[] KNOWN_TAGS = {
            TagNames.UL, TagNames.LI, TagNames.DIV, TagNames.SPAN, TagNames.PRICE, TagNames.P, TagNames.A,
            TagNames.IMG, TagNames.BUTTON, TagNames.TIMER, TagNames.FRAMELAYOUT, TagNames.H_SCROLL_VIEW,
            TagNames.V_SCROLL_VIEW, TagNames.VIEW_PAGER, TagNames.ROUND_IMG, TagNames.RV
    };

    /** Attributes copied to the node as they are. */
    private static final String[] COPIED_ATTRS = {
            AttrNames.ONCLICK, AttrNames.HREF, AttrNames.LI_TYPE, AttrNames.UL_DIRECTION, AttrNames.TYPE, "diff_type"
    };

    /**
     * @param doc      the rendered template
     * @param template the template name; generated keys start with it
     * @return the root node, or null for a document without elements
     */
    public static JsonObject parse(Document doc, String template) {
        if (doc == null || doc.body() == null || doc.body().children().isEmpty()) {
            return null;
        }
        return parseElement(doc.body().child(0), TextUtils.isEmpty(template) ? "atmn" : template);
    }

    private static JsonObject parseElement(Element element, String path) {
        JsonObject node = new JsonObject();
        String tag = canonicalTag(element.tagName());
        node.addProperty(AttrNames.TAG, tag);
        node.addProperty(AttrNames.KEY, element.hasAttr(AttrNames.KEY) ? element.attr(AttrNames.KEY) : path);

        StringBuilder classes = new StringBuilder();
        for (String name : element.classNames()) {
            if (!TextUtils.isEmpty(name)) {
                classes.append('.').append(name);
            }
        }
        node.addProperty(AttrNames.CLASS, classes.toString());

        if (element.hasAttr(AttrNames.STYLE)) {
            node.add(AttrNames.STYLE, parseInlineStyle(element.attr(AttrNames.STYLE)));
        }
        for (Attribute attribute : element.attributes()) {
            if (AttrNames.A_CLASS.equalsIgnoreCase(attribute.getKey())) {
                node.addProperty(AttrNames.A_CLASS, attribute.getValue());
            }
        }
        for (String name : COPIED_ATTRS) {
            if (element.hasAttr(name)) {
                node.addProperty(name, element.attr(name));
            }
        }

        if (TagNames.IMG.equals(tag) || TagNames.ROUND_IMG.equals(tag)) {
            node.addProperty(AttrNames.DATA, element.hasAttr("src") ? element.attr("src") : element.attr(AttrNames.DATA));
        } else if (element.hasAttr(AttrNames.DATA)) {
            node.addProperty(AttrNames.DATA, element.attr(AttrNames.DATA));
        } else if (!element.ownText().isEmpty()) {
            node.addProperty(AttrNames.DATA, element.ownText());
        }

        JsonArray children = new JsonArray();
        for (int i = 0; i < element.children().size(); i++) {
            children.add(parseElement(element.child(i), path + "_" + i));
        }
        node.add(AttrNames.CHILDREN, children);
        return node;
    }

    /** The tag as TagNames spells it (HTML parsing lower-cases names). */
    private static String canonicalTag(String name) {
        for (String known : KNOWN_TAGS) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }

    /** "color: red; font-size: 12px" as {"color": "red", "font-size": "12px"}. */
    static JsonObject parseInlineStyle(String style) {
        JsonObject result = new JsonObject();
        if (TextUtils.isEmpty(style)) {
            return result;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim();
            String value = declaration.substring(colon + 1).trim();
            if (!name.isEmpty() && !value.isEmpty()) {
                result.addProperty(name, value);
            }
        }
        return result;
    }

    /**
     * The key of the first image node in the tree that shows this url, or null.
     */
    public static String findImagePath(JsonObject node, String imageUrl) {
        if (node == null || TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        JsonElement tag = node.get(AttrNames.TAG);
        JsonElement data = node.get(AttrNames.DATA);
        if (tag != null && (TagNames.IMG.equals(tag.getAsString()) || TagNames.ROUND_IMG.equals(tag.getAsString()))
                && data != null && data.isJsonPrimitive() && imageUrl.equals(data.getAsString())) {
            JsonElement key = node.get(AttrNames.KEY);
            return key == null ? null : key.getAsString();
        }
        JsonArray children = node.getAsJsonArray(AttrNames.CHILDREN);
        if (children != null) {
            for (JsonElement child : children) {
                if (child.isJsonObject()) {
                    String found = findImagePath(child.getAsJsonObject(), imageUrl);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
