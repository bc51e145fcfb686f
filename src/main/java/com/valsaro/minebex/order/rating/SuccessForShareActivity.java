/*
 * Shows the screen after a rating is submitted and offers to share. onCreate reads the intent
 * extras and picks a mode from event_type. The "c2c" mode loads item details through an action
 * call and builds an off-screen card that is turned into a bitmap when a platform is tapped. The
 * "shell" mode shares the message and link taken from the intent. Any other value fetches invite
 * data from the server to fill in the message and the share grid. onShareDialogClick branches on
 * the same event_type to choose what is sent. It relies on inviteModel, shareView and imageLoaded,
 * which the asynchronous loads set.
 */
package com.valsaro.minebex.order.rating;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.DialogBuilder;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareGridHelper;
import com.google.zxing.WriterException;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.module.invite.InviteFriendModel;
import com.valsaro.minebex.module.invite.InviteFriendRequest;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.zxing.QrCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价成功 分享页
 */
@PageTag
@Router(bundleName = "Core", value = {"bb/trade/rate_result"}, isPublic = false, login = true)
public class SuccessForShareActivity extends BdBaseActivity {

    private LinearLayout shareToLayout;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout messageTitleLayout;
    private GridView shareGrid;

    private String momentId;
    private String eventType;
    private String title;
    // Set by the invite listener and read only by the default share branch.
    private InviteFriendModel inviteModel;
    private InviteFriendRequest inviteRequest;
    private String shareMsg, shareUrl, shareTitle, shareImg;
    private String imageUrl;
    private String nick;
    private String detail;
    private String invitationCode;
    private String productImgUrl;
    private String showPrice;
    // Inflated by initShareView without a parent and never shown; it exists only to be drawn into
    // a bitmap.
    private View shareView;
    // Stays false until the card is ready to share.
    private boolean imageLoaded;
    // Kept in a field so onDestroy can recycle the last rendered card.
    private Bitmap shareBitmap;

    // Both onComplete and onError dismiss the loading dialog that requestInviteData opened.
    private ApiRequestListener<InviteFriendModel> inviteListener = new ApiRequestListener<InviteFriendModel>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(final InviteFriendModel invite) {
            showInviteInfo(invite);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }

