/*
 * Drives the XMPP chat connection through BXmppManager: it logs in, sends outgoing messages with a
 * timed resend loop, and handles incoming packets through one MessageReceiver registered in the
 * constructor. Outgoing messages are saved as in progress and tracked by unique id in two static
 * maps shared by all instances. A receipt for that id clears the tracking and cancels the timer;
 * otherwise the timer resends and at last marks the message failed. Incoming chat messages update
 * the conversation table, may raise a system notification and are passed on to IMService and
 * EventBus.
 */
package com.valsaro.minebex.message.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.event.RefreshEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.smack.Smack;
import com.valsaro.im.xmppsdk.util.MessageReceiver;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;

@Deprecated
public class ImSmackClient implements Smack {
    private BXmppManager xmppManager;
    /**
     * Prepended to the resource given at login, e.g. resource 123 becomes abd123.
     */
    public static final String RESOURCE_PREFIX = "abd";
    /**
     * The system property naming the chat server of debug builds, e.g. -Dminebex.im.host=127.0.0.1.
     */
    public static final String IM_HOST_PROPERTY = "minebex.im.host";
    /**
     * Milliseconds between the first send, each resend and the final failure check.
     */
    private final int resendDelay = 5000;
    /**
     * Made with the no-argument Handler constructor, so it binds to the Looper of the constructing
     * thread, which must have one; resend timers run there.
     */
    private Handler handler = new Handler();

    private MessageDao messageDao;
    private ConversationDao conversationDao;

    private IMService imService;
    /**
     * Handles each message packet BXmppManager delivers once setReceiveMessageListener has run.
     */
    private MessageReceiver receiver = new MessageReceiver() {
        @Override
        public void messageArrive(org.jivesoftware.smack.packet.Message mesage) {
            // Headline messages skip parsing and storage and go straight to IMService.
            if (mesage.getType() == org.jivesoftware.smack.packet.Message.Type.headline) {
                imService.dispatchMessage(mesage);
                return;
            }
            // The raw XML is kept so receipts and chat messages are dispatched along with their
            // original form.
            String msgXml = mesage.toXML(null).toString();
            ChatMessage chatMessage = null;
            try {
                chatMessage = IMXmlParseHelper.parseReceiveMessageToMsg(mesage);
            } catch (IMException e) {
                // On a parse error chatMessage stays null, and the packet is dropped after the
                // toast.
                ToastUtils.show(e.getMessage());
                e.printStackTrace();
            }
            if (chatMessage != null) {
                String contact = null;
                // A receipt confirms a sent message: removing its pending task and timer stops the
                // resend loop, and the stored row is updated from the receipt.
                if (chatMessage.isReceipt()) {
                    String uniqueId = chatMessage.getmUniqueId();
                    if (!TextUtils.isEmpty(uniqueId)) {
                        pendingMessages.remove(uniqueId);
                        Runnable runnable = resendTasks.remove(uniqueId);
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                        messageDao.upDateMessageByReceipt(uniqueId, chatMessage);
                    }
                    imService.dispatchChatMessage(chatMessage, msgXml);
                } else {
                    //发出通知
                    Logger.t("IM").d("收到消息：from: " + chatMessage.getFrom() + " msgType: " + chatMessage.getMsgType(), new Object[0]);
                    // The conversation key is the group id for group chats and the peer's id
                    // otherwise.
                    if (chatMessage.isGroup()) {
                        contact = chatMessage.getGroupId();
                    } else {
                        contact = chatMessage.getParticipant();
                    }
                    chatMessage.setStatus(ChatMessage.Status.SUCCESS);
                    chatMessage.setFlag(0);
                    imService.dispatchChatMessage(chatMessage, msgXml);
                    //更新会话
                    updateConversation(contact, chatMessage.getParticipant(), chatMessage);
                    // A system notification is shown only while the app is in the background and
                    // the contact is not shielded.
                    if (!AppGlobals.isForeground() && !imService.isShielded(contact)) {
                        notifyContact(contact, chatMessage);
                    }
                    String lastMsgContact = imService.getCurrentChatUid();
                    // The message is stored here only when its sender is the chat currently open.
                    if (lastMsgContact != null && TextUtils.equals(lastMsgContact, chatMessage.getParticipant())) {
                        //当前客户消息
                        messageDao.insertMessage(chatMessage, chatMessage.getStatus(), true);
                    }
                    EventBus.getDefault().post(new RefreshEvent());
                    // buildNotification may return null when the sender has no stored contact; the
                    // event carries it as is.
                    EventBus.getDefault().post(new IMEvent(4, buildNotification(chatMessage)));
                }
            }

        }
    };
    /**
     * Once set by pauseSending, later sends skip resend tracking but are still sent once.
     */
    private boolean paused;
    /**
     * Both maps are keyed by message unique id, and ConcurrentHashMap rejects null keys, so a
     * tracked message must have a unique id; resendTasks holds the scheduled runnable,
     * pendingMessages the retry state.
     */
    private static ConcurrentHashMap<String, Runnable> resendTasks = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, ResendTask> pendingMessages = new
            ConcurrentHashMap<>();
    private Context context;

