/*
 * Callback for a back-to-top request, where anim says whether to animate.
 */
package com.valsaro.minebex.compat;

public interface HybridBackToTopListener {
    void onBackToTop(boolean anim);
}
