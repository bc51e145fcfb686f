/*
 * Contract for a chat screen to send an order card, or a custom card built from an image,
 * duration, title, price and link.
 */
package com.valsaro.minebex.message.common;

import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public interface ChatSendInterface {

    public void sendOrderMessage(ChildOrder order);

    public void sendCustomMessage(String imagePath, String duration, String title, String price, String url);
}
