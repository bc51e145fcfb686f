/*
 * Binds the activity's ten view fields to views found under a root view, and clears them again.
 * The one-argument constructor uses the window's decor view as that root.
 * Utils.findRequiredViewAsType looks up each id and casts it to the field's type, and the quoted
 * field name appears in its error text. unbind clears the stored activity first, so a second call
 * throws IllegalStateException.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.mine.R;

/**
 * 个人资料ViewBinding类
 */

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private PersonalInfoActivity activity;

    @UiThread
    public PersonalInfoActivity_ViewBinding( PersonalInfoActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity activity, View source) {
        this.activity = activity;
        // Each lookup fails if the id is missing or the view has another type, so the layout must
        // contain all ten views.
        activity.mHbTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topBar, "field 'mHbTopBar'", HBTopbar.class);
        activity.mRLAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mRLAvatar'", RelativeLayout.class);
        activity.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        activity.mRlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'mRlNickname'", RelativeLayout.class);
        activity.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        activity.mRlWetChatId = Utils.findRequiredViewAsType(source, R.id.rl_wet_chat_id, "field 'mRlWetChatId'", RelativeLayout.class);
        activity.mTvWetChatId = Utils.findRequiredViewAsType(source, R.id.tv_wet_chat_id, "field 'mTvWetChatId'", TextView.class);
        activity.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
        activity.mRlIntroduce = Utils.findRequiredViewAsType(source, R.id.rl_introduce, "field 'mRlIntroduce'", RelativeLayout.class);
        activity.mTvCleanPersonalInfo = Utils.findRequiredViewAsType(source, R.id.tv_clean_personal_info, "field 'mTvCleanPersonalInfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing every field leaves the activity holding no view references after unbinding.
            this.activity = null;
            activity.mHbTopBar = null;
            activity.mRLAvatar = null;
            activity.mIvAvatar = null;
            activity.mRlNickname = null;
            activity.mTvNickname = null;
            activity.mRlWetChatId = null;
            activity.mTvWetChatId = null;
            activity.mTvIntroduce = null;
            activity.mRlIntroduce = null;
            activity.mTvCleanPersonalInfo = null;


        }
    }
}
