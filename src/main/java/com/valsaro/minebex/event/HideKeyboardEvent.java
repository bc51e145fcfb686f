package com.valsaro.minebex.event;

/**
 * Asks open keyboard dialogs to close.
 */
public class HideKeyboardEvent {
}
