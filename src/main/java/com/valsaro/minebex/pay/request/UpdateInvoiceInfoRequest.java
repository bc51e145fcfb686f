package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Saves the invoice the user filled in (company name, tax number, phone, mail) so the next
 * invoice page starts from it.
 */
public class UpdateInvoiceInfoRequest extends BaseApiRequest<MineBexBaseModel> {

    public UpdateInvoiceInfoRequest(String companyName, String invoiceNumber, String phoneNumber, String mail) {
        setApiMethod("beidian.trade.invoice.info.update");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("title_name", companyName);
        mEntityParams.put("title_sn", invoiceNumber);
        mEntityParams.put("tel", phoneNumber);
        mEntityParams.put("mail", mail);
    }
}
