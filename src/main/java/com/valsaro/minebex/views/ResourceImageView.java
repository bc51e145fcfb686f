package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose setImageResource can be taken over by an ImageResourceSetter (to load
 * resource pictures another way); with none set it behaves as a plain ImageView.
 */
public class ResourceImageView extends AppCompatImageView {

    /** Shows resId in view in its own way. */
    public interface ImageResourceSetter {
        void setImageResource(ImageView view, int resId);
    }

    private ImageResourceSetter imageResourceSetter;

    public ResourceImageView(Context context) {
        super(context);
    }

    public ResourceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageResourceSetter(ImageResourceSetter setter) {
        this.imageResourceSetter = setter;
    }

    @Override
    public void setImageResource(int resId) {
        if (imageResourceSetter != null) {
            imageResourceSetter.setImageResource(this, resId);
        } else {
            super.setImageResource(resId);
        }
    }
}
