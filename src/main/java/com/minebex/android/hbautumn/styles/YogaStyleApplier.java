/*
 * Translates CSS-like style properties from a Gson JsonObject into settings on a Yoga flexbox
 * node, and for some properties onto the Android view as well. Each setter reads its keys from the
 * attribute object, falls back to a fixed default, and writes straight to the node; no state is
 * kept between calls. Lengths go through DimensionConverter.toPx. For padding, margin and size,
 * "-autumn-" keys win over plain keys, while for position offsets the plain keys win.
 * getScaleRatio and putScaledProperty rewrite px values against a design width, and
 * expandParentForAbsoluteChild reads back values already set on a node, so it must run after size,
 * margin and offsets are applied and the node has a parent.
 */
package com.minebex.android.hbautumn.styles;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.minebex.android.hbautumn.utils.ScreenUtils;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Apply view styles to {@link YogaNode}
 */
class YogaStyleApplier {
    /**
     * Log tag, used only when an aspect-ratio value fails to parse in setSize.
     */
    private static final String TAG = "AtmnLayoutManager";

    /**
     * Only forwards to StyleManager.applyStyles, so callers can use that directly.
     */
    @Deprecated
    public static void applyStyle(View view, JsonObject jsonObject) {
        StyleManager.applyStyles(view, jsonObject);
    }

    /**
     * Ratio of the real screen width to the design width found under "*" → "-autumn-screen-width",
     * e.g. a 1080 px screen over a 750 design width gives 1.44. Returns 1 when "*" is missing or
     * not an object, when the key is missing or not a primitive, or when reading it throws (for
     * example a non-integer string).
     */
    public static float getScaleRatio(Context context, JsonObject layout) {
        try {
            if (layout.has("*") && layout.get("*").isJsonObject()) {
                JsonObject options = layout.get("*").getAsJsonObject();
                // 获取视觉稿宽度
                if (options.has("-autumn-screen-width") && options.get("-autumn-screen-width").isJsonPrimitive()) {
                    float designWidth = +options.get("-autumn-screen-width").getAsInt();
                    // 获取屏幕宽度
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    return screenWidth / (float) designWidth;
                }
            }
        } catch (Exception e) {
            // 捕获异常，返回默认缩放比例
            e.printStackTrace();
        }
        return 1f;
    }

    /**
     * 如果为 px 则按照视觉稿进行缩放
     */
    public static void putScaledProperty(float designWidth, JsonObject style, String key, JsonElement value, float ratio){
        try {
            // A ratio of exactly 1 means no scaling, so the original element is kept as it is,
            // with its JSON type intact.
            if (value instanceof JsonPrimitive && ratio != 1) {
                String strValue = value.getAsString();
                if (strValue.matches("^[-+]?\\d+px")) {
                    style.addProperty(key, strValue + "*" + ratio + "/" + designWidth);
                    return;
                }
            }
        } catch (Exception e) {
            // 捕获异常，在最后一行代码内再次保存原始属性
            e.printStackTrace();
        }
        // Reached for every value that was not rewritten, including when getAsString or the regex
        // threw, so the key is never lost.
        style.add(key, value);
    }

    /**
     * Only "absolute" (after trimming) yields ABSOLUTE. A missing key or any other text gives
     * RELATIVE, so a previous ABSOLUTE on the node is overwritten.
     */
    public static void setPositionType(JsonObject attr, YogaNode node) {
        String positionType = attr.has("position") ? attr.get("position").getAsString().trim() : "";
        YogaPositionType type = switch (positionType) {
            case "absolute" -> YogaPositionType.ABSOLUTE;
            case "relative" -> YogaPositionType.RELATIVE;
            default -> YogaPositionType.RELATIVE;
        };
        node.setPositionType(type);
    }

