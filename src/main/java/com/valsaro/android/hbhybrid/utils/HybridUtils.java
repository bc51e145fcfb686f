package com.valsaro.android.hbhybrid.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which page hosts may call hybrid actions. A host passes when it equals an entry or is a
 * subdomain of it: with "mall.example", "m.mall.example" passes and "badmall.example" does not.
 */
public class HybridUtils {

    /** The built-in whitelist. */
    public static final List<String> hostWhiteList = new CopyOnWriteArrayList<>(new String[]{
            "mall.example", "shop.example", "store.example", "company.example", "rebate-shop.example"
    });

    /** Partner domains the app adds at start-up. */
    public static final Set<String> trustedDomains = new CopyOnWriteArraySet<>();

    public static boolean isHostAllowed(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return matches(host, hostWhiteList) || matches(host, trustedDomains);
    }

    private static boolean matches(String host, Iterable<String> domains) {
        for (String domain : domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
