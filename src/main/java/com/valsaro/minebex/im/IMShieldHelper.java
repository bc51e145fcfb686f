package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, in preferences, the chat users the user blocked (whose messages raise no notification)
 * and the chats pinned to the top of the message center.
 */
public final class IMShieldHelper {
    private static final String SHIELD_USERS_KEY = "im_shield_users";
    private static final String STICK_TOP_KEY = "im_stick_top_ids";

    private IMShieldHelper() {
    }

    /**
     * Never null; empty when nothing is stored.
     */
    public static synchronized List<IMShieldUser> loadShieldUsers(Context context) {
        String json = PreferenceUtils.getString(context, SHIELD_USERS_KEY);
        List<IMShieldUser> users = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                users = new Gson().fromJson(json, new TypeToken<List<IMShieldUser>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users != null ? users : new ArrayList<IMShieldUser>();
    }

    public static synchronized void saveShieldUsers(Context context, List<IMShieldUser> users) {
        PreferenceUtils.putString(context, SHIELD_USERS_KEY, new Gson().toJson(users != null ? users : new ArrayList<IMShieldUser>()));
    }

    public static synchronized void saveShieldUser(Context context, IMShieldUser user) {
        List<IMShieldUser> users = loadShieldUsers(context);
        if (!users.contains(user)) {
            users.add(user);
            saveShieldUsers(context, users);
        }
    }

    public static synchronized void deleteShieldUser(Context context, IMShieldUser user) {
        List<IMShieldUser> users = loadShieldUsers(context);
        if (users.remove(user)) {
            saveShieldUsers(context, users);
        }
    }

    /**
     * True when the user blocked uid, so its messages raise no notification.
     */
    public static boolean isNotifyRejected(Context context, String uid) {
        return loadShieldUsers(context).contains(new IMShieldUser(uid));
    }

    /**
     * The pinned chats, the latest pinned first. Never null.
     */
    public static synchronized List<String> getShieldIds(Context context) {
        String json = PreferenceUtils.getString(context, STICK_TOP_KEY);
        List<String> ids = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                ids = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids != null ? ids : new ArrayList<String>();
    }

    public static synchronized void setStickTop(Context context, String uid) {
        List<String> ids = getShieldIds(context);
        ids.remove(uid);
        ids.add(0, uid);
        PreferenceUtils.putString(context, STICK_TOP_KEY, new Gson().toJson(ids));
    }

    public static synchronized void cancelStickTop(Context context, String uid) {
        List<String> ids = getShieldIds(context);
        if (ids.remove(uid)) {
            PreferenceUtils.putString(context, STICK_TOP_KEY, new Gson().toJson(ids));
        }
    }

    public static boolean isStickTop(Context context, String uid) {
        return getShieldIds(context).contains(uid);
    }
}
