/*
 * Supplies a full-width blank view 8 dp tall that serves as a gap between detail sections and
 * needs no data.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.detail.request.PdtDetail;

/**
 * 空白间距 holder
 */
public class SpaceHolder extends Holder<PdtDetail> {

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        View rootView = new View(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BdUtils.dp2px(8f)));
        return rootView;
    }

    /**
     * Nothing to bind; the view never changes after creation.
     */
    @Override
    public void bind(PdtDetail data) {

    }
}
