/*
 * Turns one cell JSON object into the matching ItemCell subclass. The cell_type string is resolved
 * through RefundCellType, and the switch picks the constructor. The whole object, not just its
 * properties, is handed to the cell. The factory keeps no state, builds a new cell on every call,
 * and returns null for input it cannot place, which RefundDetailParser skips.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * cell 工厂
 */

public class RefundCellFactory {

    /**
     * Example: {"cell_type":"as_tag_single_button"} resolves to AS_TAG_LOGISTICS_PAY and yields an
     * AsSingleButtonCell, while {"cell_type":"as_tag_quick_refund"} resolves to AS_TAG_TOP_STATUS
     * and yields an AsTagTopStatusCell.
     */
    public static ItemCell create(JsonObject jsonObject) {
        // Null input gives null, the same result as an unrecognised type.
        if (jsonObject == null) {
            return null;
        }
        JsonElement jCellType = jsonObject.get("cell_type");
        // The object must carry a cell_type key holding a string. A desc not found in
        // RefundCellType comes back as UNKNOWN rather than null, so the switch always has a
        // constant to match.
        RefundCellType cellType = RefundCellType.getCellTypeByDesc(jCellType.getAsString());

        ItemCell itemCell;
        // Each of the 32 constants other than UNKNOWN has its own case, and each case builds
        // exactly one cell class.
        switch (cellType) {
            case AS_CT_INFO_IMG:
                itemCell = new AsInfoImgCell(jsonObject);
                break;
            case AS_CT_ONLINE_SERVICE:
                itemCell = new AsOnlineServiceCell(jsonObject);
                break;
            case AS_CT_PRODUCT:
                itemCell = new AsProductCell(jsonObject);
                break;
            case AS_CT_REFUND_INFO_TEXT:
                itemCell = new AsRefundInfoTextCell(jsonObject);
                break;
            case AS_CT_TAG_COMMON_TEXT:
                itemCell = new AsTagCommonTextCell(jsonObject);
                break;
            case AS_CT_TAG_LINE:
                itemCell = new AsTagLineCell(jsonObject);
                break;
            case AS_CT_TAG_MIDDLE_BLANK:
                itemCell = new AsTagMiddleBlankCell(jsonObject);
                break;
            case AS_CT_TAG_SPECIAL_TEXT:
                itemCell = new AsTagSpecialTextCell(jsonObject);
                break;
            case AS_CT_TAG_BOTTOM_BLANK:
                itemCell = new AsTagBottomBlankCell(jsonObject);
                break;
            case AS_CT_TAG_SUB_ADDRESS_TITLE:
                itemCell = new AsTagSubAddressTitleCell(jsonObject);
                break;
            case AS_CT_TAG_SUB_BLANK:
                itemCell = new AsTagSubBlankCell(jsonObject);
                break;
            case AS_CT_TAG_SUB_INFO_TEXT:
                itemCell = new AsTagSubInfoTextCell(jsonObject);
                break;
            case AS_CT_TAG_SUB_LINE:
                itemCell = new AsTagSubLineCell(jsonObject);
                break;
            case AS_CT_SUB_NAME_PHONE:
                itemCell = new AsTagSubNamePhoneCell(jsonObject);
                break;
            case AS_CT_SUB_REFUND_CODE:
                itemCell = new AsTagSubRefundCodeCell(jsonObject);
                break;
            case AS_CT_SUB_REFUND_TITLE:
                itemCell = new AsTagSubRefundTitleCell(jsonObject);
                break;
            case AS_CT_TAG_TITLE:
                itemCell = new AsTagTitleCell(jsonObject);
                break;
            case AS_CT_TIME_LINE:
                itemCell = new AsTimeLineCell(jsonObject);
                break;
            case AS_CT_TIMER_TEXT:
                itemCell = new AsTimerTextCell(jsonObject);
                break;
            // The footer type builds a RefundFooterCell, which exposes the footer's buttons
            // through getBtnList.
            case AS_CT_FOOTER:
                itemCell = new RefundFooterCell(jsonObject);
                break;
            case AS_CT_TAG_TITLE_TIMER:
                itemCell = new AsTagTitleTimerCell(jsonObject);
                break;
            case AS_CT_TAG_SPECIAL_COLOR_TEXT:
                itemCell = new AsTagSpecialColorTextCell(jsonObject);
                break;

            case AS_CT_TAG_MAIL_CODE_BUTTON:
                itemCell = new AsTagMailCodeButtonCell(jsonObject);
                break;

            case AS_CT_TAG_SUB_BOTTOM_BLANK:
                itemCell = new AsTagSubBottomBlankCell(jsonObject);
                break;
            case AS_CT_RECIPIENTS:
                itemCell = new AsRecipientsCell(jsonObject);
                break;

            case AS_TAG_REFUND_SUBSIDY:
                itemCell = new AsTagSubSidyCell(jsonObject);
                break;
            case AS_TAG_EVALUATION_CHECK:
                itemCell = new AsTagEvaluationCheckCell(jsonObject);
                break;
            case AS_TAG_TOP_STATUS:
                itemCell = new AsTagTopStatusCell(jsonObject);
                break;
            case AS_TAG_REFUND_DETAIL:
                itemCell = new AsTagRefundDetailCell(jsonObject);
                break;

            case AS_SEPARATOR:
                itemCell = new AsSeparatorCell(jsonObject);
                break;

            // The single-button desc is held by the constant AS_TAG_LOGISTICS_PAY, and it builds
            // AsSingleButtonCell.
            case AS_TAG_LOGISTICS_PAY:
                itemCell = new AsSingleButtonCell(jsonObject);
                break;
            case AS_TAG_DOUBLE_BUTTON:
                itemCell = new AsTagDoubleButtonCell(jsonObject);
                break;
            // Only UNKNOWN reaches this branch, so an unrecognised cell_type gives a null cell.
            default:
                itemCell = null;
                break;
        }
        return itemCell;
    }
}
