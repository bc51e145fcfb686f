/*
 * A Weex fragment shown with a transparent background. Its view teardown destroys the Weex
 * instance and empties the container before the base class tears down its own view.
 */
package com.valsaro.minebex.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BdWXDevFragment extends WXDevFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mInstance != null) {
            mInstance.destroy();
            // Nulled after destroy so a later teardown does not destroy it twice.
            mInstance = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        super.onDestroyView();
    }
}
