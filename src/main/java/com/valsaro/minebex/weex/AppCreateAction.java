/*
 * Sets up the Weex runtime once for the whole app. It turns on the debug flag for debug builds,
 * builds an InitConfig that supplies the image, websocket, APM, JS-exception, log and bitmap
 * adapters, and initializes the engine against the application. It then registers the app's
 * components and modules, the hybrid bridge packages, BindingX and the inspector. All registration
 * steps share one try block, so a WXException from any of them skips every step after it. action()
 * returns null; its whole effect is on the global engine state.
 */
package com.valsaro.minebex.weex;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.keyboard.BeidaiInputComponent;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.weex.adapter.ApmGenerator;
import com.valsaro.minebex.weex.adapter.BBCrashInfoReporter;
import com.valsaro.minebex.weex.adapter.BBLogAdapter;
import com.valsaro.minebex.weex.adapter.JSExceptionAdapter;
import com.valsaro.minebex.weex.adapter.RequestBitmapAdapter;
import com.valsaro.minebex.weex.component.BBDialogView;
import com.valsaro.minebex.weex.component.BBWXA;
import com.valsaro.minebex.weex.component.BBWXEditText;
import com.valsaro.minebex.weex.component.BBWXSlider;
import com.valsaro.minebex.weex.component.BBWXText;
import com.valsaro.minebex.weex.component.BDWebComponent;
import com.valsaro.minebex.weex.component.BdVideoComponent;
import com.valsaro.minebex.weex.component.MinebexRefreshComponent;
import com.valsaro.minebex.weex.component.LottieAnimationComponent;
import com.valsaro.minebex.weex.component.MarqueeText;
import com.valsaro.minebex.weex.component.PosterView;
import com.valsaro.minebex.weex.component.QrCodeImage;
import com.valsaro.minebex.weex.component.RiseNumberTextComponent;
import com.valsaro.minebex.weex.component.VerticalSlider;
import com.valsaro.minebex.weex.module.BDWebViewModule;
import com.valsaro.minebex.weex.module.HBHybrid;
import com.valsaro.minebex.weex.module.HBNavBar;
import com.valsaro.minebex.weex.module.HBScroll;
import com.valsaro.minebex.weex.okhttp.DefaultWebSocketAdapterFactory;
import com.valsaro.minebex.weex.utils.ImageAdapter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.devtools.WeexInspectorManager;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXRefresh;

/**
 * App 全局初始化
 */
public class AppCreateAction extends AbstractAction<Void>
{

    @Override
    public Object action()
    {
        //debug模式
        if (DeviceUtils.isDebug())
        {
            // The flag is only ever set to true here and never reset, so a release build keeps
            // whatever value the field already holds.
            WXEnvironment.sMinebexDebugMode = true;
        }
        WXSDKEngine.addCustomOptions("weexVersion", "0.28.0");
        // init weex sdk
        InitConfig config = new InitConfig.Builder()
                //图片库
                .setImgAdapter(new ImageAdapter())
                //websocket
                .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                //监控指标
                .setApmGenerater(new ApmGenerator())
                //js框架异常
                .setJSExceptionAdapter(new JSExceptionAdapter())
                //设置日志库，参见 LogAdapter
                .setLogAdapter(new BBLogAdapter())
                .setRequestBitmapAdapter(new RequestBitmapAdapter())
                .build();
        // The application context is used rather than an activity, so the engine is tied to the
        // process and not to a single screen.
        WXSDKEngine.initialize(AppGlobals.getApplication(), config);
        // setting crash info reporter
        if (WXSDKManager.getInstance() != null)
        {
            // The crash reporter is attached only after initialize and only when the manager
            // singleton exists; otherwise it is silently skipped.
            WXSDKManager.getInstance().setCrashInfoReporter(new BBCrashInfoReporter());
        }
        try
        {
            // register minebex components
            WXSDKEngine.registerComponent("poster-image", WXImage.class);
            // The tag "refresh" is taken by the app's own component, while the stock WXRefresh
            // stays reachable under "wx-refresh" (registered two lines below).
            WXSDKEngine.registerComponent("refresh", MinebexRefreshComponent.class);
            WXSDKEngine.registerComponent("vertical-slider", VerticalSlider.class);
            WXSDKEngine.registerComponent("wx-refresh", WXRefresh.class);
            WXSDKEngine.registerComponent("rise-number", RiseNumberTextComponent.class);
            WXSDKEngine.registerComponent("marquee-text", MarqueeText.class);
            WXSDKEngine.registerComponent("bb-input", BBWXEditText.class);
            WXSDKEngine.registerComponent("bd-input", BeidaiInputComponent.class);
            WXSDKEngine.registerComponent("bd-web", BDWebComponent.class);
            WXSDKEngine.registerModule("hybrid", HBHybrid.class);
            // Two bridge packages are registered: one built from the runtime package name plus
            // ".hybrid", and one fixed. If the app's package is com.valsaro.minebex, both resolve
            // to the same string.
            HybridBridge.registerPackage(AppGlobals.getApplication().getPackageName() + ".hybrid");
            HybridBridge.registerPackage("com.valsaro.minebex.hybrid");

            //插入BDWebView
            WXSDKEngine.registerModule("webview", BDWebViewModule.class, true);

            //插入BDNavbar
            WXSDKEngine.registerModule("navbar", HBNavBar.class, true);

            //滚动事件
            WXSDKEngine.registerModule("scroll", HBScroll.class, true);

            //注册二维码组件
            WXSDKEngine.registerComponent("qrcode", QrCodeImage.class);

            //注册海报组件 PosterView
            WXSDKEngine.registerComponent("poster", PosterView.class);

            //注册beibei-lottie 动画组件
            WXSDKEngine.registerComponent("lottie-animation", LottieAnimationComponent.class);
            // The same class is bound to two tags, so templates may use either "lottie-animation"
            // or "lottie".
            WXSDKEngine.registerComponent("lottie", LottieAnimationComponent.class);

            //注册beibei 视频播放器
            WXSDKEngine.registerComponent("bd-video", BdVideoComponent.class);

            //注册beibei 弹窗
            WXSDKEngine.registerComponent("bb-dialog", BBDialogView.class);

            //注册beibei自己的a标签
            WXSDKEngine.registerComponent("a", BBWXA.class);

            // The app slider replaces the stock one only when the config allows it. It serves both
            // "slider" and "cycleslider", with Weex's appendTree option set to true, and the
            // Creator builds instances without reflection.
            if (WeexConfig.useAppSlider()){
                WXSDKEngine.registerComponent(new SimpleComponentHolder(BBWXSlider.class, new BBWXSlider.Creator()), true, "slider","cycleslider");
            }

            if (WeexConfig.useAppText()){
                // The same override pattern applies to "text", but with appendTree false.
                WXSDKEngine.registerComponent(new SimpleComponentHolder(BBWXText.class, new BBWXText.Creator()), false,"text");
            }

            // BindingX sits inside the try, so it is not registered if any earlier registration
            // throws.
            BindingX.register();

            //weex调试工具初始化
            WeexInspectorManager.init();
        } catch (WXException e)
        {
            // The failure is only printed; startup continues, and everything registered before the
            // failing call stays in place.
            e.printStackTrace();
        }
        return null;
    }
}