    /**
     * "flex-grow" wins over the "flex" shorthand. Of the shorthand, only "auto" (grow 1) and
     * "none" (grow 0) are recognised; any other value, such as "1" or "2 1 auto", leaves grow at
     * 0. A non-numeric "flex-grow" throws from getAsFloat and is not caught here.
     */
    public static void setFlexGrow(JsonObject attr, YogaNode node) {
        float flex = 0;
        if (attr.has("flex-grow")) {
            flex = attr.get("flex-grow").getAsFloat();
        } else if (attr.has("flex")) {
            String flexStyle = attr.get("flex").getAsString();
            if (!TextUtils.isEmpty(flexStyle)) {
                if ("auto".equals(flexStyle)) {
                    // flex: auto; 等同于 flex: 1 1 auto;
                    flex = 1;
                } else if ("none".equals(flexStyle)) {
                    // flex: none; 等同于 flex: 0 0 auto;
                    flex = 0;
                }
            }
        }

        node.setFlexGrow(flex);
    }

    /**
     * Shrink defaults to 1, matching the CSS initial value, so a node with no flex keys can still
     * shrink. Of the shorthand, only "none" sets 0.
     */
    public static void setFlexShrink(JsonObject attr, YogaNode node) {
        float flexShrink = 1;
        if (attr.has("flex-shrink")) {
            flexShrink = attr.get("flex-shrink").getAsFloat();
        } else if (attr.has("flex")) {
            String flexStyle = attr.get("flex").getAsString();
            if (!TextUtils.isEmpty(flexStyle)) {
                if ("auto".equals(flexStyle)) {
                    // flex: auto; 等同于 flex: 1 1 auto;
                    flexShrink = 1;
                } else if ("none".equals(flexStyle)) {
                    // flex: none; 等同于 flex: 0 0 auto;
                    flexShrink = 0;
                }
            }
        }
        node.setFlexShrink(flexShrink);
    }

    /**
     * A missing or unknown value gives AUTO, which leaves the choice to the parent's align-items.
     */
    public static void setAlignSelf(JsonObject attr, YogaNode node) {
        String alignSelf = attr.has("align-self") ? attr.get("align-self").getAsString() : "";
        YogaAlign align = switch (alignSelf) {
            case "auto" -> YogaAlign.AUTO;
            case "flex-start" -> YogaAlign.FLEX_START;
            case "flex-end" -> YogaAlign.FLEX_END;
            case "center" -> YogaAlign.CENTER;
            case "baseline" -> YogaAlign.BASELINE;
            case "stretch" -> YogaAlign.STRETCH;
            default -> YogaAlign.AUTO;
        };
        node.setAlignSelf(align);
    }

