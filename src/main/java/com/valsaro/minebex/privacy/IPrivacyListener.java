package com.valsaro.minebex.privacy;

/**
 * Told how the privacy step ends. The step ends with onAccept when the user agrees or when no
 * consent dialog is due; onCancel when the user refuses; onRetry when the consent was given but
 * the dialog could not be closed cleanly and the flow is taken up again.
 */
public interface IPrivacyListener {
    void onAccept();

    void onRetry();

    void onCancel();

    /**
     * Where the consent was asked, sent with the dialog's click events.
     */
    String getSource();

    /**
     * Preview mode asks the server for the policy texts that are not yet published.
     */
    boolean isPreviewMode();

    /**
     * A disabled listener does not ask for consent: the flow ends at once with onAccept.
     */
    boolean isEnabled();

    /**
     * Title of the policy pages when the policy gives none. A listener without a title of its own
     * returns null, and the page keeps the title it has.
     */
    default String getDefaultTitle() {
        return null;
    }
}
