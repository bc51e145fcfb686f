/*
 * Handles recentContact replies to requests this client sent, matching each reply by stanza id
 * through the inherited containsRequest and getRequestType. Refresh replies are parsed with DOM
 * into ChatConversation objects and upserted. Delete replies are parsed for comma-separated ids,
 * which are then removed. After handling, the listener registered for that request type is
 * notified and the id is dropped, so a repeated reply with the same id is ignored. A single shared
 * instance is created lazily by getInstance.
 */
package com.valsaro.minebex.message.im.recent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.im.BaseBMIQReceiver;
import com.valsaro.minebex.im.BaseSimpleIQ;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.IMSessionHelper;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.IQ;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * 接收服务器返回的联系人数据，同步本地数据库
 */
public class RecentContactReceiver extends BaseBMIQReceiver<BaseSimpleIQ> {

    public static RecentContactReceiver instance;
    /**
     * Request type codes returned by getRequestType and used as keys into listeners.
     */
    public final static int TYPE_REFRESH = 0;//刷新
    public final static int TYPE_DELETE = 1;

    private final String logTag = "联系人漫游：";

    /**
     * Only the first call's arguments matter; later calls return the stored instance.
     */
    public static RecentContactReceiver getInstance(String IQ_ELEMENT, String IQ_NAMESPACE, Context context) {
        if (instance == null) {
            instance = new RecentContactReceiver(IQ_ELEMENT, IQ_NAMESPACE, context);
        }
        return instance;
    }

    private Context context;
    private ConversationDao conversationDao;
    public RecentContactReceiver(String IQ_ELEMENT, String IQ_NAMESPACE, Context context) {
        super(IQ_ELEMENT, IQ_NAMESPACE);
        this.context = context.getApplicationContext();
        conversationDao = ConversationDao.getInstant(this.context);
    }


    @Override
    public void onReceive(IQ iq, String data) {
        Log.d(logTag, "onReceive  GetRecentContactReceiver");
        String stanzaId = iq.getStanzaId();
        // A reply whose stanza id is not pending is ignored entirely: no database change and no
        // callback.
        if (containsRequest(stanzaId)){
            int requestType = getRequestType(stanzaId);
            // Any other type value skips the database work but still notifies and removes the
            // request.
            switch (requestType){
                case TYPE_REFRESH:
                    refreshConversations(data);
                    break;
                case TYPE_DELETE:
                    deleteConversations(data);
                    break;
            }

            if (listeners.get(requestType) != null) {
                listeners.get(requestType).onReceive();
            }
            // Removing only after handling means the listener runs once the database already
            // reflects the reply.
            removeRequest(stanzaId);
        }
    }

    private void refreshConversations(String data){
        if (!TextUtils.isEmpty(data)) {
            List<ChatConversation> conversations = parseConversations(data);
            // Null means parsing failed and an empty list means nothing usable came back; in both
            // cases existing rows are left untouched.
            if (conversations != null && !conversations.isEmpty()) {
                conversationDao.refreshOrInsertConversations(conversations);
            }

        }
    }

    private void deleteConversations(String data){
        if (!TextUtils.isEmpty(data)) {
            String ids[] = parseDeletedIds(data);
            if (ids != null) {
                conversationDao.deleteConversation(ids);
            }

        }
    }

