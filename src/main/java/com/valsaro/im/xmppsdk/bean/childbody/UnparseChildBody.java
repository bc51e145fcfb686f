package com.valsaro.im.xmppsdk.bean.childbody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One part of a chat message's payload as it arrived: the element's name, its attributes and its
 * text. The typed parts (ChildTXT, ChildImage, ChildProduct, ChildOrder) are read from it with
 * their parse methods and written back through toUnparse.
 */
public class UnparseChildBody {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private String text;

    public UnparseChildBody(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the attribute's value, or "" when the part has none of that name
     */
    public String getAttribute(String key) {
        String value = attributes.get(key);
        return value == null ? "" : value;
    }

    /**
     * A null value leaves the attribute out.
     */
    public void setAttribute(String key, String value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The part as XML, attributes and text escaped, e.g. {@code <txt type="1">hi</txt>}.
     */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(name);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        if (text == null || text.isEmpty()) {
            sb.append("/>");
        } else {
            sb.append('>').append(escape(text)).append("</").append(name).append('>');
        }
        return sb.toString();
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
