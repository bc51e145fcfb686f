/*
 * Sends an IM message composed by web content. The JSON is mapped to IMHybridMessage, and mType
 * picks the builder: text, image, product and order each produce a ChatMessage, while any other
 * type produces none and nothing is sent. A built message gets the raw XML and the page's message
 * id. The callback is then bound in IMHelper under the context's hash code, the recipient becomes
 * the current chat, and IMManager sends the message with its type.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.im.IMHelper;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.message.im.websupport.IMHybridMessage;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.util.DateUtils;

import org.json.JSONObject;

@HyDefine(desc = "接收IM消息",
        log = "2020年01月13日",
        maintainer = "tao.feng")
@HyParamDefine(param = {
        @ParamsDefine(desc = "接受的IM消息", name = "object", necessary = true, type = "Object")
})
@HyResultDefine(resp = {
})
public class HybridActionSendMsg implements HybridAction {

    private static final String TAG = "HybridActionSendMsg";

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // Without a WebView the request is dropped before parsing, and the callback is not called.
        if (webView == null) {
            return;
        }

        IMHybridMessage message = JsonUtils.fromJson(jsonObject.toString(), IMHybridMessage.class);
        ChatMessage chatMessage = null;
        // A switch on a String compares with equals, so labels must match exactly; for example,
        // "Text" falls to default and nothing is sent.
        switch (message.mType) {
            case "text":
                chatMessage = ChatMessage.createSimpleMessage(
                        message.mValue,
                        message.mFrom,
                        message.mTo
                );
                break;
            case "image":
                chatMessage = createSendImageMessage(
                        message,
                        message.mImg,
                        message.mPixel,
                        message.mMd5,
                        message.mFrom,
                        message.mTo
                );
                break;
            case "product":
                chatMessage = ChatMessage.createSendProductMessage(
                        message.mProductId,
                        message.mPrice,
                        message.mImg,
                        message.mTitle,
                        message.mScheme,
                        message.mFrom,
                        message.mTo
                );
                break;
            case "order":
                // The order card is filled from the order id, total fee, status, count, creation
                // time and image, in this constructor order.
                ChildOrder childOrder = new ChildOrder(
                        message.mOid,
                        message.mTotalFee,
                        message.mStatus,
                        message.mNum,
                        message.mGmtCreate,
                        message.mImg
                );
                chatMessage = ChatMessage.createSendOrderMessage(
                        childOrder,
                        message.mFrom,
                        message.mTo
                );
                break;
            default:
                break;
        }
        // Only a built message is sent. The XML and unique id are set before sendMessage so they
        // are part of what is sent.
        if (chatMessage != null) {
            chatMessage.setXml(message.mXml);
            chatMessage.setmUniqueId(message.mMsgId);
            // The binding key is the context's hashCode as a string; for example, a hash of 12345
            // becomes "12345".
            IMHelper.bindCallback(context.hashCode() + "", hybridActionCallback);
            IMHelper.setCurrentChat(message.mTo);
            IMManager.getInstance().sendMessage(message.mType, chatMessage);
        }
    }


    // Builds an outgoing image message. A ChildImage carries url, pixel and md5, and the
    // ChatMessage is built from it with 1 as its second argument. The code then sets the url, the
    // sender, recipient message.mTo, participant to, the time converted from message.mTime, and
    // the SEND direction. From doAction, to is message.mTo, so recipient and participant match.
    public static ChatMessage createSendImageMessage(IMHybridMessage message, String imageUrl, String pixel, String md5, String from,
                                                     String to) {
        ChildImage childImage = new ChildImage();
        childImage.setUrl(imageUrl);
        childImage.setPixel(pixel);
        childImage.setMd5(md5);
        ChatMessage chatMessage = new ChatMessage(childImage, 1);
        chatMessage.setUrl(imageUrl);
        chatMessage.setFrom(from);
        chatMessage.setTo(message.mTo);
        chatMessage.setParticipant(to);
        chatMessage.setMsgTime(DateUtils.toChatTime(message.mTime));
        chatMessage.setmDirect(ChatMessage.Direct.SEND);
        return chatMessage;
    }
}
