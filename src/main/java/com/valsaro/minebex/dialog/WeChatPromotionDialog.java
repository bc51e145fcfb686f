/*
 * Shows a promotion popup as a DialogFragment, built from a parcelable WeChatPromotionPopupModel
 * passed in the arguments. onCreateView fills the avatar, the joined description lines and, when
 * exactly four icons exist, a two-column icon grid. It also picks the analytics owner: the parent
 * fragment if there is one, else the activity. onStart reports exposure. The main button
 * dismisses, reports a click, copies mWeChatId and opens a confirmation alert on the current
 * activity, which reports its own click and exposure events. The close button only dismisses.
 */
package com.valsaro.minebex.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.EventReporter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.ActivityTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.model.WeChatPromotionIconInfo;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ClipboardUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.dialog.DimDialogFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 个人号引导弹框
 *
 */

public class WeChatPromotionDialog extends DimDialogFragment implements View.OnClickListener {

    /**
     * Held weakly so the popup does not keep the page alive. Each analytics method returns early
     * once the reference is cleared.
     */
    private WeakReference<Object> mAnalyzeObjRef;
    private WeChatPromotionPopupModel mPopupModel;

    public static WeChatPromotionDialog newInstance(WeChatPromotionPopupModel model) {

        Bundle args = new Bundle();
        WeChatPromotionDialog dialog = new WeChatPromotionDialog();
        // The model is stored in the arguments so it is restored if the framework recreates the
        // fragment.
        args.putParcelable("popup_model", model);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.we_chat_promotion_dialog, container, false);
        setupView(view);

