/*
 * Bottom sheet shown after a video is saved, offering a button that opens WeChat and a "never show
 * again" checkbox. The stored flag is read once at construction, and the checkbox state is written
 * back on every dismiss. showIfAllowed uses the flag either to show the sheet or to skip it and
 * open WeChat directly. The open path first tracks the poster's timeline event if present,
 * otherwise a generic event, then tries to launch WeChat and shows a toast if that fails.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class SaveVideoSuccessDialog extends BottomSheetDialog {

    private LinearLayout neverShowLayout;
    private TextView neverShowText;

    private CheckBox neverShowCheckBox;
    /**
     * The same key string is used in SaveMultiImgsSuccessDialog, so the two dialogs share one
     * flag.
     */
    private static final String neverShowKey = "share_tip_never_show_again";

    private boolean neverShow;
    private Context context;

    private SharePosterInfo posterInfo;

    @Override
    public void dismiss() {
        // Dismissing by any route writes the current checkbox state, including the close button,
        // the WeChat button and outside taps.
        boolean value = neverShowCheckBox.isChecked();
        PreferenceUtils.putBoolean(context, neverShowKey, value);
        super.dismiss();
    }

    public SaveVideoSuccessDialog(Context context, SharePosterInfo posterInfo) {
        super(context);
        this.context = context;
        this.posterInfo = posterInfo;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_save_video_success, null);
        ImageView ivClose = view.findViewById(R.id.iv_open_weixin);
        TextView textView = view.findViewById(R.id.tv_open_weixin);
        neverShowLayout = view.findViewById(R.id.ll_never_show_again);
        neverShowCheckBox = view.findViewById(R.id.cb_never_show_again);
        neverShowText = view.findViewById(R.id.tv_never_show_again);
        neverShowLayout.setVisibility(View.VISIBLE);


        View closeBtn = view.findViewById(R.id.iv_dialog_close);
        //获取是否不再提示字段
        neverShow = PreferenceUtils.getBoolean(context, neverShowKey);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking and the launch attempt happen before dismiss, and the sheet closes
                // whether or not WeChat opened.
                openWeChat();
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        neverShowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the box through performClick, so the two act as one
                // control.
                neverShowCheckBox.performClick();
            }
        });

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            // Clears the background of the Material bottom sheet container, so only the layout's
            // own background shows.
            getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Returns true only when extraData is non-null and the analyse map's timeline map exists and
     * holds "e_name". The whole map is sent as params.
     */
    private boolean trackExtraEvent(SharePosterInfo posterInfo) {
        if (posterInfo == null || posterInfo.extraData == null) {
            return false;
        }
        Map map = null;
        if (posterInfo.getAnalyseMap() != null) {
            map = posterInfo.getAnalyseMap().timeline;
        }
        if (map == null) {
            return false;
        }
        if (map.containsKey("e_name")) {
            BdUtils.trackEvent((String) map.get("e_name"), map);
            return true;
        }
        return false;
    }

    /**
     * 分享直接打开微信
     */
    private void openWeChat() {
        if (!trackExtraEvent(posterInfo)) {
            EventTracker.getInstance().track("一键发圈_打开微信", null);
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
        if (!wxApi.openWXApp()) {
            com.dovar.dtoast.DToast.showToast(context, "您还没有安装微信！");
        }
    }

    /**
     * 在activity合适的地方调用的方法
     */
    public void showIfAllowed() {
        //是否存在不再提示字段
        if (neverShow) {
            //存在，直接跳转微信打开
            openWeChat();
        } else {
            //不存在，打开弹窗
            final Activity activity = BdUtils.getActivity(context);
            // Reached only when the flag is false. When it is true, openWeChat runs with no sheet
            // shown.
            if (!this.isShowing() && activity!= null && !BdUtils.isActivityDestroyed(activity)) {
                this.show();
            }
        }
    }
}
