/*
 * Builds RecyclerView dividers from a LinearLayoutBuilder or GridBuilder. build() wraps the
 * builder in a LinearDecorationHelper or GridDecorationHelper. The decoration then forwards both
 * getItemOffsets, which reserves space around each item, and onDraw, which paints that space, to
 * that one helper. The helper copies the builder's values when it is created, so editing a builder
 * after build() leaves decorations already built unchanged. Colors are resource ids, and the
 * helper resolves them.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分得很细的DividerItemDecoration
 * 这个类自动提供几个方便布局的构造
 * LinearLayoutBuilder 专门为线性布局提供分割线
 * GridBuilder 专门为网格布局提供分割线
 *
 * 如需更细的用途 目前请自己修改
 * */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private ItemDecorationHelper helper;

    /**
     * Private, so outside code gets a decoration only through a builder's build().
     */
    private DividerItemDecoration(LinearLayoutBuilder builder){
        helper = new LinearDecorationHelper(builder);
    }

    private DividerItemDecoration(GridBuilder builder) {
        helper = new GridDecorationHelper(builder);
    }

    @Deprecated
    private DividerItemDecoration() {

    }

    /**
     * Runs before item views are drawn, so the painted rectangles show only in the space
     * getItemOffsets left around the items.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        helper.drawDividers(c, parent, state);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        helper.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Settings for a linear list; -1 in firstSize, lastSize and bottom means the helper falls back
     * to size.
     */
    public static class LinearLayoutBuilder {
        int size;
        int top;
        int bottom;
        int firstSize;
        int lastSize;
        int color;
        int orientation;

        /**
         * top starts at 1, not -1, so without setTop the helper reserves a 1-pixel top strip
         * rather than size.
         */
        public LinearLayoutBuilder() {
            firstSize = lastSize = bottom = -1;
            top = 1;
            orientation = RecyclerView.HORIZONTAL;
        }

        public LinearLayoutBuilder(int size) {
            this();
            this.size = size;
        }

        /**
         * color is a color resource id. Leaving it 0 makes the helper skip creating a Paint, so
         * gaps are reserved but not painted.
         */
        public LinearLayoutBuilder(@ColorRes int color, int size) {
            this(size);
            this.color = color;
        }

        public LinearLayoutBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public LinearLayoutBuilder setTop(int top) {
            this.top = top;
            return this;
        }

        public LinearLayoutBuilder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        /**
         * Passing 0 disables the first-item special case; -1 restores the default of size.
         */
        public LinearLayoutBuilder setFirstSize(int firstSize) {
            this.firstSize = firstSize;
            return this;
        }

        public LinearLayoutBuilder setLastSize(int lastSize) {
            this.lastSize = lastSize;
            return this;
        }

        public LinearLayoutBuilder setColor(@ColorRes int color) {
            this.color = color;
            return this;
        }

        public LinearLayoutBuilder setOrientation(@Orientation int orientation) {
            this.orientation = orientation;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }

        @IntDef({LinearLayoutManager.HORIZONTAL, LinearLayoutManager.VERTICAL})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Orientation {
        }

    }

    /**
     * Settings for GridLayoutManager or StaggeredGridLayoutManager lists. left is the horizontal
     * gap between columns, and left, top and bottom fall back to size while they are 0.
     */
    public static class GridBuilder {
        // 间隙宽度
        int size;
        // 左边的间隔
        int left;
        // 上面的间隔
        int top;
        // 下面的间隔
        int bottom;
        // 分割线的颜色
        int color;
        // 是否反向：默认为false：布局从左向右；true：布局从右向左
        boolean reverse;
        // 默认为false：只有第一行没有上间隔 true：所有行都有上间隔
        boolean includeTop;
        // 默认为false：所有行都没有下间隔 true：最后一行有下间隔
        boolean includeBottom;

        /**
         * Uses the default color resource with a 1-pixel gap.
         */
        public GridBuilder() {
            this(R.color.color_14000000, 1);
        }

        public GridBuilder(@ColorRes int color, int size) {
            this.color = color;
            this.size = size;
            this.reverse = false;
            this.includeTop = false;
            this.includeBottom = false;
        }

        public GridBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * 如果调用此方法，reverse会自动被赋予true
         * @param left 左间隔的布局像素
         * @return GridBuilder
         */
        public GridBuilder setLeft(int left) {
            // Storing a gap also switches the helper to the split where both outer edges of the
            // grid receive a full gap as well.
            this.left = left;
            setReverse(true);
            return this;
        }

        /**
         * 如果调用此方法，includeTop会自动被赋予true
         * @param top 上间隔的布局像素
         * @return GridBuilder
         */
        public GridBuilder setTop(int top) {
            // With includeTop true, the first row gets a top strip as well.
            this.top = top;
            setIncludeTop(true);
            return this;
        }

        /**
         * 如果调用此方法，includeBottom会自动被赋予true
         * @param bottom 下间隔的布局像素
         * @return GridBuilder
         */
        public GridBuilder setBottom(int bottom) {
            // With includeBottom true, the last spanCount positions get a bottom strip.
            this.bottom = bottom;
            setIncludeBottom(true);
            return this;
        }

        public GridBuilder setColor(@ColorRes int color) {
            this.color = color;
            return this;
        }

        public GridBuilder setReverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public GridBuilder setIncludeBottom(boolean includeBottom) {
            this.includeBottom = includeBottom;
            return this;
        }

        public GridBuilder setIncludeTop(boolean includeTop) {
            this.includeTop = includeTop;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
