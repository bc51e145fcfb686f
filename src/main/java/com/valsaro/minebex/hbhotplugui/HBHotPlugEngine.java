/*
 * Builds a service container that holds a view-type indexer plus the data parser, composer and
 * view-type initiator supplied through the Builder. The engine then has the initiator fill the
 * indexer straight away. Other classes, such as the adapters, fetch these objects through
 * getService by class key and cast the result. The constructor's order matters: the initiator must
 * be registered before initViewTypes reads it back out of the container.
 */
package com.valsaro.minebex.hbhotplugui;

import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.hbhotplugui.service.IViewTypeIndexerInitiator;
import com.valsaro.minebex.hbhotplugui.service.ServiceContainer;
import com.valsaro.minebex.hbhotplugui.viewindexer.MapViewTypeIndexer;

/**
 * 热投引擎
 */
public class HBHotPlugEngine {
    /**
     * Registered under its own class, which is the key the adapters pass to getService to fetch
     * it.
     */
    private MapViewTypeIndexer indexer;

    private ServiceContainer services;

    private HBHotPlugEngine(Builder builder) {
        services = new ServiceContainer();
        indexer = new MapViewTypeIndexer();

        services.register(MapViewTypeIndexer.class, indexer);
        services.register(IViewTypeIndexerInitiator.class, builder.viewTypeIndexerInitiator);
        services.register(IDataParser.class, builder.dataParser);
        services.register(IComposer.class, builder.composer);
        initViewTypes();
    }

    /**
     * 初始化viewType
     */
    public void initViewTypes() {
        IViewTypeIndexerInitiator initiator = (IViewTypeIndexerInitiator) services.getService(IViewTypeIndexerInitiator.class);
        initiator.init(indexer);
    }

    public Object getService(Class<?> clazz) {
        return services.getService(clazz);
    }

    /**
     * The setters only store references and nothing is checked until build(), which constructs the
     * engine and runs the initiator right away.
     */
    public static class Builder {

        private IDataParser dataParser;
        private IComposer composer;
        private IViewTypeIndexerInitiator viewTypeIndexerInitiator;

        public Builder setDataParser(IDataParser dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        public Builder setComposer(IComposer composer) {
            this.composer = composer;
            return this;
        }

        public Builder setViewTypeIndexerInitiator(IViewTypeIndexerInitiator viewTypeIndexerInitiator) {
            this.viewTypeIndexerInitiator = viewTypeIndexerInitiator;
            return this;
        }

        public HBHotPlugEngine build() {
            return new HBHotPlugEngine(this);
        }
    }
}
