/*
 * Page model for a cash summary: total and pending income with their targets, withdrawable money
 * and its message, and entrance and statements links that share WithdrawEntranceInfo.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.BdPageModel;

import java.util.List;

public class CashRecordResult extends BdPageModel<CashRecord> {
    @SerializedName("total_income")
    public int totalIncome;
    @SerializedName("total_income_target")
    public String incomeTarget;
    @SerializedName("wait_income")
    public int waitIncome;
    @SerializedName("wait_income_target")
    public String pendingComeTarget;
    @SerializedName("subject_meaning")
    public String subjectMeaning;

    @SerializedName("withdraw_money")
    public int withdrawMoney;
    @SerializedName("withdraw_message")
    public String withdrawMessage;
    @SerializedName("withdraw_entrance")
    public WithdrawEntranceInfo withdrawEntranceInfo;
    @SerializedName("statements_info")
    public WithdrawEntranceInfo statementsInfo;
    @SerializedName("withdraw_records")
    public List<CashRecord> withdrawRecords;

    /**
     * Differs from CashRecordNewResult in reading the rows from withdraw_records; callers reach
     * both through getList.
     */
    @Override
    public List<CashRecord> getList() {
        return withdrawRecords;
    }
}
