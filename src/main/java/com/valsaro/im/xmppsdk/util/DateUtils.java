package com.valsaro.im.xmppsdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Chat times: messages carry their time as "yyyy-MM-dd HH:mm:ss.SSS" (chat time), which sorts as
 * text; these helpers convert it to and from milliseconds and to the text shown in the chat.
 */
public final class DateUtils {
    public static final String CHAT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /** Messages closer than this share one time line in the chat. */
    public static final long CLOSE_ENOUGH_MILLIS = 5 * 60 * 1000L;

    private DateUtils() {
    }

    private static SimpleDateFormat chatFormat() {
        return new SimpleDateFormat(CHAT_TIME_FORMAT, Locale.CHINA);
    }

    /**
     * @param millis milliseconds since the epoch, as text; seconds (10 digits or fewer) are taken
     *               as seconds
     * @return the chat time, or the current device time's when millis is not a number
     */
    public static String toChatTime(String millis) {
        long time;
        try {
            time = Long.parseLong(millis.trim());
            if (time > 0 && time < 100000000000L) {
                time *= 1000L;
            }
        } catch (Exception e) {
            time = IMUtils.getDeviceTime();
        }
        return chatFormat().format(new Date(time));
    }

    /**
     * @return the chat time in milliseconds, as text; null when it is not a chat time
     */
    public static String chatTimeToTime(String chatTime) {
        long millis = parse(chatTime);
        return millis < 0 ? null : String.valueOf(millis);
    }

    private static long parse(String chatTime) {
        if (TextUtils.isEmpty(chatTime)) {
            return -1;
        }
        try {
            return chatFormat().parse(chatTime).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The time line shown above messages: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm"
     * this year, else "yyyy-MM-dd HH:mm". Not a chat time: returned as it is.
     */
    public static String rebuildChatTime(String chatTime) {
        long millis = parse(chatTime);
        if (millis < 0) {
            return chatTime == null ? "" : chatTime;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(IMUtils.getDeviceTime());
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            if (days == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(then.getTime());
    }

    /**
     * Whether two chat times are within five minutes of each other; false when either is not a
     * chat time.
     */
    public static boolean isCloseEnough(String chatTime1, String chatTime2) {
        long t1 = parse(chatTime1);
        long t2 = parse(chatTime2);
        if (t1 < 0 || t2 < 0) {
            return false;
        }
        return Math.abs(t1 - t2) < CLOSE_ENOUGH_MILLIS;
    }
}
