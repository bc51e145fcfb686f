package com.valsaro.minebex;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 托管的 Application 入口
 */
public class MineBexApp extends TinkerApplication {
    public MineBexApp() {
        // Tinker loads this class name by reflection. It must stay the full name of
        // MineBexApplicationLike.
        super(15, "com.valsaro.minebex.MineBexApplicationLike");
    }

    public MineBexApp(String tinkerApplicationLike) {
        super(15, tinkerApplicationLike);
    }
}
