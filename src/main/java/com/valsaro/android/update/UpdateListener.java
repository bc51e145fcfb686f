package com.valsaro.android.update;

import com.valsaro.android.update.model.UpdateResponse;

/**
 * Result of an update check: updateStatus is HBUpdateAgent.STATUS_YES (0) with the response,
 * STATUS_NO (1) when this build is the newest, or STATUS_TIMEOUT (3) when the check failed.
 */
public interface UpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
