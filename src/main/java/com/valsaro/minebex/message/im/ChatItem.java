/*
 * Wraps one row of a chat list: either a ChatMessage from the IM SDK or a locally made text such
 * as a time label or notice, each with a type code. Items order by their time strings and count as
 * equal by message and content, with time also checked for local items.
 */
package com.valsaro.minebex.message.im;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatItem implements Comparable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_NOTICE = 9;
    public static final int TYPE_CARD = 3;
    /**
     * Null for local items; content stays unset for message items unless setContent is called.
     */
    private ChatMessage message;
    private String time;
    private CharSequence content;
    private boolean local;
    private int type = TYPE_NORMAL;

    /**
     * 本地生成的时间或提示ChatItem
     */
    public ChatItem(CharSequence content, int type) {
        this.type = type;
        this.content = content;
        this.local = true;
        // Stamps the item with the device's current time, formatted by DateUtils.toChatTime, so it
        // has a time to sort by.
        time = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
    }

    public ChatItem(CharSequence content) {
        this(content, TYPE_NORMAL);
    }


    /**
     * Takes its time from the message; a null message leaves both message and time null.
     */
    public ChatItem(ChatMessage message) {
        this.message = message;
        if (message != null) {
            time = message.getMsgTime();

        }
    }

    /**
     * Returns a new list with one item per message in input order; null or empty input yields an
     * empty list, never null.
     */
    public static List<ChatItem> fromMessages(List<ChatMessage> chatMessages) {
        List<ChatItem> chatItems = new ArrayList<ChatItem>();
        if (chatMessages == null || chatMessages.isEmpty()) {
            return chatItems;
        }
        for (ChatMessage msg : chatMessages) {
            chatItems.add(new ChatItem(msg));
        }
        return chatItems;
    }

    @Override
    public int compareTo(Object another) {
        // Casts the argument, so comparing with anything other than a ChatItem throws
        // ClassCastException.
        return compareByTime((ChatItem) another);
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public boolean isLocal() {
        return local;
    }

    public int getType() {
        return type;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * Compares the time strings lexicographically; when this item has no time it sorts first, and
     * when only the other has none this one sorts after it.
     */
    public int compareByTime(ChatItem another) {
        if (time != null && another.time != null) {
            return time.compareTo(another.time);
        } else if (time == null) {
            return -1;
        } else {
            return 1;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ChatItem other = (ChatItem) o;
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        if (content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!content.equals(other.content)) {
            return false;
        }

        // Time and the other item's local flag are checked only when this item is local, so two
        // message items with equal message and content are equal whatever their times.
        if (local) {
            if (!other.local) {
                return false;
            }
            if (time == null) {
                if (other.time != null) {
                    return false;
                }
            } else if (!time.equals(other.time)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses only message and content, which equals always compares, so equal items get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        return result;
    }

}