    /**
     * 将xml解析为ChatConversation
     */
    private List<ChatConversation> parseConversations(String xml) {
        List<ChatConversation> conversations = new ArrayList<ChatConversation>();
        // The raw text goes through xmlDecode and then amp before DOM parsing.
        String encode = IMXmlParseHelper.xmlDecode(xml);
        String realXml = IMXmlParseHelper.amp(encode);
        StringReader sr = new StringReader(realXml);
        InputSource is = new InputSource(sr);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = null;
            doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            // Only direct children of the root are scanned; whitespace text nodes and other
            // non-element nodes are skipped below.
            NodeList itemList = root.getChildNodes();
            if (itemList != null && itemList.getLength() > 0) {
                for (int i = 0; i < itemList.getLength(); i++) {
                    if (!(itemList.item(i) instanceof Element)) continue;
                    Element item = (Element) itemList.item(i);
                    if ("item".equals(item.getNodeName())) {
                        // DOM getAttribute returns an empty string, not null, for a missing
                        // attribute.
                        String uid = item.getAttribute("uid");
                        String nick = item.getAttribute("nick");
                        String img = item.getAttribute("img");
                        ChatConversation conversation = new ChatConversation(uid);
                        conversation.setNick(nick);
                        conversation.setAvatar(img);

                        // Searches descendants at any depth and uses only the first match; an item
                        // with no message never reaches the list.
                        NodeList messages = item.getElementsByTagName("message");
                        if (messages != null && messages.getLength() > 0) {
                            // A nonzero account uid wins; 0 falls back to the uid stored in the IM
                            // session.
                            int uId= AccountManager.getUser().mUId;
                            String mineUid="";
                            if(uId !=0){
                                mineUid=String.valueOf(uId);
                            }else{
                                mineUid= IMSessionHelper.getIMUid(context);
                            }

                            ChatMessage msg = IMXmlParseHelper.parseReceiveHistoryMsg(messages.item(0), mineUid);
                            // The message direction is stored as its enum ordinal.
                            conversation.setmDirect((msg.getmDirect()).ordinal());
                            String content = IMXmlParseHelper.getMessageStr(msg);
                            // For a sent message the newest sender becomes the own uid, otherwise
                            // the item's uid: item uid "42" with a message sent by own uid "7"
                            // records sender "7".
                            if (msg.getmDirect() == ChatMessage.Direct.SEND) {
                                uid = mineUid;
                            }
                            conversation.setmNewestMsgContent(content);
                            conversation.setIsGroup(msg.getChatType() == ChatMessage.ChatType.GroupChat);
                            conversation.setmNewestSenderId(uid);
                            conversation.setmNewestMsgId(msg.getmUniqueId());
                            conversation.setmNewestMsgTime(msg.getMsgTime());

                            // With no push element pushType stays empty, so the conversation is
                            // kept.
                            String pushType = "";
                            Element e = (Element)messages.item(0);
                            NodeList pushLists = e.getElementsByTagName("push");
                            if (pushLists != null && pushLists.getLength() > 0) {
                                pushType = pushLists.item(0).getTextContent();
                            }
                            if (!TextUtils.equals("10003", pushType)) {//push类型为10003的会话不加入列表
                                conversations.add(conversation);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception discards the whole list, so one malformed item prevents the entire
            // refresh.
            e.printStackTrace();
            return null;
        } finally {
            // Closes the reader whether parsing succeeded or not.
            sr.close();
        }

        return conversations;
    }

    /**
     * 解析出联系人ids
     */
    private String[] parseDeletedIds(String xml) {
        // Stays null unless an operate element with text is reached.
        String ids[] = null;
        XmlPullParser pullParser = Xml.newPullParser();
        InputStream in = IMUtils.StringToInputStream(xml, "UTF-8");
        try {
            pullParser.setInput(in, "UTF-8");
            int tag = pullParser.getEventType();
            boolean end = false;
            while (end == false) {
                switch (tag) {
                    case XmlPullParser.START_TAG:
                        if ("operate".equals(pullParser.getName())) {
                            // Moves onto the text event; "a,b" splits into {"a","b"}.
                            tag = pullParser.next();
                            ids = pullParser.getText().split(",");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("query".equals(pullParser.getName())) {
                            end = true;
                        }

                        break;
                }
                tag = pullParser.next();
            }
        } catch (Exception e) {
            // Errors are only printed; ids may stay null and the caller then skips the delete.
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(in);
        }
        return ids;
    }
}
