/*
 * A TextView that shows either one comment as "name：content" or "name 回复 parentName：content" with
 * clickable spans, or a gray link reading 查看全部N条评论. A tap on a name span opens that user's profile
 * route. A tap on the content span passes the comment to OnContentClickListener. Every span or
 * link click also sends an event_click analytics event tagged with listId. The first constructor
 * stores its arguments and then builds the spans in bindComment. The second ignores comments and
 * opens the given url when the view is tapped.
 */
package com.valsaro.beishop.discovery.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.model.Comment;

import java.util.HashMap;
import java.util.Map;

public class CommentTextView extends AppCompatTextView {
    private Comment comment;
    private Context context;
    /**
     * The surrounding spaces count toward its length of 4, which shifts the start of the
     * reply-name range.
     */
    private static final String REPLY_LABEL = " 回复 ";

    /**
     * end is start plus length and exclusive, matching the start/end pair that setSpan expects.
     */
    private class TextRange {
        TextRange(int diffLen, int highLightTextLen) {
            this.start = diffLen;
            this.end = diffLen + highLightTextLen;
        }

        int start;
        int end;
    }

    private OnContentClickListener clickListener;

    public interface OnContentClickListener {
        void onContentClick(Comment comment);
    }

    /**
     * onClick checks userId first, then isReply; colorRes 0 keeps the default link color. The
     * single-color constructor leaves both unset, so a click on that span only logs an event whose
     * e_name is null.
     */
    private class CommentClickSpan extends ClickableSpan {
        int colorRes;
        long userId;
        boolean isReply;
        Comment comment;

        CommentClickSpan(int color) {
            this(0, color);
        }

        CommentClickSpan(long userId, int color) {
            this.userId = userId;
            this.colorRes = color;
        }

        CommentClickSpan(boolean isReply, int color) {
            this(isReply, null, color);
        }

        CommentClickSpan(boolean isReply, Comment comment, int color) {
            this.isReply = isReply;
            this.comment = comment;
            this.colorRes = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Map<String, Object> args = new HashMap<>();
            args.put("tab", "关注");
            // Reads the outer listId field, which only the comment constructor sets.
            args.put("post", listId);
            String eventStr = null;
            if (userId != 0) {
                RouterUtils.tryOpenRoute(context, buildProfileUri(userId));
                eventStr = "关注tab_评论者点击";
            } else if (isReply) {
                clickListener.onContentClick(comment);
                eventStr = "关注tab_回复评论点击";
            }
            args.put("e_name", eventStr);
            AnalyseTracker.getInstance().onEvent("event_click", args);
        }

        private String buildProfileUri(long userId) {
            // The same uid fills both uid and target_uid.
            return "beidian://bd/discovery/member?uid=" + userId + "&target_uid=" + userId;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            if (colorRes != 0) {
                // colorRes is a color resource id, resolved to a color each time the span is
                // drawn.
                ds.setColor(getResources().getColor(colorRes));
            }
            ds.setUnderlineText(false);
        }

    }

    /**
     * 绑定评论和用户
     */
    private void bindComment() {

        // Leaves the text empty when there is no comment or no user.
        if (comment == null || comment.mUser == null) {
            return;
        }
        setTextAppearance(context, R.style.CommentDarkText);
        long uid = comment.mUser.uid;
        String commenterName = comment.mUser.nick;
        String commentContent = comment.mContent;
        // Spans are placed on the same string built here, so the ranges below must follow the
        // order of the appends exactly.
        StringBuilder spannableString = new StringBuilder(comment.mUser.nick);
        //必须是：sb的String点开始，end点结尾才能和SpannableString一致
        TextRange commentNameRange = new TextRange(0, commenterName.length());
        TextRange contentRange = null;
        if (comment.mParentComment != null) {
            String replyName = comment.mParentComment.nick;
            String replyUid = comment.mParentComment.uid;
            if (replyUid == null) {
                replyUid = "0";
            }

            // With nick "Ann" and reply name "Bo": the name span covers 0–3, the label covers 3–7
            // and the reply-name span covers 7–9.
            TextRange replyNameRange = new TextRange(commentNameRange.end + REPLY_LABEL.length(), replyName.length());
            contentRange = new TextRange(replyNameRange.end, commentContent.length());

            spannableString
                    .append(REPLY_LABEL).append(comment.mParentComment.nick).append("：").append(comment.mContent);
            SpannableString content = new SpannableString(spannableString);
            content.setSpan(new CommentClickSpan(uid, R.color.color_more), commentNameRange.start, commentNameRange.end, 0);
            // A missing parent uid became "0" above, so that span has userId 0 and isReply false
            // and a click only logs; a non-numeric uid throws NumberFormatException here.
            content.setSpan(new CommentClickSpan(Long.parseLong(replyUid), R.color.color_more), replyNameRange.start, replyNameRange.end, 0);
            content.setSpan(new CommentClickSpan(true, comment, R.color.text_main_33), contentRange.start, contentRange.end, 0);

            setText(content);
        } else {
            spannableString.append("：").append(comment.mContent);
            SpannableString content = new SpannableString(spannableString);

            contentRange = new TextRange(commentNameRange.end, commentContent.length());
            content.setSpan(new CommentClickSpan(uid, R.color.color_more), commentNameRange.start, commentNameRange.end, 0);
            content.setSpan(new CommentClickSpan(true, comment, R.color.text_main_33), contentRange.start, contentRange.end, 0);
            setText(content);
        }

        // Hides the tap highlight that LinkMovementMethod draws over a clicked span.
        setHighlightColor(getResources().getColor(R.color.transparent));
    }

    public CommentTextView(Context context, Comment comment, OnContentClickListener clickListener, int listId) {
        super(context);
        this.context = context;
        this.comment = comment;
        this.listId = listId;
        this.clickListener = clickListener;
        // Needed so the ClickableSpans receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        bindComment();
    }

    /**
     * Only sent as the "post" value in analytics events.
     */
    private int listId;

    public CommentTextView(final Context context, int commentCount, final String url, final int listId) {
        super(context);

        setMovementMethod(LinkMovementMethod.getInstance());

        StringBuilder spannableString = new StringBuilder();
        // With commentCount 12 the text reads 查看全部12条评论.
        spannableString.append("查看全部").append(commentCount).append("条评论");
        setText(spannableString.toString());
        setTextAppearance(context, R.style.CommentGrayText);
        // A tap anywhere on the view triggers this, since this text has no spans.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "关注tab_查看全部评论点击");
                params.put("tab", "关注");
                params.put("post", listId);
                AnalyseTracker.getInstance().onEvent("event_click", params);
                RouterUtils.tryOpenRoute(context, url);
            }
        });
    }
}
