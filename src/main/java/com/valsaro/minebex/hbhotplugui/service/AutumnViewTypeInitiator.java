/*
 * Registers a view factory for HotPlugAutumnCell in a ViewTypeIndexer, built around the
 * AutumnEngine given at construction. With the no-argument constructor the engine stays null and
 * init registers nothing.
 */
package com.valsaro.minebex.hbhotplugui.service;

import com.minebex.android.hbautumn.AutumnEngine;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.viewholder.AutumnHolder2;
import com.valsaro.minebex.hbhotplugui.viewindexer.ViewTypeIndexer;

public class AutumnViewTypeInitiator implements IViewTypeIndexerInitiator {
    private AutumnEngine engine;

    @Override
    public void init(ViewTypeIndexer viewTypeIndexer) {
        // Without an engine no factory is added, so the indexer gets no view type for
        // HotPlugAutumnCell.
        if (engine != null) {
            viewTypeIndexer.register(HotPlugAutumnCell.class, new AutumnHolder2.Factory(engine));
        }
    }

    public AutumnViewTypeInitiator(AutumnEngine engine) {
        this.engine = engine;
    }


    public AutumnViewTypeInitiator() {
    }
}
