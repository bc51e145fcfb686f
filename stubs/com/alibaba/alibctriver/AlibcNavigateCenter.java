/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): where the app registers the handler for
 * links back from Taobao pages. The SDK is not part of this build: nobody is ever signed in to
 * Taobao, and no Taobao page opens.
 */
package com.alibaba.alibctriver;

import android.content.Context;

public class AlibcNavigateCenter {

    public interface IUrlNavigate {
        boolean openUrl(Context context, String uri);
    }

    private static IUrlNavigate sUrlNavigate;

    public static void registerNavigateUrl(IUrlNavigate urlNavigate) {
        sUrlNavigate = urlNavigate;
    }

    public static IUrlNavigate getUrlNavigate() {
        return sUrlNavigate;
    }
}
