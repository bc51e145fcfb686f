/*
 * Builds an AtmnImageView for a leaf template node. The view is tagged with the node's fields and
 * registered in the binder under the node's "key". applyStyle hands only the node's own style to
 * ImageStyleApplier and ignores childrenCss.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.styles.ImageStyleApplier;
import com.minebex.android.hbautumn.view.AtmnImageView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

public class ImageViewCreator extends ViewCreator<AtmnImageView> {
    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createImageView(container, nodeBean, autumnViewBinder);
    }

    public AtmnImageView createImageView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        // A node without a string "key" throws here, because Gson's get returns null for a missing
        // member.
        String key = nodeBean.get("key").getAsString();
        AtmnImageView imageView = new AtmnImageView(container.getContext());
        // 针对View统一打tag
        setViewTagData(imageView, nodeBean);

        autumnViewBinder.putView(key, imageView);
        return imageView;
    }

    @Override
    public void applyStyle(AtmnImageView view, JsonObject style, JsonObject childrenCss) {
        ImageStyleApplier.applyStyle(view, style);
    }
}
