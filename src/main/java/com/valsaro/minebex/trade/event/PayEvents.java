/*
 * Two plain holder classes, each wrapping one mutable public reference, a PayModelWrapper or a
 * BankType, so either can be passed around as a single object.
 */
package com.valsaro.minebex.trade.event;

import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.PayModelWrapper;

public class PayEvents {
    public static class PayHolder {
        public PayModelWrapper pay;

        public PayHolder(PayModelWrapper pay) {
            this.pay = pay;
        }
    }

    public static class BankTypeHolder {
        public BankType bankType;

        public BankTypeHolder(BankType bankType) {
            this.bankType = bankType;
        }
    }
}
