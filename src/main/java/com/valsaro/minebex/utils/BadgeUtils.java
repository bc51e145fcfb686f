package com.valsaro.minebex.utils;

import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.minebex.model.OrderBadge;

/**
 * Holds the user's badges for the screens that draw them: the cart count and unread messages of
 * the last BdMessageBadge fetched, and the order counts (waiting for payment, shipping, receipt
 * and rating) of the last OrderBadge.
 */
public class BadgeUtils {

    private static final BadgeUtils INSTANCE = new BadgeUtils();

    private static BdMessageBadge sMessageBadge;

    public int mWaitForPay;
    public int mWaitForShip;
    public int mWaitForReceive;
    public int mWaitForRate;

    private BadgeUtils() {
    }

    /** The holder of the order counts; screens adjust them in place (a cancel lowers mWaitForPay). */
    public static BadgeUtils getInstance() {
        return INSTANCE;
    }

    /** Keeps the order counts of a freshly fetched badge; a null badge changes nothing. */
    public static void updateOrderBadge(OrderBadge badge) {
        if (badge == null) {
            return;
        }
        synchronized (INSTANCE) {
            INSTANCE.mWaitForPay = badge.mWaitForPay;
            INSTANCE.mWaitForShip = badge.mWaitForShip;
            INSTANCE.mWaitForReceive = badge.mWaitForReceive;
            INSTANCE.mWaitForRate = badge.mWaitForRate;
        }
    }

    /**
     * Keeps a freshly fetched cart and message badge. The IM unread count is counted on the
     * device, so it carries over from the badge kept before.
     */
    public static synchronized void saveBadge(BdMessageBadge badge) {
        if (badge == null) {
            return;
        }
        if (sMessageBadge != null && badge != sMessageBadge) {
            badge.mImMessageCount = sMessageBadge.mImMessageCount;
        }
        sMessageBadge = badge;
    }

    /** The cart and message badge kept last; an empty one before any was fetched. */
    public static synchronized BdMessageBadge getMessageBadge() {
        if (sMessageBadge == null) {
            sMessageBadge = new BdMessageBadge();
        }
        return sMessageBadge;
    }

    /** Unread messages: the server's count plus the unread chat messages. */
    public static synchronized int getMessageCount() {
        if (sMessageBadge == null) {
            return 0;
        }
        int serverCount = sMessageBadge.mUnreadCount != null ? sMessageBadge.mUnreadCount : 0;
        return serverCount + sMessageBadge.mImMessageCount;
    }

    /**
     * Whether the message icon shows a plain dot rather than a number: when only chat messages
     * are unread, which are marked without a count.
     */
    public static synchronized boolean isDotMode() {
        if (sMessageBadge == null) {
            return false;
        }
        int serverCount = sMessageBadge.mUnreadCount != null ? sMessageBadge.mUnreadCount : 0;
        return serverCount == 0 && sMessageBadge.mImMessageCount > 0;
    }
}
