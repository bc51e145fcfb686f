/*
 * Wires MaterialAndRatingHolder's four view fields to views in the inflated section by id, and
 * unbind clears them. Utils.findRequiredView lookups fail when a required id is absent or the view
 * has the wrong type.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class MaterialAndRatingHolder_ViewBinding implements Unbinder {
    private MaterialAndRatingHolder holder;

    @UiThread
    public MaterialAndRatingHolder_ViewBinding(MaterialAndRatingHolder holder, View source) {
        this.holder = holder;

        holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_material_and_rating, "field 'mTvTitle'", TextView.class);
        holder.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_material_and_rating, "field 'mTvDesc'", TextView.class);
        holder.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_meterial_and_rating, "field 'mRecyclerView'", RecyclerView.class);
        holder.mContainer = Utils.findRequiredView(source, R.id.pdtdetail_recommend_content, "field 'mContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind works only once: a second call finds holder already null and throws
        // IllegalStateException.
        MaterialAndRatingHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mTvTitle = null;
        holder.mTvDesc = null;
        holder.mRecyclerView = null;
        holder.mContainer = null;
    }
}