        // Events are attributed to the parent fragment when the popup is nested in one, otherwise
        // to the host activity.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            mAnalyzeObjRef = new WeakReference<>(fragment);
        } else {
            mAnalyzeObjRef = new WeakReference<Object>(getActivity());
        }
        return view;
    }

    private void setupView(View view) {
        // A missing model leaves the layout unfilled with no listeners, and onStart and onClick
        // also guard against null.
        mPopupModel = getArguments().getParcelable("popup_model");
        if (mPopupModel == null) {
            return;
        }
        RoundedImageView avatarView = view.findViewById(R.id.iv_promotion_dialog_avatar);
        ImageLoader.with(this).load(mPopupModel.mAvatar).asAvatar().defaultPlaceholder().crossFade().into(avatarView);

        ArrayList<String> descList = mPopupModel.mDescList;
        if (!CommonUtils.isEmpty(descList)) {
            TextView titleView = view.findViewById(R.id.tv_promotion_dialog_desc);
            int size = descList.size();
            StringBuilder descBuilder = new StringBuilder();
            // The lines are joined with "\n" and no trailing newline, so ["a","b"] becomes "a\nb".
            for (int i = 0; i < size; i++) {
                descBuilder.append(descList.get(i));
                if (i < (size - 1)) {
                    descBuilder.append("\n");
                }
            }
            titleView.setText(descBuilder);
        }

        ArrayList<WeChatPromotionIconInfo> iconList = mPopupModel.mIconList;
        View iconContainer1 = view.findViewById(R.id.ll_promotion_dialog_icon_container1);
        View iconContainer2 = view.findViewById(R.id.ll_promotion_dialog_icon_container2);
        // The grid is filled only for exactly four icons. Any other count, or none, hides both
        // containers.
        if (!CommonUtils.isEmpty(iconList) && iconList.size() == 4) {
            // 修改宽度
            int width = (DisplayUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.we_chat_promotion_main_content_margin)) / 2;
            // The width is half of the screen width minus the margin, truncated: a 1080 px screen
            // with a 60 px margin gives 510 px.
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) iconContainer1.getLayoutParams();
            params1.width = width;
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) iconContainer2.getLayoutParams();
            params2.width = width;

            // set data
            WeChatPromotionIconInfo iconInfo1 = iconList.get(0);
            ImageView icon1 = view.findViewById(R.id.iv_promotion_dialog_icon_1);
            TextView title1 = view.findViewById(R.id.tv_promotion_dialog_title_1);
            ImageLoader.with(this).load(iconInfo1.mIcon).defaultPlaceholder().crossFade().into(icon1);
            title1.setText(iconInfo1.mTitle);

            WeChatPromotionIconInfo iconInfo2 = iconList.get(1);
            ImageView icon2 = view.findViewById(R.id.iv_promotion_dialog_icon_2);
            TextView title2 = view.findViewById(R.id.tv_promotion_dialog_title_2);
            ImageLoader.with(this).load(iconInfo2.mIcon).defaultPlaceholder().crossFade().into(icon2);
            title2.setText(iconInfo2.mTitle);

            WeChatPromotionIconInfo iconInfo3 = iconList.get(2);
            ImageView icon3 = view.findViewById(R.id.iv_promotion_dialog_icon_3);
            TextView title3 = view.findViewById(R.id.tv_promotion_dialog_title_3);
            ImageLoader.with(this).load(iconInfo3.mIcon).defaultPlaceholder().crossFade().into(icon3);
            title3.setText(iconInfo3.mTitle);

            WeChatPromotionIconInfo iconInfo4 = iconList.get(3);
            ImageView icon4 = view.findViewById(R.id.iv_promotion_dialog_icon_4);
            TextView title4 = view.findViewById(R.id.tv_promotion_dialog_title_4);
            ImageLoader.with(this).load(iconInfo4.mIcon).defaultPlaceholder().crossFade().into(icon4);
            title4.setText(iconInfo4.mTitle);
        } else {
            iconContainer1.setVisibility(View.GONE);
            iconContainer2.setVisibility(View.GONE);
        }

        TextView btnView = view.findViewById(R.id.tv_promotion_dialog_btn);
        btnView.setText(mPopupModel.mBtnText);
        btnView.setOnClickListener(this);

        View closeView = view.findViewById(R.id.iv_promotion_dialog_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is read before dismissing, and the rest of the method works only from it and the
        // model.
        int id = v.getId();

        dismissAllowingStateLoss();

        // The alert uses the current activity from ActivityTracker rather than this fragment's
        // activity, because the fragment has just been dismissed.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (CommonUtils.isActivityDead(activity) || mPopupModel == null) {
            return;
        }
        if (id == R.id.tv_promotion_dialog_btn) {
            // mType 2 selects the first click label, and any other value selects the second.
            clickEvent(mPopupModel.mType == 2 ? "买家端个销号弹窗点击" : "店主端个销号弹窗点击");
            showCopyWeChatAlert(activity, mPopupModel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog. onStart runs on every
        // restart, so exposure may be reported more than once.
        if (getDialog() != null && mPopupModel != null) {
            floatStartEvent(mPopupModel.mType == 2 ? "买家端个销号弹窗曝光" : "店主端个销号弹窗曝光");
        }
    }

    /**
     * 弹出悬浮弹窗时的通用曝光事件
     */
    private void floatStartEvent(String eName) {
        if (mAnalyzeObjRef == null || mAnalyzeObjRef.get() == null) {
            return;
        }
        HashMap<String, Object> eventMap = new HashMap<>();
        // The owner's page info is merged first, so the e_name put afterwards overrides any key
        // with the same name.
        PageInfo info = AnalyseManager.getInstance().getPageInfo(mAnalyzeObjRef.get());
        if (info != null && info.toMap() != null) {
            eventMap.putAll(info.toMap());
        }
        eventMap.put("e_name", eName);
        EventReporter.getInstance().report("float_start", eventMap);
    }

    /**
     * 点击事件统计
     */
    private void clickEvent(String eventActionEname) {
        if (mAnalyzeObjRef == null || mAnalyzeObjRef.get() == null) {
            return;
        }
        EventTracker.getInstance().trackClick(mAnalyzeObjRef.get(), eventActionEname, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 弹出悬浮窗口
     *
     * @param model 弹框数据
     * @param fm    FragmentManager
     * @param shouldShow 是否允许展示弹窗
     */
    public static boolean showPopup(
            WeChatPromotionPopupModel model, FragmentManager fm, boolean shouldShow) {
        // The popup is shown only when the caller allows it, the model is non-null and mSuccess is
        // true. The tag is the class's simple name, and the return value tells whether it was
        // shown.
        if (shouldShow && model != null && model.mSuccess) {
            newInstance(model).show(fm, WeChatPromotionDialog.class.getSimpleName());
            return true;
        }
        return false;
    }


    /**
     * 显示复制微信号成功的提示
     */
    private void showCopyWeChatAlert(final Activity activity, final WeChatPromotionPopupModel model) {
        if (CommonUtils.isActivityDead(activity)) {
            return;
        }
        // The id is copied before the alert is built, so the message saying it was copied already
        // holds when the alert appears.
        ClipboardUtils.copyToClipboard(activity, model.mWeChatId, model.mWeChatId);
        CommonDialog.DialogBuilder dialog = new CommonDialog.DialogBuilder(activity);
        dialog.setTitle(model.mNick);
        dialog.setMessage(String.format("微信号%s已经复制，去微信粘贴添加好友", model.mWeChatId));
        dialog.setPositiveButton("去微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button records its click and then opens WeChat, while the negative
                // button only records its click.
                clickEvent("复制微信号弹窗-去微信点击");
                CommonUtils.openWeixin(activity);
            }
        });
        dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickEvent("复制微信号弹窗-关闭点击");
            }
        });
        dialog.show();

        // This exposure is reported after show() and attributed to the same page owner as the
        // popup's other events.
        floatStartEvent("微信号复制成功弹窗曝光");
    }
}
