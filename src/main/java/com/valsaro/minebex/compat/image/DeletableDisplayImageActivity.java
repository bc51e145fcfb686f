/*
 * Adds deletion to the image viewer it extends: a delete button asks for confirmation, then
 * removes the current page's URL from the inherited imageUrls list and records it in
 * deletedImages. The pager's adapter reads that same list, so each removal shrinks the pager. When
 * the last image is removed the activity closes, and finish() posts an ImageDeleteEvent carrying
 * every recorded URL on the default EventBus.
 */
package com.valsaro.minebex.compat.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.event.ImageDeleteEvent;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.views.CustomImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Router(bundleName = "Compat", isPublic = false, value = {"bb/base/delete_display_image"})
@PageTag
public class DeletableDisplayImageActivity extends DisplayImageActivity implements View.OnClickListener {
    private CustomImageView deleteButton;

    // URLs removed in this session, in deletion order; created in onCreate after super.onCreate
    // returns.
    private ArrayList<String> deletedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteButton = (CustomImageView) findViewById(R.id.img_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        deletedImages = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.dialog_title_notice);
        alertDialog.setMessage("确定要删除该图片吗？");
        alertDialog.setNegativeButton(R.string.dialog_btn_cancel, null);
        alertDialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The guard skips the removal when the list is null or the pager index is past its
                // end.
                int index = viewPager.getCurrentItem();
                if (imageUrls != null && imageUrls.size() > index) {
                    String imageUrl = imageUrls.get(index);
                    deletedImages.add(imageUrl);
                    // imageUrls is the list the base adapter counts from, and its getItemPosition
                    // returns POSITION_NONE, so the notifyDataSetChanged below rebuilds every page
                    // against the shortened list.
                    imageUrls.remove(index);
                    // Deleting the only remaining image leaves nothing to show, so the activity
                    // closes and reports instead.
                    if (imageUrls.isEmpty()) {
                        finish();
                    } else {
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void finish() {
        // Report the removed images before closing
        ImageDeleteEvent event = new ImageDeleteEvent();
        // The event holds this list itself, and it is posted even when nothing was deleted, as an
        // empty list.
        event.deletedImages = deletedImages;
        EventBus.getDefault().post(event);
        super.finish();
    }
}
