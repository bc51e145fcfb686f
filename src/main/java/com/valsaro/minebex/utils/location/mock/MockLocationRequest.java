package com.valsaro.minebex.utils.location.mock;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Fetches the mock location configured for testing (used instead of locating the device when the
 * debug "mock_location" switch is on); the answer is a LocationMockDTO.
 */
public class MockLocationRequest extends BaseApiRequest<LocationMockDTO> {

    public MockLocationRequest() {
        setApiMethod("minebex.user.location.mock.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