    /**
     * Shorthand first, then per-side keys, so "padding: 1px 2px 3px 4px" plus "padding-left: 10px"
     * gives top 1, right 2, bottom 3, left 10 before px conversion. A string with spaces needs at
     * least four parts; "4px 8px" has two and leaves all sides at 0. A JSON array is read as [top,
     * right, bottom, left] and must hold at least four elements, or JsonArray.get throws.
     */
    public static void setPadding(View view, JsonObject attr, YogaNode node) {
        Context context = view.getContext();
        // 容器的内边距宽度
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;

        // The key chosen here matches the one that makes the next condition true, so get never
        // returns null inside that branch.
        String paddingKey = attr.has("-autumn-padding") ? "-autumn-padding" : "padding";
        if (attr.has("-autumn-padding") || attr.has("padding")) {
            JsonElement paddingValue = attr.get(paddingKey);
            if (paddingValue.isJsonPrimitive()) {
                // padding: 1px
                // padding: 1px 2px 3px 4px (上 右 下 左)
                String paddingStyle = paddingValue.getAsString();
                if (paddingStyle.contains(" ")) {
                    String[] paddingArray = paddingStyle.split(" ");
                    if (paddingArray.length >= 4) {
                        paddingTop = DimensionConverter.toPx(context, paddingArray[0]);
                        paddingRight = DimensionConverter.toPx(context, paddingArray[1]);
                        paddingBottom = DimensionConverter.toPx(context, paddingArray[2]);
                        paddingLeft = DimensionConverter.toPx(context, paddingArray[3]);
                    }
                } else {
                    paddingLeft = paddingTop = paddingRight = paddingBottom = DimensionConverter.toPx(context, paddingStyle);
                }
            } else if (paddingValue.isJsonArray()) {
                JsonArray paddingArray = paddingValue.getAsJsonArray();
                paddingLeft = DimensionConverter.toPx(context, paddingArray.get(3).getAsString());
                paddingTop = DimensionConverter.toPx(context, paddingArray.get(0).getAsString());
                paddingRight = DimensionConverter.toPx(context, paddingArray.get(1).getAsString());
                paddingBottom = DimensionConverter.toPx(context, paddingArray.get(2).getAsString());
            }
        }
        // Per-side keys are applied after the shorthand so they override it. On each side the
        // "-autumn-" key beats the plain one.
        if (attr.has("-autumn-padding-left")) {
            paddingLeft = DimensionConverter.toPx(context, attr.get("-autumn-padding-left").getAsString());
        } else if (attr.has("padding-left")) {
            paddingLeft = DimensionConverter.toPx(context, attr.get("padding-left").getAsString());
        }
        if (attr.has("-autumn-padding-top")) {
            paddingTop = DimensionConverter.toPx(context, attr.get("-autumn-padding-top").getAsString());
        } else if (attr.has("padding-top")) {
            paddingTop = DimensionConverter.toPx(context, attr.get("padding-top").getAsString());
        }
        if (attr.has("-autumn-padding-right")) {
            paddingRight = DimensionConverter.toPx(context, attr.get("-autumn-padding-right").getAsString());
        } else if (attr.has("padding-right")) {
            paddingRight = DimensionConverter.toPx(context, attr.get("padding-right").getAsString());
        }
        if (attr.has("-autumn-padding-bottom")) {
            paddingBottom = DimensionConverter.toPx(context, attr.get("-autumn-padding-bottom").getAsString());
        } else if (attr.has("padding-bottom")) {
            paddingBottom = DimensionConverter.toPx(context, attr.get("padding-bottom").getAsString());
        }
        // A YogaLayout container gets the padding on its Yoga node, where it insets the children.
        // Any other view gets it as plain Android view padding, and the node's padding is not
        // touched.
        if (view instanceof YogaLayout) {
            node.setPadding(YogaEdge.LEFT, paddingLeft);
            node.setPadding(YogaEdge.TOP, paddingTop);
            node.setPadding(YogaEdge.RIGHT, paddingRight);
            node.setPadding(YogaEdge.BOTTOM, paddingBottom);
        } else {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Parsed exactly like setPadding, with the same shorthand forms, the four-part rule and
     * per-side overrides. The result always goes to the Yoga node, never to the view.
     */
    public static void setMargin(Context context, JsonObject attr, YogaNode node) {
        // 容器的外边距宽度
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;

        String marginKey = attr.has("-autumn-margin") ? "-autumn-margin" : "margin";
        if (attr.has("-autumn-margin") || attr.has("margin")) {
            JsonElement marginValue = attr.get(marginKey);
            if (marginValue.isJsonPrimitive()) {
                // margin: 1px
                // margin: 1px 2px 3px 4px (上 右 下 左)
                String marginStyle = marginValue.getAsString();
                if (marginStyle.contains(" ")) {
                    String[] marginArray = marginStyle.split(" ");
                    if (marginArray.length >= 4) {
                        marginTop = DimensionConverter.toPx(context, marginArray[0]);
                        marginRight = DimensionConverter.toPx(context, marginArray[1]);
                        marginBottom = DimensionConverter.toPx(context, marginArray[2]);
                        marginLeft = DimensionConverter.toPx(context, marginArray[3]);
                    }
                } else {
                    marginLeft = marginTop = marginRight = marginBottom = DimensionConverter.toPx(context, marginStyle);
                }
            } else if (marginValue.isJsonArray()) {
                JsonArray marginArray = marginValue.getAsJsonArray();
                marginLeft = DimensionConverter.toPx(context, marginArray.get(3).getAsString());
                marginTop = DimensionConverter.toPx(context, marginArray.get(0).getAsString());
                marginRight = DimensionConverter.toPx(context, marginArray.get(1).getAsString());
                marginBottom = DimensionConverter.toPx(context, marginArray.get(2).getAsString());
            }
        }
        if (attr.has("-autumn-margin-left")) {
            marginLeft = DimensionConverter.toPx(context, attr.get("-autumn-margin-left").getAsString());
        } else if (attr.has("margin-left")) {
            marginLeft = DimensionConverter.toPx(context, attr.get("margin-left").getAsString());
        }
        if (attr.has("-autumn-margin-top")) {
            marginTop = DimensionConverter.toPx(context, attr.get("-autumn-margin-top").getAsString());
        } else if (attr.has("margin-top")) {
            marginTop = DimensionConverter.toPx(context, attr.get("margin-top").getAsString());
        }
        if (attr.has("-autumn-margin-right")) {
            marginRight = DimensionConverter.toPx(context, attr.get("-autumn-margin-right").getAsString());
        } else if (attr.has("margin-right")) {
            marginRight = DimensionConverter.toPx(context, attr.get("margin-right").getAsString());
        }
        if (attr.has("-autumn-margin-bottom")) {
            marginBottom = DimensionConverter.toPx(context, attr.get("-autumn-margin-bottom").getAsString());
        } else if (attr.has("margin-bottom")) {
            marginBottom = DimensionConverter.toPx(context, attr.get("margin-bottom").getAsString());
        }
        // All four edges are always written, so a side with no key becomes 0 rather than
        // undefined. This lets expandParentForAbsoluteChild read real margins.
        node.setMargin(YogaEdge.LEFT, marginLeft);
        node.setMargin(YogaEdge.TOP, marginTop);
        node.setMargin(YogaEdge.RIGHT, marginRight);
        node.setMargin(YogaEdge.BOTTOM, marginBottom);
    }

    /**
     * Width and height are handled the same way: the "-autumn-" key wins, the value goes through
     * toPx, and the pixel size is mirrored into the view's layout params when they exist. With no
     * key the node becomes auto and the params WRAP_CONTENT, so a previously fixed size is
     * cleared.
     */
    public static void setSize(View view, JsonObject attr, YogaNode node) {
        Context context = view.getContext();
        if (attr.has("-autumn-width") || attr.has("width")) {
            // 宽度
            String widthStr = attr.has("-autumn-width") ? attr.get("-autumn-width").getAsString().trim()
                    : attr.get("width").getAsString().trim();
            int width = DimensionConverter.toPx(context, widthStr);
            node.setWidth(width);
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = width;
            }
        } else {
            // 宽度自适应
            // auto
            node.setWidthAuto();
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }

        if (attr.has("-autumn-height") || attr.has("height")) {
            // 高度
            String heightStr = attr.has("-autumn-height") ? attr.get("-autumn-height").getAsString().trim()
                    : attr.get("height").getAsString().trim();
            int height = DimensionConverter.toPx(context, heightStr);
            node.setHeight(height);
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().height = height;
            }
        } else {
            // 高度自适应
            // auto
            node.setHeightAuto();
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }

        // The key uses an underscore, not "aspect-ratio". A value that does not parse is only
        // logged, and the width and height already applied above stay in place.
        if (attr.has("aspect_ratio")) {
            // 宽高比
            String aspectRatioStr = attr.get("aspect_ratio").getAsString().trim();
            try {
                node.setAspectRatio(Float.parseFloat(aspectRatioStr));
            } catch (NumberFormatException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Unlike padding, margin and size, the plain key wins here over the "-autumn-" one. An edge
     * with neither key keeps whatever position the node already had.
     */
    public static void setPositionOffsets(Context context, JsonObject attr, YogaNode node) {
        if (attr.has("bottom")) {
            int bottom = DimensionConverter.toPx(context, attr.get("bottom").getAsString());
            node.setPosition(YogaEdge.BOTTOM, bottom);
        } else if (attr.has("-autumn-bottom")) {
            int bottom = DimensionConverter.toPx(context, attr.get("-autumn-bottom").getAsString());
            node.setPosition(YogaEdge.BOTTOM, bottom);
        }
        if (attr.has("top")) {
            int top = DimensionConverter.toPx(context, attr.get("top").getAsString());
            node.setPosition(YogaEdge.TOP, top);
        } else if (attr.has("-autumn-top")) {
            int top = DimensionConverter.toPx(context, attr.get("-autumn-top").getAsString());
            node.setPosition(YogaEdge.TOP, top);
        }
        if (attr.has("right")) {
            int right = DimensionConverter.toPx(context, attr.get("right").getAsString());
            node.setPosition(YogaEdge.RIGHT, right);
        } else if (attr.has("-autumn-right")) {
            int right = DimensionConverter.toPx(context, attr.get("-autumn-right").getAsString());
            node.setPosition(YogaEdge.RIGHT, right);
        }
        if (attr.has("left")) {
            int left = DimensionConverter.toPx(context, attr.get("left").getAsString());
            node.setPosition(YogaEdge.LEFT, left);
        } else if (attr.has("-autumn-left")) {
            int left = DimensionConverter.toPx(context, attr.get("-autumn-left").getAsString());
            node.setPosition(YogaEdge.LEFT, left);
        }
    }

    /**
     * "flex-direction" wins. "flex-flow" is used only when it splits into exactly two
     * space-separated tokens, taking the first, so "flex-flow: column" alone is ignored. A missing
     * or unknown value gives ROW, as in CSS.
     */
    public static void setFlexDirection(JsonObject attr, YogaNode node) {
        String flexDirection = "";
        if (attr.has("flex-direction")) {
            flexDirection = attr.get("flex-direction").getAsString();
        } else if (attr.has("flex-flow")) {
            String[] flex = attr.get("flex-flow").getAsString().split(" ");
            if (flex != null && flex.length == 2) {
                flexDirection = flex[0];
            }
        }

        YogaFlexDirection direction = switch (flexDirection) {
            case "row" -> YogaFlexDirection.ROW;
            case "column" -> YogaFlexDirection.COLUMN;
            case "column-reverse" -> YogaFlexDirection.COLUMN_REVERSE;
            case "row-reverse" -> YogaFlexDirection.ROW_REVERSE;
            default -> YogaFlexDirection.ROW;
        };
        node.setFlexDirection(direction);
    }

    /**
     * Takes the second token of a two-token "flex-flow", so "row wrap" gives WRAP here and ROW in
     * setFlexDirection. A missing or unknown value gives NO_WRAP.
     */
    public static void setFlexWrap(JsonObject attr, YogaNode node) {
        String flexWrap = "";
        if (attr.has("flex-wrap")) {
            flexWrap = attr.get("flex-wrap").getAsString();
        } else if (attr.has("flex-flow")) {
            String[] flex = attr.get("flex-flow").getAsString().split(" ");
            if (flex != null && flex.length == 2) {
                flexWrap = flex[1];
            }
        }

        YogaWrap wrap = switch (flexWrap) {
            case "nowrap" -> YogaWrap.NO_WRAP;
            case "wrap" -> YogaWrap.WRAP;
            case "wrap-reverse" -> YogaWrap.WRAP_REVERSE;
            default -> YogaWrap.NO_WRAP;
        };
        node.setWrap(wrap);
    }

    /**
     * A missing or unrecognised value gives FLEX_START.
     */
    public static void setJustifyContent(JsonObject attr, YogaNode node) {
        String justifyContent = attr.has("justify-content") ? attr.get("justify-content").getAsString() : "";
        YogaJustify justify = switch (justifyContent) {
            case "flex-start" -> YogaJustify.FLEX_START;
            case "flex-end" -> YogaJustify.FLEX_END;
            case "center" -> YogaJustify.CENTER;
            case "space-between" -> YogaJustify.SPACE_BETWEEN;
            case "space-around" -> YogaJustify.SPACE_AROUND;
            case "space-evenly" -> YogaJustify.SPACE_EVENLY;
            default -> YogaJustify.FLEX_START;
        };
        node.setJustifyContent(justify);
    }

    /**
     * A missing or unrecognised value gives STRETCH, the CSS initial value, so children fill the
     * cross axis by default.
     */
    public static void setAlignItems(JsonObject attr, YogaNode node) {
        String alignItems = attr.has("align-items") ? attr.get("align-items").getAsString() : "";
        YogaAlign align = switch (alignItems) {
            case "flex-start" -> YogaAlign.FLEX_START;
            case "flex-end" -> YogaAlign.FLEX_END;
            case "center" -> YogaAlign.CENTER;
            case "baseline" -> YogaAlign.BASELINE;
            case "stretch" -> YogaAlign.STRETCH;
            default -> YogaAlign.STRETCH;
        };
        node.setAlignItems(align);
    }

    /**
     * A missing or unrecognised value, including "space-evenly", gives STRETCH.
     */
    public static void setAlignContent(JsonObject attr, YogaNode node) {
        String alignContent = attr.has("align-content") ? attr.get("align-content").getAsString() : "";
        YogaAlign align = switch (alignContent) {
            case "flex-start" -> YogaAlign.FLEX_START;
            case "flex-end" -> YogaAlign.FLEX_END;
            case "center" -> YogaAlign.CENTER;
            case "space-between" -> YogaAlign.SPACE_BETWEEN;
            case "space-around" -> YogaAlign.SPACE_AROUND;
            case "stretch" -> YogaAlign.STRETCH;
            default -> YogaAlign.STRETCH;
        };
        node.setAlignContent(align);
    }

    /**
     * 处理 absolute child 逻辑
     *
     * @param node 节点
     */
    public static void expandParentForAbsoluteChild(YogaNode node) {
        // Relative children already take part in the parent's layout, so nothing is done for them.
        if (node.getPositionType() == YogaPositionType.ABSOLUTE) {
            YogaNode parent = node.getParent();
            // Both dimensions must be auto. If either one is fixed, neither minimum is changed.
            if (parent != null
                    && parent.getWidth().equals(YogaValue.parse("auto"))
                    && parent.getHeight().equals(YogaValue.parse("auto"))) {
                // 1E21F 表示未定义的值
                float leftMargin = node.getMargin(YogaEdge.LEFT).value == 1E21F
                        ? 0 : node.getMargin(YogaEdge.LEFT).value;
                float rightMargin = node.getMargin(YogaEdge.RIGHT).value == 1E21F
                        ? 0 : node.getMargin(YogaEdge.RIGHT).value;
                // Example: width 100, margin-left 10, margin-right 0, left 20, right undefined
                // gives 100 + 10 + 0 + 20 + 0 = 130.
                float parentWidth = node.getWidth().value
                        + leftMargin
                        + rightMargin
                        + (node.getPosition(YogaEdge.LEFT).value == 1E21F
                        ? 0 : node.getPosition(YogaEdge.LEFT).value)
                        + (node.getPosition(YogaEdge.RIGHT).value == 1E21F
                        ? 0 : node.getPosition(YogaEdge.RIGHT).value);
                // An existing larger min width is kept. An undefined one counts as 0, so the
                // example above sets the parent's min width to 130.
                float parentMinWidth = parent.getMinWidth().value == 1E21F
                        ? 0 : parent.getMinWidth().value;
                parent.setMinWidth(Math.max(parentWidth, parentMinWidth));

                // The vertical case mirrors the width case, using the top and bottom margins and
                // offsets.
                float topMargin = node.getMargin(YogaEdge.TOP).value == 1E21F
                        ? 0 : node.getMargin(YogaEdge.TOP).value;
                float bottomMargin = node.getMargin(YogaEdge.BOTTOM).value == 1E21F
                        ? 0 : node.getMargin(YogaEdge.BOTTOM).value;
                float parentHeight = node.getHeight().value
                        + topMargin
                        + bottomMargin
                        + (node.getPosition(YogaEdge.TOP).value == 1E21F
                        ? 0 : node.getPosition(YogaEdge.TOP).value)
                        + (node.getPosition(YogaEdge.BOTTOM).value == 1E21F
                        ? 0 : node.getPosition(YogaEdge.BOTTOM).value);
                // As for width, the minimum height only ever grows. It never lowers a min height
                // set earlier.
                float parentMinHeight = parent.getMinHeight().value == 1E21F
                        ? 0 : parent.getMinHeight().value;
                parent.setMinHeight(Math.max(parentHeight, parentMinHeight));
            }
        }
    }
}