    /**
     * The receiver is registered during construction, so packets are handled from the start.
     */
    public ImSmackClient(IMService imService) {
        this.context = imService.getApplicationContext();
        this.imService = imService;
        this.xmppManager = BXmppManager.getInstance(context);
        messageDao = MessageDao.getInstant(context);
        conversationDao = ConversationDao.getInstant(context);
        setReceiveMessageListener();
        init();
    }

    private void init() {
    }


    @Override
    public boolean login(String xmppUid, String password,
                         String token, String resource, String domain) {
        // Outside debug builds the given domain is used as is.
        String server = domain;
        // Debug builds connect to the server saved in preferences instead of the given domain;
        // when none is saved, to the one the IM_HOST_PROPERTY setting names (this machine when unset).
        if (LogUtils.debugMode) {
            server = PreferenceUtils.getString(context, "IM_test_server_path");
            if (TextUtils.isEmpty(server)) {
                server = System.getProperty(IM_HOST_PROPERTY, "127.0.0.1");
                ToastUtils.show("保存的地址有误,自动连" + server);
            }

        }
        xmppManager.setServerName(server);
        xmppManager.setResorce(RESOURCE_PREFIX + resource);
        // Login gets the unprefixed resource and the server time from DateUtils2, after the
        // prefixed resource is set on the manager.
        xmppManager.login(xmppUid, password, token, resource, DateUtils2.getServerTime());
        Logger.t("smackImp").d("connect server : " + server, new Object[0]);
        return false;
    }

    @Override
    public boolean logout() {
        return false;
    }

    @Override
    public boolean isAuthenticated() {
        return xmppManager.isAuthenticated();
    }

