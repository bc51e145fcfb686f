/*
 * Builds the row views for a one-to-one chat list from a sorted list of ChatItem entries, where
 * each entry is either a stored ChatMessage or a local item (tip, product card, order card or
 * contact card) that carries only content and a type code. getView picks and recycles a layout per
 * message type and direction, then fills it in a fixed order: time header, avatar, body by type,
 * and finally the send-progress and error state for outgoing messages. Text bodies pass through
 * template linking, URL linking and keyword warnings before display, and a long press opens a
 * copy/report popup. The card rows reuse the same holder class and call back through
 * ChatSendInterface when their send button is tapped.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.common.ChatSendInterface;
import com.valsaro.minebex.message.common.C2cNavigator;
import com.valsaro.minebex.message.im.ChatItem;
import com.valsaro.minebex.message.im.view.ShowBigImageActivity;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.url.MartshowUrlHandler;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 聊天列表Adapter
 */
public class ChatListAdapter extends ListBaseAdapter<ChatItem> {
    /**
     * Id of the other chat participant; used to load history, open their profile, fill the sender
     * or receiver in click tracking, and file complaints.
     */
    private String peerUserId;
    /**
     * Passed to the seller order-detail screen; setShopId can replace it after construction.
     */
    private String sourceId;
    /**
     * String form of the logged-in user's mUId; compared with an order's seller id to decide which
     * order-detail screen opens.
     */
    private String selfUserId;
    /**
     * Both avatar URLs start null and are set later through setAvatarUrls or setPeerAvatarUrl;
     * while a URL is empty, bindAvatar loads no image for that side.
     */
    private String selfAvatarUrl;
    private String peerAvatarUrl;
    /**
     * Forwarded as-is to MessageDao.getMsgBeforeSpecialId each time loadHistory runs.
     */
    private boolean hasMoreHistory = false;
    private boolean isLoading = false;
    private boolean isEnd = false;
    private LayoutInflater inflater;
    private MessageDao messageDao;
    private ClipboardManager clipboardManager;
    /**
     * Receives the product and order payloads when the send button on a local card row is tapped.
     */
    private ChatSendInterface sendListener;

    /**
     * Multiplier in the view-tag key formula in getView, which keeps each message type 31 keys
     * apart.
     */
    private final int hashSeed = 31;
    private final String logTag = "ChatListAdapter";

    /**
     * Requires a logged-in account, because selfUserId is read from AccountManager.getUser() here.
     * The initial messages are wrapped into ChatItem objects before the base adapter stores them
     * in mData.
     */
    public ChatListAdapter(String peerUserId, String sourceId, Activity context, List<ChatMessage> messages,
                           boolean hasMoreHistory, ChatSendInterface chatSendInterface) {
        super(context, ChatItem.fromMessages(messages));
        inflater = LayoutInflater.from(context);
        messageDao = MessageDao.getInstant(context);
        this.peerUserId = peerUserId;
        this.sourceId = sourceId;
        selfUserId = AccountManager.getUser().mUId + "";
        this.hasMoreHistory = hasMoreHistory;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.sendListener = chatSendInterface;
    }

    /**
     * 查找最后一条发送成功的消息
     *
     * @return
     */
    public ChatMessage findLastSuccessMessage() {
        // Sorts mData in place using ChatItem's own ordering, so the whole list is reordered as a
        // side effect. The message returned is the first SUCCESS one in that order; local items
        // with no message are skipped.
        Collections.sort(mData);
        for (ChatItem item : mData) {
            ChatMessage cm = item.getMessage();
            if (cm != null && cm.getStatus() == ChatMessage.Status.SUCCESS) {
                return cm;
            }
        }
        return null;
    }

    /**
     * 查找在指定消息前最近的一条消息(非插入消息)
     *
     * @param position
     * @return
     */
    private ChatMessage findPreviousMessage(int position) {
        // Walks backwards from position - 1 down to 0 and returns the first item that is not
        // local. For example, at position 3 with items 2 and 1 local, item 0's message is
        // returned. The result is null when position is 0 or every earlier item is local.
        for (int i = 1; i <= position; i++) {
            ChatItem item = (ChatItem) getItem(position - i);
            if (!item.isLocal()) {
                return item.getMessage();
            }
        }

        return null;
    }

    /**
     * Delegates to mergeMessages, so incoming messages are deduplicated against the current list
     * and sorted rather than simply appended.
     */
    public void addMessages(List<ChatMessage> messages) {
        mergeMessages(messages);
    }

    /**
     * 加载历史消息
     */
    public void loadHistory() {
        // Without a peer id there is nothing to query, so the user sees a toast and the list is
        // left unchanged.
        if (TextUtils.isEmpty(peerUserId)) {
            ToastUtils.show("用户ID异常");
            return;
        }
        // Passes null as the anchor id, so which page of history comes back depends on the DAO;
        // the result is merged, which means rows already shown are not duplicated.
        List<ChatMessage> msgs = messageDao.getMsgBeforeSpecialId(peerUserId, null, hasMoreHistory, false);
        mergeMessages(msgs);
    }

