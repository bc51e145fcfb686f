/*
 * Styles a view tree from a stylesheet object. For each view, it merges the stylesheet rules
 * matching the view's tag name and class list with its inline style, scaling values on the way. It
 * hands the result to the view's registered IViewCreator, then to the Yoga node or FrameLayout
 * helper that lays the view out. It recurses into child views with the same stylesheet root.
 */
package com.minebex.android.hbautumn.styles;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.IViewCreator;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.utils.FrameStyleUtils;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 样式管理器
 * <p>
 * 按优先级合并标签名、class 与行内样式，再交给 IViewCreator 和 Yoga 布局节点应用，并递归处理子视图。
 * <p>
 * 样式合并优先级（从低到高）：
 * 1. 标签名样式
 * 2. Class 样式
 * 3. 行内样式
 */
public class StyleManager {
    private static final String TAG = "StyleManager";

    /**
     * Each view gets its own merged style. The stylesheet root, not the merged style, is passed
     * down, so children never inherit a parent's merged properties.
     */
    public static void applyStyles(View view, JsonObject cssProperty) {
        JsonObject styleElement = resolveStyles(view, cssProperty);

        applyViewCreator(view, styleElement, cssProperty);
        applyYogaLayout(view, styleElement);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The children are copied into a list before any child is styled, and recursion then
            // runs over that copy.
            List<View> children = new ArrayList<>();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                children.add(viewGroup.getChildAt(i));
            }
            for (int i = 0; i < children.size(); i++) {
                applyStyles(children.get(i), cssProperty);
            }
        }

    }

    /**
     * Reads the class string, inline style and tag name from view tags, which must hold a String,
     * JsonObject and String respectively. A null tag simply skips that layer.
     */
    public static JsonObject resolveStyles(View view, JsonObject cssProperty) {
        return mergeStyles(view.getContext(), cssProperty,
                (String) view.getTag(R.id.autumn_css_class),
                (JsonObject) view.getTag(R.id.autumn_css_inner),
                (String) view.getTag(R.id.autumn_tag));
    }

    /**
     * 合并样式，优先级由低到高。
     */
    public static JsonObject mergeStyles(Context context, JsonObject cssProperty,
                                          String classes, JsonObject inlineStyle, String tagName) {
        List<JsonObject> styles = new ArrayList<>();
        JsonObject classStyle = null;
        JsonObject tagStyle = null;

        if (!TextUtils.isEmpty(classes)) {
            // The class string is split on dots, and empty pieces are skipped. For example,
            // ".card.title" gives "", "card", "title", which look up keys ".card" and ".title".
            // Classes without an object rule are ignored.
            String[] classNames = classes.split("\\.");
            for (String className : classNames) {
                if (!TextUtils.isEmpty(className)) {
                    String key = "." + className;
                    if (cssProperty.has(key) && cssProperty.get(key).isJsonObject()) {
                        classStyle = cssProperty.get(key).getAsJsonObject();
                        styles.add(classStyle);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(tagName) && cssProperty.has(tagName) && cssProperty.get(tagName).isJsonObject()) {
            tagStyle = cssProperty.get(tagName).getAsJsonObject();
        }

        // Screen density and the stylesheet scale ratio are computed once and reused for every
        // property written below.
        float density = context.getResources().getDisplayMetrics().density;
        float scaleRatio = YogaStyleApplier.getScaleRatio(context, cssProperty);
        JsonObject mergedStyle = new JsonObject();

        // Layers are written into the same result in order: tag rule, then class rules in the
        // order they appear, then inline style. This order sets the priority described above.
        if (tagStyle != null) {
            for (Map.Entry<String, JsonElement> entry : tagStyle.entrySet()) {
                YogaStyleApplier.putScaledProperty(density, mergedStyle, entry.getKey(), entry.getValue(), scaleRatio);
            }
        }
        if (styles.size() > 0) {
            for (JsonObject s : styles) {
                for (Map.Entry<String, JsonElement> entry : s.entrySet()) {
                    YogaStyleApplier.putScaledProperty(density, mergedStyle, entry.getKey(), entry.getValue(), scaleRatio);
                }
            }
        }
        if (inlineStyle != null) {
            for (Map.Entry<String, JsonElement> entry : inlineStyle.entrySet()) {
                YogaStyleApplier.putScaledProperty(density, mergedStyle, entry.getKey(), entry.getValue(), scaleRatio);
            }
        }
        return mergedStyle;
    }

    /**
     * Views tagged with an android class are skipped entirely. For other views, a creator is
     * looked up by tag name. If there is no creator or no style, nothing happens.
     */
    public static void applyViewCreator(View view, JsonObject styleElement, JsonObject root) {
        String staticTag = (String) view.getTag(R.id.autumn_android_class);
        String tag = (String) view.getTag(R.id.autumn_tag);
        if (!TextUtils.isEmpty(staticTag)) {
            return;
        }
        IViewCreator creator = ViewCreatorRegistry.getInstance().getCreator(tag);
        if (creator != null && styleElement != null) {
            creator.applyStyle(view, styleElement, root);
        }
    }

    /**
     * A YogaLayout styles its own node. A child of a YogaLayout styles the node its parent holds
     * for it. A child of a FrameLayout gets FrameStyleUtils instead. Views under any other parent
     * receive no layout styling here.
     */
    private static void applyYogaLayout(View view, JsonObject styleElement) {
        YogaNode yogaNode = null;
        if (view instanceof YogaLayout) {
            yogaNode = ((YogaLayout) view).getYogaNode();
        } else if (view != null && view.getParent() instanceof YogaLayout) {
            yogaNode = ((YogaLayout) view.getParent()).getYogaNodeForView(view);
        } else if (view != null && view.getParent() instanceof FrameLayout) {
            FrameStyleUtils.applyFrameLayoutStyle(view, styleElement);
        }

        if (yogaNode != null && styleElement != null) {
            YogaStyleApplier.setPositionType(styleElement, yogaNode);
            YogaStyleApplier.setFlexGrow(styleElement, yogaNode);
            YogaStyleApplier.setFlexShrink(styleElement, yogaNode);
            YogaStyleApplier.setAlignSelf(styleElement, yogaNode);
            YogaStyleApplier.setPadding(view, styleElement, yogaNode);
            YogaStyleApplier.setMargin(view.getContext(), styleElement, yogaNode);
            YogaStyleApplier.setSize(view, styleElement, yogaNode);
            YogaStyleApplier.setPositionOffsets(view.getContext(), styleElement, yogaNode);
            YogaStyleApplier.setFlexDirection(styleElement, yogaNode);
            YogaStyleApplier.setFlexWrap(styleElement, yogaNode);
            YogaStyleApplier.setJustifyContent(styleElement, yogaNode);
            YogaStyleApplier.setAlignItems(styleElement, yogaNode);
            YogaStyleApplier.setAlignContent(styleElement, yogaNode);
            // The parent-expansion step runs last, after position type, size and offsets have been
            // written to the node.
            YogaStyleApplier.expandParentForAbsoluteChild(yogaNode);
        }
    }
}