    @Override
    public void sendMessage(final ChatMessage message) {
        if (!paused) {
            final String uniqueId = message.getmUniqueId();
            // A message already tracked keeps its existing timer and retry count; sending it again
            // just sends it.
            if (!resendTasks.containsKey(uniqueId)) {
                pendingMessages.put(uniqueId, new ResendTask(message));
                // Trace with no receipt: first send at 0 s, resends at 5, 10 and 15 s as
                // retriesLeft goes from 3 to 0, then at 20 s the message is marked FAIL, dropped
                // from both maps and dispatched. A run that finds no task stops.
                Runnable resendRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ResendTask task = pendingMessages.get(uniqueId);
                        if (task != null) {
                            ChatMessage message = task.message;
                            if (task.retriesLeft > 0) {
                                task.retriesLeft--;
                                xmppManager.sendMessage(message);
                                Logger.t("IM resend").d("这是消息 id:"
                                        + uniqueId + "的重试，还有" + task.retriesLeft + "重发机会", new Object[0]);
                                handler.postDelayed(this, resendDelay);
                            } else {
                                Logger.t("IM resend").d("这是消息 id:" + uniqueId + "已经发送失败", new Object[0]);
                                messageDao.updateMessageStatus(uniqueId, ChatMessage.Status.FAIL);
                                resendTasks.remove(uniqueId);
                                pendingMessages.remove(uniqueId);
                                message.setStatus(ChatMessage.Status.FAIL);
                                imService.dispatchChatMessage(message, null);
                            }
                        }
                    }
                };
                resendTasks.put(uniqueId, resendRunnable);
                handler.postDelayed(resendRunnable, resendDelay);
            }
        }
        // The first send happens here whether or not tracking was set up.
        xmppManager.sendMessage(message);
    }


    @Override
    public void sendIQParket(IQ iq) {
        xmppManager.sendIQ(iq);
    }

    @Override
    public void setReceiveMessageListener() {
        xmppManager.setMessageListener(receiver);
    }

    @Override
    public void setReceiveIQMessageLisener() {

    }


    @Override
    public void disconnect() {
        if (xmppManager != null) {
            xmppManager.disConnect();
        }
    }

    public void pauseSending() {
        this.paused = true;
    }

    /**
     * Saves the message and its conversation first, so the row exists before a receipt or failure
     * updates it.
     */
    public void sendAndSave(ChatMessage message) {
        ChatMessage chatMessage = saveOutgoing(message);
        sendMessage(chatMessage);
    }

    /**
     * Sending waits for the upload; ImUploadListener sends on success.
     */
    public void sendImageAndSave(ChatMessage message) {
        ChatMessage chatMessage = saveOutgoing(message);
        uploadImage(chatMessage);
    }

    /**
     * Inserts the message again through saveOutgoing, then rewrites its stored body before
     * sending.
     */
    public void resendMessage(ChatMessage message) {
        ChatMessage chatMessage = saveOutgoing(message);
        messageDao.updateMessageBody(chatMessage);
        sendMessage(chatMessage);
    }

    /**
     * Reuses the stored row: marks it in progress and re-targets the recipient, with no insert and
     * no conversation update.
     */
    public void retryMessage(ChatMessage message) {
        messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        message.setTo(!message.isGroup() ? message.getParticipant() : message.getGroupId());
        sendMessage(message);
    }

    /**
     * Like retryMessage, but uploads the image again before sending.
     */
    public void retryImageMessage(ChatMessage message) {
        messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        message.setTo(!message.isGroup() ? message.getParticipant() : message.getGroupId());
        uploadImage(message);
    }

    private void uploadImage(final ChatMessage message) {
        // The image to upload is taken from the message remark.
        new ImageUploadHelper(context, new ImUploadListener(message)).uploadImImage(message.getRemark());
    }

    private class ImUploadListener implements ImageUploadHelper.UploadListener {

        private ChatMessage message;

        private ImUploadListener(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void onUploadSuccess(String filePath, String url) {
            Log.d("IM Upload", filePath);
            Log.d("IM Upload", "图片上传成功： " + url);
            // The uploaded URL is written into the message and saved before sending, so the stored
            // body matches what is sent.
            message.updateImageUrl(url, message.getRemark());
            messageDao.updateMessageBody(message);
            sendMessage(message);
        }

        @Override
        public void onUploadError(String error) {
            ToastUtils.show(error);
            Log.e("IM Upload", "图片上传失败： " + error);
            // On error the message is not sent and its row is marked UPLOADINGFAIL, which
            // retryImageMessage can later reset.
            messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.UPLOADINGFAIL);
        }

        @Override
        public void onUploadStart() {

        }

        @Override
        public void onUploadFailed() {

        }
    }

    /**
     * Sets the recipient to the peer or the group, inserts the message as in progress and updates
     * the conversation with the sender as newest sender; the same object is returned.
     */
    private ChatMessage saveOutgoing(ChatMessage message) {
        String contactId = null;
        if (!message.isGroup()) {
            contactId = message.getParticipant();
        } else {
            contactId = message.getGroupId();
        }
        message.setTo(contactId);
        messageDao.insertMessage(message, ChatMessage.Status.INPROGRESS, true);
        updateConversation(contactId, message.getFrom(), message);
        return message;
    }

    /**
     * 组建通知数据
     */
    private NotificationModel buildNotification(ChatMessage message) {
        // Returns null when the sender is empty or has no stored contact; otherwise fills title,
        // image and text from the contact and message and tags the source as bd_im.
        NotificationModel model = null;
        ChatContact contact = null;
        if (!TextUtils.isEmpty(message.getFrom())) {
            if (conversationDao != null) {
                contact = conversationDao.getContact(message.getFrom());
            }
        }
        if (contact != null) {
            model = new NotificationModel();
            //要显示的文案
            model.title = contact.getmNick();
            //图片
            model.mImg = contact.getmAvatar();
            //消息内容
            model.desc = IMXmlParseHelper.getMessageStr(message);
            //表明来自bd_im消息
            model.source = "bd_im";
        }
        return model;
    }

    /**
     * 推送通知
     */
    private void notifyContact(String contact, ChatMessage chatMessage) {
        String content = IMXmlParseHelper.getMessageStr(chatMessage);
        showNotification(contact, content);
    }

    /**
     * 创建notification
     */
    private void showNotification(String contact, String content) {
        ChatContact chatContact = conversationDao.getContact(contact);
        if (chatContact != null) {
            String nick = chatContact.getmNick();
            String icon = chatContact.getmAvatar();
            Bitmap iconBitmap = null;
            // The avatar is fetched with getSync at 100 by 100 on the calling thread.
            Object object = ImageLoader.with(context).load(icon).resize(100, 100).getSync();
            if (object != null && object instanceof Bitmap) {
                iconBitmap = (Bitmap) object;
            }
            imService.showNotification(contact, nick, content, iconBitmap, icon);
        } else {
            // Without a stored contact the notification gets no nick or icon.
            imService.showNotification(contact, null, content, null, null);
        }
    }


    /**
     * 更新会话
     */
    private synchronized void updateConversation(String contact, String currentId, ChatMessage message) {
        // The method is synchronized on this client, so two updates for a new contact cannot both
        // find no conversation and insert two.
        long lastConversationId = conversationDao.findConversationId(contact);
        String newestMsgContent = IMXmlParseHelper.getMessageStr(message);
        // Direction flag: 0 for a sent message, 1 for any other.
        int flag = ChatMessage.Direct.SEND == message.getmDirect() ? 0 : 1;
        // -1 means no conversation yet, so one is created with an unread count of 1 only for a
        // received message, and IMEvent(3) is posted.
        if (lastConversationId == -1) {
            ChatConversation curConversation = new ChatConversation(contact);
            curConversation.setmDirect(flag);
            curConversation.setmNewestMsgContent(newestMsgContent);
            curConversation.setIsGroup(message.getChatType() == ChatMessage.ChatType.GroupChat);
            if (flag == 1) {//接收消息为1
                curConversation.setmUreadCount(1);
            }
            curConversation.setmNewestSenderId(currentId);
            curConversation.setmNewestMsgId(message.getmUniqueId());
            curConversation.setmNewestMsgTime(message.getMsgTime());
            conversationDao.insertConversation(curConversation);
            EventBus.getDefault().post(new IMEvent(3));
        } else {
            String currentChatId = imService.getCurrentChatUid();
            // Unread grows unless the contact is shielded or is the chat now open, e.g. a message
            // for u1 while u1 is open leaves the count as is.
            boolean increaseUnread = imService.isShielded(contact) || currentChatId != null && TextUtils.equals(currentChatId, contact)
                    ? false : true;
            conversationDao.addANewMsgInConversation(contact, message, newestMsgContent, currentId,
                    increaseUnread);
        }
    }

    /**
     * Retry state for one tracked message; the resend runnable decrements retriesLeft on the
     * handler thread.
     */
    private class ResendTask {

        final int MAX_RETRIES = 3;

        ChatMessage message;

        int retriesLeft = 3;

        public ResendTask(ChatMessage message) {
            this.message = message;
        }
    }
}
