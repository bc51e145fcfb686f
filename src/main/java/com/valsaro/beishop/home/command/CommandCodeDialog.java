/*
 * Looks up a share code on the server and shows a matching popup for it. loadCommandCode sends an
 * asynchronous request. On a usable reply, type 1 opens the red-packet-rain dialog and any other
 * type opens the notification dialog. A failed reply shows the server message as a toast. Request
 * failures and each dismissing button call DialogPriorityManager.showNext so the next queued popup
 * can appear. The rain dialog also posts RedPacketRainEvent messages on the EventBus to report
 * that it is showing, that the close icon dismissed it, and that the button asked for a start.
 */
package com.valsaro.beishop.home.command;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.DialogPriorityManager;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.RedPacketRainEvent;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 口令Dialog
 *
 */
public class CommandCodeDialog {
    /**
     * Fixed size of the red-packet-rain dialog in dp, converted to pixels with DisplayUtils.dp2px
     * when the dialog is built.
     */
    private static final float rainDialogWidth = 300;    //红包雨弹窗宽
    private static final float rainDialogHeight = 171;   //红包雨弹窗高
    /**
     * Used to inflate views, build dialogs, load images, route and toast; if it is null, both show
     * methods return without showing anything.
     */
    private Context context;

    public CommandCodeDialog(Context context) {
        this.context = context;
    }

    /**
     * Only fires the network lookup; the dialog appears later from the response callback, not from
     * this call.
     */
    public void loadCommandCode(String code) {
        requestCommandCode(code);
    }

