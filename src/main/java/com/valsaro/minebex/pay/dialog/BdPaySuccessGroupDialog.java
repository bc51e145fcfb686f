/*
 * Presents a post-payment reward popup in an AlertDialog built from the ad model. The constructor
 * first runs initViews, which inflates the layout, finds the views, registers this object as the
 * click listener for the close and receive buttons, and creates the dialog. It then runs bindData,
 * which depends on those views and copies the ad's texts, avatar and commission into them. onClick
 * dispatches by view id: close dismisses and tracks, while receive tracks and opens the target
 * route.
 */
package com.valsaro.minebex.pay.dialog;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.HashMap;

public class BdPaySuccessGroupDialog implements View.OnClickListener {

    private Context context;
    private AlertDialog alertDialog;

    /**
     * Package-private ad data, read when the views are bound and again when the receive button is
     * tapped.
     */
    PayResult.BdPopupAds popupAds;

    private TextView titleView;
    private TextView subTitleView;
    private TextView descView;
    private TextView commissionView;

    private ImageView backgroundView;
    private ImageView closeButton;
    private CircleImageView avatarView;
    private TextView receiveButton;

    public BdPaySuccessGroupDialog(Context context, PayResult.BdPopupAds popupAds) {
        this.context = context;
        this.popupAds = popupAds;

        initViews();
        bindData();
    }


    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BdPaySuccessGroupDiaglog);
        View layout = LayoutInflater.from(context).inflate(R.layout.popup_bd_pay_success_group, null, false);

        avatarView = (CircleImageView) layout.findViewById(R.id.cv_avatar);
        titleView = (TextView) layout.findViewById(R.id.tv_title);
        descView = (TextView) layout.findViewById(R.id.tv_desc);
        commissionView = (TextView) layout.findViewById(R.id.tv_commission);
        receiveButton = (TextView) layout.findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        closeButton = (ImageView) layout.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        backgroundView = (ImageView) layout.findViewById(R.id.iv_bg);
        subTitleView = (TextView) layout.findViewById(R.id.tv_sub_title);

        // Makes the content span at least the full screen width.
        layout.setMinimumWidth(DisplayUtils.getScreenWidth(context));

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(layout);
    }

    private void bindData() {
        // An empty title, description or subtitle leaves the text the layout defines instead of
        // clearing it.
        if(!TextUtils.isEmpty(popupAds.title)){
            titleView.setText(popupAds.title);
        }

        // The white border of width 2 is applied only when an avatar URL exists; without one, the
        // avatar view keeps its layout defaults.
        if (!TextUtils.isEmpty(popupAds.avatar)) {
            ImageLoader.with(context).load(popupAds.avatar).into(avatarView);
            avatarView.setBorderWidth(2);
            avatarView.setBorderColor(Color.WHITE);
        }

        if(!TextUtils.isEmpty(popupAds.desc)){
            descView.setText(popupAds.desc);
        }

        if(!TextUtils.isEmpty(popupAds.subtitle)){
            subTitleView.setText(popupAds.subtitle);
        }

        // The commission text is always set, with no empty check; the 100 argument is passed to
        // DisplayUtils.formatPrice unchanged.
        String commission = DisplayUtils.formatPrice(popupAds.commission, 100);
        commissionView.setText(commission);
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.btn_close){
            onCloseClicked();
        }else if(view.getId() == R.id.btn_receive){
            onReceiveClicked();
        }
    }

    public void onCloseClicked(){
        alertDialog.dismiss();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("router", "bb/trade/pay_success");
        EventTracker.getInstance().trackEvent("支付结果页_全额免单弹窗_关闭点击", maps);
    }

    /**
     * Unlike close, receive leaves the dialog open. The event is tracked even when the target is
     * empty and nothing opens.
     */
    public void onReceiveClicked(){
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("router", "bb/trade/pay_success");
        EventTracker.getInstance().trackEvent("支付结果页_全额免单弹窗_领取点击", maps);
        if(!TextUtils.isEmpty(popupAds.target)){
            RouterUtils.tryOpenRoute(context, popupAds.target);
        }
    }

    /**
     * Calling show while the dialog is already visible does nothing.
     */
    public void show(){
        if(!alertDialog.isShowing()){
            alertDialog.show();
        }
    }
}
