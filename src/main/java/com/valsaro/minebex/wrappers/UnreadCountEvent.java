package com.valsaro.minebex.wrappers;

/**
 * Posted when the count of unread messages changed; screens showing it read the count again. Has no
 * fields: the event is identified by its class alone.
 */
public class UnreadCountEvent {
}
