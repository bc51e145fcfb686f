/*
 * Handles an incoming delete push for recent contacts: it pulls the comma-separated ids out of the
 * operate element, deletes those conversations through ConversationDao, then notifies an optional
 * listener. One shared instance is created lazily by getInstance, and later calls return it
 * whatever arguments they pass. Parsing stops at the end tag of the query element.
 */
package com.valsaro.minebex.message.im.recent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.valsaro.im.xmppsdk.IQ.BMIQReceiver;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;

import java.io.InputStream;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

/**
 * 接收服务器删除请求，同步本地数据库
 */
public class ContactDeleteReceiver extends BMIQReceiver<IQ> {

    public static ContactDeleteReceiver instance;

    private final String logTag = "联系人删除：";

    /**
     * Element, namespace and context are used only on the first call; every later call returns the
     * stored instance unchanged.
     */
    public static ContactDeleteReceiver getInstance(String IQ_ELEMENT, String IQ_NAMESPACE, Context context) {
        if (instance == null) {
            instance = new ContactDeleteReceiver(IQ_ELEMENT, IQ_NAMESPACE, context);
        }
        return instance;
    }

    private Context context;
    private ConversationDao conversationDao;
    public ContactDeleteReceiver(String IQ_ELEMENT, String IQ_NAMESPACE, Context context) {
        super(IQ_ELEMENT, IQ_NAMESPACE);
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        conversationDao = ConversationDao.getInstant(this.context);
    }

    private IQResponseListener listener;

    public IQResponseListener getListener() {
        return listener;
    }

    public void setListener(IQResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(IQ iq, String data) {
        Log.d(logTag, "onReceive");
        // Null or empty data skips both the database delete and the listener callback.
        if (!TextUtils.isEmpty(data)) {
            String ids[] = parseConversationIds(data);
            // ids is null when no operate element was found or parsing failed; the listener is
            // still notified in that case.
            if (ids != null) {
                conversationDao.deleteConversation(ids);
            }

            if (listener != null) {
                listener.onReceive();
            }
        }
    }

    /**
     * 解析出联系人ids
     */
    private String[] parseConversationIds(String xml) {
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
                            // Moves onto the element's text event: for "<operate
                            // value='del'>a,b</operate>" getText returns "a,b" and split gives
                            // {"a","b"}.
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
                // After an operate element this steps from its text to its end tag, which the
                // switch ignores.
                tag = pullParser.next();
            }
        } catch (Exception e) {
            // Errors are only printed; ids keeps whatever was assigned before the failure,
            // possibly null.
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(in);
        }
        return ids;
    }
}
