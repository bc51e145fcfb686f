/*
 * Bottom bar contract: attach a fragment, then bind each model with its position and source id.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.beishop.home.detail.model.BottomView;

public interface BottomWidget<T extends BottomView> {

    void setFragment(BaseFragment fragment);

    void bind(T model, int position, String sourceId);
}
