/*
 * Connects the fragment's ListView field to the inflated view by id in the constructor, failing if
 * it is absent or not a ListView, and clears the field on unbind. A second unbind call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.home.search.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ClassifyTwoCateFragment_ViewBinding implements Unbinder {
    private ClassifyTwoCateFragment target;

    @UiThread
    public ClassifyTwoCateFragment_ViewBinding(ClassifyTwoCateFragment target, View source) {
        this.target = target;

        target.listViewCataTwo = Utils.findRequiredViewAsType(source, R.id.listView_cata_two, "field 'listViewCataTwo'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyTwoCateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listViewCataTwo = null;
    }
}
