/*
 * Shows a list of image strings, starting at a given index, in a full-screen dialog whose content
 * is driven by a DisplayImageLayerModule. newInstance packs the list and index into the arguments.
 * onCreateView inflates the layout, and onActivityCreated then builds the module on that view,
 * reads the arguments and starts the preview. The module's item and back callbacks remove the
 * preview and dismiss the dialog, and onDestroy removes it again.
 */
package com.valsaro.beishop.store.home.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.store.R;

import java.util.ArrayList;

public class MaterailPicDialog extends BaseDialogFragment implements DisplayImageLayerModule.ICallback {

    private ArrayList<String> picList = new ArrayList<>();
    private int position;
    private DisplayImageLayerModule previewController;
    private View rootView;

    /**
     * The keys list_data and position must match the ones onActivityCreated reads, and the style
     * is set here so it is in place before the dialog is created.
     */
    public static MaterailPicDialog newInstance(ArrayList<String> list,
                                                int position) {
        MaterailPicDialog fragment = new MaterailPicDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);//创建全屏半透明的DIALOG
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("list_data", list);
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_materail_pic_dilog, container, false);
        return rootView;
    }

    /**
     * The same keys are written to the saved state, but onActivityCreated reads the list and index
     * from the arguments, not from savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("list_data", picList);
        outState.putInt("position", position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the rootView from onCreateView, so the module can only be built from
        // here on, once the view exists.
        previewController = new DisplayImageLayerModule(getActivity(), getView(), this);
        previewController.setContainer((ViewGroup) rootView.findViewById(R.id.rl_container));
        previewController.setAnalyseListener(null);
        previewController.hideShareButton();
        // Close right away if the preview content is already visible
        if (previewController != null && previewController.isShowing()) {
            dismissAllowingStateLoss();
            return;
        }

        // These fields are set only after the early-dismiss check, so a dialog closed there keeps
        // its empty list and zero index.
        picList = getArguments().getStringArrayList("list_data");
        position = getArguments().getInt("position");

        if (previewController != null) {
            previewController.show(picList, position, false);
            if (BdLoginState.isThirdPartyType()) {
                previewController.hideActionButtons();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no window, the default dialog layout is left as it is.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Top gravity with MATCH_PARENT in both directions makes the dialog fill the screen, and
        // the transparent background set below leaves only the inflated layout's own background
        // visible.
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Does nothing before onActivityCreated has created the controller. It runs again from
     * onDestroy after a close, so remove must tolerate repeated calls.
     */
    private void hidePreview() {
        if (previewController == null) {
            return;
        }
        previewController.remove();
    }

    @Override
    public final void onImageLayerItemClick(int curPos) {
        // curPos is not used here. Because the preview is removed before dismissing, the
        // hidePreview call in onDestroy later becomes a second call.
        hidePreview();
        dismissAllowingStateLoss();
    }

    @Override
    public final void onBackBtnClick(int curPos) {
        hidePreview();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePreview();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
