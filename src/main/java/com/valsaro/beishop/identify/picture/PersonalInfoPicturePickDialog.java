/*
 * Shows a bottom sheet offering album, camera and cancel choices. initView must run before either
 * listener setter, because it inflates the layout and looks up the views those setters use. Cancel
 * dismisses the sheet by itself, while album and camera do nothing until a caller supplies
 * listeners.
 */
package com.valsaro.beishop.identify.picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.identify.R;

public class PersonalInfoPicturePickDialog extends BottomSheetDialog {
    private View contentView;
    private View albumView;

    private View cameraView;

    private View cancelView;

    public PersonalInfoPicturePickDialog(@NonNull Context context) {
        super(context);
    }

    public PersonalInfoPicturePickDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.identify_layout_store_picture_dialog, null);
        // The view is inflated with no parent, so it would otherwise carry no layout params; these
        // make the sheet fill the width and wrap its height.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        albumView = contentView.findViewById(R.id.tv_from_album);
        cameraView = contentView.findViewById(R.id.tv_from_camera);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);
        return this;
    }

    public PersonalInfoPicturePickDialog setAlbumClickListener(View.OnClickListener onClickListener) {
        // albumView is still null until initView runs, so calling this first throws
        // NullPointerException; the same holds for the camera setter.
        albumView.setOnClickListener(onClickListener);
        return this;
    }

    public PersonalInfoPicturePickDialog setCameraClickListener(View.OnClickListener onClickListener) {
        cameraView.setOnClickListener(onClickListener);
        return this;
    }
}
