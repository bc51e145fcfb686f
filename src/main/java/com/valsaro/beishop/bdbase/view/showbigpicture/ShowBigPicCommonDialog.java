/*
 * Shows a list of image URLs full screen in a dialog, delegating the display, share and download
 * buttons to a DisplayImageLayerModule. The static factory packs every option into the fragment
 * arguments, and once the activity exists the dialog builds the layer module, reads those
 * arguments back into fields and hands the images over. Watermarks, share target and button
 * visibility are applied from those fields, so they must be read before the layer is shown. Item
 * taps, the back button and destruction all remove the layer, and taps also dismiss the dialog.
 */
package com.valsaro.beishop.bdbase.view.showbigpicture;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.GsonParser;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShowBigPicCommonDialog extends BaseDialogFragment implements DisplayImageLayerModule.ICallback {
    public static final String LIST_DATA = "list_data";
    public static final String POSITION = "position";
    public static final String MEMBERID = "member_id";
    public static final String QR_CODE_ENABLE = "qr_code_enable";
    public static final String ENABLE_WATERMARK = "enable_watermark";
    public static final String ENABLE_SAVE = "enable_save";
    public static final String SHARE_INFO = "shareInfo";
    public static final String TYPE_FA_QUN_BAO = "faqunbao";

    /**
     * 创建ShowBigPicCommonDialog方法
     *
     * @param datas           图片列表
     * @param position        默认选中图片
     * @param memberId        水印的memberId
     * @param qrCodeEnable    是否展示二维码
     * @param enableWatermark 是否展示水印
     * @param enableSave      是否展示保存图片按钮
     * @param shareInfo       分享信息
     */
    public static ShowBigPicCommonDialog getInstance(ArrayList<String> datas, int position, String memberId,
                                                     boolean qrCodeEnable, boolean enableWatermark,
                                                     boolean enableSave, JSONObject shareInfo) {
        ShowBigPicCommonDialog dialog = new ShowBigPicCommonDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.dialog_dim);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(LIST_DATA, datas);
        bundle.putInt(POSITION, position);
        bundle.putString(MEMBERID, memberId);
        bundle.putBoolean(QR_CODE_ENABLE, qrCodeEnable);
        bundle.putBoolean(ENABLE_WATERMARK, enableWatermark);
        bundle.putBoolean(ENABLE_SAVE, enableSave);
        // Share info travels as its JSON string, and the key is left out entirely when there is
        // none, so reading it back yields null.
        if (shareInfo != null) {
            bundle.putString(SHARE_INFO, shareInfo.toString());
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Created in onActivityCreated, so it is null before then and every public method that uses it
     * checks for that first.
     */
    private DisplayImageLayerModule mDisplayImageLayer;
    private List<WaterMark> mWaterMarks;

    private View mContentView;
    /**
     * Starts as an empty list but is replaced by the argument list in initData, which may itself
     * be null if the caller passed null.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private int position;
    private String mMemberId;
    private boolean mQrCodeEnable;
    private boolean mEnableWatermark;
    private boolean mEnableSave;
    private String mShareInfo;

    /**
     * Set through setScene and read in onActivityCreated, so it only affects analytics if setScene
     * runs before the activity is created.
     */
    private String mScene;
    /**
     * The same map object the caller passed to setScene; AnalyseListener writes into it, so the
     * caller's map is modified in place.
     */
    private Map<String, Object> mAnalyseMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_show_big_pic_dialog, container, false);
        return mContentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current field values under the same keys the factory uses for the arguments.
        outState.putStringArrayList(LIST_DATA, datas);
        outState.putInt(POSITION, position);
        outState.putString(MEMBERID, mMemberId);
        outState.putBoolean(QR_CODE_ENABLE, mQrCodeEnable);
        outState.putBoolean(ENABLE_WATERMARK, mEnableWatermark);
        outState.putBoolean(ENABLE_SAVE, mEnableSave);
        if(mShareInfo != null) {
            outState.putString(SHARE_INFO, mShareInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the inflated content view, which is why construction waits until onActivityCreated
        // rather than happening at instance creation.
        mDisplayImageLayer = new DisplayImageLayerModule(getActivity(), mContentView, this);
        ViewGroup container = mContentView.findViewById(R.id.rl_container);
        mDisplayImageLayer.setContainer(container);
        // Only the TYPE_FA_QUN_BAO scene gets click tracking; every other scene, including a null
        // scene, clears the listener.
        if (TextUtils.equals(mScene, TYPE_FA_QUN_BAO)) {
            mDisplayImageLayer.setAnalyseListener(new AnalyseListener());
        } else {
            mDisplayImageLayer.setAnalyseListener((DisplayImageLayerModule.IAnalyse) null);
        }
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        // If the layer is already on screen the dialog closes instead of showing a second time.
        if (isDisplayImageLayerShow()) {
            dismissAllowingStateLoss();
            return;
        }
        // All options are read from the arguments before showDisplayImageLayer runs, because that
        // method depends on mShareInfo, mEnableWatermark, mQrCodeEnable and mEnableSave.
        datas = getArguments().getStringArrayList(LIST_DATA);
        position = getArguments().getInt(POSITION);
        mMemberId = getArguments().getString(MEMBERID);
        mQrCodeEnable = getArguments().getBoolean(QR_CODE_ENABLE);
        mEnableWatermark = getArguments().getBoolean(ENABLE_WATERMARK);
        mEnableSave = getArguments().getBoolean(ENABLE_SAVE);
        mShareInfo = getArguments().getString(SHARE_INFO);
        showDisplayImageLayer(datas, position);

    }


    @Override
    public void onStart() {
        super.onStart();

        // Stretches the dialog window to fill the screen from the top, with a transparent
        // background, so only the image layer's own layout is visible.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDisplayImageLayer(List<String> datas, int position) {
        // Returns without effect when called before onActivityCreated has built the module.
        if (mDisplayImageLayer == null) {
            return;
        }
        if(!TextUtils.isEmpty(mShareInfo)) {
            // A share string that fails to parse is ignored, so the images are still shown, just
            // without a share target.
            try {
                SharePosterTarget info = GsonParser.fromJson(mShareInfo, SharePosterTarget.class);
                mDisplayImageLayer.setShareTarget(info, 0);
            } catch (Exception e) {
            }
        }
        mDisplayImageLayer.update(datas, position, false);
        if (mEnableWatermark) {
            // getWaterMarks returns null when no member id is set, so enabling watermarks without
            // a member id passes null to the layer.
            mDisplayImageLayer.setWatermarks(getWaterMarks());
        }
        // The share button is hidden for third-party logins even when the QR code is enabled;
        // otherwise it is hidden only when the QR code is disabled.
        if (BdLoginState.isThirdPartyType() || !mQrCodeEnable) {
            mDisplayImageLayer.hideShareButton();
        }
        if (!mEnableSave) {
            mDisplayImageLayer.hideDownloadButton();
        }
    }

    public void hideDisplayImageLayer() {
        if (mDisplayImageLayer == null)
            return;
        mDisplayImageLayer.remove();
    }

    /**
     * Builds the watermark list once and caches it; if creation yields null or an empty list the
     * cache stays empty, so the next call tries again.
     */
    private List<WaterMark> getWaterMarks() {
        if (TextUtils.isEmpty(mMemberId)) {
            return null;
        }
        if (mWaterMarks == null) {
            mWaterMarks = new ArrayList<>();
        }
        if (mWaterMarks.size() == 0) {
            List<WaterMark> tmpWaterMarks = BdBitmapUtils.createWaterMarks(getActivity(), mMemberId);
            if (tmpWaterMarks != null && tmpWaterMarks.size() > 0) {
                mWaterMarks.addAll(tmpWaterMarks);
            }
        }
        return mWaterMarks;
    }

    /**
     * Returns false while the module does not exist yet, which lets initData proceed on the first
     * pass.
     */
    public boolean isDisplayImageLayerShow() {
        if (mDisplayImageLayer == null) {
            return false;
        }
        return mDisplayImageLayer == null ? false : (mDisplayImageLayer.isShowing());
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Call this before the dialog is shown, because the scene is only checked once, in
     * onActivityCreated.
     */
    public void setScene(String scene, Map<String, Object> analyseMap) {
        this.mScene = scene;
        this.mAnalyseMap = analyseMap;
    }

    @Override
    public void onImageLayerItemClick(int position) {
        // Removes the layer before dismissing, and dismissAllowingStateLoss lets the tap close the
        // dialog even after its state has been saved.
        hideDisplayImageLayer();
        dismissAllowingStateLoss();
    }

    @Override
    public void onBackBtnClick(int position) {
        hideDisplayImageLayer();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layer again on destroy so it is torn down even when the dialog closes
        // without an item or back click.
        hideDisplayImageLayer();
    }

    private class AnalyseListener implements DisplayImageLayerModule.IAnalyse {
        @Override
        public void onShareClick() {
            trackEvent("商品图片预览_商品二维码");
        }

        @Override
        public void onDownloadClick() {
            trackEvent("商品图片预览_保存图片");
        }

        /**
         * Creates the map if setScene supplied none, then sets the router entry, overwriting any
         * router value the caller put there, before sending the event.
         */
        private void trackEvent(String eventName) {
            if (mAnalyseMap == null) {
                mAnalyseMap = new HashMap<>();
            }
            mAnalyseMap.put("router", "bb/base/webview");
            EventTracker.getInstance().trackEvent(eventName, mAnalyseMap);
        }
    }
}
