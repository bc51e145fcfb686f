/*
 * Bottom sheet offering album, camera and cancel choices for picking a store picture.
 * createContentView must run first because it inflates the layout, finds the three buttons and
 * sets the content. The album and camera setters call methods on those fields, which are null
 * until then. Cancel dismisses the sheet itself, while the caller supplies the album and camera
 * listeners and this class does not dismiss for them.
 */
package com.valsaro.beishop.store.info.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.store.R;

public class StorePicturePickDialog extends BottomSheetDialog {

    private View rootView;

    private View albumButton;
    private View cameraButton;
    private View cancelButton;

    public StorePicturePickDialog(@NonNull Context context) {
        super(context);
    }

    public StorePicturePickDialog createContentView(){
        rootView = getLayoutInflater().inflate(R.layout.layout_store_picture_dialog,null);
        // The layout is inflated with no parent, so the size is set here: it fills the sheet's
        // width and wraps its content's height.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        albumButton  = rootView.findViewById(R.id.tv_from_album);
        cameraButton = rootView.findViewById(R.id.tv_from_camera);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StorePicturePickDialog.this.dismiss();
            }
        });
        setContentView(rootView);
        return this;
    }

    public StorePicturePickDialog setAlbumClickListener(View.OnClickListener click){
        albumButton.setOnClickListener(click);
        return this;
    }

    public StorePicturePickDialog setCameraClickListener(View.OnClickListener click){
        cameraButton.setOnClickListener(click);
        return this;
    }

}
