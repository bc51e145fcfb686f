/*
 * Two-way favour state contract: implementers receive the new favoured state and report the
 * current one.
 */
package com.valsaro.minebex.interfaces;

public interface ForumMyFavorCallback {
    void onFavorChanged(boolean isFavor);

    boolean isFavored();

}
