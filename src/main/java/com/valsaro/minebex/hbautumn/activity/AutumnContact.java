package com.valsaro.minebex.hbautumn.activity;

import java.util.Map;

/**
 * The two sides of a template page's data load: the view and the presenter that fetches for it.
 */
public interface AutumnContact {

    interface View {
        /** The presenter hands itself to its view when it is made. */
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /** The API to call, 0 (GET) or 1 (POST), and its parameters. */
        void setRequest(String api, int method, Map<String, Object> params);
    }
}
