/*
 * Builds the group-buy header shown after payment: a title, an optional first description line, a
 * row of action buttons and an optional shipping-contact block. initViews inflates the layout once
 * and caches the views. loadData then fills them from a PayResult's notice info and order check
 * info. Each button is created in code and styled by its color field. On click it logs an
 * analytics event, then either opens a share dialog or routes to the button's target link.
 */
package com.valsaro.minebex.pay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.OrderCheckInfo;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.PaySuccessNoticeInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ShapeBackgroundUtil;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;

public class PaySuccessPintuanView extends FrameLayout {

    /**
     * Used to create buttons, open links and build the share dialog; share casts it to Activity.
     */
    private Context context;

    private TextView titleView;
    private TextView descView;
    private LinearLayout buttonContainer;
    private LinearLayout userInfoContainer;
    private TextView userNameView;
    private TextView phoneNumView;
    private TextView addressView;

    /**
     * Button sizes, margin, text size and corner radius are in dp; the dimensions go through
     * DisplayUtils.dp2px where they are used.
     */
    private static final float BUTTON_WIDTH = 100;
    private static final float BUTTON_HEIGHT = 36;
    private static final float BUTTON_MARGIN = 12;
    private static final float BUTTON_TEXT_SIZE = 16;
    private static final float BUTTON_CORNER_RADIUS = 5;

    public PaySuccessPintuanView(@NonNull Context context) {
        this(context, null);
    }

    public PaySuccessPintuanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the views are inflated whichever constructor is
     * used.
     */
    public PaySuccessPintuanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the header layout directly under this
        // FrameLayout.
        View.inflate(getContext(), R.layout.layout_pay_pintuan_success_header, this);
        titleView = findViewById(R.id.tv_pintuan_title);
        descView = findViewById(R.id.tv_pintuan_desc);
        buttonContainer = findViewById(R.id.ll_pintuan_button);
        userInfoContainer = findViewById(R.id.ll_pintuan_user_info_container);
        userNameView = findViewById(R.id.tv_pintuan_user_name);
        phoneNumView = findViewById(R.id.tv_pintuan_phone_num);
        addressView = findViewById(R.id.tv_pintuan_address);
    }

    /**
     * Expects result and its mNoticeInfo to be non-null; the title string is rendered as HTML.
     */
    public void loadData(PayResult result) {
        final PaySuccessNoticeInfo model = result.mNoticeInfo;
        titleView.setText(Html.fromHtml(model.mTitle));
        // Only the first entry of mDescList is shown; a null or empty list hides the description.
        if (model.mDescList != null && model.mDescList.size() > 0) {
            descView.setVisibility(VISIBLE);
            descView.setText(Html.fromHtml(model.mDescList.get(0)));
        } else {
            descView.setVisibility(GONE);
        }

        final int marginLeft = DisplayUtils.dp2px(BUTTON_MARGIN);
        int txtColor = Color.parseColor("#333333");
        int txtColor_2 = Color.parseColor("#ffffff");

        if (model.mPaySuccessBtnInfos != null && model.mPaySuccessBtnInfos.size() > 0) {
            buttonContainer.setVisibility(VISIBLE);
            for (int i = 0; i < model.mPaySuccessBtnInfos.size(); i++) {
                String evenName = "";
                TextView button = new TextView(context);
                button.setText(model.mPaySuccessBtnInfos.get(i).mTitle);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(BUTTON_TEXT_SIZE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(BUTTON_WIDTH), DisplayUtils.dp2px(BUTTON_HEIGHT));
                // The first button gets no left margin and each later one gets 12 dp, so gaps
                // appear only between buttons. For two buttons the margins are 0, then 12 dp.
                layoutParams.leftMargin = i > 0 ? marginLeft : 0;

                ShapeBackgroundUtil mUtil;
                // A color value of exactly "white" gives #333333 text with a #333333 outline on a
                // white fill. Any other value, including null, gives white text on a filled E31436
                // shape. The analytics label follows the same split.
                if (TextUtils.equals(model.mPaySuccessBtnInfos.get(i).mColor, "white")) {
                    evenName = "查看拼团按钮点击";
                    button.setTextColor(txtColor);
                    mUtil = new ShapeBackgroundUtil.Builder(button).cornerRadius(DisplayUtils.dp2px(BUTTON_CORNER_RADIUS)).strokeWidth(ShapeBackgroundUtil.DEFAULT_STROKE_WIDTH).strokeColor(R.color.color_333333).solidColor(R.color.white).build();
                } else {
                    evenName = "喊人参团按钮点击";
                    button.setTextColor(txtColor_2);
                    mUtil = new ShapeBackgroundUtil.Builder(button).cornerRadius(DisplayUtils.dp2px(BUTTON_CORNER_RADIUS)).strokeWidth(ShapeBackgroundUtil.DEFAULT_STROKE_WIDTH).strokeColor(R.color.color_E31436).solidColor(R.color.color_E31436).build();
                }
                // apply puts the built shape on the button as its background.
                mUtil.apply();

                // The anonymous listener can capture only final values. index lets the listener
                // read this button's info when it is clicked.
                final String labelCopy = evenName;
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().trackEvent(labelCopy, null);
                        // Type "share" parses the string form of mShareNewInfo as JSON into a
                        // ShareNewInfo; any other type opens mTarget through the router.
                        if (TextUtils.equals(model.mPaySuccessBtnInfos.get(index).mType, "share")) {
                            ShareNewInfo shareNewInfo = new Gson().fromJson(model.mShareNewInfo.toString(), ShareNewInfo.class);
                            share(shareNewInfo);
                        } else {
                            RouterUtils.openLink(context, model.mPaySuccessBtnInfos.get(index).mTarget);
                        }
                    }
                });

                buttonContainer.addView(button, layoutParams);
            }
        } else {
            buttonContainer.setVisibility(GONE);
        }

        OrderCheckInfo orderCheckInfo = result.mOrderCheckInfo;
        // The contact block is shown only when name, phone and address are all non-empty.
        if (!isUserInfoComplete(orderCheckInfo)) {
            userInfoContainer.setVisibility(GONE);
        } else {
            userInfoContainer.setVisibility(VISIBLE);
            userNameView.setText(orderCheckInfo.mUserName);
            phoneNumView.setText(orderCheckInfo.mPhoneNum);
            addressView.setText(orderCheckInfo.mAddressInfo);
        }
    }

    /**
     * A null share info skips the dialog. A platform click hands the context, cast to Activity, to
     * ShareUtils, so this view needs an Activity context.
     */
    private void share(ShareNewInfo shareNewInfo) {
        if (shareNewInfo == null) return;
        ShareDialog2 shareDialog2 = new ShareDialog2(context, shareNewInfo, new ShareClickListener() {
            @Override
            public void onPlatformClick(SharePlatform platform) {
                ShareUtils.shareTo((Activity) context, platform);
            }
        });
        shareDialog2.show();
    }

    /**
     * Returns false for a null model or when any of the three fields is empty.
     */
    private boolean isUserInfoComplete(OrderCheckInfo model) {
        if (model == null) return false;
        return !TextUtils.isEmpty(model.mUserName) && !TextUtils.isEmpty(model.mPhoneNum) && !TextUtils.isEmpty(model.mAddressInfo);
    }
}
