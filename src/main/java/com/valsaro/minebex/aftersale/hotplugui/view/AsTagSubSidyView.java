/*
 * Shows a title, a description and a "see more" label with an optional arrow image, all from an
 * AsTagSubSidyCell, and opens the cell's target through RouterUtils when the label is tapped.
 * Views are found once in the constructor and filled in setItemCell. The factory returns the root
 * View tagged with this object.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubSidyCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;

public class AsTagSubSidyView implements BaseView {
    private View mView;
    private AsTagSubSidyCell mCell;

    private final TextView mTvTitle;
    private final TextView mTvDesc;
    private final TextView mTvSeeMore;
    private final ImageView mIvRightIcon;

    public AsTagSubSidyView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_back_money, null, false);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvDesc = (TextView) mView.findViewById(R.id.tv_desc);
        mTvSeeMore = (TextView) mView.findViewById(R.id.tv_see_more);
        mIvRightIcon = (ImageView) mView.findViewById(R.id.img_right_icon);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null or another cell type returns early and keeps the current content.
        if (cell == null || !(cell instanceof AsTagSubSidyCell)) {
            return;
        }

        mCell = (AsTagSubSidyCell) cell;
        mTvTitle.setText(mCell.getTextTitle());
        mTvDesc.setText(mCell.getTextDesc());
        mTvSeeMore.setText(mCell.getRightTitle());
        // With no arrow URL, the image view is left untouched, so it keeps its layout default or
        // an image loaded for an earlier cell.
        if (!TextUtils.isEmpty(mCell.getArrowImage())) {
            ImageLoader.with(mView.getContext()).load(mCell.getArrowImage()).defaultPlaceholder().into(mIvRightIcon);
        }
        // The listener is replaced on every bind and reads mCell when tapped; an empty target
        // makes the tap do nothing.
        mTvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mCell.getTarget())) {
                    RouterUtils.tryOpenRoute(mTvSeeMore.getContext(), mCell.getTarget());
                }
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class AsTagSubSidyViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSubSidyView(context);
            View subSidyView = view.getView();
            // The tag under tag_refund_view lets code holding the View get this BaseView back.
            subSidyView.setTag(R.id.tag_refund_view, view);
            return subSidyView;
        }
    }
}
