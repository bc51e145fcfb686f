/*
 * Bottom sheet shown after images are saved, offering a button that opens WeChat. The two
 * constructors build different layouts. The single-argument form opens WeChat and, once it
 * launches, tracks an optional event carrying the item id set through setTrackInfo. The poster
 * form adds a "never show again" checkbox whose stored value is read at construction and written
 * back on every dismiss. In that form, showIfAllowed uses the stored value to skip the sheet and
 * open WeChat directly.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;

public class SaveMultiImgsSuccessDialog extends BottomSheetDialog {

    private LinearLayout neverShowLayout;
    private TextView neverShowText;

    private CheckBox neverShowCheckBox;
    /**
     * The same key string is used in SaveVideoSuccessDialog, so both dialogs read and write one
     * shared preference flag.
     */
    private static final String neverShowKey = "share_tip_never_show_again";

    /**
     * Stays false with the single-argument constructor, so showIfAllowed then always tries to show
     * the sheet.
     */
    private boolean neverShow;
    private Context context;

    private SharePosterInfo posterInfo;

    private String eventName;

    private String itemId;

    /**
     * Dismissing by any route writes the checkbox's current state, including the close button, the
     * WeChat button and outside taps. The null check covers the single-argument layout, which
     * never assigns the checkbox, so nothing is stored for it.
     */
    @Override
    public void dismiss() {
        if (neverShowCheckBox != null) {
            boolean value = neverShowCheckBox.isChecked();
            PreferenceUtils.putBoolean(context, neverShowKey, value);
        }
        super.dismiss();
    }

    public SaveMultiImgsSuccessDialog(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_save_success_fanli, null);
        TextView textView = view.findViewById(R.id.tv_open_wx);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed and the event tracked only when openWXApp reports
                // success. Otherwise a toast says WeChat is not installed and the sheet stays
                // open.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
                if (wxApi.openWXApp()) {
                    dismiss();
                    if (!TextUtils.isEmpty(eventName)) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        // itemId is put as is and may be null if setTrackInfo was never called.
                        // The whole block is skipped when eventName is empty.
                        paramsMap.put("iid", itemId);

                        EventTracker.getInstance().track(eventName, paramsMap);
                    }
                } else {
                    com.dovar.dtoast.DToast.showToast(context, "您还没有安装微信！");
                }
            }
        });

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public SaveMultiImgsSuccessDialog(Context context, SharePosterInfo posterInfo) {
        super(context);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_save_success_new, null);
        ImageView ivClose = view.findViewById(R.id.iv_open_weixin);
        TextView textView = view.findViewById(R.id.tv_open_weixin);
        neverShowLayout = view.findViewById(R.id.ll_never_show_again);
        neverShowCheckBox = view.findViewById(R.id.cb_never_show_again);
        neverShowText = view.findViewById(R.id.tv_never_show_again);
        neverShowLayout.setVisibility(View.VISIBLE);

        View closeBtn = view.findViewById(R.id.iv_dialog_close);
        //获取是否不再提示字段
        neverShow = PreferenceUtils.getBoolean(context, neverShowKey);
        this.posterInfo = posterInfo;
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs even when WeChat failed to open, so the checkbox state is stored in
                // either case.
                openWeChat(SaveMultiImgsSuccessDialog.this.posterInfo);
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
                // Tapping the label toggles the box through performClick, so the label and the
                // checkbox act as one control.
                neverShowCheckBox.performClick();
            }
        });

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            // Clears the background of the Material bottom sheet container, so only the inflated
            // layout's own background is visible.
            getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }

    public void setTrackInfo(String eventName, String itemId) {
        this.eventName = eventName;
        this.itemId = itemId;
    }

    /**
     * 分享直接打开微信
     */
    private void openWeChat(SharePosterInfo posterInfo) {
        // The generic open-WeChat event is sent only when the poster's own timeline event was not
        // tracked.
        if (!trackExtraEvent(posterInfo)) {
            EventTracker.getInstance().track("一键发圈_打开微信", null);
        }

        IWXAPI wxApi = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
        if (!wxApi.openWXApp()) {
            com.dovar.dtoast.DToast.showToast(context, "您还没有安装微信！");
        }
    }

    /**
     * Returns true only when posterInfo has non-null extraData, getAnalyseMap returns a non-null
     * timeline map, and that map holds "e_name". The whole map, including e_name, is sent as the
     * event params.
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
     * 在activity合适的地方调用的方法
     */
    public void showIfAllowed() {
        //是否存在不再提示字段
        if (neverShow) {
            //存在，直接跳转微信打开
            openWeChat(posterInfo);
        } else {
            //不存在，打开弹窗
            final Activity activity = BdUtils.getActivity(context);
            // Reached only when the stored flag is false. When it is true, WeChat opens without
            // any sheet being shown.
            if (!this.isShowing() && activity != null && !BdUtils.isActivityDestroyed(activity)) {
                this.show();
            }
        }
    }
}
