package com.valsaro.minebex.pay;

import com.valsaro.minebex.pay.presenter.PayPresenter;

/**
 * A page of PayNewActivity that shows the trade's page data (confirm, pay again, pay error): the
 * activity hands the results to its presenter and submits with its chosen pay method.
 */
public interface PayStepPage {

    PayPresenter getPresenter();

    int getThridPayType();
}
