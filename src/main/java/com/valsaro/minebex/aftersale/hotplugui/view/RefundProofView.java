/*
 * Shows a titled row of proof images for a refund, taken from a RefundProofCell. Each bind clears
 * the image container and the stored URL list. It then creates square image views sized so five
 * fit across the screen, loads each URL into one, and adds at most five to the container. The
 * added URLs are collected in imgUrls. Tapping an image posts an ImageClickEvent with that list
 * and the image's position to the default EventBus. ProofViewFactory creates instances and tags
 * each with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundProofCell;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.SquareImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示凭证的View
 */

public class RefundProofView extends LinearLayout implements BaseView {

    private TextView titleView;

    private LinearLayout imageContainer;

    private RefundProofCell cell;

    /**
     * URLs of the images actually shown, in display order. The list is rebuilt on every bind and
     * shared by all click listeners, which read it when tapped.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    public RefundProofView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RefundProofView(Context context) {
        this(context, null);
    }

    public RefundProofView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews() {
        setupStyle();

        inflate(getContext(), R.layout.aftersale_proof_view, this);
        titleView = (TextView) findViewById(R.id.as_proof_view_title);
        imageContainer = (LinearLayout) findViewById(R.id.as_proof_view_img_container);
    }

    private void setupStyle() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof RefundProofCell) {
            this.cell = (RefundProofCell) cell;

            // Both are cleared together so positions in imgUrls match child positions in the
            // container.
            imageContainer.removeAllViews();
            imgUrls.clear();

            titleView.setText(this.cell.getTitle());

            // This local list shadows the field; this.imgUrls below refers to the field.
            List<String> imgUrls = this.cell.getImgUrls();
            if (imgUrls != null) {
                for (final String url : imgUrls) {

                    // 一行放五张图
                    SquareImageView view = new SquareImageView(getContext());
                    // Each side is (screen width − 40dp) / 5. For example, a 1080px screen where
                    // 40dp converts to 120px gives 192px squares.
                    LayoutParams params = new LayoutParams((CommonUtils.getScreenWidth(getContext()) - CommonUtils.dpToPx(getContext(), 40.0F)) / 5,
                            (CommonUtils.getScreenWidth(getContext()) - CommonUtils.dpToPx(getContext(), 40.0F)) / 5);
                    // The fifth image, added when four are already present, gets no right margin.
                    // The first four get 5dp, so spacing falls only between images.
                    if(imageContainer.getChildCount() == 4){
                        params.setMargins(0, 0, 0, 0);
                    }else {
                        params.setMargins(0, 0, CommonUtils.dpToPx(getContext(), 5.0F), 0);
                    }
                    view.setLayoutParams(params);

                    ImageLoader.with(getContext()).load(url).defaultPlaceholder().into(view);

                    // Only the first five URLs are added. Any further ones are left out of both
                    // the container and imgUrls.
                    if (imageContainer.getChildCount() < 5) {
                        // Read before addView, so index runs from 0 for the first image to 4 for
                        // the fifth, matching its position in imgUrls.
                        final int index = imageContainer.getChildCount();
                        imageContainer.addView(view);

                        // 保存所有图片信息
                        this.imgUrls.add(url);

                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new CommonEvents.ImageClickEvent(RefundProofView.this.imgUrls, index));
                            }
                        });
                    }
                }
            }

        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class ProofViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundProofView(context);
            View convertView = view.getView();
            convertView.setTag(R.id.tag_refund_view, view);
            return convertView;
        }
    }
}
