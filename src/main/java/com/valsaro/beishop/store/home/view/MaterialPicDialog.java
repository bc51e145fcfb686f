/*
 * Full-screen dialog that shows a list of image URLs in a DisplayImageLayerModule, opened at a
 * given index. getInstance stores the URLs and the start index in the arguments. onActivityCreated
 * then builds the image layer inside the inflated rl_container and calls initData, which reads the
 * arguments and shows the layer. The layer reports taps and the back button through ICallback, and
 * either one removes the layer and dismisses the dialog; onDestroy removes the layer as well.
 * onStart makes the window fill the screen from the top with a transparent background.
 */
package com.valsaro.beishop.store.home.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.store.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialPicDialog extends BaseDialogFragment implements DisplayImageLayerModule.ICallback {

    private View mContentView;
    public static final String LIST_DATA = "list_data";
    public static final String POSITION = "position";

    private ArrayList<String> datas = new ArrayList<>();
    private int position;

    private DisplayImageLayerModule mDisplayImageLayer;

    /**
     * Use this factory rather than the constructor: it applies the no-title dim style and puts
     * pics and position into the arguments that initData reads.
     */
    public static MaterialPicDialog getInstance(ArrayList<String> pics, int position) {
        MaterialPicDialog materialPicDialog = new MaterialPicDialog();
        materialPicDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(LIST_DATA, pics);
        bundle.putInt(POSITION, position);
        materialPicDialog.setArguments(bundle);
        return materialPicDialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView =inflater.inflate(R.layout.layout_materail_pic_dilog, container, false);
        return mContentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current list and index to the saved state under the same keys as the
        // arguments.
        outState.putStringArrayList(LIST_DATA, this.datas);
        outState.putInt(POSITION, this.position);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layer is built here, after onCreateView has supplied the root view and the container
        // it needs.
        mDisplayImageLayer = new DisplayImageLayerModule(getActivity(), getView(), this);
        mDisplayImageLayer.setContainer((ViewGroup) mContentView.findViewById(R.id.rl_container));
        // This viewer has no analytics listener and no share button.
        mDisplayImageLayer.setAnalyseListener(null);
        mDisplayImageLayer.hideShareButton();
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        // If the layer already reports showing, the dialog closes itself instead of opening the
        // viewer again.
        if (isDisplayImageLayerShow()) {
            dismissAllowingStateLoss();
            return;
        }
        this.datas = getArguments().getStringArrayList(LIST_DATA);
        this.position = getArguments().getInt(POSITION);
        showDisplayImageLayer(this.datas, this.position);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is styled in onStart, once the dialog's window exists; when there is no
        // window, styling is skipped.
        Window window = this.getDialog().getWindow();
        if(window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Does nothing until onActivityCreated has built the layer.
     */
    public void showDisplayImageLayer(List<String> images, int index) {
        if (mDisplayImageLayer == null) {
            return;
        }
        mDisplayImageLayer.show(images, index, false);
        // Users in a third-party login state get the viewer without its action buttons.
        if (BdLoginState.isThirdPartyType()) {
            mDisplayImageLayer.hideActionButtons();
        }
    }

    public void hideDisplayImageLayer() {
        if (mDisplayImageLayer == null) {
            return;
        }
        mDisplayImageLayer.remove();
    }

    /**
     * Returns false before the layer exists.
     */
    public boolean isDisplayImageLayerShow() {
        if (mDisplayImageLayer == null) {
            return false;
        }
        return (mDisplayImageLayer != null && mDisplayImageLayer.isShowing());
    }

    @Override
    public void onImageLayerItemClick(int curPos) {
        hideDisplayImageLayer();
        dismissAllowingStateLoss();
    }

    @Override
    public void onBackBtnClick(int curPos) {
        hideDisplayImageLayer();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Removes the layer on destroy as well, which covers exits that do not go through the two
        // callbacks.
        super.onDestroy();
        hideDisplayImageLayer();
    }
}
