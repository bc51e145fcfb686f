package com.valsaro.minebex.event;

import com.valsaro.minebex.aftersale.model.RefundButton;

import java.util.ArrayList;

/**
 * The EventBus events of the after-sale screens. Events that several screens react to share a
 * parent type, since the bus also delivers an event to the subscribers of its supertypes.
 */
public class CommonEvents {

    /**
     * The after-sale detail reloads on this (and on every RefundChangedEvent).
     */
    public static class ReloadEvent {
    }

    /**
     * A button of a tag view changed the after-sale; the detail reloads.
     */
    public static class RefreshEvent extends ReloadEvent {
    }

    /**
     * The state of an after-sale changed: the record list refreshes and the detail reloads.
     */
    public static class RefundChangedEvent extends ReloadEvent {
    }

    public static class CancelSuccessEvent extends RefundChangedEvent {
    }

    public static class ReturnOrderSubmittedEvent extends RefundChangedEvent {
    }

    public static class SatisfactionSubmitEvent extends RefundChangedEvent {
    }

    public static class EvaluationCompletedEvent extends RefundChangedEvent {
    }

    public static class PaySuccessEvent extends RefundChangedEvent {
    }

    public static class CountDownFinishEvent extends RefundChangedEvent {
    }

    /**
     * Asks the detail to open url in a web page.
     */
    public static class WebUrlEvent {
        public final String url;

        public WebUrlEvent(String url) {
            this.url = url;
        }
    }

    public static class UrlClickEvent extends WebUrlEvent {
        public UrlClickEvent(String url) {
            super(url);
        }
    }

    /**
     * Asks the detail to show images, starting at index.
     */
    public static class ImagePreviewEvent {
        public final ArrayList<String> images;
        public final int index;

        public ImagePreviewEvent(ArrayList<String> images, int index) {
            this.images = images;
            this.index = index;
        }
    }

    public static class ImageClickEvent extends ImagePreviewEvent {
        public ImageClickEvent(ArrayList<String> images, int index) {
            super(images, index);
        }
    }

    /**
     * A footer button was tapped; the detail acts on action.type.
     */
    public static class ActionEvent {
        public final RefundButton action;

        public ActionEvent(RefundButton action) {
            this.action = action;
        }
    }

    public static class ButtonClickEvent extends ActionEvent {
        public ButtonClickEvent(RefundButton button) {
            super(button);
        }
    }

    /**
     * An icon of a simple row was tapped; action is where it leads.
     */
    public static class IconClickEvent extends WebUrlEvent {
        public IconClickEvent(String action) {
            super(action);
        }
    }
}
