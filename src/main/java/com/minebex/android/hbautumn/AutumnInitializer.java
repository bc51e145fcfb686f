/*
 * Process-wide setup that installs the host app's JavaScript bridge processor, image loader, data
 * interceptor and router into static holders. It then initializes the template manager and
 * SoLoader. init performs all of these steps in that order. The bridge processor and the image
 * loader can also be replaced on their own later through the public methods.
 */
package com.minebex.android.hbautumn;

import android.content.Context;

import com.minebex.android.hbautumn.js.JsBridgeImpl;
import com.minebex.android.hbautumn.js.IJsBridgeProcess;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.utils.AutumnImageLoader;
import com.minebex.android.hbautumn.utils.DataInterceptors;
import com.minebex.android.hbautumn.utils.IAutumnDataInterceptor;
import com.minebex.android.hbautumn.utils.IAutumnImageLoader;
import com.minebex.android.hbautumn.utils.IAutumnRouter;
import com.minebex.android.hbautumn.utils.RouterHolder;
import com.facebook.soloader.SoLoader;

public class AutumnInitializer {
    private AutumnInitializer() {
    }


    public static void registerJsBridge(IJsBridgeProcess processor) {
        JsBridgeImpl.setProcessor(processor);
    }

    public static void registerImageLoader(IAutumnImageLoader imageLoader) {
        AutumnImageLoader.setImageLoader(imageLoader);
    }

    /**
     * Reachable only through init, and the same holds for registerRouter.
     */
    private static void registerDataInterceptor(IAutumnDataInterceptor dataInterceptor) {
        DataInterceptors.setInterceptor(dataInterceptor);
    }

    private static void registerRouter(IAutumnRouter router) {
        RouterHolder.setRouter(router);
    }

    private static void initTemplates(Context context) {
        TemplateManager.getInstance().init(context);
        // SoLoader has to be initialized before native libraries are loaded through it.
        SoLoader.init(context, false);
    }

    public static void init(Context context, IJsBridgeProcess jsBridgeProcessor,
                            IAutumnImageLoader imageLoader, IAutumnDataInterceptor dataInterceptor,
                            IAutumnRouter router) {
        registerJsBridge(jsBridgeProcessor);
        registerImageLoader(imageLoader);
        registerDataInterceptor(dataInterceptor);
        registerRouter(router);
        initTemplates(context);
    }
}
