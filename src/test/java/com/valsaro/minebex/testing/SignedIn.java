package com.valsaro.minebex.testing;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.BaseApiRequest;

/** The sign-in state the app keeps once someone signs in: the login flag and the API session. */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(final String session) {
        BaseApiRequest.setBaseApiConfig(new BaseApiRequest.BaseApiConfig() {
            @Override
            public String getApiUrl() {
                return BaseApiRequest.DEFAULT_API_URL;
            }

            @Override
            public String getSession() {
                return session;
            }

            @Override
            public String getAppName() {
                return "beidian";
            }

            @Override
            public String secure(String response) {
                return response;
            }

            @Override
            public boolean isGatewayEnabled() {
                return true;
            }

            @Override
            public int getUserId() {
                return 7;
            }

            @Override
            public BaseApiRequest.ErrorHandler getErrorHandler() {
                return null;
            }
        });
        AccountManager.setLoggedIn(session != null);
    }

    public static void out() {
        AccountManager.setLoggedIn(false);
        BaseApiRequest.setBaseApiConfig(null);
    }
}
