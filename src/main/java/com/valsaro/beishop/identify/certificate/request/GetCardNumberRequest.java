/*
 * Builds a GET to minebex.user.card.get whose reply is parsed as CertificateList. Chained setters
 * add page and page_size to the params, and a setter never called leaves its field out.
 */
package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.identify.certificate.model.CertificateList;

public class GetCardNumberRequest extends BaseApiRequest<CertificateList> {
    public GetCardNumberRequest(){
        this.setApiMethod("minebex.user.card.get");
        this.setRequestType(NetRequest.RequestType.GET);
    }

    public GetCardNumberRequest setPage(int page){
        this.mEntityParams.put("page", page);
        return this;
    }

    public GetCardNumberRequest setPageSize(int pageSize){
        this.mEntityParams.put("page_size", pageSize);
        return this;
    }
}
