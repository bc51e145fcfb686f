package com.valsaro.minebex.privacy.state;

/**
 * One way of showing a policy document in the privacy web page.
 */
public interface IPrivacyState {
    /**
     * Shows the document, loading the cached policy first when none is loaded yet.
     */
    void execute();
}
