/*
 * Binds the views of a VIP home fragment's layout into that fragment's fields, then releases them
 * again. The constructor looks each view up by id under the given root view, casting where the
 * field has a narrower type, and stores it on the target. unbind() nulls the same eight fields and
 * the stored target. Construct it once per inflated layout and call unbind() exactly once
 * afterwards.
 */
package com.valsaro.beishop.discovery.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.discovery.R;

public final class VipHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
     */
    private VipHomeFragment target;

    @UiThread
    public VipHomeFragment_ViewBinding(VipHomeFragment target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws if the id is absent under source or the
        // view is not an ImageView; the quoted text names the field in that error.
        target.mIvLogoWelfareAgency = Utils.findRequiredViewAsType(source, R.id.iv_logo_welfare_agency, "field 'mIvLogoWelfareAgency'", ImageView.class);
        // Uses findRequiredView without a cast because the target field only needs a plain View.
        target.mTopBarMask = Utils.findRequiredView(source, R.id.v_topbar_mask, "field 'mTopBarMask'");
        target.mTopBarMaskBg = Utils.findRequiredViewAsType(source, R.id.iv_topbar_mask, "field 'mTopBarMaskBg'", ImageView.class);
        target.mHBTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mHBTopbar'", HBTopbar.class);
        target.mHomeRlVipEntry = Utils.findRequiredView(source, R.id.home_rl_vip_entry, "field 'mHomeRlVipEntry'");
        target.mLlBeibi = Utils.findRequiredView(source, R.id.ll_beibi, "field 'mLlBeibi'");
        target.mIvTopAvatar = Utils.findRequiredViewAsType(source, R.id.iv_top_avatar, "field 'mIvTopAvatar'", ImageView.class);
        target.mTvBeibiTitle = Utils.findRequiredViewAsType(source, R.id.tv_beibi_title, "field 'mTvBeibiTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        VipHomeFragment target = this.target;
        // A second unbind() reaches this check and throws, because the first call already set
        // this.target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvLogoWelfareAgency = null;
        target.mTopBarMask = null;
        target.mTopBarMaskBg = null;
        target.mHBTopbar = null;
        target.mHomeRlVipEntry = null;
        target.mLlBeibi = null;
        target.mIvTopAvatar = null;
        target.mTvBeibiTitle = null;
    }
}