    /**
     * 将指定消息集合合并到当前数据集合中
     *
     * @param messages
     */
    public void mergeMessages(List<ChatMessage> messages) {
        // The new items go into the set first. HashSet.addAll does not replace an element that is
        // already present, so when an existing item equals a new one under ChatItem's
        // equals/hashCode, the newer copy is kept. The union is then sorted, and local items in
        // mData go through the same deduplication.
        Set<ChatItem> set = new HashSet<>(ChatItem.fromMessages(messages));
        set.addAll(mData);
        mData.clear();
        mData.addAll(set);
        Collections.sort(mData);
        // Calls the base class directly to notify the list after the sort.
        super.notifyDataSetChanged();
    }

    /**
     * 获取当前消息集合
     *
     * @return
     */
    public List<ChatMessage> getMessages() {
        // Returns a new list that holds only the real messages; local tip and card items are left
        // out. The result is empty rather than null when mData is null or empty.
        List<ChatMessage> messages = new ArrayList<>();
        if (mData == null || mData.isEmpty()) {
            return messages;
        }
        for (ChatItem item : mData) {
            ChatMessage cm = item.getMessage();
            if (cm != null) {
                messages.add(cm);
            }
        }

        return messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There are two rendering paths: items that wrap a ChatMessage, and local items that hold
        // only content and a type code (2 product, 3 order, 9 contact, anything else a tip).
        ChatItem item = (ChatItem) getItem(position);
        ChatMessage message = item.getMessage();
        if (message != null) {
            //将方向和消息类型分发具体的Item
            int type = message.getMsgType();
            int direct = message.getmDirect().ordinal();
            // The recycle key combines type and direction: key = base + direction ordinal + (type
            // + 31) * 31. For type 0 the offset is 961 plus the ordinal, for type 1 it is 992, for
            // type 2 it is 1023 and for type 3 it is 1054, so a recycled view is reused only for
            // the same type and direction. View.setTag(int, Object) rejects keys that are not
            // application resource ids, so the base must keep the sum in that range.
            int key = DisplayUtils.getTagKeyBase(mActivity) + direct + (type + hashSeed) * hashSeed;
            ViewHolder2 holder;
            // A convertView tagged under a different key (another type, another direction, or a
            // local card) does not match, so a fresh layout is inflated instead of reusing a
            // holder whose fields do not fit.
            if (convertView == null || convertView.getTag(key) == null) {
                holder = new ViewHolder2();
                convertView = createItemView(message);

                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ic_avater);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_datetime);
                holder.verboseText = (TextView) convertView.findViewById(R.id.tv_verbose);

                // The text branch is the default, so unknown future types also get a text layout
                // with contentText. bindUpgradeTip relies on that field being present.
                switch (type) {
                    //文本消息
                    default:
                        holder.contentText = (TextView) convertView.findViewById(R.id.tv_chat_content);

                        // Incoming text uses a dark color and outgoing text uses white; only
                        // outgoing layouts look up the progress bar and error icon.
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            holder.contentText.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
                        } else {
                            holder.contentText.setTextColor(mActivity.getResources().getColor(R.color.white));
                            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    //图片消息
                    case 1:
                        holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);

                        if (message.getmDirect() == ChatMessage.Direct.SEND) {
                            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    //商品消息
                    case 2:
                        holder.productView = convertView.findViewById(R.id.view_product);
                        holder.productDescText = (TextView) holder.productView.findViewById(R.id.tv_desc);
                        holder.productPriceText = (TextView) holder.productView.findViewById(R.id.tv_price);
                        holder.productIcon = (ImageView) holder.productView.findViewById(R.id.iv_product);

                        if (message.getmDirect() == ChatMessage.Direct.SEND) {
                            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    case 3:
                        holder.orderView = convertView.findViewById(R.id.view_order);
                        holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                        holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                        holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                        holder.orderIcon = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                        if (message.getmDirect() == ChatMessage.Direct.SEND) {
                            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                }

                // The holder is stored under the type/direction key. The key itself is also stored
                // under DisplayUtils.getTagKey(), so the row records which layout it holds.
                convertView.setTag(key, holder);
                convertView.setTag(DisplayUtils.getTagKey(), key);
            } else {
                holder = (ViewHolder2) convertView.getTag(key);
            }

            //绑定公共UI
            //绑定时间
            bindTime(message.getMsgTime(), holder, position);
            //绑定头像
            bindAvatar(message.getmDirect(), holder);

            //根据消息类型绑定内容
            switch (type) {
                //文本消息
                case 0:
                    bindTextMessage(message, holder);
                    break;
                //图片消息
                case 1:
                    bindImageMessage(message, holder);
                    break;
                //商品消息
                case 2:
                    bindProductMessage(message, holder);
                    break;
                case 3:
                    bindOrderMessage(message, holder);
                    break;
                default:
                    bindUpgradeTip(holder);
                    break;
            }
            //发送消息需要绑定进度UI
            if (message.getmDirect() == ChatMessage.Direct.SEND) {
                if (message.getStatus() == ChatMessage.Status.INPROGRESS) {
                    holder.sendProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.sendProgress.setVisibility(View.GONE);
                }
                if (message.getStatus() == ChatMessage.Status.FAIL
                        || message.getStatus() == ChatMessage.Status.UPLOADINGFAIL) {
                    //发送失败显示异常图标
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.errorIcon.setVisibility(View.GONE);
                }
                //绑定异常按钮点击事件
                holder.errorIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChatActivity) mActivity).showResendDialog(message);
                    }
                });
            }
        } else {
            //显示欢迎语，tip等
            if (item.isLocal() || !TextUtils.isEmpty(item.getContent())) {
                // Each card kind has its own tag id; a recycled view is reused only if it carries
                // the same id, so a tip row is never filled as an order card.
                int tempKey = R.id.chattagtxt;
                switch (item.getType()) {
                    case 2: //Product
                        tempKey = R.id.chattagproduct;
                        break;
                    case 3:
                        tempKey = R.id.chattagorder;
                        break;
                    case 9:
                        tempKey = R.id.tv_jumptocs;
                        break;
                    default:
                        break;
                }

                ViewHolder2 holder;
                if (convertView != null && convertView.getTag(tempKey) != null) {
                    holder = (ViewHolder2) convertView.getTag(tempKey);
                } else {
                    holder = new ViewHolder2();
                    View view;

                    // Only the product and order cards get a send button; the contact card reuses
                    // the order field names for its own layout, and tips only need the tip text
                    // view.
                    switch (item.getType()) {
                        case 2: //Product
                            view = createProductView();
                            holder.productView = view.findViewById(R.id.view_product);
                            holder.productDescText = (TextView) holder.productView.findViewById(R.id.tv_desc);
                            holder.productPriceText = (TextView) holder.productView.findViewById(R.id.tv_price);
                            holder.productIcon = (ImageView) holder.productView.findViewById(R.id.iv_product);
                            holder.sendButton = view.findViewById(R.id.product_btn_send);
                            break;
                        case 3:
                            view = createOrderView();
                            holder.orderView = view.findViewById(R.id.view_order);
                            holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                            holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                            holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                            holder.orderIcon = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                            holder.sendButton = view.findViewById(R.id.order_btn_send);
                            break;
                        case 9:
                            view = createContactView();
                            holder.orderView = view.findViewById(R.id.view_order);
                            holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                            holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                            holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                            holder.orderIcon = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                            break;
                        default:
                            view = createTipView();
                            holder.contentText = (TextView) view.findViewById(R.id.tv_chat_tip);
                            break;
                    }
                    view.setTag(tempKey, holder);
                    convertView = view;
                }
                switch (item.getType()) {
                    case 2:
                        // Card content is treated as a JSON string and parsed on every bind; type
                        // 9 needs no binding because its click handler is attached when the view
                        // is created.
                        bindProductText(item.getContent().toString(), holder);
                        break;
                    case 3:
                        bindOrderText(item.getContent().toString(), holder);
                        break;
                    case 9:
                        break;
                    default:
                        if (holder.contentText != null) {
                            holder.contentText.setText(item.getContent());
                            // LinkMovementMethod is only needed when the tip carries spans, so
                            // that clickable spans respond to taps.
                            if (item.getContent() instanceof Spannable) {
                                holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                        break;
                }
            }
        }

        return convertView;
    }

    /**
     * 根据消息生成相应的视图对象
     *
     * @param message
     * @return
     */
    private View createItemView(ChatMessage message) {
        // The layout is chosen by message type and direction; types other than 1 to 3 fall through
        // to the text layout, matching the default branch in getView.
        View view = null;
        //根据消息类型生成View
        switch (message.getMsgType()) {
            case 1:
                if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.item_chat_receive_image, null);
                } else {
                    view = inflater.inflate(R.layout.item_chat_send_image, null);
                }
                break;
            case 2:
                if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.item_chat_receive_product, null);
                } else {
                    view = inflater.inflate(R.layout.item_chat_send_product, null);
                }
                break;
            case 3:
                if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.item_chat_receive_order, null);
                } else {
                    view = inflater.inflate(R.layout.item_chat_send_order, null);
                }
                break;
            default:
                if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.item_chat_receive_txt, null);
                } else {
                    view = inflater.inflate(R.layout.item_chat_send_txt, null);
                }
                break;
        }

        return view;
    }

    /**
     * 绑定消息发送时间
     *
     * @param time
     * @param holder
     */
    private void bindTime(String time, ViewHolder2 holder, int position) {
        // The first row always shows its time. A later row shows it only when no earlier non-local
        // message exists or when DateUtils.isCloseEnough reports the two times are not close;
        // otherwise the header is hidden.
        if (position == 0) {
            //绑定时间
            holder.timeText.setText(DateUtils.rebuildChatTime(time));
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            ChatMessage cm = findPreviousMessage(position);
            if (cm == null || !DateUtils.isCloseEnough(time, cm.getMsgTime())) {
                //绑定时间
                holder.timeText.setText(DateUtils.rebuildChatTime(time));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定头像
     *
     * @param direction 消息方向
     * @param holder    ViewHolder
     */
    private void bindAvatar(ChatMessage.Direct direction, ViewHolder2 holder) {
        // An incoming avatar opens the peer's page, but only when peerUserId is set. An outgoing
        // avatar reads the current account at click time and does nothing if no user is logged in.
        if (direction == ChatMessage.Direct.RECEIVE) {
            //绑定对方头像
            if (!TextUtils.isEmpty(peerAvatarUrl)) {
                ImageLoader.with(mActivity).load(peerAvatarUrl).centerCrop()
                        .placeholder(R.drawable.ic_c2c_avatar_default).into(holder.avatarView);
            }

            //点击头像跳转
            if (!TextUtils.isEmpty(peerUserId)) {
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        C2cNavigator.openWegoMine(mActivity, peerUserId);
                    }
                });
            }
        } else {
            //绑定己方头像
            if (!TextUtils.isEmpty(selfAvatarUrl)) {
                // The self avatar is loaded without a placeholder, unlike the peer avatar.
                ImageLoader.with(mActivity).load(selfAvatarUrl).centerCrop()
                        .into(holder.avatarView);
            }

            //点击头像跳转
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getUser() != null) {
                        C2cNavigator.openWegoMine(mActivity, "" + AccountManager.getUser().mUId);
                    }
                }
            });
        }
    }

    /**
     * 根据文本消息体绑定文本内容UI
     *
     * @param message
     * @param holder
     */
    private void bindTextMessage(final ChatMessage message, final ViewHolder2 holder) {
        // Builds one string from all text bodies. A body whose parse returns null stops the whole
        // bind without touching the view; empty bodies are skipped, and a body that throws is
        // skipped after logging.
        List<UnparseChildBody> bodies = message.getBodyList();
        if (bodies == null || bodies.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        //存放链接或者模版的映射关系
        final Map<String, String> linkSource = new HashMap<>();
        for (UnparseChildBody body : bodies) {
            try {
                ChildTXT childTXT = ChildTXT.parse(body);
                if (childTXT == null) {
                    return;
                }
                String content = childTXT.getmTxt();
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                // A link body (mType 2) is written as the marker /{{text}} and its URL-decoded
                // target is stored under that exact marker. If two links share the same text, the
                // later target overwrites the earlier one in the map.
                if (childTXT.getmType() == 2) {
                    //链接或模版
                    String text = "/{{" + content + "}}";
                    builder.append(text);
                    linkSource.put(text, URLDecoder.decode(childTXT.getmValue(), "utf-8"));
                } else {
                    //普通文字
                    builder.append(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //封装成Spannable
        SpannableStringBuilder text = SpannableStringBuilder.valueOf(builder);
        // If every body was skipped, nothing is set on the view.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        //替换模版文案
        text = linkifyTemplates(text, linkSource, message.getmDirect());
        //普通匹配HTTP链接的正则表达式
        text = linkifyUrls(text, message.getmDirect());

        holder.contentText.setText(text);
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

        //风险控制
        bindRiskWarning(text.toString(), holder);

        // The popup copies the plain string, so any spans are not included in the clipboard.
        final String originText = text.toString();
        //文本消息UI绑定UI，需弹框复制
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyPopup(holder.contentText, message.getmDirect(), originText);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view still runs.
                return false;
            }
        });
    }

    /**
     * 根据图片消息体绑定图片内容UI
     *
     * @param message
     * @param holder
     */
    private void bindImageMessage(ChatMessage message, ViewHolder2 holder) {
        // The remark field is used as a local file path. If that file exists the full image is
        // shown from disk; otherwise the remote URL is loaded with the !imthumb.jpg suffix
        // appended to fetch a thumbnail.
        final String remark = message.getRemark();
        final String url = message.getUrl();
        if (!TextUtils.isEmpty(remark) && new File(remark).exists()) {
            String uri = "file://" + remark;
            Log.d(logTag, "加载原图： " + remark);
            ImageLoader.with(mActivity).load(uri).placeholder(R.drawable.default_360_440)
                    .into(holder.picView);
        } else if (!TextUtils.isEmpty(url)) {
            String imgUrl = url + "!imthumb.jpg";
            Log.d(logTag, "加载缩略图： " + imgUrl);
            ImageLoader.with(mActivity).load(imgUrl).placeholder(R.drawable.default_360_440)
                    .into(holder.picView);
        }

        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the local path and the remote URL are passed to the viewer, whichever of
                // them is set.
                Intent intent = new Intent(mActivity, ShowBigImageActivity.class);
                intent.putExtra("localpath", remark);
                intent.putExtra("remotepath", url);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 根据商品消息体绑定商品UI
     *
     * @param message
     * @param holder
     */
    private void bindProductMessage(ChatMessage message, ViewHolder2 holder) {
        List<UnparseChildBody> bodies = message.getBodyList();
        if (bodies == null || bodies.isEmpty()) {
            return;
        }
        try {
            // Only the first body is read; any failure while parsing or binding is caught and
            // leaves the card partly filled.
            final ChildProduct product = ChildProduct.parse(bodies.get(0));
            String desc = product.getDesc();
            String price = product.getPrice();
            if (!TextUtils.isEmpty(desc)) {
                holder.productDescText.setText(desc);
            }
            if (!TextUtils.isEmpty(price)) {
                holder.productPriceText.setText(price);
            }
            if (!TextUtils.isEmpty(product.getUrl())) {
                ImageLoader.with(mActivity).load(product.getUrl()).centerCrop().into(holder.productIcon);
            }

            //添加商品点击事件
            holder.productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A scheme opens the web view with the decoded scheme as its URL; only when
                    // there is no scheme does the product id open the product detail page.
                    if (!TextUtils.isEmpty(product.getScheme())) {
                        Intent intent = ActivityLauncher.getWebViewIntent((Context) mActivity);
                        intent.putExtra("url", IMXmlParseHelper.txtDecode(product.getScheme()));
                        ActivityLauncher2.startActivity(mActivity, intent);
                    } else if (!TextUtils.isEmpty(product.getProductId())) {
                        IntentUtils.openProductDetail(mActivity, product.getProductId());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据订单消息体绑定订单UI
     *
     * @param message
     * @param holder
     */
    private void bindOrderMessage(ChatMessage message, ViewHolder2 holder) {
        List<UnparseChildBody> bodyList = message.getBodyList();
        if (bodyList == null || bodyList.isEmpty()) {
            return;
        }
        try {
            // Only the first body is read, and the view is left as it is when the parse returns
            // null.
            final ChildOrder order = ChildOrder.parse(bodyList.get(0));
            if (order != null) {
                String orderId = order.getmOrderId();
                String orderFee = order.getmTotalFee();
                String orderTime = order.getmOrderGmt();
                String orderImg = order.getmImg();
                if (!TextUtils.isEmpty(orderId)) {
                    holder.orderIdText.setText(orderId);
                }
                if (!TextUtils.isEmpty(orderFee)) {
                    holder.orderFeeText.setText(orderFee);
                }
                // gmt_create is expected to be a numeric epoch value; a non-numeric value is
                // caught and the time text keeps its previous content.
                if (!TextUtils.isEmpty(orderTime)) {
                    try {
                        holder.orderTimeText.setText(DateUtils2.formatTime(Long.parseLong(orderTime)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //加载订单封面图
                ImageLoader.with(mActivity).load(orderImg).centerCrop().into(holder.orderIcon);

                final String orderId2 = orderId;
                holder.orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //根据订单中卖家id判断是否是卖家的订单，跳往不同订单详情页
                        if (TextUtils.equals(order.getmSellerId(), selfUserId)) {
                            //卖家
                            C2cNavigator.openOrderDetail(mActivity, orderId2, peerUserId,
                                    peerAvatarUrl, sourceId, true);
                        } else {
                            //买家
                            Intent intent = IntentUtils.getOrderDetailIntent(mActivity);
                            intent.putExtra("oid", orderId2);
                            intent.putExtra("comefrom_chat", true);
                            ActivityLauncher2.startActivity(mActivity, intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定升级提示
     *
     * @param holder
     */
    private void bindUpgradeTip(ViewHolder2 holder) {
        // Used for any message type beyond those this adapter renders; it relies on the text
        // layout inflated by the default case.
        holder.contentText.setText("消息版本过高，请将贝贝升级到最新版本");
    }

    /**
     * 替换模版文案并设置为可点击
     * 文案匹配规则: /{{}}
     *
     * @param text
     * @param linkMap
     * @param direction 消息方向
     */
    private SpannableStringBuilder linkifyTemplates(SpannableStringBuilder text, Map<String, String> linkMap,
                                                    ChatMessage.Direct direction) {
        try {
            //匹配灵活模版化文案，文案匹配规则 /{{}}
            Pattern templatePattern = Pattern.compile("/\\{\\{.+?\\}\\}");
            //正则构造Matcher
            Matcher templateMatcher = templatePattern.matcher(text);
            while (templateMatcher.find()) {
                //匹配到格式化的文本
                String part = templateMatcher.group(0);
                //获取其对应关系的属性名
                String key = part;
                //获取原来需要跳转的链接
                final String srcUrl = linkMap.get(key);
                //获取链接文本
                String description = key.substring(3, key.length() - 2);
                //从结果串中替换
                int start = templateMatcher.start();
                int end = templateMatcher.end();
                // SpannableStringBuilder.replace edits this builder and returns it. The matcher is
                // then reset on the shortened text, so the next search starts from the beginning;
                // already replaced markers no longer match.
                text = text.replace(start, end, description);
                templateMatcher.reset(text);

                final ChatMessage.Direct direction1 = direction;
                //设置为可点击
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String senderId;
                        String receiverId;

                        // For an incoming message the peer is the sender; for an outgoing one the
                        // current user is. This pair is reported with the encoded target URL under
                        // IMUrlClickEvent.
                        if (direction1 == ChatMessage.Direct.RECEIVE) {
                            senderId = peerUserId;
                            receiverId = selfUserId;
                        } else {
                            senderId = selfUserId;
                            receiverId = peerUserId;
                        }

                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("page", "ChatActivity");
                        try {
                            eventMap.put("url", URLEncoder.encode(srcUrl, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        eventMap.put("sender", senderId);
                        eventMap.put("receiver", receiverId);
                        AnalyseTracker.getInstance().track("IMUrlClickEvent", eventMap);

                        // The target is wrapped as an Ads object so AdsHandlerChain decides how to
                        // open it; a handler failure is logged and the click does nothing further.
                        Ads ads = new Ads();
                        ads.target = srcUrl;
                        try {
                            AdsHandlerChain.handleAds(ads, mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(mActivity.getResources().getColor(R.color.c2c_link_im));
                        ds.setUnderlineText(true);
                    }
                }, start, end - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * 处理文本中的HTTP或者贝贝链接
     */
    private SpannableStringBuilder linkifyUrls(SpannableStringBuilder text, final ChatMessage.Direct direction) {
        // The in-app link pattern comes from configuration at each bind, so which links become
        // clickable can change without changing this code.
        String minebexJumpRegex = ConfigManager.getInstance().getImJumpRegex();
        //匹配http链接
        Pattern httpPattern = Pattern
                .compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");
        Matcher httpMatcher = httpPattern.matcher(text);

        //匹配贝贝跳转链接
        Pattern minebexPattern = Pattern.compile(minebexJumpRegex);
        // Both matchers read the same builder; adding spans does not change its characters, so
        // their match positions stay valid.
        Matcher minebexMatcher = minebexPattern.matcher(text);

        try {
            while (httpMatcher.find()) {
                String url = httpMatcher.group(0);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                // Matching stops at the first HTTP link that contains this domain string, so any
                // HTTP links after it in the same message stay plain. That domain is left to the
                // configured pattern below.
                if (url.contains("minebex.com")) {
                    break;
                }

                int start = httpMatcher.start();
                int end = httpMatcher.end();

                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // General HTTP links are underlined and colored, but tapping one only
                        // shows a toast.
                        ToastUtils.show("对不起，暂不支持此链接跳转");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (direction == ChatMessage.Direct.RECEIVE) {
                            ds.setColor(mActivity.getResources().getColor(R.color.text_main_33));
                        } else {
                            ds.setColor(mActivity.getResources().getColor(R.color.white));
                        }
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            while (minebexMatcher.find()) {
                final String minebexUrl = minebexMatcher.group(0);
                if (TextUtils.isEmpty(minebexUrl)) {
                    continue;
                }

                int start = minebexMatcher.start();
                int end = minebexMatcher.end();

                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        MartshowUrlHandler handler = new MartshowUrlHandler();
                        String senderId;
                        String receiverId;

                        if (direction == ChatMessage.Direct.RECEIVE) {
                            senderId = peerUserId;
                            receiverId = selfUserId;
                        } else {
                            senderId = selfUserId;
                            receiverId = peerUserId;
                        }

                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("page", "ChatActivity");
                        try {
                            eventMap.put("url", URLEncoder.encode(minebexUrl, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        eventMap.put("sender", senderId);
                        eventMap.put("receiver", receiverId);
                        AnalyseTracker.getInstance().track("IMUrlClickEvent", eventMap);

                        // The URL handler gets the first chance to open an in-app link; if it
                        // cannot handle the link or reports failure, the link opens in the web
                        // view.
                        if (handler.canHandle(minebexUrl)
                                && handler.handle(minebexUrl, mActivity)) {
                            return;
                        }
                        Intent intent = ActivityLauncher.getWebViewIntent((Context) mActivity);
                        intent.putExtra("url", minebexUrl);
                        widget.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (direction == ChatMessage.Direct.RECEIVE) {
                            ds.setColor(mActivity.getResources().getColor(R.color.text_main_33));
                        } else {
                            ds.setColor(mActivity.getResources().getColor(R.color.white));
                        }
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means the builder is returned even if linking throws partway,
            // keeping whatever spans were already added.
            return text;
        }
    }

    /**
     * 点击长按时弹出复制和举报按钮
     *
     * @param view      显示PopupWindow的目标View
     * @param direction 消息方向
     */
    private void showCopyPopup(View view, ChatMessage.Direct direction, final String originText) {
        // Nothing is shown for empty text. For outgoing messages the report entry and its divider
        // are hidden, so only copy remains.
        if (TextUtils.isEmpty(originText)) {
            return;
        }

        //构造视图UI并设置响应事件
        LinearLayout layoutView = (LinearLayout) inflater.inflate(R.layout.c2c_im_message_text_pop, null, false);
        TextView copy = (TextView) layoutView.findViewById(R.id.tv_pop_copy);
        TextView complaint = (TextView) layoutView.findViewById(R.id.tv_pop_report);
        View bottomLine = layoutView.findViewById(R.id.line);

        if (direction == ChatMessage.Direct.SEND) {
            complaint.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }

        // The popup takes focus, and together with the outside-touch flag and the transparent
        // background this lets a tap outside close it.
        final PopupWindow popupWindow = new PopupWindow(layoutView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //复制
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipData clip = ClipData.newPlainText("zhazha", originText);
                clipboardManager.setPrimaryClip(clip);
            }
        });
        //举报
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A report always targets the peer user with complaint type 1.
                C2cNavigator.openComplain(mActivity, peerUserId, 1);
            }
        });
        //自定义view添加触摸事件
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(mActivity.getResources()
                .getDrawable(android.R.color.transparent));
        //控制显示的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is placed left of the view's center and above it. For example, with density 2
        // the offsets are 56 px and 84 px, so a view at (100, 800) that is 400 px wide places the
        // popup at (244, 716).
        int popupWidth = DisplayUtils.dp2px(mActivity, 28.0F);
        int popupHeight = DisplayUtils.dp2px(mActivity, 42.0F);
        //显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getWidth() / 2 - popupWidth, location[1] - popupHeight);
        popupWindow.update();
    }

    /**
     * 设置头像URL
     *
     * @param selfAvatarUrl
     * @param peerAvatarUrl
     */
    public void setAvatarUrls(String selfAvatarUrl, String peerAvatarUrl) {
        // Only stores the URLs; rows already on screen pick them up the next time they are bound,
        // after the caller notifies the adapter.
        this.selfAvatarUrl = selfAvatarUrl;
        this.peerAvatarUrl = peerAvatarUrl;
    }

    /**
     * Overwrites the sourceId used when a seller opens an order from the chat.
     */
    public void setShopId(String shopId) {
        this.sourceId = shopId;
    }

    public void setPeerAvatarUrl(String peerAvatarUrl) {
        this.peerAvatarUrl = peerAvatarUrl;
    }

    /**
     * 风险控制识别关键字,使用标签文字提醒
     *
     * @param text
     * @param holder
     */
    private void bindRiskWarning(String text, ViewHolder2 holder) {
        // Matching is case-sensitive substring search. The words in sexWords are checked first, so
        // if text matches both groups the first warning is shown; with no match the warning view
        // is hidden.
        boolean verboseVisible = false;
        String verboseContent = null;
        //站外聊天工具关键词
        String[] sexWords = {"微信", "QQ", "扣扣"};
        String[] transferWords = {"银行卡", "支付宝"};

        for (String word : sexWords) {
            if (text.contains(word)) {
                verboseVisible = true;
                verboseContent = "请不要用贝贝外的聊天工具，谨防被骗，贝贝只视贝贝聊天凭证为有效证据。";
                break;
            }
        }

        if (!verboseVisible) {
            for (String word : transferWords) {
                if (text.contains(word)) {
                    verboseVisible = true;
                    verboseContent = "请勿通过银行卡或者支付宝直接转账、汇款进行交易，谨防诈骗，以免资金损失。";
                    break;
                }
            }
        }

        if (verboseVisible) {
            holder.verboseText.setVisibility(View.VISIBLE);
            holder.verboseText.setText(verboseContent);
        } else {
            holder.verboseText.setVisibility(View.GONE);
        }
    }

    ///////////////////////////////以下是发送二级UI////////////////////////////////

    /**
     * 添加一个文本消息
     *
     * @param content
     */
    public void addTextMessage(CharSequence content) {
        // Type 0 falls through to the tip branch in getView, so this adds a local tip row, not a
        // sent message.
        addTypedMessage(content, 0);
    }

    /**
     * 添加一个指定类型的消息
     * 需要构造View,应用商品与订单消息
     *
     * @param content
     * @param type    2:商品 3:订单 9:联系客服 其他:提示文本
     */
    public void addTypedMessage(CharSequence content, int type) {
        // The item is appended without sorting, so it stays at the end until the next merge
        // re-sorts the list. For types 2 and 3 the content must be a JSON string, because getView
        // parses it when binding.
        if (mData != null) {
            ChatItem item = new ChatItem(content, type);
            mData.add(item);
            notifyDataSetChanged();
        }
    }

    ////////////////////////////////////////////发送二级UI/////////////////////////

    /**
     * 构造提示（严正申明UI）
     *
     * @return tipView
     */
    public View createTipView() {
        // A new view is inflated on each call; getView tags it so it can be recycled for later tip
        // rows.
        return LayoutInflater.from(mActivity).inflate(R.layout.c2c_view_im_chat_listview_tip, null);
    }

    /**
     * 构造订单
     *
     * @return
     */
    public View createOrderView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.chat_verbose_order, null);
    }

    /**
     * 构造商品view
     *
     * @return
     */
    public View createProductView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.chat_verbose_product, null);
    }

    /**
     * 构造联系我们view
     *
     * @return
     */
    public View createContactView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.chat_verbose_contact, null);
        view.findViewById(R.id.tv_jumptocs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact button opens the customer-service route through the router using the
                // application context, not the activity.
                HBRouter.open(AppGlobals.getApplication(), "minebex://bb/base/customer");
            }
        });

        return view;
    }

    /**
     * 根据Json格式的商品字符串解析成商品类
     *
     * @param schemeOrJson
     * @return
     */
    public static ChildProduct parseProduct(String schemeOrJson) {
        // Never returns null: invalid JSON is logged and an empty product is returned, and missing
        // keys become empty strings through optString.
        ChildProduct product = new ChildProduct();
        try {
            JSONObject json = new JSONObject(schemeOrJson);

            product.setProductId(json.optString("id"));
            product.setUrl(json.optString("url", ""));
            product.setDesc(json.optString("desc", ""));
            product.setPrice(json.optString("price", ""));
            product.setScheme(json.optString("scheme", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return product;
    }

    /**
     * 根据普通json子商品绑定商品内容UI
     *
     * @param scheme
     * @param holder
     */
    private void bindProductText(String scheme, final ViewHolder2 holder) {
        // Nothing is bound for a null or empty payload.
        if (scheme == null || scheme.isEmpty()) {
            return;
        }
        try {
            final ChildProduct product = parseProduct(scheme);

            String desc = product.getDesc();
            String price = product.getPrice();
            if (!TextUtils.isEmpty(desc)) {
                holder.productDescText.setText(desc);
            }
            if (!TextUtils.isEmpty(price)) {
                holder.productPriceText.setText(price);
            }
            if (!TextUtils.isEmpty(product.getUrl())) {
                ImageLoader.with(mActivity).load(product.getUrl()).centerCrop().into(holder.productIcon);
            }

            //添加商品点击事件
            holder.productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(product.getScheme())) {
                        Intent intent = ActivityLauncher.getWebViewIntent((Context) mActivity);
                        intent.putExtra("url", IMXmlParseHelper.txtDecode(product.getScheme()));
                        ActivityLauncher2.startActivity(mActivity, intent);
                    } else if (!TextUtils.isEmpty(product.getProductId())) {
                        IntentUtils.openProductDetail(mActivity, product.getProductId());
                    }
                }
            });

            //绑定发送按钮事件
            holder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendListener.sendCustomMessage(product.getProductId(),
                            product.getPrice(),
                            product.getUrl(),
                            product.getDesc(),
                            product.getScheme());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Json格式的订单字符串解析成订单类
     *
     * @param json
     * @return
     */
    public static ChildOrder parseOrder(String json) {
        // Maps the JSON keys oid, total_fee, status, num, gmt_create, img, buyer_id and seller_id
        // onto the order. Invalid JSON gives an order with all fields unset rather than null.
        ChildOrder order = new ChildOrder();
        try {
            JSONObject jsonOrder = new JSONObject(json);

            order.setmOrderId(jsonOrder.optString("oid", ""));
            order.setmTotalFee(jsonOrder.optString("total_fee", ""));
            order.setmStatus(jsonOrder.optString("status", ""));
            order.setmNum(jsonOrder.optString("num", ""));
            order.setmOrderGmt(jsonOrder.optString("gmt_create", ""));
            order.setmImg(jsonOrder.optString("img", ""));
            order.setmBuyerId(jsonOrder.optString("buyer_id", ""));
            order.setmSellerId(jsonOrder.optString("seller_id", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return order;
    }

    /**
     * 根据普通json格式子订单绑定订单内容UI
     *
     * @param json
     * @param holder
     */
    private void bindOrderText(String json, final ViewHolder2 holder) {
        if (json == null || json.isEmpty()) {
            return;
        }

        // The card is bound from parsed JSON in the same way as a received order message, but it
        // also wires the send button.
        try {
            final ChildOrder order = parseOrder(json);
            if (order != null) {
                String orderId = order.getmOrderId();
                String orderFee = order.getmTotalFee();
                String orderTime = order.getmOrderGmt();
                String orderImg = order.getmImg();
                if (!TextUtils.isEmpty(orderId)) {
                    holder.orderIdText.setText(orderId);
                }
                if (!TextUtils.isEmpty(orderFee)) {
                    holder.orderFeeText.setText(orderFee);
                }
                if (!TextUtils.isEmpty(orderTime)) {
                    try {
                        holder.orderTimeText.setText(DateUtils2.formatTime(Long.parseLong(orderTime)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //加载订单封面图
                ImageLoader.with(mActivity).load(orderImg).centerCrop().into(holder.orderIcon);

                final String orderId2 = orderId;
                holder.orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //根据订单中卖家id判断是否是卖家的订单，跳往不同订单详情页
                        if (TextUtils.equals(order.getmSellerId(), selfUserId)) {
                            //卖家
                            C2cNavigator.openOrderDetail(mActivity, orderId2, peerUserId,
                                    peerAvatarUrl, sourceId, true);
                        } else {
                            //买家
                            Intent intent = IntentUtils.getOrderDetailIntent(mActivity);
                            intent.putExtra("oid", orderId2);
                            intent.putExtra("comefrom_chat", true);
                            ActivityLauncher2.startActivity(mActivity, intent);
                        }
                    }
                });

                //绑定发送按钮事件
                holder.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the whole parsed order to the send interface, so the sent message
                        // carries every parsed field.
                        sendListener.sendOrderMessage(order);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息Item viewHolder
     */
    private static class ViewHolder2 {
        CircleImageView avatarView;
        ImageView errorIcon;
        ProgressBar sendProgress;
        TextView timeText;
        TextView verboseText;
        TextView contentText;
        ImageView picView;
        View productView;
        TextView productDescText;
        TextView productPriceText;
        ImageView productIcon;
        View orderView;
        TextView orderIdText;
        TextView orderFeeText;
        TextView orderTimeText;
        ImageView orderIcon;
        View sendButton;
    }
}
