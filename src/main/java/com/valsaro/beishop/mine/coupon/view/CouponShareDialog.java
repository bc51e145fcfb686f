/*
 * Shows a full-window dialog with two share choices and a close icon; tapping a choice sends a
 * share report to the server and closes the dialog. If the reply succeeds and carries share info,
 * a share is opened through ShareBuilder in the host fragment's activity. initView must be called
 * after construction and before showing, because it inflates the layout and sets the view fields
 * that onClick compares against. The dialog keeps at most one report request in its field, and a
 * newer tap finishes an unfinished older one.
 */
package com.valsaro.beishop.mine.coupon.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.request.CouponShareReportRequest;
import com.valsaro.beishop.mine.coupon.request.CouponShareResult;

public class CouponShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes that getShareType returns for the limit and the everlasting containers; the first
     * is also the fallback for any other view.
     */
    public static final int TYPE_LIMIT = 1;
    public static final int TYPE_EVERLASTING = 2;
    private View contentView;

    private View everlastingContainer;
    private View limitContainer;
    private View closeButton;

    /**
     * Supplied by the caller and sent as the first report argument, apart from the type of the
     * container that was tapped.
     */
    private int shareType;
    private CouponShareReportRequest reportRequest;
    private Fragment fragment;
    private String shareSource;

    public CouponShareDialog(@NonNull Fragment fragment, int shareType, String shareSource) {
        super(fragment.getActivity(), R.style.Theme_Minebex_Translucent_Transparent);
        this.fragment = fragment;
        this.shareType = shareType;
        this.shareSource = shareSource;
    }

    /**
     * Until this runs, the container and close fields are null and no content is set, so it has to
     * be called before the dialog is shown; it returns this so calls can be chained.
     */
    public CouponShareDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_coupon_share_dialog, null);
        // MATCH_PARENT on both axes, so the content fills the window.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        everlastingContainer = contentView.findViewById(R.id.container_everlasting);
        limitContainer = contentView.findViewById(R.id.container_limit);
        closeButton = contentView.findViewById(R.id.iv_close);

        everlastingContainer.setOnClickListener(this);
        limitContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        super.setContentView(contentView);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes right after the request is sent, so the reply is handled after
        // dismissal and shares through the fragment's activity, not through the dialog.
        if (v == everlastingContainer || v == limitContainer) {
            reportShare(shareType ,getShareType(v));
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        }
    }

    private void reportShare(int type, int shareType) {
        // An unfinished earlier report is finished before the field is replaced by the new one.
        if (reportRequest != null && !reportRequest.isFinish()) {
            reportRequest.finish();
        }
        reportRequest = new CouponShareReportRequest(type, shareType, shareSource);
        reportRequest.setRequestListener(new ApiRequestListener<CouponShareResult>() {
            @Override
            public void onSuccess(CouponShareResult result) {
                handleResult(result);
            }
            public void handleResult(CouponShareResult result) {
                // A failed reply with a message shows it as a toast and stops; a failed reply with
                // an empty message falls through to the share info check.
                if (!result.success && !TextUtils.isEmpty(result.message)) {
                    com.dovar.dtoast.DToast.showToast(getContext(), result.message);
                    return;
                }
                // A reply without share info ends quietly and nothing is shared.
                if (result.shareInfo == null) return;

                ShareBuilder.Builder builder = new ShareBuilder.Builder();
                builder.setTitle(result.shareInfo.title)
                        .setDesc(result.shareInfo.desc)
                        .setLink(result.shareInfo.url)
                        .setImageUrl(result.shareInfo.image);
                builder.build().share(fragment.getActivity(), "weixin", 0, null);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(reportRequest);
    }

    /**
     * This is only called with one of the two containers, so anything other than the everlasting
     * container counts as the limit type.
     */
    private int getShareType(View v) {
        if (v == everlastingContainer) {
            return TYPE_EVERLASTING;
        }
        return TYPE_LIMIT;
    }
}
