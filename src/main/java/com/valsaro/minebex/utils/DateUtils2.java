package com.valsaro.minebex.utils;

import com.valsaro.minebex.net.BaseApiRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's clock and time texts. "Now" is the server's time: the local clock plus the server
 * offset (in seconds; 0 until the server's time is known). Times the server sends (gmtBegin,
 * gmtEnd, ...) are seconds since the epoch; methods named ...Millis and getCurrentTime() work in
 * milliseconds.
 */
public class DateUtils2 {

    /** Server time minus local time, in seconds. */
    private static volatile long sServerTimeOffset;

    private static final long DAY_SECONDS = 24 * 60 * 60;

    // ---- now ----

    /** The server's current time in milliseconds. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + sServerTimeOffset * 1000L;
    }

    /** The server's current time in seconds. */
    public static long getServerTime() {
        return currentTimeMillis() / 1000L;
    }

    /** The server's current time in seconds, plus deltaSeconds. */
    public static long getServerTime(long deltaSeconds) {
        return getServerTime() + deltaSeconds;
    }

    /**
     * Takes the server's clock from the Date header of the API gateway's answer; the offset stays
     * as it was when no answer comes. Blocks: call it off the main thread.
     */
    public static void initTimeSync() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BaseApiRequest.apiUrl()).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            long serverDate = connection.getHeaderFieldDate("Date", 0L);
            connection.disconnect();
            if (serverDate > 0L) {
                sServerTimeOffset = (serverDate - System.currentTimeMillis()) / 1000L;
            }
        } catch (IOException e) {
            LogUtils.w("DateUtils2", "time sync failed: " + e);
        }
    }

    /** Server time minus local time, in seconds. */
    public static long getServerTimeOffset() {
        return sServerTimeOffset;
    }

    /** The local wall clock in milliseconds, for notification timestamps. */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    // ---- days ----

    private static Calendar dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Midnight starting today (server time), in milliseconds. */
    public static long getDayStartMillis() {
        return dayStart(currentTimeMillis()).getTimeInMillis();
    }

    /** Midnight starting the day deltaDays from today, in seconds. */
    public static long getZeroTime(long deltaDays) {
        return dayStart(currentTimeMillis()).getTimeInMillis() / 1000L + deltaDays * DAY_SECONDS;
    }

    /** Today as "yyyyMMdd", for keys that hold once a day. */
    public static String getTodayKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(currentTimeMillis()));
    }

    /** A time in seconds or milliseconds (above 10^11 it is taken as milliseconds), in ms. */
    private static long toMillis(long time) {
        return time > 100000000000L ? time : time * 1000L;
    }

    /** Whether the two times (each seconds or milliseconds) fall on the same calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(toMillis(time1));
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(toMillis(time2));
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether time (seconds) is on a later day than the day after the day starting at dayZero. */
    public static boolean isNotTomorrow(long time, long dayZero) {
        return time >= dayZero + 2 * DAY_SECONDS || time < dayZero;
    }

    // ---- compared with now (times in seconds) ----

    /** now - time, in seconds: positive once time has passed. */
    public static long getDelta(long time) {
        return getServerTime() - time;
    }

    /** time - now, in seconds: what is left until time. */
    public static long getRemainingSeconds(long time) {
        return time - getServerTime();
    }

    /** Whether time is still ahead. */
    public static boolean isAfterNow(long time) {
        return time > getServerTime();
    }

    /** Whether time has come. */
    public static boolean isStarted(long time) {
        return !isAfterNow(time);
    }

    /** Whether time has gone by. */
    public static boolean isPast(long time) {
        return time < getServerTime();
    }

    /** Whether now lies from begin to end, both included. */
    public static boolean isBetween(long begin, long end) {
        long now = getServerTime();
        return now >= begin && now <= end;
    }

    // ---- texts ----

    /** A time in seconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static String twoDigits(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** Seconds left as "HH:mm:ss"; hours run past 24, negative counts as 0. */
    public static String formatLeftTime(long seconds) {
        long s = Math.max(0, seconds);
        return twoDigits(s / 3600) + ":" + twoDigits(s % 3600 / 60) + ":" + twoDigits(s % 60);
    }

    /** Seconds left as "d天HH:mm:ss" from a day up, else "HH:mm:ss". */
    public static String formatLongCountdown(long seconds) {
        long s = Math.max(0, seconds);
        long days = s / DAY_SECONDS;
        return days > 0 ? days + "天" + formatLeftTime(s % DAY_SECONDS) : formatLeftTime(s);
    }

    /** Seconds left as "d天h小时m分", leading zero units left out ("5分" at under an hour). */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        long days = s / DAY_SECONDS;
        long hours = s % DAY_SECONDS / 3600;
        long minutes = s % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }

    /** Seconds left as "h小时m分s秒", leading zero units left out ("3分5秒"). */
    public static String formatCloseLeftTime(long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = s % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(s % 60).append("秒");
        return sb.toString();
    }

    /** When the app last came to the foreground (ms), set by the analytics' start event. */
    public static volatile long appStartMillis;

    public static void markAppStart() {
        appStartMillis = System.currentTimeMillis();
    }
}
