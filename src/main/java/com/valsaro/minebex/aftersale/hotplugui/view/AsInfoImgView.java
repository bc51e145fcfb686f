/*
 * Shows up to five images from an AsInfoImgCell in fixed ImageView slots and opens a full image
 * viewer when one is tapped. Each bind first hides every slot and clears its listener, so a reused
 * view shows only the current cell's images. A tap routes to the display_image page with the
 * collected URL list and the tapped position. The nested Factory builds an instance and tags its
 * root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;

public class AsInfoImgView extends LinearLayout implements BaseView {

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;

    private ImageView[] imageViews;
    private AsInfoImgCell cell;

    public AsInfoImgView(Context context) {
        this(context, null);
    }

    public AsInfoImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsInfoImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVertical();
        inflate(getContext(), R.layout.as_info_img_view, this);

        image1 = (ImageView) findViewById(R.id.iv_as_img1);
        image2 = (ImageView) findViewById(R.id.iv_as_img2);
        image3 = (ImageView) findViewById(R.id.iv_as_img3);
        image4 = (ImageView) findViewById(R.id.iv_as_img4);
        image5 = (ImageView) findViewById(R.id.iv_as_img5);

        // Array order matches the images list: entry i of the cell goes to slot i, so slots are
        // never reordered.
        imageViews = new ImageView[]{image1, image2, image3, image4, image5};
    }

    private void setVertical() {
        setOrientation(VERTICAL);
    }


    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsInfoImgCell) {
            this.cell = (AsInfoImgCell) cell;
            this.cell.getImages().iterator();
            // Resets every slot so that slots left over from an earlier, longer image list stay
            // hidden and unclickable.
            for (ImageView imageView : imageViews) {
                imageView.setVisibility(GONE);
                imageView.setOnClickListener(null);
            }
            // Filled as the loop runs; every listener captures this same list, so by tap time it
            // holds each URL the loop appended.
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < this.cell.getImages().size(); i++) {
                final int index = i;
                final String image = this.cell.getImages().get(index);
                // Appended before the empty and index checks, so empty entries keep their
                // positions and the tapped index matches this list; e.g. images [a, "", c] leave
                // slot 1 hidden, show c in slot 2 and pass index 2.
                imageUrls.add(image);
                if (TextUtils.isEmpty(image)) {
                    continue;
                }
                // Only five slots exist, so an entry at index 5 or beyond ends the loop instead of
                // overrunning imageViews.
                if (index >= 5) {
                    break;
                }
                imageViews[index].setVisibility(VISIBLE);
                ImageLoader.with(getContext()).load(image).defaultPlaceholder().into(imageViews[index]);
                imageViews[index].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The URL list and the tapped position go to the route under the keys
                        // images and index.
                        bundle.putStringArrayList("images", imageUrls);
                        bundle.putInt("index", index);
                        HBRouter.open(getContext(), "minebex://bb/other/display_image", bundle);
                    }
                });
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {

            AsInfoImgView view = new AsInfoImgView(context);
            View innerView = view.getView();
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }
}
