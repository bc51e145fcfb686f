/*
 * Renders a paged list of share materials; each row shows the poster's avatar and nick, a
 * description with promotion icons, a nested image grid, and save and share buttons with counts.
 * Saving runs SaveImgsHelper first, and only if that succeeds copies the description to the
 * clipboard and saves the product image through SaveProductImgHelper, ending in a dialog that can
 * open WeChat. Sharing hands the model to the fragment when it implements
 * OnListShareButtonClickListener. Both actions go through recordMaterialAction, which keeps at
 * most one record request in flight and, on success, bumps the model's local count and redraws the
 * button labels.
 */
package com.valsaro.beishop.home.detail.adapter;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareConfig;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.save.SaveSuccessDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtMaterialDisplayImageActivity;
import com.valsaro.beishop.home.detail.SaveImgsHelper;
import com.valsaro.beishop.home.detail.SaveProductImgHelper;
import com.valsaro.beishop.home.detail.model.MaterialRecordAddResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialModel;
import com.valsaro.beishop.home.detail.request.MaterialRecordAddRequest;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdtMaterialListAdapter extends PageRecyclerViewAdapter<PdtMaterialModel> {
    /**
     * Used for dialogs, the save helpers and the nested image adapters; loading dialogs appear
     * only when its activity is a BaseActivity.
     */
    private Fragment fragment;
    /**
     * Null when the fragment does not implement OnListShareButtonClickListener, and then the share
     * button neither shares nor records anything.
     */
    private OnListShareButtonClickListener shareListener;
    /**
     * One request shared by all rows, so a save or share on any row is dropped while the previous
     * record request is unfinished.
     */
    private MaterialRecordAddRequest recordRequest;

    public PdtMaterialListAdapter(Fragment fragment) {
        super(fragment, null);
        this.fragment = fragment;
        if (fragment instanceof OnListShareButtonClickListener) {
            shareListener = (OnListShareButtonClickListener) fragment;
        }
    }

    @Override
    public int getDataItemCount() {
        // Relies on mData being non-null, unlike the nested image adapter, which checks for null.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pdtdetail_fragment_material, parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((MaterialViewHolder) viewHolder, position);
    }

    /**
     * Every listener is set again on each bind, so the model and holder captured by the click
     * handlers always match the row being bound.
     */
    private void bindItem(final MaterialViewHolder holder, int position) {
        final PdtMaterialModel model = mData.get(position);

        holder.bindImages(model.shareImgList, model.mMemberId);
        holder.nameText.setText(model.nick);
        ImageLoader.with(mContext).load(model.avatar).circleCrop().into(holder.avatar);

        bindShareCounts(holder, model);

        BdUtils.setTextWithPromotions(holder.descText, model.shareDesc, model.iconImages);
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveImgsHelper helper = new SaveImgsHelper(mContext, model.getList(), true, model.mMemberId);
                helper.setListener(new SaveImgsHelper.SaveImgStateListener() {
                    @Override
                    public void onStart() {
                        if (fragment.getActivity() instanceof BaseActivity) {
                            ((BaseActivity) fragment.getActivity()).showLoadingDialog(R.string.msg_saving_img);
                        }
                        // The save is recorded as soon as saving starts, before it is known
                        // whether the images were saved.
                        recordMaterialAction(holder, model, model.shareId, "save");
                    }

                    @Override
                    public void onFinish(boolean succ) {
                        // Copying the description and saving the product image happen only after
                        // the images saved; a failure just hides the loading dialog and shows a
                        // toast.
                        if (succ) {
                            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), model.shareDesc, "");
                            SaveProductImgHelper helper = new SaveProductImgHelper(fragment, model.shareInfo);
                            helper.saveWithPermission();
                            helper.setOnSaveListener(new SaveProductImgHelper.OnSaveListener() {
                                @Override
                                public void onSaveSuccess() {
                                    if (fragment.getActivity() instanceof BaseActivity) {
                                        ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                                    }
                                    final SaveSuccessDialog dialog = new SaveSuccessDialog(fragment.getActivity());
                                    dialog.initViews().setWeixinClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Builds a WeChat API with the configured app id; when
                                            // openWXApp returns false the dialog stays open and a
                                            // toast says WeChat is not installed.
                                            IWXAPI api = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
                                            if (!api.openWXApp()) {
                                                DToast.showToast(fragment.getActivity(), "您还没有安装微信！");
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).show();
                                }

                                @Override
                                public void onSaveFailed() {
                                    if (fragment.getActivity() instanceof BaseActivity) {
                                        ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                                    }
                                    DToast.showToast(fragment.getActivity(), "保存主图失败");
                                }
                            });
                        } else {
                            if (fragment.getActivity() instanceof BaseActivity) {
                                ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                            }
                            DToast.showToast(fragment.getActivity(), "保存图片失败");
                        }
                    }
                });
                // The listener is set before this call so the onStart and onFinish callbacks from
                // the save reach it.
                helper.requestStoragePermission();

                //统计埋点
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/product/detail");
                map.put("iid", model.iid);
                map.put("source_id", model.shareId);
                EventTracker.getInstance().trackEvent(null, "素材_保存图片", map);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onListShareButtonClick(model);
                    // Recorded only after the listener has handled the share, and only when a
                    // listener exists.
                    recordMaterialAction(holder, model, model.shareId, "share");
                }
            }
        });

        holder.descText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DisplayUtils.copyToClipboard(mContext, model.shareDesc, "");
                DToast.showToast(mContext, AppGlobals.getApplication().getResources()
                        .getText(R.string.msg_copy_success).toString());
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    /**
     * Builds the labels from the model's record; for example shareTimes 3 gives "分享商品(3)", while a
     * zero count or a null shareRecord leaves the plain label.
     */
    private void bindShareCounts(MaterialViewHolder holder, PdtMaterialModel model) {
        if (holder == null || model == null) {
            return;
        }
        String shareText = "分享商品";
        String saveText = "保存图片";

        if (model.shareRecord != null) {
            if (model.shareRecord.shareTimes > 0) {
                shareText = "分享商品(" + model.shareRecord.shareTimes + ")";
            }
            if (model.shareRecord.saveTimes > 0) {
                saveText = "保存图片(" + model.shareRecord.saveTimes + ")";
            }
        }
        holder.shareText.setText(shareText);
        holder.saveText.setText(saveText);
    }

    /**
     * 记录当前素材的 分享、保存操作
     */
    public void recordMaterialAction(final MaterialViewHolder holder, final PdtMaterialModel model, int shareId, final String action) {
        // A request that has not finished causes this action to be skipped, not queued, so its
        // count is not updated.
        if (recordRequest != null && !recordRequest.isFinished) {
            return;
        }
        recordRequest = new MaterialRecordAddRequest();
        recordRequest.setShareId(shareId);
        recordRequest.setType(action);
        SimpleListener listener = new SimpleListener<MaterialRecordAddResult>() {
            @Override
            public void onSuccess(MaterialRecordAddResult result) {
                handleResult(result);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
            }

            public void handleResult(MaterialRecordAddResult result) {
                // Counts change only when the server reports success and the model has a
                // shareRecord; a model without one keeps the default labels.
                if (result.success && model.shareRecord != null) {
                    if ("save".equals(action)) {
                        model.shareRecord.saveTimes += 1;
                    } else if ("share".equals(action)) {
                        model.shareRecord.shareTimes += 1;
                    }
                    // Redraws the holder captured when the button was tapped, using the model's
                    // updated counts.
                    bindShareCounts(holder, model);
                }
            }
        };
        recordRequest.setRequestListener(listener);
        ApiBlockChecker.sendRequest(recordRequest);
    }

    private class MaterialViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView imageList;
        private TextView descText;
        private View saveButton;
        private View shareButton;
        private TextView nameText;
        private ImageView avatar;
        private TextView saveText;
        private TextView shareText;

        private ShareImageAdapter imageAdapter;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            imageList = (RecyclerView) itemView.findViewById(R.id.recyclerview_img);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            saveButton = itemView.findViewById(R.id.btn_save_img);
            shareButton = itemView.findViewById(R.id.btn_share);
            nameText = (TextView) itemView.findViewById(R.id.tv_weixin_name);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            saveText = (TextView) itemView.findViewById(R.id.txt_save);
            shareText = (TextView) itemView.findViewById(R.id.txt_share);

        }

        /**
         * A null or empty list returns before the grid is touched, so its layout and images stay
         * as they were.
         */
        public void bindImages(List<String> imgs, final String memberId) {
            if (imgs == null || imgs.isEmpty()) {
                return;
            }

            // The layout, span count and spacing are set up on every bind, using the image count
            // of the model being bound.
            if (imageAdapter == null) {
                // The nested adapter is created once per holder; later binds reuse it and only
                // swap the member id that its taps pass to the viewer.
                imageAdapter = new ShareImageAdapter(fragment, null, memberId);
                setupImageGrid(imgs.size());
                imageList.setAdapter(imageAdapter);
            } else {
                imageAdapter.memberId = memberId;
                setupImageGrid(imgs.size());
            }

            // Clearing before appending replaces the images of the model bound earlier instead of
            // adding to them.
            imageAdapter.clear();
            imageAdapter.append(imgs);
            imageAdapter.notifyDataSetChanged();
        }

        /**
         * Four images use a two-column grid that is as wide as two columns of the three-column
         * layout; for example, with a width of 1008 px and spacing of 12 px, (1008 + 12) / 3 * 2 -
         * 12 gives 668 px.
         */
        private void setupImageGrid(int imgCount) {
            int imageSpacing = DisplayUtils.dp2px(4.5f);
            // Available width is the screen width less 24dp.
            int width = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(24.0f);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageList.getLayoutParams();
            if (imgCount == 4) {
                lp.width = (width + imageSpacing) / 3 * 2 - imageSpacing;
            } else {
                lp.width = width;
            }
            imageList.setLayoutParams(lp);
            imageList.setLayoutManager(new GridLayoutManager(mContext, imgCount == 4 ? 2 : 3, RecyclerView.VERTICAL, false));
            // Adding the decoration again would stack the offsets, so any earlier one is removed
            // first.
            while (imageList.getItemDecorationCount() > 0) {
                imageList.removeItemDecorationAt(0);
            }
            // The flag is true for the three-column layout and false for the two-column layout
            // used for four images.
            imageList.addItemDecoration(new SpacingItemDecoration(imageSpacing, imgCount != 4));

        }
    }

    /**
     * Gives every cell a bottom gap and adds a left gap to each cell outside the first column; in
     * three columns positions 0, 3 and 6 get only the bottom gap, while position 4 (4 % 3 = 1)
     * gets both.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private boolean isGrid;

        public SpacingItemDecoration(int spacing, boolean isGrid) {
            this.spacing = spacing;
            this.isGrid = isGrid;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (isGrid) {
                if (pos % 3 == 0) {
                    outRect.bottom = spacing;
                } else {
                    outRect.bottom = outRect.left = spacing;
                }
            } else {
                if (pos % 2 == 0) {
                    outRect.bottom = spacing;
                } else {
                    outRect.bottom = outRect.left = spacing;
                }
            }
        }
    }

    private static class ShareImageAdapter extends BaseRecyclerViewAdapter<String> {
        /**
         * Package-visible so the outer row holder can swap it when the adapter is reused for
         * another model.
         */
        String memberId;

        public ShareImageAdapter(Fragment fragment, ArrayList<String> imgs, String memberId) {
            super(fragment, imgs);
            this.memberId = memberId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pdtdetail_material_grid_img_item, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            com.valsaro.minebex.imageloader.ImageLoader.with(mContext).load(mData.get(position))
                    .centerCrop()
                    .fitCenter()
                    .into(holder.image);
            // The position captured at bind time is passed as the index to open in the viewer.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PdtMaterialDisplayImageActivity.class);
                    intent.putExtra("has_water_mark", true);
                    intent.putExtra("member_id", memberId);
                    intent.putExtra("index", position);
                    // The whole image list goes to the viewer, along with the tapped index and the
                    // watermark flag.
                    intent.putStringArrayListExtra("images", (ArrayList<String>) mData);
                    // Requires mContext to be a BaseActivity; any other context makes this cast
                    // throw.
                    BdUtils.startActivityWithAnim(((BaseActivity) mContext), intent);
                }
            });
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public int getDataItemCount() {
            // A null or empty list counts as zero items.
            if (mData == null || mData.isEmpty()) {
                return 0;
            }
            return mData.size();
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            SquareImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (SquareImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
