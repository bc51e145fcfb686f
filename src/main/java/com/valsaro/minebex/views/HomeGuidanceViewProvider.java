/*
 * Exposes a guidance view and a separate guidance image view to callers.
 */
package com.valsaro.minebex.views;

import android.view.View;
import android.widget.ImageView;

public interface HomeGuidanceViewProvider {

    ImageView getGuidanceImageView();

    View getGuidanceView();
}