    /**
     * 弹框样式：通知类
     */
    public void showCommandDialog(final BdCommandCodeModel.BdShareCodeData data) {
        if (context == null) return;

        final Dialog commandDialog = new Dialog(context, R.style.dialog_dim);

        //弹框的宽高
        int dialogWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(55);
        // Height keeps a 469:640 width-to-height ratio with integer division, so a 1000 px wide
        // dialog gets 1000 * 640 / 469 = 1364 px. This height is set on the inflated view, while
        // setContentView below passes WRAP_CONTENT as the height.
        int dialogHeight = dialogWidth * 640 / 469;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_command, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        ImageView commandIv = (ImageView) contentView.findViewById(R.id.command_iv);
        ImageView commandIvClose = (ImageView) contentView.findViewById(R.id.command_iv_close);
        TextView commandTitle = (TextView) contentView.findViewById(R.id.command_tv_dlg_title);
        TextView commandTv = (TextView) contentView.findViewById(R.id.command_tv_title);
        TextView commandBtn = (TextView) contentView.findViewById(R.id.command_btn);

        // The image URL comes from the response, and the loader's default placeholder shows until
        // it loads.
        ImageLoader.with(context).load(data.mImg).defaultPlaceholder().into(commandIv);
        // A null or empty title becomes an empty string instead of being passed through.
        commandTitle.setText(TextUtils.isEmpty(data.mDialogTitle) ? "" : data.mDialogTitle);
        commandTv.setText(TextUtils.isEmpty(data.mTitle) ? "" : data.mTitle);//正文

        // Only the first button is used; with no buttons the button keeps its layout text.
        if (data.mButtons != null && !data.mButtons.isEmpty()) {
            commandBtn.setText(data.mButtons.get(0).mName);//按钮名称
        }

        // Closing dismisses the dialog and calls showNext so the next queued popup can be shown.
        commandIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commandDialog != null) {
                    commandDialog.dismiss();
                    DialogPriorityManager.getInstance().showNext();
                }
            }
        });

        commandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing and click tracking happen only when the first button has a non-empty
                // target; the dialog is dismissed either way.
                if (data.mButtons != null && !data.mButtons.isEmpty() && !TextUtils.isEmpty(data.mButtons.get(0).mTarget)) {
                    RouterUtils.tryOpenRoute(context, data.mButtons.get(0).mTarget);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("target", data.mButtons.get(0).mTarget);
                    EventTracker.getInstance().onClick("APP口令码跳转弹窗_跳转口令来源页_点击", map);
                }
                if (commandDialog != null) {
                    commandDialog.dismiss();
                    DialogPriorityManager.getInstance().showNext();
                }
            }
        });

        commandDialog.setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses and outside taps cannot close the dialog, so the close icon and the button
        // are the only ways out, and both call showNext.
        commandDialog.setCancelable(false);
        commandDialog.setCanceledOnTouchOutside(false);
        commandDialog.show();

        //日志
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "APP口令码跳转弹窗_曝光");
        // The exposure event carries the target only under the same condition the click handler
        // uses.
        if (data.mButtons != null && !data.mButtons.isEmpty() && !TextUtils.isEmpty(data.mButtons.get(0).mTarget)) {
            map.put("target", data.mButtons.get(0).mTarget);
        }
        EventTracker.getInstance().onEvent("float_start", map);
    }


    /**
     * 弹框样式：红包雨
     */
    public void showRedPacketRainDialog(final BdCommandCodeModel.BdShareCodeData data) {
        if (context == null) return;
        final Dialog commandDialog = new Dialog(context, R.style.dialog_dim);

        //弹框的宽高
        int dialogWidth = DisplayUtils.dp2px(rainDialogWidth);
        // 300 x 171 dp is used both for the inflated view and as the dialog content params, unlike
        // the notification dialog, which wraps its height.
        int dialogHeight = DisplayUtils.dp2px(rainDialogHeight);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_command_redpacket_rain, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        ImageView commandIvClose = (ImageView) contentView.findViewById(R.id.command_iv_close);
        TextView commandTv = (TextView) contentView.findViewById(R.id.command_tv_text);
        TextView commandBtn = (TextView) contentView.findViewById(R.id.command_btn);

        // The close icon dismisses the dialog, advances the popup queue and posts a dialog_dismiss
        // event with no context or target.
        commandIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandDialog.dismiss();
                DialogPriorityManager.getInstance().showNext();
                //红包雨通知弹窗消失
                EventBus.getDefault().post(new RedPacketRainEvent(null, null, "dialog_dismiss"));
            }
        });

        commandTv.setText(TextUtils.isEmpty(data.mTitle) ? "" : data.mTitle);

        //按钮
        if (data.mButtons != null && !data.mButtons.isEmpty()) {
            commandBtn.setText(data.mButtons.get(0).mName);
        }

        // With a target, the button posts rain_start carrying the context and target for an
        // EventBus subscriber, rather than opening a route here. The dialog is dismissed and the
        // queue advanced on every click, but this path posts no dialog_dismiss event.
        commandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.mButtons != null && !data.mButtons.isEmpty() && !TextUtils.isEmpty(data.mButtons.get(0).mTarget)) {
                    //口令红包雨  跳转
                    EventBus.getDefault().post(new RedPacketRainEvent(context, data.mButtons.get(0).mTarget, "rain_start"));

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("target", data.mButtons.get(0).mTarget);
                    EventTracker.getInstance().onClick("APP口令码跳转弹窗_跳转口令来源页_点击", map);
                }
                commandDialog.dismiss();
                DialogPriorityManager.getInstance().showNext();
            }
        });

        commandDialog.setCancelable(false);
        commandDialog.setCanceledOnTouchOutside(false);
        commandDialog.setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
        commandDialog.show();

        //口令红包雨通知弹窗开始显示
        EventBus.getDefault().post(new RedPacketRainEvent(null, null, "dialog_show"));
    }


    /**
     * 请求口令的信息
     */
    private void requestCommandCode(String cmd) {
        // Builds the lookup for the given code and runs it asynchronously through NetClient; every
        // result arrives in the listener below.
        BdCommandCodeGetRequest request = new BdCommandCodeGetRequest();
        request.setCode(cmd);
        request.setRequestListener(new ApiRequestListener<BdCommandCodeModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(BdCommandCodeModel model) {
                // A reply is usable only when mSuccess is true and mData is present; otherwise the
                // server message is toasted and the queue advanced, since no dialog will be shown.
                if (model.mSuccess && model.mData != null) {
                    BdCommandCodeModel.BdShareCodeData data = model.mData;
                    // Type 1 selects the red-packet-rain style; every other value, including 0,
                    // uses the notification style.
                    if (data.mType == 1) {
                        showRedPacketRainDialog(data);
                    } else {
                        showCommandDialog(data);
                    }
                } else {
                    DToast.showToast(context, model.message);
                    //弹窗优先级管理，使下一个弹窗可以弹出
                    DialogPriorityManager.getInstance().showNext();
                }
            }

            // Network errors show nothing to the user and only advance the popup queue.
            @Override
            public void onError(Exception e) {
                //弹窗优先级管理，使下一个弹窗可以弹出
                DialogPriorityManager.getInstance().showNext();
            }
        });
        NetClient.executeAsync(request);
    }


}
