package com.minebex.android.hbautumn.share;

/**
 * Handles sharing of a rendered template for the page that holds it.
 */
public interface ShareHandler {
}
