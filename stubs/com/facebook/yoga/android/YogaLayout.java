/*
 * Stand-in for Yoga's Android container (com.facebook.yoga.android.YogaLayout, not published on
 * the registry beside the served com.facebook.yoga:yoga core): a ViewGroup whose children are
 * laid out by flexbox nodes in plain Java (JavaYogaNode; the served core's nodes need its native
 * library). Each child gets a node (its style set by the caller through getYogaNodeForView); leaf
 * children are measured by Android and the nodes place them.
 */
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

import java.util.HashMap;
import java.util.Map;

public class YogaLayout extends ViewGroup {

    private final Map<View, YogaNode> yogaNodes = new HashMap<>();
    private final YogaNode yogaNode;

    public YogaLayout(Context context) {
        this(context, null);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        yogaNode = new JavaYogaNode();
        yogaNode.setData(this);
        yogaNode.setMeasureFunction(new ViewMeasureFunction());
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    public YogaNode getYogaNodeForView(View view) {
        return yogaNodes.get(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A node with children is measured from them, not by a measure function.
        yogaNode.setMeasureFunction(null);
        super.addView(child, index, params);
        final YogaNode childNode;
        // A nested YogaLayout brings its own node, with its children, into this tree.
        if (child instanceof YogaLayout) {
            childNode = ((YogaLayout) child).getYogaNode();
        } else {
            childNode = yogaNodes.containsKey(child) ? yogaNodes.get(child) : new JavaYogaNode();
            childNode.setData(child);
            childNode.setMeasureFunction(new ViewMeasureFunction());
        }
        yogaNodes.put(child, childNode);
        yogaNode.addChildAt(childNode, yogaNode.getChildCount());
    }

    @Override
    public void removeView(View view) {
        removeViewFromYogaTree(view);
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        removeViewFromYogaTree(getChildAt(index));
        super.removeViewAt(index);
    }

    @Override
    public void removeAllViews() {
        for (int i = 0; i < getChildCount(); i++) {
            removeViewFromYogaTree(getChildAt(i));
        }
        super.removeAllViews();
    }

    private void removeViewFromYogaTree(View view) {
        final YogaNode node = yogaNodes.get(view);
        if (node == null) {
            return;
        }
        final YogaNode owner = node.getParent();
        if (owner != null) {
            for (int i = 0; i < owner.getChildCount(); i++) {
                if (owner.getChildAt(i).equals(node)) {
                    owner.removeChildAt(i);
                    break;
                }
            }
        }
        node.setData(null);
        yogaNodes.remove(view);
        invalidate();
    }

    /** Marks the child's node dirty so Yoga measures the view again (its content changed). */
    public void invalidate(View view) {
        if (yogaNodes.containsKey(view)) {
            YogaNode node = yogaNodes.get(view);
            if (node.isMeasureDefined()) {
                node.dirty();
            }
            invalidate();
            requestLayout();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof YogaLayout) {
                ((YogaLayout) child).invalidate(view);
            }
        }
        invalidate();
    }

    private void applyLayoutRecursive(YogaNode node, float xOffset, float yOffset) {
        View view = (View) node.getData();
        if (view != null && view != this) {
            if (view.getVisibility() == GONE) {
                return;
            }
            int left = Math.round(xOffset + node.getLayoutX());
            int top = Math.round(yOffset + node.getLayoutY());
            view.measure(MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutWidth()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutHeight()), MeasureSpec.EXACTLY));
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        final int childrenCount = node.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            if (this.equals(view)) {
                applyLayoutRecursive(node.getChildAt(i), xOffset, yOffset);
            } else if (view instanceof YogaLayout) {
                continue;
            } else {
                applyLayoutRecursive(node.getChildAt(i), xOffset + node.getLayoutX(), yOffset + node.getLayoutY());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the root YogaLayout calculates; nested ones were placed by their parent's pass.
        if (!(getParent() instanceof YogaLayout)) {
            createLayout(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        applyLayoutRecursive(yogaNode, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!(getParent() instanceof YogaLayout)) {
            createLayout(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(Math.round(yogaNode.getLayoutWidth()), Math.round(yogaNode.getLayoutHeight()));
    }

    private void createLayout(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            yogaNode.setHeight(heightSize);
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            yogaNode.setWidth(widthSize);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            yogaNode.setMaxHeight(heightSize);
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            yogaNode.setMaxWidth(widthSize);
        }
        yogaNode.calculateLayout(com.facebook.yoga.YogaConstants.UNDEFINED, com.facebook.yoga.YogaConstants.UNDEFINED);
    }

    /** Measures a leaf view with Android's own measuring, inside the bounds Yoga offers. */
    private static final class ViewMeasureFunction implements YogaMeasureFunction {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
                            YogaMeasureMode heightMode) {
            final View view = (View) node.getData();
            if (view == null || view instanceof YogaLayout) {
                return YogaMeasureOutput.make(0, 0);
            }
            final int safeWidth = Float.isNaN(width) ? 0 : (int) width;
            final int safeHeight = Float.isNaN(height) ? 0 : (int) height;
            view.measure(MeasureSpec.makeMeasureSpec(safeWidth, viewMeasureSpecFromYoga(widthMode)),
                    MeasureSpec.makeMeasureSpec(safeHeight, viewMeasureSpecFromYoga(heightMode)));
            return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        private static int viewMeasureSpecFromYoga(YogaMeasureMode mode) {
            if (mode == YogaMeasureMode.AT_MOST) {
                return MeasureSpec.AT_MOST;
            } else if (mode == YogaMeasureMode.EXACTLY) {
                return MeasureSpec.EXACTLY;
            }
            return MeasureSpec.UNSPECIFIED;
        }
    }
}
