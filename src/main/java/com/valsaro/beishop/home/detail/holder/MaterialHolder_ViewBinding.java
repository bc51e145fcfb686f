/*
 * Assigns MaterialHolder's count title, description, picture strip and content container fields
 * from the inflated layout by id; each lookup fails when the id is missing or the view type does
 * not match. unbind reverses this.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class MaterialHolder_ViewBinding implements Unbinder {
    private MaterialHolder holder;

    @UiThread
    public MaterialHolder_ViewBinding(MaterialHolder holder, View source) {
        this.holder = holder;

        holder.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_title_num, "field 'mTvNum'", TextView.class);
        holder.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        holder.mRcyProducts = Utils.findRequiredViewAsType(source, R.id.rcy_material, "field 'mRcyProducts'", RecyclerView.class);
        holder.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_material_content, "field 'mRlContent'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind clears the fields once; a second call finds holder already null and throws
        // IllegalStateException.
        MaterialHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mTvNum = null;
        holder.mTvDesc = null;
        holder.mRcyProducts = null;
        holder.mRlContent = null;
    }
}
