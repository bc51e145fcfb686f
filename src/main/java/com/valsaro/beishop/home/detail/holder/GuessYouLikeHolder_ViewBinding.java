/*
 * Assigns GuessYouLikeHolder's three view fields by resource id under a root, and nulls them on
 * unbind. A second unbind throws because the target is already cleared.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class GuessYouLikeHolder_ViewBinding implements Unbinder {
    private GuessYouLikeHolder target;

    @UiThread
    public GuessYouLikeHolder_ViewBinding(GuessYouLikeHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong class, naming the
        // field.
        target.mTvTitleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_recommend, "field 'mTvTitleRecommend'", TextView.class);
        target.mRcyProducts = Utils.findRequiredViewAsType(source, R.id.rcy_gyl_products, "field 'mRcyProducts'", RecyclerView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.pdtdetail_recommend_content, "field 'mLlContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local first, so its fields can still be nulled after the
        // member is cleared.
        GuessYouLikeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleRecommend = null;
        target.mRcyProducts = null;
        target.mLlContent = null;
    }
}
