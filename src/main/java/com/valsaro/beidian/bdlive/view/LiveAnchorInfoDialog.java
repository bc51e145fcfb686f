/*
 * Shows an anchor's profile in a bottom sheet and lets the user follow or unfollow them. Every
 * show() fetches the profile for the id given at construction and, on success, fills the views and
 * sets the follow button through updateFollowButton. That button starts followAnchor, or
 * unfollowAnchor after a confirm dialog. Both refresh the button from the response, reload the
 * profile and post the new status on EventBus. The context field is shared by image loading,
 * toasts and resource lookups.
 */
package com.valsaro.beidian.bdlive.view;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dovar.dtoast.DToast;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.AnchorInfo;
import com.valsaro.beidian.bdlive.request.AnchorFollowRequest;
import com.valsaro.beidian.bdlive.request.AnchorInfoRequest;
import com.valsaro.beidian.bdlive.request.AnchorUnFollowRequest;
import com.valsaro.beidian.bdlive.state.AnchorFollowStatusEvent;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import de.greenrobot.event.EventBus;

public class LiveAnchorInfoDialog extends BottomSheetDialog {

    private String anchorUid;
    private CircleImageView avatarView;
    private TextView nameView, infoView, fansView, fansCountView, followView;
    private Context context;

    /**
     * Inflates the layout and binds the views once. No click handler is set here, so the follow
     * button and the avatar do nothing until a profile load succeeds.
     */
    public LiveAnchorInfoDialog(@NonNull Context context, String anchor_id) {
        super(context);
        this.context = context;
        anchorUid = anchor_id;
        View view = View.inflate(context, R.layout.layout_dialog_live_anchor, null);
        setContentView(view);
        nameView = view.findViewById(R.id.tv_name);
        infoView = view.findViewById(R.id.tv_info);
        fansView = view.findViewById(R.id.tv_fans);
        fansCountView = view.findViewById(R.id.tv_fans_count);
        followView = view.findViewById(R.id.tv_follow);
        avatarView = view.findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Clears the window dim and makes Material's design_bottom_sheet container
            // transparent, so only the inflated layout's own background is drawn over the content
            // behind.
            window.setDimAmount(0f);
            FrameLayout bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        // The fetch starts only after super.show(), so the sheet first appears with the layout's
        // default values, and every re-show fetches again.
        loadAnchorInfo();
    }

    private void loadAnchorInfo() {
        // With an empty or null id no request is sent, and the views keep their layout values.
        if (TextUtils.isEmpty(anchorUid)) {
            return;
        }
        AnchorInfoRequest request = new AnchorInfoRequest();
        request.setAnchorUid(anchorUid);
        request.setRequestListener(new ApiRequestListener<AnchorInfo>() {
            @Override
            public void onSuccess(AnchorInfo anchorInfo) {
                // The views are only overwritten on success, and each success replaces the avatar
                // and follow click listeners rather than adding more.
                if (anchorInfo != null && anchorInfo.success) {
                    ImageLoader.with(context).load(anchorInfo.avatar).into(avatarView);
                    nameView.setText(anchorInfo.nick);
                    infoView.setText(anchorInfo.introduction);
                    fansView.setText(anchorInfo.fansText);
                    fansCountView.setText(anchorInfo.fansCnt);
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The avatar opens the route from the most recently loaded profile,
                            // and only when that target is non-empty.
                            if (!TextUtils.isEmpty(anchorInfo.target)) {
                                RouterUtils.tryOpenRoute(context, anchorInfo.target);
                            }
                        }
                    });
                    updateFollowButton(anchorInfo.followStatus);
                } else if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.message)) {
                    DToast.showToast(context, anchorInfo.message);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors show the shared error_common string, not a server message;
                // onComplete does nothing.
                DToast.showToast(context, context.getString(R.string.error_common));
            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Sets the text, colour, background and click action of followView from followStatus. Only 1
     * counts as not followed; any other value, such as 0 or 2, shows the followed style. Example:
     * status 1 shows "+ 关注" and a tap sends a follow, while status 2 shows "已关注" and a tap asks
     * for confirmation first.
     */
    private void updateFollowButton(final int followStatus) {
        if (followStatus == 1) {
            // 未关注
            followView.setText("+ 关注");
            followView.setTextColor(context.getResources().getColor(R.color.white));
            followView.setBackground(context.getResources().getDrawable(R.drawable.half_circle_trans_follow_bg));
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followAnchor();
                }
            });
        } else {
            // 设回已关注
            followView.setText("已关注");
            followView.setTextColor(context.getResources().getColor(R.color.A44EFF));
            followView.setBackground(context.getResources().getDrawable(R.drawable.half_circle_trans_followed_bg));
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new confirm dialog is built on each tap, so no state is kept between taps.
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setTitleText("确定不再关注吗？")
                            .setOkButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The unfollow request is sent before the dialog closes; its
                                    // result arrives later through the request listener, not here.
                                    unfollowAnchor();
                                    dialog.dismiss();
                                }
                            }).setOkTextColor(R.color.color_E31436)
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                    // The confirm dialog is shown only when the activity behind the context is not
                    // destroyed, so a tap during teardown does nothing.
                    if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(context))) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Sends a follow for anchorUid and returns at once if the id is empty. The response gets the
     * same success, message and error handling as loadAnchorInfo.
     */
    private void followAnchor() {
        if (TextUtils.isEmpty(anchorUid)) {
            return;
        }
        AnchorFollowRequest request = new AnchorFollowRequest();
        request.setFollowUid(anchorUid);
        request.setRequestListener(new ApiRequestListener<AnchorInfo>() {
            @Override
            public void onSuccess(AnchorInfo anchorInfo) {
                if (anchorInfo != null && anchorInfo.success) {
                    // The button is switched at once from the response, and the full profile is
                    // then reloaded so counts match. The status is wrapped in an AnchorFollowStatusEvent and
                    // handed to EventBus.
                    updateFollowButton(anchorInfo.followStatus);
                    // The reload calls updateFollowButton again from the fresh profile, so the
                    // button is set twice and the second value is the one that stays.
                    loadAnchorInfo();
                    AnchorFollowStatusEvent anchorFollowStatusEvent = new AnchorFollowStatusEvent(anchorInfo.followStatus);
                    EventBus.getDefault().post(anchorFollowStatusEvent);
                } else if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.message)) {
                    DToast.showToast(context, anchorInfo.message);
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(context, context.getString(R.string.error_common));
            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Works like followAnchor but calls the unfollow endpoint; it is reached only from the confirm
     * dialog's OK button.
     */
    private void unfollowAnchor() {
        if (TextUtils.isEmpty(anchorUid)) {
            return;
        }
        AnchorUnFollowRequest request = new AnchorUnFollowRequest();
        request.setFollowUid(anchorUid);
        request.setRequestListener(new ApiRequestListener<AnchorInfo>() {
            @Override
            public void onSuccess(AnchorInfo anchorInfo) {
                if (anchorInfo != null && anchorInfo.success) {
                    // Same order as in followAnchor: the button is set from the response, the full
                    // profile is reloaded, then the status is posted on EventBus.
                    updateFollowButton(anchorInfo.followStatus);
                    loadAnchorInfo();
                    AnchorFollowStatusEvent anchorFollowStatusEvent = new AnchorFollowStatusEvent(anchorInfo.followStatus);
                    EventBus.getDefault().post(anchorFollowStatusEvent);
                } else if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.message)) {
                    DToast.showToast(context, anchorInfo.message);
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(context, context.getString(R.string.error_common));
            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }
}
