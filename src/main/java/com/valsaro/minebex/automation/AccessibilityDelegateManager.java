package com.valsaro.minebex.automation;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * One accessibility delegate shared by all automated views. A click sends TYPE_VIEW_CLICKED to
 * the view's delegate, which hands the view to AutoDataManager before the normal handling.
 */
public final class AccessibilityDelegateManager {
    private static final View.AccessibilityDelegate DELEGATE = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                try {
                    AutoDataManager.getInstance().onViewClicked(host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.sendAccessibilityEvent(host, eventType);
        }
    };

    private AccessibilityDelegateManager() {
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate() {
        return DELEGATE;
    }
}
