/*
 * Stand-in for Yoga's layout node (the served com.facebook.yoga core lays out in a native library, loaded through
 * SoLoader, that can't be had here): a YogaNode that keeps the style it is given and lays out its children in plain
 * Java, flexbox on one line: flex direction, padding, margin and border, sizes in points or percent with min, max and
 * aspect ratio, flex grow and shrink, justify-content, align-items and align-self, relative offsets and absolute
 * position, display none. Wrapping, baselines and right-to-left are not laid out. Undefined values read as 1E21, as
 * the engine's style code compares them.
 */
package com.facebook.yoga.android;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaBaselineFunction;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.List;

final class JavaYogaNode extends YogaNode {
    private static final YogaValue UNDEFINED = new YogaValue(1E21F, YogaUnit.UNDEFINED);
    private static final YogaValue AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private final List<JavaYogaNode> children = new ArrayList<>();
    private JavaYogaNode owner;
    private Object data;
    private YogaMeasureFunction measureFunction;
    private YogaBaselineFunction baselineFunction;
    private boolean referenceBaseline;
    private boolean dirty = true;
    private boolean newLayout;

    private YogaDirection direction = YogaDirection.INHERIT;
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaAlign alignSelf = YogaAlign.AUTO;
    private YogaAlign alignContent = YogaAlign.FLEX_START;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaOverflow overflow = YogaOverflow.VISIBLE;
    private YogaDisplay display = YogaDisplay.FLEX;
    private float flex = Float.NaN;
    private float flexGrow;
    private float flexShrink;
    private float aspectRatio = Float.NaN;
    private YogaValue flexBasis = AUTO;
    private YogaValue width = AUTO;
    private YogaValue height = AUTO;
    private YogaValue minWidth = UNDEFINED;
    private YogaValue minHeight = UNDEFINED;
    private YogaValue maxWidth = UNDEFINED;
    private YogaValue maxHeight = UNDEFINED;
    private final YogaValue[] margin = new YogaValue[9];
    private final YogaValue[] padding = new YogaValue[9];
    private final YogaValue[] position = new YogaValue[9];
    private final YogaValue[] border = new YogaValue[9];

    private float layoutX;
    private float layoutY;
    private float layoutWidth;
    private float layoutHeight;

    // Layout

    @Override
    public void calculateLayout(float ownerWidth, float ownerHeight) {
        layoutIn(ownerWidth, ownerHeight, ownerWidth, ownerHeight);
        layoutX = side(margin, LEFT, ownerWidth);
        layoutY = side(margin, TOP, ownerWidth);
    }

    /** Sizes the node by its style inside an owner of the given inner size, taking at most the room offered. */
    private void layoutIn(float ownerWidth, float ownerHeight, float roomWidth, float roomHeight) {
        float w = clamp(points(width, ownerWidth), minWidth, maxWidth, ownerWidth);
        float h = clamp(points(height, ownerHeight), minHeight, maxHeight, ownerHeight);
        if (Float.isNaN(h) && !Float.isNaN(w) && !Float.isNaN(aspectRatio)) {
            h = w / aspectRatio;
        } else if (Float.isNaN(w) && !Float.isNaN(h) && !Float.isNaN(aspectRatio)) {
            w = h * aspectRatio;
        }
        float mostWidth = Float.isNaN(w) ? min(roomWidth - side(margin, LEFT, ownerWidth) - side(margin, RIGHT, ownerWidth),
                points(maxWidth, ownerWidth)) : w;
        float mostHeight = Float.isNaN(h) ? min(roomHeight - side(margin, TOP, ownerWidth) - side(margin, BOTTOM, ownerWidth),
                points(maxHeight, ownerHeight)) : h;
        size(w, h, mostWidth, mostHeight, ownerWidth, ownerHeight);
    }

