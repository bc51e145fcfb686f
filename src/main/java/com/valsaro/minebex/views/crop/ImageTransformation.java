/*
 * Computes the image matrix for a crop type: the drawable is scaled uniformly to cover the padded
 * view area, then shifted so the chosen edge or center stays visible. apply reads sizes from the
 * Crop.View, takes a matrix from a CompatMatrix and writes it back with setImageMatrix. From SDK
 * 18 on, the view's own image matrix is filled; below 18, a separately held Matrix is used.
 */
package com.valsaro.minebex.views.crop;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.valsaro.minebex.views.crop.error.IllegalTransformationType;

final class ImageTransformation {

    private final CompatMatrix compatMatrix;
    private final Crop.View view;

    ImageTransformation(Crop.View view) {
        this.view = view;

        if (Build.VERSION.SDK_INT < 18) {
            compatMatrix = new LegacyCompatMatrix(view);
        } else {
            compatMatrix = new ModernCompatMatrix(view);
        }
    }

    void apply(int cropType) {
        // The content area excludes padding. An empty area or NONE leaves the matrix untouched.
        final int viewWidth = view.getViewWidth() - view.getPaddingLeft() - view.getPaddingRight();
        final int viewHeight = view.getViewHeight() - view.getPaddingTop() - view.getPaddingBottom();

        if (cropType == CropType.NONE || viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        final Matrix matrix = compatMatrix.getMatrix(cropType);
        final Drawable drawable = view.getDrawable();
        final int imageWidth = drawable.getIntrinsicWidth();
        final float imageHeight = drawable.getIntrinsicHeight();
        float scale;
        float dx;
        float dy = 0;

        // The larger ratio wins so the image covers both axes, e.g. a 300x200 view and a 100x100
        // image give xScale 3, yScale 2 and scale 3, leaving 100 px of height overflowing.
        float yScale = (float) viewHeight / imageHeight;
        float xScale = (float) viewWidth / imageWidth;

        scale = yScale;

        if (xScale > yScale) {
            scale = xScale;
        }

        matrix.setScale(scale, scale);

        // True when width decides the scale, so only a vertical shift is needed. getYTranslation
        // returns the horizontal shift dx and getXTranslation the vertical shift dy.
        boolean noSpaceOnXAxis = xScale > yScale;
        dx = getYTranslation(cropType, viewWidth, imageWidth, scale,noSpaceOnXAxis);
        dy = getXTranslation(cropType, viewHeight, scale, imageHeight,noSpaceOnXAxis);
        matrix.postTranslate(dx,dy);
        view.setImageMatrix(matrix);
    }

    /**
     * Top types keep 0, LEFT and RIGHT center, and bottom types lift the image by the overflow; in
     * the 300x200 example, BOTTOM gives 200 - 300 = -100.
     */
    private float getXTranslation(int cropType, int viewHeight, float scale, float imageHeight,
                                  boolean noSpaceOnXAxis) {
        if (noSpaceOnXAxis) {
            switch (cropType) {
                case CropType.NONE:
                case CropType.TOP_LEFT:
                case CropType.TOP_RIGHT:
                case CropType.TOP:
                    return 0;
                case CropType.LEFT:
                case CropType.RIGHT:
                    return (viewHeight - (imageHeight * scale)) / 2;
                case CropType.BOTTOM_LEFT:
                case CropType.BOTTOM_RIGHT:
                case CropType.BOTTOM:
                    return viewHeight - (imageHeight * scale);
                default:
                    throw new IllegalTransformationType("Transformation not supported. Check if the transformation you want to do should be handled by the method getXTranslation()");
            }
        }
        return 0;
    }

    /**
     * Left types keep 0, right types shift by the full overflow, and TOP and BOTTOM center, e.g. a
     * 200x300 view gives scale 3 and BOTTOM gives (200 - 300) / 2 = -50.
     */
    private float getYTranslation(int cropType, int viewWidth, float imageWidth, float scale,
                                  boolean noSpaceOnXAxis) {
        if (!noSpaceOnXAxis) {
            switch (cropType) {
                case CropType.NONE:
                case CropType.LEFT:
                case CropType.TOP_LEFT:
                case CropType.BOTTOM_LEFT:
                    return 0;
                case CropType.RIGHT:
                case CropType.TOP_RIGHT:
                case CropType.BOTTOM_RIGHT:
                    return viewWidth - (imageWidth * scale);
                case CropType.TOP:
                case CropType.BOTTOM:
                    return (viewWidth - (imageWidth * scale)) / 2;
                default:
                    throw new IllegalTransformationType("Transformation not supported. Check if the transformation you want to do should be handled by the method getYTranslation()");
            }
        }
        return 0;
    }

    abstract static class CompatMatrix {
        final Crop.View view;

        CompatMatrix(Crop.View view) {
            this.view = view;
        }

        abstract Matrix getMatrix(int cropType);
    }

    private static final class ModernCompatMatrix extends CompatMatrix {
        ModernCompatMatrix(Crop.View view) {
            super(view);
        }

        @Override
        Matrix getMatrix(int cropType) {
            return view.getImageMatrix();
        }
    }

    private static final class LegacyCompatMatrix extends CompatMatrix {
        private Matrix cachedMatrix;

        LegacyCompatMatrix(Crop.View view) {
            super(view);
        }

        @Override
        Matrix getMatrix(int cropType) {
            // One Matrix is created for any real crop type and reused; setScale in apply replaces
            // its contents, so nothing carries over.
            if (cropType != CropType.NONE && cachedMatrix == null) {
                cachedMatrix = new Matrix();
            }

            return cachedMatrix == null ? view.getImageMatrix() : cachedMatrix;
        }
    }
}
