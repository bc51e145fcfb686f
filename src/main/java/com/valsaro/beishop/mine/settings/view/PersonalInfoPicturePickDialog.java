/*
 * Builds a bottom-sheet dialog offering album, camera and cancel choices, set up by chaining
 * calls. inflateContent has to run first, since it is what finds the album and camera views that
 * the two setter methods attach the caller's listeners to; before it those fields are null. Only
 * cancel is wired here, and it dismisses; album and camera clicks do only what the caller's
 * listeners do, and the sheet stays open unless those listeners dismiss it.
 */
package com.valsaro.beishop.mine.settings.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.mine.R;

/**
 * 选择图片
 */
public class PersonalInfoPicturePickDialog extends BottomSheetDialog {

    private View cancelView;
    private View albumView;
    private View cameraView;
    private View contentView;

    public PersonalInfoPicturePickDialog(@NonNull Context context) {
        super(context);
    }

    public PersonalInfoPicturePickDialog inflateContent() {
        contentView = getLayoutInflater().inflate(R.layout.layout_store_picture_dialog, null);
        // Full width, with height wrapped to the content.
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
        albumView.setOnClickListener(onClickListener);
        return this;
    }

    public PersonalInfoPicturePickDialog setCameraClickListener(View.OnClickListener clickListener) {
        cameraView.setOnClickListener(clickListener);
        return this;
    }


}
