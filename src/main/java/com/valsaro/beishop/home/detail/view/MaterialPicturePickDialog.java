/*
 * Bottom sheet offering a pick-from-album row and a cancel row. createView inflates the layout,
 * makes cancel dismiss the sheet, installs the layout as content and returns the dialog for
 * chaining. albumView is only assigned inside createView, so setAlbumClickListener must be called
 * after it.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.home.R;

public class MaterialPicturePickDialog extends BottomSheetDialog {

    private View contentView;
    private View albumView;

    private View cancelView;

    public MaterialPicturePickDialog(@NonNull Context context) {
        super(context);
    }

    public MaterialPicturePickDialog createView() {
        contentView = getLayoutInflater()
                .inflate(R.layout.layout_material_picture_pick_dialog, null);
        // Inflating with a null parent leaves the root without layout params, so full width and
        // content height are set here explicitly.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        albumView = contentView.findViewById(R.id.tv_from_album);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);

        return this;
    }

    /**
     * Replaces any earlier listener on the album row and returns this so it can follow createView
     * in one chain.
     */
    public MaterialPicturePickDialog setAlbumClickListener(View.OnClickListener clickListener) {
        albumView.setOnClickListener(clickListener);
        return this;
    }
}