    /** Lays out at the given border-box size (NaN: from the content, at most the given most). */
    private void size(float w, float h, float mostWidth, float mostHeight, float ownerWidth, float ownerHeight) {
        float left = side(padding, LEFT, ownerWidth) + side(border, LEFT, ownerWidth);
        float top = side(padding, TOP, ownerWidth) + side(border, TOP, ownerWidth);
        float horizontal = left + side(padding, RIGHT, ownerWidth) + side(border, RIGHT, ownerWidth);
        float vertical = top + side(padding, BOTTOM, ownerWidth) + side(border, BOTTOM, ownerWidth);
        float innerWidth = (Float.isNaN(w) ? mostWidth : w) - horizontal;
        float innerHeight = (Float.isNaN(h) ? mostHeight : h) - vertical;
        if (children.isEmpty()) {
            float contentWidth = 0;
            float contentHeight = 0;
            if (measureFunction != null) {
                long measured = measureFunction.measure(this, Float.isNaN(innerWidth) ? Float.NaN : Math.max(0, innerWidth),
                        mode(w, innerWidth), Float.isNaN(innerHeight) ? Float.NaN : Math.max(0, innerHeight), mode(h, innerHeight));
                contentWidth = YogaMeasureOutput.getWidth(measured);
                contentHeight = YogaMeasureOutput.getHeight(measured);
            }
            layoutWidth = Float.isNaN(w) ? clamp(contentWidth + horizontal, minWidth, maxWidth, ownerWidth) : w;
            layoutHeight = Float.isNaN(h) ? clamp(contentHeight + vertical, minHeight, maxHeight, ownerHeight) : h;
            return;
        }
        boolean row = flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
        float innerMain = row ? innerWidth : innerHeight;
        List<JavaYogaNode> flow = new ArrayList<>();
        for (JavaYogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                child.layoutWidth = 0;
                child.layoutHeight = 0;
            } else if (child.positionType != YogaPositionType.ABSOLUTE) {
                child.layoutIn(innerWidth, innerHeight, row ? Float.NaN : innerWidth, row ? innerHeight : Float.NaN);
                flow.add(child);
            }
        }
        float used = mainUsed(flow, row, innerWidth);
        if (!Float.isNaN(innerMain) && used != innerMain) {
            float free = innerMain - used;
            float grow = 0;
            float shrink = 0;
            for (JavaYogaNode child : flow) {
                grow += child.grow();
                shrink += child.shrink() * child.main(row);
            }
            for (JavaYogaNode child : flow) {
                float change = free > 0 && grow > 0 ? free * child.grow() / grow
                        : free < 0 && shrink > 0 ? free * child.shrink() * child.main(row) / shrink : 0;
                if (change != 0) {
                    float main = Math.max(0, child.main(row) + change);
                    child.size(row ? main : child.layoutWidth, row ? child.layoutHeight : main, Float.NaN, Float.NaN,
                            innerWidth, innerHeight);
                }
            }
            used = mainUsed(flow, row, innerWidth);
        }
        float crossUsed = 0;
        for (JavaYogaNode child : flow) {
            crossUsed = Math.max(crossUsed, child.cross(row) + child.margins(!row, innerWidth));
        }
        if (Float.isNaN(w)) {
            w = clamp((row ? used : crossUsed) + horizontal, minWidth, maxWidth, ownerWidth);
        }
        if (Float.isNaN(h)) {
            h = clamp((row ? crossUsed : used) + vertical, minHeight, maxHeight, ownerHeight);
        }
        layoutWidth = w;
        layoutHeight = h;
        innerWidth = w - horizontal;
        innerHeight = h - vertical;
        innerMain = row ? innerWidth : innerHeight;
        float innerCross = row ? innerHeight : innerWidth;
        placeFlow(flow, row, innerMain - used, innerCross, row ? left : top, row ? top : left, innerWidth, innerHeight);
        for (JavaYogaNode child : children) {
            if (child.positionType == YogaPositionType.ABSOLUTE && child.display != YogaDisplay.NONE) {
                child.placeAbsolute(w, h);
            }
        }
    }

    private void placeFlow(List<JavaYogaNode> flow, boolean row, float free, float innerCross, float mainStart,
                           float crossStart, float innerWidth, float innerHeight) {
        int count = flow.size();
        float between = 0;
        float at = mainStart;
        if (justifyContent == YogaJustify.CENTER) {
            at += free / 2;
        } else if (justifyContent == YogaJustify.FLEX_END) {
            at += free;
        } else if (free > 0 && justifyContent == YogaJustify.SPACE_BETWEEN && count > 1) {
            between = free / (count - 1);
        } else if (free > 0 && justifyContent == YogaJustify.SPACE_AROUND) {
            between = free / count;
            at += between / 2;
        } else if (free > 0 && justifyContent == YogaJustify.SPACE_EVENLY) {
            between = free / (count + 1);
            at += between;
        }
        boolean reverse = flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        for (int i = 0; i < count; i++) {
            JavaYogaNode child = flow.get(reverse ? count - 1 - i : i);
            YogaAlign align = child.alignSelf == YogaAlign.AUTO ? alignItems : child.alignSelf;
            float crossMargins = child.margins(!row, innerWidth);
            YogaValue crossSize = row ? child.height : child.width;
            if (align == YogaAlign.STRETCH && crossSize.unit == YogaUnit.AUTO && !Float.isNaN(innerCross)) {
                float cross = Math.max(0, innerCross - crossMargins);
                child.size(row ? child.layoutWidth : cross, row ? cross : child.layoutHeight, Float.NaN, Float.NaN,
                        innerWidth, innerHeight);
            }
            float crossFree = innerCross - child.cross(row) - crossMargins;
            float crossAt = crossStart + child.side(child.margin, row ? TOP : LEFT, innerWidth)
                    + (align == YogaAlign.CENTER ? crossFree / 2 : align == YogaAlign.FLEX_END ? crossFree : 0);
            at += child.side(child.margin, row ? LEFT : TOP, innerWidth);
            child.layoutX = (row ? at : crossAt) + child.offset(LEFT, RIGHT, innerWidth);
            child.layoutY = (row ? crossAt : at) + child.offset(TOP, BOTTOM, innerHeight);
            at += child.main(row) + child.side(child.margin, row ? RIGHT : BOTTOM, innerWidth) + between;
        }
    }

    /** Places an absolute child by its offsets in the owner's box of the given size. */
    private void placeAbsolute(float ownerWidth, float ownerHeight) {
        float left = points(edge(position, LEFT), ownerWidth);
        float right = points(edge(position, RIGHT), ownerWidth);
        float top = points(edge(position, TOP), ownerHeight);
        float bottom = points(edge(position, BOTTOM), ownerHeight);
        float w = points(width, ownerWidth);
        float h = points(height, ownerHeight);
        if (Float.isNaN(w) && !Float.isNaN(left) && !Float.isNaN(right)) {
            w = ownerWidth - left - right - margins(true, ownerWidth);
        }
        if (Float.isNaN(h) && !Float.isNaN(top) && !Float.isNaN(bottom)) {
            h = ownerHeight - top - bottom - margins(false, ownerWidth);
        }
        size(clamp(w, minWidth, maxWidth, ownerWidth), clamp(h, minHeight, maxHeight, ownerHeight), ownerWidth, ownerHeight,
                ownerWidth, ownerHeight);
        layoutX = !Float.isNaN(left) ? left + side(margin, LEFT, ownerWidth)
                : !Float.isNaN(right) ? ownerWidth - right - layoutWidth - side(margin, RIGHT, ownerWidth) : side(margin, LEFT, ownerWidth);
        layoutY = !Float.isNaN(top) ? top + side(margin, TOP, ownerWidth)
                : !Float.isNaN(bottom) ? ownerHeight - bottom - layoutHeight - side(margin, BOTTOM, ownerWidth) : side(margin, TOP, ownerWidth);
    }

    private static float mainUsed(List<JavaYogaNode> flow, boolean row, float base) {
        float used = 0;
        for (JavaYogaNode child : flow) {
            used += child.main(row) + child.margins(row, base);
        }
        return used;
    }

    private float main(boolean row) {
        return row ? layoutWidth : layoutHeight;
    }

    private float cross(boolean row) {
        return row ? layoutHeight : layoutWidth;
    }

    private float margins(boolean horizontal, float base) {
        return horizontal ? side(margin, LEFT, base) + side(margin, RIGHT, base) : side(margin, TOP, base) + side(margin, BOTTOM, base);
    }

    private float grow() {
        return flexGrow > 0 ? flexGrow : !Float.isNaN(flex) && flex > 0 ? flex : 0;
    }

    private float shrink() {
        return flexShrink > 0 ? flexShrink : !Float.isNaN(flex) && flex < 0 ? -flex : 0;
    }

    /** A relative node's offset: its start edge, else minus its end edge. */
    private float offset(int start, int end, float base) {
        if (positionType != YogaPositionType.RELATIVE) {
            return 0;
        }
        float from = points(edge(position, start), base);
        float to = points(edge(position, end), base);
        return !Float.isNaN(from) ? from : !Float.isNaN(to) ? -to : 0;
    }

    private static YogaMeasureMode mode(float size, float inner) {
        return !Float.isNaN(size) ? YogaMeasureMode.EXACTLY : Float.isNaN(inner) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST;
    }

    /** The value set for the edge (0 to 3), else for its start or end, its axis, or all edges. */
    private static YogaValue edge(YogaValue[] values, int edge) {
        int[] order = {edge, edge == LEFT ? 4 : edge == RIGHT ? 5 : edge, edge == LEFT || edge == RIGHT ? 6 : 7, 8};
        for (int i : order) {
            if (values[i] != null) {
                return values[i];
            }
        }
        return UNDEFINED;
    }

    private float side(YogaValue[] values, int edge, float base) {
        float value = points(edge(values, edge), base);
        return Float.isNaN(value) ? 0 : value;
    }

    private static float points(YogaValue value, float base) {
        if (value.unit == YogaUnit.POINT) {
            return value.value;
        }
        return value.unit == YogaUnit.PERCENT ? base * value.value / 100 : Float.NaN;
    }

    private static float clamp(float size, YogaValue min, YogaValue max, float base) {
        if (Float.isNaN(size)) {
            return size;
        }
        float most = points(max, base);
        float least = points(min, base);
        size = Float.isNaN(most) ? size : Math.min(size, most);
        return Float.isNaN(least) ? size : Math.max(size, least);
    }

    private static float min(float a, float b) {
        return Float.isNaN(a) ? b : Float.isNaN(b) ? a : Math.min(a, b);
    }

    // The tree

    @Override
    public void reset() {
        children.clear();
        owner = null;
        data = null;
        measureFunction = null;
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public YogaNode getChildAt(int i) {
        return children.get(i);
    }

    @Override
    public void addChildAt(YogaNode child, int i) {
        ((JavaYogaNode) child).owner = this;
        children.add(i, (JavaYogaNode) child);
        dirty();
    }

    @Override
    public YogaNode removeChildAt(int i) {
        JavaYogaNode child = children.remove(i);
        child.owner = null;
        dirty();
        return child;
    }

    @Override
    public YogaNode getOwner() {
        return owner;
    }

    @Override
    public YogaNode getParent() {
        return owner;
    }

    @Override
    public int indexOf(YogaNode child) {
        return children.indexOf(child);
    }

    @Override
    public void setIsReferenceBaseline(boolean referenceBaseline) {
        this.referenceBaseline = referenceBaseline;
    }

    @Override
    public boolean isReferenceBaseline() {
        return referenceBaseline;
    }

    @Override
    public boolean hasNewLayout() {
        return newLayout;
    }

    @Override
    public void markLayoutSeen() {
        newLayout = false;
    }

    @Override
    public void dirty() {
        dirty = true;
        newLayout = true;
        if (owner != null) {
            owner.dirty();
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void copyStyle(YogaNode node) {
        JavaYogaNode from = (JavaYogaNode) node;
        direction = from.direction;
        flexDirection = from.flexDirection;
        justifyContent = from.justifyContent;
        alignItems = from.alignItems;
        alignSelf = from.alignSelf;
        alignContent = from.alignContent;
        positionType = from.positionType;
        wrap = from.wrap;
        overflow = from.overflow;
        display = from.display;
        flex = from.flex;
        flexGrow = from.flexGrow;
        flexShrink = from.flexShrink;
        aspectRatio = from.aspectRatio;
        flexBasis = from.flexBasis;
        width = from.width;
        height = from.height;
        minWidth = from.minWidth;
        minHeight = from.minHeight;
        maxWidth = from.maxWidth;
        maxHeight = from.maxHeight;
        System.arraycopy(from.margin, 0, margin, 0, 9);
        System.arraycopy(from.padding, 0, padding, 0, 9);
        System.arraycopy(from.position, 0, position, 0, 9);
        System.arraycopy(from.border, 0, border, 0, 9);
    }

    @Override
    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
    }

    @Override
    public void setBaselineFunction(YogaBaselineFunction baselineFunction) {
        this.baselineFunction = baselineFunction;
    }

    @Override
    public boolean isMeasureDefined() {
        return measureFunction != null;
    }

    @Override
    public boolean isBaselineDefined() {
        return baselineFunction != null;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void print() {
        System.out.println(this);
    }

    @Override
    public String toString() {
        return "JavaYogaNode{" + layoutX + "," + layoutY + " " + layoutWidth + "x" + layoutHeight + " children=" + children + "}";
    }

    @Override
    public YogaNode cloneWithoutChildren() {
        JavaYogaNode copy = new JavaYogaNode();
        copy.copyStyle(this);
        copy.measureFunction = measureFunction;
        copy.baselineFunction = baselineFunction;
        copy.data = data;
        return copy;
    }

    @Override
    public YogaNode cloneWithChildren() {
        JavaYogaNode copy = (JavaYogaNode) cloneWithoutChildren();
        for (JavaYogaNode child : children) {
            copy.addChildAt(child.cloneWithChildren(), copy.children.size());
        }
        return copy;
    }

    // Layout results

    @Override
    public float getLayoutX() {
        return layoutX;
    }

    @Override
    public float getLayoutY() {
        return layoutY;
    }

    @Override
    public float getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public float getLayoutHeight() {
        return layoutHeight;
    }

    @Override
    public float getLayoutMargin(YogaEdge edge) {
        return side(margin, Math.min(edge.intValue(), 3), layoutWidth);
    }

    @Override
    public float getLayoutPadding(YogaEdge edge) {
        return side(padding, Math.min(edge.intValue(), 3), layoutWidth);
    }

    @Override
    public float getLayoutBorder(YogaEdge edge) {
        return side(border, Math.min(edge.intValue(), 3), layoutWidth);
    }

    @Override
    public YogaDirection getLayoutDirection() {
        return direction == YogaDirection.INHERIT ? YogaDirection.LTR : direction;
    }

    // Style

    @Override
    public YogaDirection getStyleDirection() {
        return direction;
    }

    @Override
    public void setDirection(YogaDirection direction) {
        this.direction = direction;
        dirty();
    }

    @Override
    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    @Override
    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
        dirty();
    }

    @Override
    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    @Override
    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
        dirty();
    }

    @Override
    public YogaAlign getAlignItems() {
        return alignItems;
    }

    @Override
    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
        dirty();
    }

    @Override
    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    @Override
    public void setAlignSelf(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
        dirty();
    }

    @Override
    public YogaAlign getAlignContent() {
        return alignContent;
    }

    @Override
    public void setAlignContent(YogaAlign alignContent) {
        this.alignContent = alignContent;
        dirty();
    }

    @Override
    public YogaPositionType getPositionType() {
        return positionType;
    }

    @Override
    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
        dirty();
    }

    @Override
    public YogaWrap getWrap() {
        return wrap;
    }

    @Override
    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
        dirty();
    }

    @Override
    public YogaOverflow getOverflow() {
        return overflow;
    }

    @Override
    public void setOverflow(YogaOverflow overflow) {
        this.overflow = overflow;
        dirty();
    }

    @Override
    public YogaDisplay getDisplay() {
        return display;
    }

    @Override
    public void setDisplay(YogaDisplay display) {
        this.display = display;
        dirty();
    }

    @Override
    public float getFlex() {
        return flex;
    }

    @Override
    public void setFlex(float flex) {
        this.flex = flex;
        dirty();
    }

    @Override
    public float getFlexGrow() {
        return flexGrow;
    }

    @Override
    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
        dirty();
    }

    @Override
    public float getFlexShrink() {
        return flexShrink;
    }

    @Override
    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
        dirty();
    }

    @Override
    public YogaValue getFlexBasis() {
        return flexBasis;
    }

    @Override
    public void setFlexBasis(float flexBasis) {
        this.flexBasis = new YogaValue(flexBasis, YogaUnit.POINT);
        dirty();
    }

    @Override
    public void setFlexBasisPercent(float percent) {
        this.flexBasis = new YogaValue(percent, YogaUnit.PERCENT);
        dirty();
    }

    @Override
    public void setFlexBasisAuto() {
        this.flexBasis = AUTO;
        dirty();
    }

    @Override
    public YogaValue getMargin(YogaEdge edge) {
        return get(margin, edge);
    }

    @Override
    public void setMargin(YogaEdge edge, float value) {
        set(margin, edge, new YogaValue(value, YogaUnit.POINT));
    }

    @Override
    public void setMarginPercent(YogaEdge edge, float percent) {
        set(margin, edge, new YogaValue(percent, YogaUnit.PERCENT));
    }

    @Override
    public void setMarginAuto(YogaEdge edge) {
        set(margin, edge, AUTO);
    }

    @Override
    public YogaValue getPadding(YogaEdge edge) {
        return get(padding, edge);
    }

    @Override
    public void setPadding(YogaEdge edge, float value) {
        set(padding, edge, new YogaValue(value, YogaUnit.POINT));
    }

    @Override
    public void setPaddingPercent(YogaEdge edge, float percent) {
        set(padding, edge, new YogaValue(percent, YogaUnit.PERCENT));
    }

    @Override
    public float getBorder(YogaEdge edge) {
        return get(border, edge).value;
    }

    @Override
    public void setBorder(YogaEdge edge, float value) {
        set(border, edge, new YogaValue(value, YogaUnit.POINT));
    }

    @Override
    public YogaValue getPosition(YogaEdge edge) {
        return get(position, edge);
    }

    @Override
    public void setPosition(YogaEdge edge, float value) {
        set(position, edge, new YogaValue(value, YogaUnit.POINT));
    }

    @Override
    public void setPositionPercent(YogaEdge edge, float percent) {
        set(position, edge, new YogaValue(percent, YogaUnit.PERCENT));
    }

    private static YogaValue get(YogaValue[] values, YogaEdge edge) {
        YogaValue value = values[edge.intValue()];
        return value == null ? UNDEFINED : value;
    }

    private void set(YogaValue[] values, YogaEdge edge, YogaValue value) {
        values[edge.intValue()] = Float.isNaN(value.value) && value.unit != YogaUnit.AUTO ? null : value;
        dirty();
    }

    @Override
    public YogaValue getWidth() {
        return width;
    }

    @Override
    public void setWidth(float value) {
        width = size(value, YogaUnit.POINT);
    }

    @Override
    public void setWidthPercent(float percent) {
        width = size(percent, YogaUnit.PERCENT);
    }

    @Override
    public void setWidthAuto() {
        width = AUTO;
        dirty();
    }

    @Override
    public YogaValue getHeight() {
        return height;
    }

    @Override
    public void setHeight(float value) {
        height = size(value, YogaUnit.POINT);
    }

    @Override
    public void setHeightPercent(float percent) {
        height = size(percent, YogaUnit.PERCENT);
    }

    @Override
    public void setHeightAuto() {
        height = AUTO;
        dirty();
    }

    @Override
    public YogaValue getMinWidth() {
        return minWidth;
    }

    @Override
    public void setMinWidth(float value) {
        minWidth = limit(value, YogaUnit.POINT);
    }

    @Override
    public void setMinWidthPercent(float percent) {
        minWidth = limit(percent, YogaUnit.PERCENT);
    }

    @Override
    public YogaValue getMinHeight() {
        return minHeight;
    }

    @Override
    public void setMinHeight(float value) {
        minHeight = limit(value, YogaUnit.POINT);
    }

    @Override
    public void setMinHeightPercent(float percent) {
        minHeight = limit(percent, YogaUnit.PERCENT);
    }

    @Override
    public YogaValue getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(float value) {
        maxWidth = limit(value, YogaUnit.POINT);
    }

    @Override
    public void setMaxWidthPercent(float percent) {
        maxWidth = limit(percent, YogaUnit.PERCENT);
    }

    @Override
    public YogaValue getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setMaxHeight(float value) {
        maxHeight = limit(value, YogaUnit.POINT);
    }

    @Override
    public void setMaxHeightPercent(float percent) {
        maxHeight = limit(percent, YogaUnit.PERCENT);
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        dirty();
    }

    /** A width or height: an undefined number means auto. */
    private YogaValue size(float value, YogaUnit unit) {
        dirty();
        return Float.isNaN(value) ? AUTO : new YogaValue(value, unit);
    }

    /** A min or max: an undefined number means none. */
    private YogaValue limit(float value, YogaUnit unit) {
        dirty();
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, unit);
    }
}
