/*
 * Binds PublishRatingView's five star images and description text by view id and fails with an
 * error naming the field when a view is missing or of the wrong type. unbind clears those fields
 * and may run once; a second call throws IllegalStateException.
 */
package com.valsaro.beishop.discovery.publish.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;

public class PublishRatingView_ViewBinding implements Unbinder {
    private PublishRatingView target;

    @UiThread
    public PublishRatingView_ViewBinding(PublishRatingView target) {
        // The view itself is the root searched for its child views.
        this(target, target);
    }

    @UiThread
    public PublishRatingView_ViewBinding(PublishRatingView target, View source) {
        this.target = target;

        target.mIvStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star_1, "field 'mIvStar1'", ImageView.class);
        target.mIvStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star_2, "field 'mIvStar2'", ImageView.class);
        target.mIvStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star_3, "field 'mIvStar3'", ImageView.class);
        target.mIvStar4 = Utils.findRequiredViewAsType(source, R.id.iv_star_4, "field 'mIvStar4'", ImageView.class);
        target.mIvStar5 = Utils.findRequiredViewAsType(source, R.id.iv_star_5, "field 'mIvStar5'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishRatingView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a second unbind throw.
        this.target = null;

        target.mIvStar1 = null;
        target.mIvStar2 = null;
        target.mIvStar3 = null;
        target.mIvStar4 = null;
        target.mIvStar5 = null;
        target.mTvDesc = null;
    }
}
