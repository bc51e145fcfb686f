package com.valsaro.beishop.bdbase.view.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Shows a placeholder layout in place of a view while its content loads:
 * {@code Skeleton.bind(view).load(R.layout.placeholder).show()}, then {@code hide()} puts the view
 * back.
 */
public class Skeleton {

    public static ViewBuilder bind(View view) {
        return new ViewBuilder(view);
    }

    public static class ViewBuilder {
        private final View view;
        private int layoutRes;

        ViewBuilder(View view) {
            this.view = view;
        }

        public ViewBuilder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new ViewSkeletonScreen(view, layoutRes);
            screen.show();
            return screen;
        }
    }

    /**
     * Swaps the view for the placeholder in the view's parent, at the same index and with the same
     * layout params.
     */
    private static class ViewSkeletonScreen implements SkeletonScreen {
        private final View view;
        private final int layoutRes;
        private View skeleton;

        ViewSkeletonScreen(View view, int layoutRes) {
            this.view = view;
            this.layoutRes = layoutRes;
        }

        @Override
        public void show() {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent == null || skeleton != null) {
                return;
            }
            skeleton = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(skeleton, index, view.getLayoutParams());
        }

        @Override
        public void hide() {
            if (skeleton == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) skeleton.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(skeleton);
                parent.removeView(skeleton);
                parent.addView(view, index, view.getLayoutParams());
            }
            skeleton = null;
        }
    }
}
