/*
 * Carries no data; posting the event itself is the signal.
 */
package com.valsaro.beishop.discovery.home.event;

public class NoticeEvent {
}
