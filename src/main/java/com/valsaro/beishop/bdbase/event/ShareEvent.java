/*
 * Share data event with no constructor. Title, content and url start null and are assigned
 * directly.
 */
package com.valsaro.beishop.bdbase.event;

public class ShareEvent {
    public String title;
    public String content;
    public String url;
}
