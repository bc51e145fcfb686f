package com.valsaro.minebex.views.crop;

import android.widget.ImageView;

/**
 * Holds the crop type and applies it through ImageTransformation when the view calls update().
 */
public final class CropController implements Crop{
    private final Crop.View view;
    private final ImageTransformation transformation;
    private int cropType = CropType.NONE;

    public CropController(Crop.View view) {
        this.view = view;
        this.transformation = new ImageTransformation(view);
    }

    /**
     * Set the crop type.
     *
     * @param cropType the crop type
     */
    public void setCropType(int cropType) {
        // Repeating the current type does nothing, so the scale type is not forced again.
        if (cropType == this.cropType) {
            return;
        }

        this.cropType = cropType;
        requestMatrixScaleType();
    }

    public int getCropType() {
        return cropType;
    }

    /**
     * This is to detect when the scale type of the view was changed. We can reset the {@link #cropType} to match.
     *
     * @param scaleType The new scale type.
     */
    @Override
    public void onScaleTypeChanged(ImageView.ScaleType scaleType) {
        // Only MATRIX keeps cropping. After any other type, setCropType must be called again.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            // reset cropping
            cropType = CropType.NONE;
        }
    }

    public void update() {
        // Skipped in the layout editor, without a drawable, or with NONE.
        if (!view.isInEditMode() && view.getDrawable() != null && cropType != CropType.NONE) {
            transformation.apply(cropType);
        }
    }

    /**
     * NONE leaves the scale type alone. setCropType does not update the matrix; that waits for the
     * next update().
     */
    private void requestMatrixScaleType() {
        if (cropType != CropType.NONE) {
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }

}
