/*
 * Page model that reads CashRecord entries from the records key; getList hands them to BdPageModel
 * consumers such as the withdrawal list fragment.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.BdPageModel;

import java.util.List;

public class CashRecordNewResult extends BdPageModel<CashRecord> {
    @SerializedName("records")
    public List<CashRecord> withdrawRecords;

    @Override
    public List<CashRecord> getList() {
        return withdrawRecords;
    }
}
