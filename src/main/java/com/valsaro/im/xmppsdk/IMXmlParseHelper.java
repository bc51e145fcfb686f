package com.valsaro.im.xmppsdk;

import android.text.TextUtils;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jxmpp.jid.impl.JidCreate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads and writes the chat's XML.
 * <p>
 * A chat message is a {@code <message id="unique id" from="uid@host/res" to="uid@host"
 * type="chat|groupchat">} whose body holds the payload {@code <bd type="0|1|2|3" time="chat time"
 * [gid="group"] [receipt="1"]>parts</bd>}; the parts are {@code <txt>}, {@code <img>},
 * {@code <product>} and {@code <order>} (see the childbody classes). A body that is not a payload
 * is read as plain text. A receipt (receipt="1", the id of the sent message, the server's time)
 * confirms a sent message.
 * <p>
 * A server push is a headline message; its data elements (e.g. {@code <headline business="..">},
 * {@code <apppush d=".."/>}, {@code <push>10003</push>}) are its keys.
 */
public final class IMXmlParseHelper {
    public static final String PARSE_ERROR = "消息体解析出错或当前版本不支持该消息类型";

    private static final Pattern BARE_AMP = Pattern.compile("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)");
    private static final Pattern ENTITY = Pattern.compile("&(amp|lt|gt|quot);");
    private static final Pattern TXT_ENTITY = Pattern.compile("&(amp|lt|gt|quot|apos);");

    private IMXmlParseHelper() {
    }

    // ---- text helpers ----

    /**
     * Decodes one level of &lt; &gt; &quot; &amp; (not &apos;), turning XML carried as escaped text
     * back into elements.
     */
    public static String xmlDecode(String xml) {
        return decode(xml, ENTITY);
    }

    /**
     * Decodes the XML entities of a text value, &apos; included.
     */
    public static String txtDecode(String text) {
        return decode(text, TXT_ENTITY);
    }

    private static String decode(String s, Pattern pattern) {
        if (s == null) {
            return null;
        }
        Matcher m = pattern.matcher(s);
        StringBuffer sb = new StringBuffer(s.length());
        while (m.find()) {
            String replacement;
            switch (m.group(1)) {
                case "lt":
                    replacement = "<";
                    break;
                case "gt":
                    replacement = ">";
                    break;
                case "quot":
                    replacement = "\"";
                    break;
                case "apos":
                    replacement = "'";
                    break;
                default:
                    replacement = "&";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Escapes every & that does not start an entity, so the text parses as XML.
     */
    public static String amp(String xml) {
        if (xml == null) {
            return null;
        }
        return BARE_AMP.matcher(xml).replaceAll("&amp;");
    }

    // ---- DOM ----

    private static Document parseDocument(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
            // the parser keeps its defaults
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        StringReader reader = new StringReader(xml);
        try {
            return builder.parse(new InputSource(reader));
        } finally {
            reader.close();
        }
    }

    /**
     * The message as one document, with XML carried as escaped text decoded into elements.
     */
    public static Element decodedRoot(Message message) throws Exception {
        String xml = message.toXML(null).toString();
        Element root = parseDocument(amp(xml)).getDocumentElement();
        expandEscaped(root);
        return root;
    }

    private static void expandEscaped(Element element) {
        NodeList children = element.getChildNodes();
        boolean hasElement = false;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                hasElement = true;
                expandEscaped((Element) children.item(i));
            }
        }
        String text = element.getTextContent();
        if (hasElement || text == null || !text.trim().startsWith("<")) {
            return;
        }
        try {
            NodeList parsed = parseDocument("<r>" + amp(text) + "</r>").getDocumentElement().getChildNodes();
            while (element.getFirstChild() != null) {
                element.removeChild(element.getFirstChild());
            }
            Document doc = element.getOwnerDocument();
            for (int i = 0; i < parsed.getLength(); i++) {
                element.appendChild(doc.importNode(parsed.item(i), true));
            }
        } catch (Exception e) {
            // not XML: plain text
        }
    }

    private static boolean isStanzaChild(String name) {
        return "body".equals(name) || "subject".equals(name) || "thread".equals(name);
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }

    private static Map<String, String> attributesOf(Element element) {
        Map<String, String> map = new HashMap<>();
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            map.put(attr.getNodeName(), attr.getNodeValue());
        }
        return map;
    }

    private static Element findElement(Element root, String name) {
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Node node = all.item(i);
            if (name.equals(localName(node))) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * The user part of an address: "uid" of "uid@host/res".
     */
    public static String uidOf(String address) {
        if (address == null) {
            return null;
        }
        int at = address.indexOf('@');
        if (at >= 0) {
            return address.substring(0, at);
        }
        int slash = address.indexOf('/');
        return slash >= 0 ? address.substring(0, slash) : address;
    }

    private static String resourceOf(String address) {
        if (address == null) {
            return null;
        }
        int slash = address.indexOf('/');
        return slash >= 0 ? address.substring(slash + 1) : null;
    }

    // ---- headlines ----

    /**
     * The names of the data elements the message carries (all elements inside it but the body,
     * subject and thread), in order, each once; empty when it cannot be read.
     */
    public static List<String> getHeadlineKeyList(Message message) {
        List<String> keys = new ArrayList<>();
        if (message == null) {
            return keys;
        }
        try {
            Set<String> names = new LinkedHashSet<>();
            NodeList all = decodedRoot(message).getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                String name = localName(all.item(i));
                if (!isStanzaChild(name)) {
                    names.add(name);
                }
            }
            keys.addAll(names);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * The attributes of the message's first element of that name; null when there is none or the
     * message cannot be read.
     */
    public static Map<String, String> getAttributeByKey(Message message, String key) {
        if (message == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Element element = findElement(decodedRoot(message), key);
            return element == null ? null : attributesOf(element);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The push of a headline message: its {@code <headline>} element, or else its first data
     * element. The business is the element's "business" attribute (its name when it has none).
     *
     * @return null when the message is no headline or carries no data
     */
    public static Headline parseHeadline(Message message) {
        if (message == null || message.getType() != Message.Type.headline) {
            return null;
        }
        try {
            Element root = decodedRoot(message);
            Element element = findElement(root, "headline");
            if (element == null) {
                NodeList children = root.getChildNodes();
                for (int i = 0; i < children.getLength() && element == null; i++) {
                    Node node = children.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE && !isStanzaChild(localName(node))) {
                        element = (Element) node;
                    }
                }
            }
            if (element == null) {
                return null;
            }
            Headline headline = new Headline();
            headline.setFrom(uidOf(root.getAttribute("from")));
            Map<String, String> attributes = attributesOf(element);
            for (Map.Entry<String, String> e : attributes.entrySet()) {
                headline.putAttribute(e.getKey(), e.getValue());
            }
            String business = attributes.get("business");
            headline.setmBusiness(TextUtils.isEmpty(business) ? localName(element) : business);
            headline.setText(element.getTextContent());
            return headline;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- chat messages ----

    /**
     * Reads a received chat message (a receipt included); received messages are RECEIVE and
     * SUCCESS.
     *
     * @throws IMException when it is no chat message or its payload cannot be read
     */
    public static ChatMessage parseReceiveMessageToMsg(Message message) throws IMException {
        if (message == null) {
            throw new IMException(PARSE_ERROR);
        }
        String xml = message.toXML(null).toString();
        Element root;
        try {
            root = parseDocument(xml).getDocumentElement();
        } catch (Exception e) {
            throw new IMException(PARSE_ERROR, e);
        }
        ChatMessage msg = fromMessageElement(root, null);
        msg.setXml(xml);
        return msg;
    }

    /**
     * Reads a stored message of the history, given as the {@code <message>} XML.
     *
     * @param myUid the signed-in user: the messages they sent are SEND
     */
    public static ChatMessage parseReceiveHistoryMsg(String xml, String myUid) throws IMException {
        if (TextUtils.isEmpty(xml)) {
            throw new IMException(PARSE_ERROR);
        }
        Element root;
        try {
            root = parseDocument(amp(xml)).getDocumentElement();
        } catch (Exception e) {
            throw new IMException(PARSE_ERROR, e);
        }
        ChatMessage msg = fromMessageElement(root, myUid);
        msg.setXml(xml);
        return msg;
    }

    /**
     * Reads a stored message of the history, given as its {@code <message>} element.
     */
    public static ChatMessage parseReceiveHistoryMsg(Node node, String myUid) throws IMException {
        if (!(node instanceof Element)) {
            throw new IMException(PARSE_ERROR);
        }
        return fromMessageElement((Element) node, myUid);
    }

    private static ChatMessage fromMessageElement(Element root, String myUid) throws IMException {
        if (!"message".equals(localName(root))) {
            throw new IMException(PARSE_ERROR);
        }
        ChatMessage msg = new ChatMessage();
        String from = root.getAttribute("from");
        String to = root.getAttribute("to");
        String fromUid = uidOf(from);
        String toUid = uidOf(to);
        boolean group = "groupchat".equals(root.getAttribute("type"));
        msg.setmUniqueId(root.getAttribute("id"));
        msg.setChatType(group ? ChatMessage.ChatType.GroupChat : ChatMessage.ChatType.Chat);
        boolean sent = !TextUtils.isEmpty(myUid) && TextUtils.equals(myUid, fromUid);
        msg.setmDirect(sent ? ChatMessage.Direct.SEND : ChatMessage.Direct.RECEIVE);
        msg.setStatus(ChatMessage.Status.SUCCESS);
        if (group) {
            String sender = resourceOf(from);
            msg.setGroupId(sent ? toUid : fromUid);
            msg.setFrom(sent ? fromUid : sender);
            msg.setTo(msg.getGroupId());
            msg.setParticipant(sent ? fromUid : sender);
        } else {
            msg.setFrom(fromUid);
            msg.setTo(toUid);
            msg.setParticipant(sent ? toUid : fromUid);
        }

        Element bodyElement = null;
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && "body".equals(localName(node))) {
                bodyElement = (Element) node;
                break;
            }
        }
        String body = bodyElement == null ? null : bodyElement.getTextContent();
        Element payload = null;
        if (bodyElement != null) {
            // the payload as escaped text, or (in stored history) as an element
            payload = findElement(bodyElement, ChatMessage.PAYLOAD_ELEMENT);
            if (payload == null && body != null && body.trim().startsWith("<")) {
                try {
                    Element parsed = parseDocument(amp(body.trim())).getDocumentElement();
                    if (ChatMessage.PAYLOAD_ELEMENT.equals(localName(parsed))) {
                        payload = parsed;
                    }
                } catch (Exception e) {
                    // not a payload: plain text
                }
            }
        }
        if (payload == null) {
            payload = findElement(root, ChatMessage.PAYLOAD_ELEMENT);
        }
        if (payload != null) {
            readPayload(msg, payload);
        } else if (!TextUtils.isEmpty(body)) {
            msg.setMsgType(ChatMessage.TYPE_TEXT);
            List<UnparseChildBody> bodies = new ArrayList<>();
            bodies.add(new ChildTXT(body).toUnparse());
            msg.setBodyList(bodies);
        } else {
            throw new IMException(PARSE_ERROR);
        }
        if (TextUtils.isEmpty(msg.getMsgTime())) {
            msg.setMsgTime(DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime())));
        }
        return msg;
    }

    private static void readPayload(ChatMessage msg, Element payload) throws IMException {
        String type = payload.getAttribute("type");
        try {
            msg.setMsgType(TextUtils.isEmpty(type) ? ChatMessage.TYPE_TEXT : Integer.parseInt(type.trim()));
        } catch (NumberFormatException e) {
            throw new IMException(PARSE_ERROR, e);
        }
        msg.setReceipt("1".equals(payload.getAttribute("receipt")));
        String time = payload.getAttribute("time");
        if (!TextUtils.isEmpty(time)) {
            msg.setMsgTime(DateUtils.chatTimeToTime(time) != null ? time : DateUtils.toChatTime(time));
        }
        String gid = payload.getAttribute("gid");
        if (!TextUtils.isEmpty(gid)) {
            msg.setGroupId(gid);
            msg.setChatType(ChatMessage.ChatType.GroupChat);
        }
        List<UnparseChildBody> bodies = new ArrayList<>();
        NodeList parts = payload.getChildNodes();
        for (int i = 0; i < parts.getLength(); i++) {
            Node node = parts.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            UnparseChildBody part = new UnparseChildBody(localName(node));
            for (Map.Entry<String, String> e : attributesOf((Element) node).entrySet()) {
                part.setAttribute(e.getKey(), e.getValue());
            }
            part.setText(node.getTextContent());
            bodies.add(part);
            if ("img".equals(part.getName())) {
                msg.setUrl(part.getAttribute("url"));
            }
        }
        msg.setBodyList(bodies);
    }

    /**
     * Fills the message's type, time, flags and parts from a payload ({@code <bd ..>..</bd>}) as
     * stored; a body that is no payload becomes one text part.
     */
    public static void readBody(ChatMessage msg, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            Element parsed = parseDocument(amp(body.trim())).getDocumentElement();
            if (ChatMessage.PAYLOAD_ELEMENT.equals(localName(parsed))) {
                String time = msg.getMsgTime();
                readPayload(msg, parsed);
                if (!TextUtils.isEmpty(time)) {
                    msg.setMsgTime(time);
                }
                return;
            }
        } catch (Exception e) {
            // not a payload: plain text
        }
        List<UnparseChildBody> bodies = new ArrayList<>();
        bodies.add(new ChildTXT(body).toUnparse());
        msg.setBodyList(bodies);
    }

    /**
     * The message as Smack sends it: the stanza given as XML when the message has one, else built
     * from its fields, addressed to the contact (or group) at the domain.
     */
    public static Message buildMessage(ChatMessage msg, String domain) throws IMException {
        try {
            if (!TextUtils.isEmpty(msg.getXml())) {
                Stanza stanza = PacketParserUtils.parseStanza(msg.getXml());
                if (stanza instanceof Message) {
                    if (!TextUtils.isEmpty(msg.getmUniqueId())) {
                        stanza.setStanzaId(msg.getmUniqueId());
                    }
                    return (Message) stanza;
                }
            }
            String to = msg.isGroup() && !TextUtils.isEmpty(msg.getGroupId()) ? msg.getGroupId() : msg.getTo();
            if (TextUtils.isEmpty(to)) {
                throw new IMException("消息接收人为空");
            }
            if (to.indexOf('@') < 0 && !TextUtils.isEmpty(domain)) {
                to = to + "@" + domain;
            }
            Message message = new Message(JidCreate.from(to),
                    msg.isGroup() ? Message.Type.groupchat : Message.Type.chat);
            message.setStanzaId(msg.getmUniqueId());
            message.setBody(msg.getMsgBody());
            return message;
        } catch (IMException e) {
            throw e;
        } catch (Exception e) {
            throw new IMException(PARSE_ERROR, e);
        }
    }

    /**
     * The text shown for a message in lists and notifications.
     */
    public static String getMessageStr(ChatMessage msg) {
        if (msg == null) {
            return "";
        }
        switch (msg.getMsgType()) {
            case ChatMessage.TYPE_TEXT:
                StringBuilder sb = new StringBuilder();
                for (UnparseChildBody body : msg.getBodyList()) {
                    ChildTXT txt = ChildTXT.parse(body);
                    if (txt != null && txt.getmTxt() != null) {
                        sb.append(txt.getmTxt());
                    }
                }
                return sb.toString();
            case ChatMessage.TYPE_IMAGE:
                return "[图片]";
            case ChatMessage.TYPE_PRODUCT:
                return "[商品]";
            case ChatMessage.TYPE_ORDER:
                return "[订单]";
            default:
                return "[新消息]";
        }
    }
}
