/*
 * Shows a post's subject and body text in a list row and hides the subject row when the subject is
 * empty. bind() first fills both text views, stripping leading newlines from the body, and only
 * then, for the login type checked through BdLoginState, adds long-press handlers. Each handler
 * copies the subject or the body to the clipboard and shows a toast.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

public class PostInfoHolder extends RecyclerHolder<PostDetailResult.PostInfo2> {

    @BindView(R2.id.tv_subject)
    TextView mTvSubject;
    @BindView(R2.id.tv_content)
    TextView mTvContent;

    public PostInfoHolder(ViewGroup parent) {
        super(parent, R.layout.discovery_list_post_detail_post_info);
    }

    @Override
    public void bind(PostDetailResult.PostInfo2 data) {
        if (data == null) return;
        // An empty or null subject collapses the view with GONE, so it takes no space. The else
        // branch puts VISIBLE back, because a recycled holder may still be hidden from an earlier
        // post.
        if(!TextUtils.isEmpty(data.subject)){
            mTvSubject.setVisibility(View.VISIBLE);
            mTvSubject.setText(data.subject);
        } else {
            mTvSubject.setVisibility(View.GONE);
        }

        // Strip leading line breaks from the content
        String content = data.content;
        // Only "\n" is removed, not spaces or "\r". For example "\n\nHi" loses one character per
        // pass and ends as "Hi". A body made only of newlines ends as an empty string.
        if (!TextUtils.isEmpty(content)) {
            while (content.startsWith("\n")) {
                content = content.substring(1, content.length());
            }
        }

        mTvContent.setText(content);

        // Copied into a final local so that the anonymous listener below can capture it.
        final String subject = data.subject;
        if (BdLoginState.isBdLoginType()) {
            if (!TextUtils.isEmpty(subject)) {
                mTvSubject.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        DisplayUtils.copyToClipboard(AppGlobals.getApplication(), subject, "");
                        DToast.showToast(getContext(), "心得标题已复制");
                        // Returning false leaves the long press unconsumed, so other handling of
                        // the same event can still run after the copy.
                        return false;
                    }
                });
            }
            // content was reassigned in the loop above, so this final copy is what the listener
            // captures: the stripped text, not data.content.
            final String text = content;
            if (!TextUtils.isEmpty(content)) {
                mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        DisplayUtils.copyToClipboard(AppGlobals.getApplication(), text, "");
                        DToast.showToast(getContext(), "心得内容已复制");
                        return false;
                    }
                });
            }
        }
    }
}
