/*
 * Finds the top bar, the edit field and the delete button in a root view and stores them in the
 * activity's fields, then clears those fields on unbind. The one-argument constructor uses the
 * window's decor view as the root, so it has to run after the activity's content view is set.
 */
package com.valsaro.beishop.store.info.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.store.R;

public class StoreInfoEditNameAndIntroActivity_ViewBinding implements Unbinder {
    private StoreInfoEditNameAndIntroActivity target;

    @UiThread
    public StoreInfoEditNameAndIntroActivity_ViewBinding(StoreInfoEditNameAndIntroActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreInfoEditNameAndIntroActivity_ViewBinding(StoreInfoEditNameAndIntroActivity target, View source) {
        this.target = target;


        // Each lookup is required, and the quoted field name is the label used in the error if the
        // id is missing or has the wrong type.
        target.mHbTopbar= Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHbTopbar'", HBTopbar.class);
        target.mEditNameAndIntro = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'mEditNameAndIntro'", EditText.class);
        target.mBtnDelete = Utils.findRequiredView(source, R.id.iv_delete, "field 'mBtnDelete'");
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreInfoEditNameAndIntroActivity target = this.target;
        // A second unbind throws because target was set to null by the first, so bindings are
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mHbTopbar = null;
        target.mEditNameAndIntro = null;
        target.mBtnDelete = null;
    }
}