        public void showInviteInfo(final InviteFriendModel inviteInfo) {
            // The rating-success title selects the rating description; any other title gets the
            // order description.
            if ("评价成功".equals(title)) {
                messageView.setText(inviteInfo.rate_desc);
            } else {
                messageView.setText(inviteInfo.order_desc);
            }
            // The grid is built only the first time, so a repeated load does not rebuild its
            // adapter.
            if (shareGrid.getAdapter() == null) {
                ShareGridHelper dialogUtil = new ShareGridHelper();
                dialogUtil.initShareGrid(shareGrid, inviteInfo.order_platform, SuccessForShareActivity.this);
            }
            inviteModel = inviteInfo;
        }
    };

    private void requestInviteData() {
        // A new request starts only when none exists or the previous one has finished, so taps
        // cannot queue duplicates.
        if (inviteRequest == null || inviteRequest.isFinished) {
            showLoadingDialog("获取数据...");
            inviteRequest = new InviteFriendRequest();
            inviteRequest.setPage(1);
            inviteRequest.withConfig(1);
            inviteRequest.setRequestListener(inviteListener);
            addRequestToQueue(inviteRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sucess_share);
        shareToLayout = (LinearLayout) findViewById(R.id.share_to_ll);
        titleView = (TextView) findViewById(R.id.tv_share_title);
        messageView = (TextView) findViewById(R.id.tv_share_message);
        messageTitleLayout = (LinearLayout) findViewById(R.id.message_title);
        shareGrid = (GridView) findViewById(R.id.gv_dialog_share);
        momentId = getIntent().getStringExtra("moment_id");
        eventType = getIntent().getStringExtra("event_type");
        title = getIntent().getStringExtra("title");
        shareMsg = getIntent().getStringExtra("share_msg");
        shareUrl = getIntent().getStringExtra("share_url");
        shareTitle = getIntent().getStringExtra("share_title");
        shareImg = getIntent().getStringExtra("share_img");
        final String barTitle = getIntent().getStringExtra("bar_title");
        titleView.setText(title);
        // Failures while setting the action bar title are printed and ignored, leaving the default
        // title.
        try {
            if (!TextUtils.isEmpty(barTitle)) {
                mActionBar.setTitle(barTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The c2c mode hides the server message, builds the grid with no platform list, and fills
        // the card asynchronously.
        if (TextUtils.equals(eventType, "c2c")) {
            titleView.setText("评价成功");
            messageView.setVisibility(View.GONE);
            ShareGridHelper dialogUtil = new ShareGridHelper();
            dialogUtil.initShareGrid(shareGrid, null, SuccessForShareActivity.this);
            loadC2cDetail();

        } else if (TextUtils.equals(eventType, "shell")) {
            // The shell mode needs no network call, because all its share content comes from the
            // intent extras.
            ShareGridHelper dialogUtil = new ShareGridHelper();
            dialogUtil.initShareGrid(shareGrid, null, SuccessForShareActivity.this);
        } else {
            requestInviteData();
        }

        // An intent share message overrides the text and hides the iv_yes view in every mode. In
        // the default mode, the invite response later replaces this text again.
        if (!TextUtils.isEmpty(shareMsg)) {
            findViewById(R.id.iv_yes).setVisibility(View.GONE);
            titleView.setText(title);
            messageView.setText(shareMsg);
        }
    }

    @Override
    public void onShareDialogClick(int platformType) {
        if (TextUtils.equals(eventType, "c2c")) {
            shareBitmap = DisplayUtils.getViewBitmap(SuccessForShareActivity.this, shareView);
            // imageLoaded is set by a successful product image load, or at once for a non-product,
            // so sharing fails with a retry toast until the card is ready.
            if (shareBitmap != null && imageLoaded == true) {
                // Sends the item detail as text, the moment link, the product image with the
                // loader's URL suffix, and the rendered card bitmap.
                shareToPlatform(platformType, detail, "http://m.shop.example/wego/moment-detail.html?mid=" + momentId, productImgUrl + ImageLoaderOptions.IMAGE_URL_SUFFIX, getResources().getString(R.string.app_wego_share_title), "", 0, shareBitmap);
            } else {
                com.dovar.dtoast.DToast.showToast(this, "生成分享图失败，请重试");
            }

        } else if (TextUtils.equals(eventType, "shell")) {
            // platforms 12 and 9 get the message with the link appended as plain text
            if (platformType == 12 || platformType == 9) {
                shareToPlatform(platformType, shareMsg + shareUrl, "", null, shareTitle, null, 0);
            } else if (!TextUtils.isEmpty(shareMsg) && !TextUtils.isEmpty(shareUrl)) {
                shareToPlatform(platformType, shareMsg, shareUrl, shareImg, shareTitle, shareTitle, 0);
            } else {
                com.dovar.dtoast.DToast.showToast(this, "内容为空");
            }
        } else {
            if (platformType == 12 || platformType == 9) {
                // These platforms share only the prebuilt invite text and do nothing when it is
                // empty.
                if (!TextUtils.isEmpty(inviteModel.mInviteShare)) {
                    shareToPlatform(platformType, inviteModel.mInviteShare, "", null, inviteModel.invite_title, null, 0);
                }
            } else if (!TextUtils.isEmpty(inviteModel.invite_desc) && !TextUtils.isEmpty(inviteModel.invite_url)) {
                shareToPlatform(platformType, inviteModel.invite_desc, inviteModel.invite_url, inviteModel.mInviteImage, inviteModel.invite_title, inviteModel.invite_title, 0);
            } else {
                com.dovar.dtoast.DToast.showToast(this, "内容为空");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory once the screen is gone; the check avoids recycling it
        // twice.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    // Fills the card from the fields loadC2cDetail sets just before calling this method. The
    // product image loads asynchronously. Only its success sets imageLoaded, so a failed load
    // keeps sharing blocked.
    public void initShareView() {
        shareView = LayoutInflater.from(SuccessForShareActivity.this).inflate(R.layout.c2c_share_image, null);
        final CustomImageView qrecode = (CustomImageView) shareView.findViewById(R.id.qrecode);
        TextView name = (TextView) shareView.findViewById(R.id.tv_name);
        TextView productIntroduce = (TextView) shareView.findViewById(R.id.tv_product_introduce);
        final SquareImageView productImg = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView productPrice = (TextView) shareView.findViewById(R.id.product_price);
        TextView inviteCode = (TextView) shareView.findViewById(R.id.invition_code);
        name.setText("by" + nick);
        productIntroduce.setText(detail);
        // The invitation code from the detail response is inserted at the %s placeholder.
        inviteCode.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));
        ImageLoader.with(SuccessForShareActivity.this).load(imageUrl).asBitmap().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object result) {
                imageLoaded = true;
                productImg.setImageBitmap((Bitmap) result);
            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String failedMsg) {
            }
        }).fetch();
        productPrice.setText(String.format("%s", showPrice));
        try {
            // The QR code encodes the same moment link that is shared, at 100dp converted to
            // pixels. On failure the error is printed and the card has no code.
            qrecode.setImageBitmap(QrCodeUtils.createQrCode("http://m.shop.example/wego/moment-detail.html?mid=" + momentId, CommonUtils.dpToPx(SuccessForShareActivity.this, 100.0F), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadC2cDetail() {
        // onComplete and onError do nothing, so after a failed call imageLoaded stays false and
        // sharing keeps showing the retry toast.
        MineBexActionManager.performAction("beibeiaction://quaner/c2c_item_detail_get?momentId=" + momentId, new Callback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Action action, Throwable cause) {
            }

            @Override
            public void onSuccess(Action action, Object data) {
                JSONObject jsonObject = null;
                try {
                    // The result is expected as a JSON string; a parse error leaves jsonObject
                    // null and the method returns.
                    jsonObject = new JSONObject((String) data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    return;
                }

                if(jsonObject.optBoolean("success")&&true){
                    detail = jsonObject.optString("detail");
                    invitationCode = jsonObject.optString("invitation_code");
                    nick = jsonObject.optString("nick");
                    productImgUrl = jsonObject.optString("product_img_url");
                    // Only product items carry a price and an image to wait for.
                    if(jsonObject.optBoolean("is_product")==true){
                        showPrice = jsonObject.optString("show_price");
                        imageUrl = jsonObject.optString("img");
                    } else {
                        imageLoaded = true;
                    }
                    initShareView();
                }else{
                    // On failure the check view and share area are hidden, and the server message
                    // appears in a dialog that cannot be cancelled and whose button closes the
                    // screen.
                    findViewById(R.id.iv_yes).setVisibility(View.GONE);
                    findViewById(R.id.share_to_ll).setVisibility(View.GONE);
                    new DialogBuilder.Builder(SuccessForShareActivity.this).setMessage(jsonObject.optString("message")).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SuccessForShareActivity.this.finish();
                        }
                    }).show();
                }
            }
        });
    }
}
