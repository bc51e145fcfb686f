package com.valsaro.minebex.hbautumn.ad;

import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.ad.Ads;

import java.util.List;

/**
 * A native view for an ad slot, used instead of the slot's template.
 */
public interface IAutumnBaseAdView {

    /**
     * @param contentView a view to reuse, may be null
     * @return the view showing these ads
     */
    View getView(AutumnAdItemModel model, View contentView, ViewGroup parent, int pos, List<Ads> ads);
}
