/*
 * Declares four state callbacks; only the not-begun one carries a countdown.
 */
package com.valsaro.beishop.home.detail.view;

public interface IPdtButtonsListener {

    void updateNotBegin(long countDownTime);

    void updateOnSale();

    void updateSaleEnd();

    void updateSaleOut();

}
