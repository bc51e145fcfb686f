/*
 * Supplies a device identifier. getUdid keeps the caller's value unless it is empty or listed in
 * KNOWN_UDIDS; otherwise it derives a new one, saves it to shared preferences and returns it. The
 * new id is SecurityUtils.hash of the device id, the MAC address and, only when both are
 * unavailable, a random value. Each generation overwrites lastLog with a diagnostic line, which
 * logPendingUdid writes once and then clears.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minebex.log.Logger;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class OpenUdid {

    // 命中这些值的udid会被重新生成
    public static Set<String> KNOWN_UDIDS = new HashSet<>(
            Arrays.asList(
                    "a5f5faddde9e9f02",
                    "8e17f7422b35fbea",
                    "35c2d6d77db35d12",
                    "1733c369d3c07ff0",
                    "59c65691de94ae51",
                    "63c9661bd860cfb4",
                    "50ffc2124c1c9928",
                    "3a50210f026e7460",
                    "3284872f6c4f6eca",
                    "767d46d6ba3fab38",
                    "6c459d0bc4a1ce49",
                    "75de592cc7577661",
                    "ffab8d252a5b6114",
                    "414add0ce7c5b644",
                    "7f484d391f8c32b2",
                    "197b7f17f6fd402e",
                    "31aced50345eea71",
                    "b355730f3a8a626a",
                    "f064cb41defdef6",
                    "766029d769090a02",
                    "8a3c1559848625bc",
                    "4b02ea45ed742074",
                    "fcb4f9d24e8cdb54",
                    "b9ac4ec356a00dcf",
                    "51b450a02d5e26be",
                    "9f1b9be776669d53",
                    "9e972e4976546dcb",
                    "780e2c5023c135b5",
                    "c8515ad65e302f8f",
                    "89c9f53202910057",
                    "514cb460d56f9330"));


    private static String generateUdid(Context context, String oldValue) {
        String imei = DeviceUtils.getImei(context);
        // A null device id becomes empty, so the concatenation below does not insert the text
        // "null" for it.
        imei = imei == null ? "" : imei;

        //获取不到imei和mac时，使用随机值
        String randomValue;
        String mac = DeviceUtils.getMacAddress(context);
        // Random bits are added only when there is no device id and no MAC other than the fixed
        // placeholder compared here; without them, all such devices would hash the same input. The
        // random part is a 64-bit number in hex, up to 16 digits.
        if (TextUtils.isEmpty(imei) && (TextUtils.isEmpty(mac) || TextUtils.equals(mac, "02:00:00:00:00:00"))) {
            randomValue = new BigInteger(64, new SecureRandom()).toString(16);
        } else {
            randomValue = "";
        }

        String value = imei + mac + randomValue;
        String newUdid = SecurityUtils.hash(value);
        String sb = "oldUdid: " + oldValue + " newUdid: " + newUdid + " androidId: " + " imei: " + imei + " mac: " + mac + " random: " + randomValue;
        lastLog = sb;
        return newUdid;
    }

    static public String getUdid(Context context, String oldUdid) {
        String udid = oldUdid;
        // Membership is exact string equality, and a listed value is handled the same way as a
        // missing one.
        if (TextUtils.isEmpty(udid) || KNOWN_UDIDS.contains(udid)) {
            udid = generateUdid(context, oldUdid);
            //设置udid
            saveUdid(context, udid);
        }
        return udid;
    }

    private static void saveUdid(Context context, String udid) {
        try {
            // apply writes asynchronously. Any exception is printed and swallowed, so getUdid
            // still returns the new id even if saving fails.
            SharedPreferences.Editor editor = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).edit();
            editor.putString("openudid", udid);
            editor.apply();
            org.a.a_2.a(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds only the latest generation's line, so a second generation before logging overwrites
     * the first.
     */
    public static String lastLog = "";

    public static void logPendingUdid() {
        try {
            if (!TextUtils.isEmpty(lastLog)) {
                Logger.get("OpenUdid").info("multi_udid_log: " + lastLog);
                // Cleared after logging so that each line is written once.
                lastLog = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
