package com.valsaro.minebex.pay.holder;

/**
 * The invoice JSON that InvoiceInfoActivity hands the checkout when the user submits it.
 */
public class InvoiceInfoSubmittedEvent {

    private String invoiceJson;

    public InvoiceInfoSubmittedEvent(String invoiceJson) {
        this.invoiceJson = invoiceJson;
    }

    public String getInvoiceJson() {
        return invoiceJson;
    }
}
