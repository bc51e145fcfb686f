package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches the shipment companies the user can pick when sending goods back.
 */
public class GetShipmentCompanyRequest extends BaseApiRequest<ShipmentCompanyList> {

    public GetShipmentCompanyRequest() {
        setApiMethod("beidian.refund.shipment.company.get");
    }
}
