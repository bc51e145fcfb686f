package com.minebex.android.hbautumn.creator.ex;

import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;

/**
 * Adds an app's own view creators (for its own tags) to the shared registry when an engine
 * is built.
 */
public interface IViewCreatorModule {

    void register(ViewCreatorRegistry registry);
}
