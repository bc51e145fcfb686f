/*
 * A comment input panel that posts the typed text as a comment on the current post id, or as a
 * reply when a parent comment is set. Sending validates the text and shows a loading dialog. It
 * then either just clears the panel (autoSend false) or queues a CommentAddRequest. On success it
 * toasts, broadcasts a CommentAddedEvent on EventBus and resets the input. The reply target, the
 * custom hint and the keyboard callbacks together decide which hint text is shown. setPostId must
 * be called before sending; otherwise the request carries the default id 0.
 */
package com.valsaro.beishop.discovery.comment.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.keyboard.InputPanel;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.event.CommentAddedEvent;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.comment.model.CommentAddResult;
import com.valsaro.beishop.discovery.comment.request.CommentAddRequest;
import com.valsaro.beishop.discovery.detail.utils.ActivityStateUtils;

import de.greenrobot.event.EventBus;

public class CommentView extends InputPanel {

    private int postId;
    private Comment parentComment;
    private boolean autoSend = true;
    private String inputHint;
    private OnKeyboardListener keyboardListener;

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CommentView(@NonNull Context context) {
        this(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onInputSend() {
        super.onInputSend();

        // Read after super.onInputSend so the text is taken as it stands once the base panel has
        // handled the send.
        String commentContent = getInput();
        sendComment(commentContent);

        // Runs even when sendComment returned early because the input was rejected.
        hideKeyboard();
    }

    private void sendComment(String content) {
        // When checkInput rejects the text, nothing is sent and no loading dialog appears.
        if (!checkInput(content)) {
            return;
        }

        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoadingDialog("正在发送评论");
        }

        // In the non-sending mode no request is built: the panel is cleared, hidden and the
        // keyboard closed. The dialog shown just above is then dismissed at once.
        if (!autoSend) {
            if (ActivityStateUtils.isDestroyed(getContext())) {
                return;
            }
            resetInput();
            hideInput();
            hideKeyboard();
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).dismissLoadingDialog();
            }
            return;
        }

        // A parent id of 0 marks a top-level comment; replying to a comment whose mCommentId is 57
        // sends 57 instead.
        final long parentId = this.parentComment != null ? this.parentComment.mCommentId : 0;
        CommentAddRequest request = new CommentAddRequest(postId, parentId, content);

        ApiRequestListener<CommentAddResult> requestListener = new ApiRequestListener<CommentAddResult>() {

            @Override
            public void onSuccess(CommentAddResult result) {
                onCommentAdded(result);
            }

            @Override
            public void onComplete() {
                // The dialog is dismissed here rather than in onSuccess, so it also closes after
                // an error, but not once the host activity is destroyed.
                if (ActivityStateUtils.isDestroyed(getContext())) {
                    return;
                }

                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            public void onCommentAdded(CommentAddResult result) {
                if (ActivityStateUtils.isDestroyed(getContext())) {
                    return;
                }
                if (result.mSuccess) {
                    DToast.showToast(
                            getContext(),
                            AppGlobals.getApplication().getResources().getText(R.string.send_comment_success).toString()
                    );

                    // The event is only posted when the server returned the new comment. postId is
                    // attached so subscribers can tell which post it belongs to.
                    if (result.mComment != null) {
                        CommentAddedEvent commentAddedEvent = new CommentAddedEvent(result.mComment);
                        commentAddedEvent.postId = postId;

                        EventBus.getDefault().post(commentAddedEvent);
                    }

                    // Clears both the text and the reply target, so the next comment defaults to
                    // top level.
                    resetInput();
                } else {
                    // On failure the typed text and the reply target are kept, so the user can
                    // send again.
                    DToast.showToast(getContext(), result.mMessage);
                }
            }
        };
        request.setRequestListener(requestListener);
        // Hosts that are BdBaseActivity run the request through their own queue; any other context
        // falls back to NetClient.executeAsync.
        if (getContext() instanceof BdBaseActivity) {
            ((BdBaseActivity) getContext()).addRequestToQueue(request);
        } else {
            NetClient.executeAsync(request);
        }
    }

    @Override
    protected void onKeyboardShow() {
        super.onKeyboardShow();

        if (keyboardListener != null) {
            keyboardListener.onKeyboardShow();
        }
    }

    @Override
    protected void onKeyboardHide() {
        // An empty input drops the reply target when the keyboard closes, so the hint reverts. A
        // half-written reply keeps its target.
        if (TextUtils.isEmpty(getInput())) {
            setParentComment(null);
        }

        if (keyboardListener != null) {
            keyboardListener.onKeyboardHide();
        }
    }

    /**
     * Changing the reply target always refreshes the hint.
     */
    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;

        updateHint();
    }

    public void setInputHint(String hint) {
        this.inputHint = hint;
        updateHint();
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    private void updateHint() {
        // A reply hint needs both a parent and its user. Otherwise the custom hint is used when
        // non-empty, and the comment_empty_hint string when it is not.
        if (parentComment != null && parentComment.mUser != null) {
            setHint("回复" + parentComment.mUser.nick + ":");
        } else {
            setHint(!TextUtils.isEmpty(this.inputHint) ?
                    this.inputHint : getResources().getString(R.string.comment_empty_hint));
        }
    }

    private void resetInput() {
        parentComment = null;
        setInputText("");

        updateHint();
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface OnKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
