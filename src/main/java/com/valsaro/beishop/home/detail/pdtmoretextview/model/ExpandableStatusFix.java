package com.valsaro.beishop.home.detail.pdtmoretextview.model;

import com.valsaro.beishop.home.detail.pdtmoretextview.app.StatusType;

/**
 * This interface defines the capacity to return the status of an Object and set it.
 */
public interface ExpandableStatusFix {

    /**
     * Both methods act on one status value, read back through getStatus.
     */
    StatusType getStatus();

    void setStatus(StatusType status);

}
