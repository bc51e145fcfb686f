package com.valsaro.minebex.hbhotplugui.service;

import com.valsaro.minebex.hbhotplugui.viewindexer.ViewTypeIndexer;

/**
 * Registers a page's cell classes and their view factories on the engine's indexer.
 */
public interface IViewTypeIndexerInitiator {
    void init(ViewTypeIndexer indexer);
}
