package com.valsaro.minebex.message.common;

/**
 * Message 常量类
 */

public class MessageConstants {

    public static final String MESSAGE_TAB = "Message"; // 消息的tab name

    /**
     * Unlike the other paths, this one starts with bd rather than bb.
     */
    public static final String HOME_PATH = "bd/message/home"; // 首页路径

    public static final String CHAT_PATH = "bb/im/chat"; // 聊天页路径

    /**
     * Separate from CHAT_PATH, though both carry the same trailing note.
     */
    public static final String NEW_CHAT_PATH = "bb/im/newchat"; // 聊天页路径

    public static final String ACTIVITY_PATH = "bb/c2c/activity"; // 活动页路径

    public static final String C2C_MESSAGE_PATH = "bb/c2c/message"; // 消息提示页路径

    public static final String FOLLOW_PATH = "bb/c2c/messages_follow"; // 新增关注路径

    public static final String LIKE_PATH = "bb/c2c/messages_like"; // 赞路径

    public static final String COMMENT_PATH = "bb/c2c/messages_comment"; // 评论路径

    public static final String CENTER_PATH = "bb/c2c/message_center"; // 系统消息路径

    public static final String DETAIL_PATH = "bb/c2c/message_detail"; // 详细内容路径

    public static final String ORDER_LIST_PATH = "bb/c2c/IM_orderList"; // 订单列表入口

    public static final String SUPER_PATH = "bb/c2c/messages_super"; // 超级用户

    /**
     * The TYPE_ and STATE_ codes carry only their numeric values; any meaning comes from where
     * they are compared.
     */
    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_FIVE = 5;

    public static final int TYPE_SIX = 6;

    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;
}
