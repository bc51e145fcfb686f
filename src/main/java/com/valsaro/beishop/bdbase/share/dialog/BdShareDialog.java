/*
 * Builds a share sheet that sits at the bottom of the screen from a ShareInfo, and carries out the
 * share action the user picks. A subclass calls buildDialogWithProper, which turns platform labels
 * into ShareMeta entries, applies per-platform title and icon overrides, and passes the list to
 * buildDialog to inflate, fill and show the dialog. Tapping a grid cell only passes the ShareMeta
 * type code to the supplied listener. share takes that same code, runs the matching action with
 * any per-platform link or description, and reports the event. The dialog field is replaced on
 * each build and is what dismissDialog and the cancel button close.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.ShareMeta;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;
import com.valsaro.beishop.bdbase.sharenew.util.BdWxMultiImageShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一分享样式
 */
public abstract class BdShareDialog {
    /**
     * Type codes carried by ShareMeta.type; share switches on the same values, and findPlatform
     * maps them back to platform labels.
     */
    private static final int WEIXIN = 2;
    private static final int TIMELINE = 3;
    private static final int TIMELINE_MULTI_IMAGE = 10;
    private static final int COPY = 6;
    private static final int SAVEPHOTO = 13;

    /**
     * Holds the most recently built dialog; each buildDialog call overwrites it, so dismissal acts
     * only on the latest sheet.
     */
    private Dialog dialog;


    /**
     * Overload that passes directly as false; buildDialog receives it as isShowDescOnToast, so the
     * description is centred.
     */
    protected void buildDialogWithProper(final Context context, final CharSequence string, final CharSequence desc, final ShareInfo shareInfo,
                                         ShareDialogAdapter.OnShareDialogListener listener) {
        buildDialogWithProper(context, string, desc, shareInfo, false, listener);
    }

    protected void buildDialogWithProper(final Context context, final CharSequence string, final CharSequence desc, final ShareInfo shareInfo,
                                         boolean directly,
                                         ShareDialogAdapter.OnShareDialogListener listener) {
        // Labels become grid items in the order given; unknown labels are skipped, and a repeated
        // label produces a repeated item.
        List<String> platforms = shareInfo.platforms;
        // With no platforms configured, a new local list of four defaults is used (weixin,
        // timeline, copy, savephoto), and shareInfo itself is left unchanged.
        if (platforms == null || platforms.isEmpty()) {
            platforms = new ArrayList<>();
            platforms.add("weixin");
            platforms.add("timeline");
            platforms.add("copy");
            platforms.add("savephoto");
        }
        List<ShareMeta> shareMetaList = new ArrayList<>();
        for (int i = 0; i < platforms.size(); i++) {
            String platform = platforms.get(i);
            ShareMeta shareMeta = null;
            if (TextUtils.equals(platform, "weixin")) {
                shareMeta = new ShareMeta(WEIXIN, R.drawable.ic_share_wechat, "");
            } else if (TextUtils.equals(platform, "timeline")) {
                shareMeta = new ShareMeta(TIMELINE, R.drawable.ic_share_wechat_pyq, "");
            } else if (TextUtils.equals(platform, "timeline_multi_image")) {
                shareMeta = new ShareMeta(TIMELINE_MULTI_IMAGE, R.drawable.ic_share_wechat_pyq, "");
            } else if (TextUtils.equals(platform, "copy")) {
                shareMeta = new ShareMeta(COPY, R.drawable.ic_share_copy_light, "");
            } else if (TextUtils.equals(platform, "savephoto")) {
                shareMeta = new ShareMeta(SAVEPHOTO, R.drawable.ic_share_save_photo, "");
            }
            if (shareMeta != null) {
                // The label must be set before the overrides run, because applyPlatformOverrides
                // matches entries against it.
                shareMeta.label = platform;
                applyPlatformOverrides(shareInfo.shareInfoPlatforms, shareMeta);
                shareMetaList.add(shareMeta);
            }
        }
        buildDialog(context, string, desc, shareMetaList, shareInfo, directly, listener);
    }

    /**
     * Checks every override entry whose platform equals the meta's label; a non-empty title
     * replaces the text and a positive resource id replaces the icon. When several entries match,
     * each overwrites the previous one, so the last match wins.
     */
    private void applyPlatformOverrides(List<ShareInfo.ShareInfoPlatform> shareInfoPlatforms, ShareMeta shareMeta) {
        if (shareMeta != null && shareInfoPlatforms != null && shareInfoPlatforms.size() > 0) {
            for (int i = 0; i < shareInfoPlatforms.size(); i++) {
                ShareInfo.ShareInfoPlatform platform = shareInfoPlatforms.get(i);
                if (TextUtils.equals(shareMeta.label, platform.platform)) {
                    if (!TextUtils.isEmpty(platform.title)) {
                        shareMeta.text = platform.title;
                    }
                    if (platform.iconResId > 0) {
                        shareMeta.value = platform.iconResId;
                    }
                }
            }
        }
    }

    /***
     *
     * @param context 上下文
     * @param title 分享标题
     * @param desc 分享描述
     * @param shareMetaList 分享数据列表
     * @param shareInfo 分享详细信息
     * @param isShowDescOnToast false：描述居中显示
     * @param onShareDialogListener 分享点击事件回调
     */
    protected void buildDialog(final Context context, final CharSequence title, final CharSequence desc, final List<ShareMeta> shareMetaList, final ShareInfo shareInfo,
                               boolean isShowDescOnToast,
                               ShareDialogAdapter.OnShareDialogListener onShareDialogListener) {
        // A fresh Dialog is created on every call, and the cancel lambda reads the field, so it
        // closes whichever dialog is stored there.
        dialog = new Dialog(context, R.style.dialog_dim);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_pdt_layout, null);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_desc = contentView.findViewById(R.id.tv_desc);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.rv_list);
        int size = shareMetaList.size();
        // The column count equals the item count for one to three items and is 4 otherwise. For
        // example, 2 items give 2 columns, 6 items give 4 columns over two rows, and an empty list
        // also gives 4, since GridLayoutManager rejects a span below 1.
        int maxSpan = size > 0 && size < 4 ? size : 4;
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, maxSpan));

        mRecyclerView.setAdapter(new ShareItemAdapter(context, shareMetaList, onShareDialogListener));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // The content is sized to the full screen width and its own height, and the window is
        // anchored at the bottom, so the sheet spans the screen edge to edge.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation);

        // The header shows only when dlgTitle is non-empty and the share style flag is on; its
        // text is parsed as HTML.
        if (!TextUtils.isEmpty(shareInfo.dlgTitle) && BdLoginState.isShareStyleEnabled()) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(Html.fromHtml(shareInfo.dlgTitle));
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // dlgDesc, parsed as HTML, takes precedence over the desc argument; the hidden-description
        // check below runs afterwards and blanks either one, so this order matters.
        if (!TextUtils.isEmpty(shareInfo.dlgDesc)) {
            tv_desc.setText(Html.fromHtml(shareInfo.dlgDesc));
        } else {
            tv_desc.setText(desc);
        }

        if (BdLoginState.isShareDescHidden()) {
            tv_desc.setText("");
        }

        // Only the false case changes gravity; true keeps whatever gravity the layout defines.
        if (!isShowDescOnToast) {
            tv_desc.setGravity(Gravity.CENTER);
        }

        // The else branch sets the background to 0 so that no dashed border remains on the
        // description.
        if (shareInfo.needBorder && BdLoginState.isShareStyleEnabled()) {
            tv_desc.setBackgroundResource(R.drawable.stock_dashed_red);
        } else {
            tv_desc.setBackgroundResource(0);
        }
        // The dialog is fully built before this check but is shown only if the context resolves to
        // an Activity that is not destroyed; otherwise it stays in the field without being shown.
        Activity activity = BdUtils.getActivity(context);
        if (activity == null || BdUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // Does nothing when no dialog has been built yet or when it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 点击分享的真正执行代码
     *
     * @param activity 上下文
     * @param which    点击的菜单
     */
    public void share(Activity activity, int which, ShareInfo shareInfo) {
        // The builder is created up front because the weixin branch fills it later, inside the
        // image-load callback.
        ShareBuilder.Builder builder = new ShareBuilder.Builder();
        // The per-platform entry for which, or null; when it is null, link and description fall
        // back to the top-level ShareInfo fields.
        ShareInfo.ShareInfoPlatform shareInfoPlatform = findPlatform(which, shareInfo);
        String track = "";
        switch (which) {
            case WEIXIN:
                track = "分享微信好友";
                // icon is preferred as the thumbnail, and img is used only when icon is empty.
                String img = shareInfo.icon;
                if (TextUtils.isEmpty(img)) {
                    img = shareInfo.img;
                }

                final String finalImg = img;
                // The image is loaded only to check it. On a Bitmap result the original URL is
                // shared; on failure or a non-Bitmap result, an android.resource URI for the app's
                // own icon drawable is used instead. The share therefore completes asynchronously,
                // after reportShare has already run.
                ImageLoader.with(activity).load(finalImg).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadFailed(View webView, String failingUrl, String errorCode) {
                        Uri imgUri_parse_default = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.icon);
                        shareWeixinLink(activity, builder, shareInfoPlatform, shareInfo, imgUri_parse_default.toString());
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object info) {
                        if (info != null && info instanceof Bitmap) {
                            shareWeixinLink(activity, builder, shareInfoPlatform, shareInfo, finalImg);
                        } else {
                            Uri imgUri_parse_default = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.icon);
                            shareWeixinLink(activity, builder, shareInfoPlatform, shareInfo, imgUri_parse_default.toString());
                        }
                    }

                    @Override
                    public void onLoadStarted(View view) {

                    }
                }).fetch();
                break;
            case TIMELINE:
                // Without shareImgs, the share goes through the subclass's generator, and nothing
                // happens if that is null. With images, they are sent together with linkTitle
                // through BdWxMultiImageShare, and only a failure gets a toast.
                if (null == shareInfo.shareImgs || shareInfo.shareImgs.isEmpty()) {
                    ShareViewGenerator shareViewGenerator = getShareViewGenerator();
                    if (shareViewGenerator != null) {
                        shareViewGenerator.shareToTimeline(activity, shareInfo);
                    }
                } else {
                    BdWxMultiImageShare.shareMultiImages(activity, shareInfo.shareImgs, shareInfo.linkTitle, new BdWxMultiImageShare.Callback() {
                        @Override
                        public void onShareSuccess() {
                        }

                        @Override
                        public void onShareFailed() {
                            DToast.showToast(activity, "");
                        }
                    });
                }
                track = "";
                break;
            case COPY:
                // The link prefers the per-platform entry; the title always comes from ShareInfo.
                String link = shareInfoPlatform == null ? shareInfo.link : shareInfoPlatform.link;
                track = "";
                builder.setTitle(shareInfo.title).setLink(link);
                builder.build().share(activity, "copy", 0, null);
                break;
            case SAVEPHOTO:
                track = "";
                // Saving is handed entirely to the subclass's generator; nothing is done if it
                // returns null.
                ShareViewGenerator shareViewGenerator = getShareViewGenerator();
                if (shareViewGenerator != null) {
                    shareViewGenerator.shareToSaveAlbum(activity, shareInfo);
                }
                break;
            default:
                break;
        }
        // Runs for every which value, including ones with no case, and runs synchronously, so for
        // weixin it fires before the image load finishes.
        reportShare(track, shareInfo);
    }

    private void shareWeixinLink(Activity activity, ShareBuilder.Builder builder, ShareInfo.ShareInfoPlatform shareInfoPlatform, ShareInfo shareInfo, String img) {
        // The title always comes from ShareInfo, while the description and link prefer the
        // per-platform entry when one was found.
        builder.setTitle(shareInfo.title).setDesc(shareInfoPlatform == null ? shareInfo.desc : shareInfoPlatform.desc).setLink(shareInfoPlatform == null ? shareInfo.link : shareInfoPlatform.link).setImageUrl(img);
        // Both the mini program id and the path must be non-empty for the mini program fields to
        // be set; otherwise a plain link share is built.
        if (!TextUtils.isEmpty(shareInfo.miniProgramId)
                && !TextUtils.isEmpty(shareInfo.miniProgramPath)) {
            //分享为小程序
            builder.setMiniProgramId(shareInfo.miniProgramId).setMiniProgramPath(shareInfo.miniProgramPath);
        }
        builder.build().share(activity, "weixin", 0, null);
    }

    /**
     * 上报分享
     */
    private void reportShare(String track, ShareInfo shareInfo) {
        Map eventMap = new HashMap<>();
        // A null iid is replaced before it goes into the map, so the map never holds null.
        eventMap.put("", shareInfo.iid != null ? shareInfo.iid : "");
        eventMap.put("title", track);
        if (shareInfo.shareType == 5) {
            EventTracker.getInstance().trackEvent("", eventMap);
        } else {
            EventTracker.getInstance().trackEvent("", eventMap);
        }
    }

    /**
     * Reverses the type-code mapping into a label, then returns the first override entry with that
     * platform, or null when there are no entries or none matches.
     */
    private ShareInfo.ShareInfoPlatform findPlatform(int which, ShareInfo shareInfo) {
        if (shareInfo.shareInfoPlatforms != null && !shareInfo.shareInfoPlatforms.isEmpty()) {
            String label = "";
            if (which == WEIXIN) {
                label = "weixin";
            } else if (which == TIMELINE) {
                label = "timeline";
            } else if (which == COPY) {
                label = "copy";
            } else if (which == SAVEPHOTO) {
                label = "savephoto";
            }
            for (ShareInfo.ShareInfoPlatform platform : shareInfo.shareInfoPlatforms) {
                if (TextUtils.equals(platform.platform, label)) {
                    return platform;
                }
            }
        }
        return null;
    }

    /**
     * 由子类提供分享视图生成器
     */
    protected abstract ShareViewGenerator getShareViewGenerator();

    /**
     * Grid adapter that renders each ShareMeta as an icon and text, and reports taps by type code
     * only; it keeps no selection state.
     */
    private static class ShareItemAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<ShareMeta> items;
        private ShareDialogAdapter.OnShareDialogListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ShareItemViewHolder
            // instances.
            ShareItemViewHolder itemViewHolder = (ShareItemViewHolder) holder;
            bindItem(itemViewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        ShareItemAdapter(Context context, List<ShareMeta> items, ShareDialogAdapter.OnShareDialogListener listener) {
            this.items = items;
            inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        public ShareItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ShareItemViewHolder(inflater.inflate(R.layout.bd_item_dialog_share, parent, false));
        }

        public void bindItem(ShareItemViewHolder holder, int position) {
            ShareMeta item = items.get(position);
            holder.titleView.setText(item.text);
            // The text is already set, so if setting the icon throws, the exception is printed and
            // the cell still shows its label.
            try {
                holder.iconView.setImageResource(item.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ShareMeta is stored as the view tag so that the one shared click listener can
            // tell which item was tapped.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * One listener is shared by all cells; it reads the tag set in bindItem and forwards only
         * the type code, so the label and overrides never reach the callback.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ShareMeta item = (ShareMeta) v.getTag();
                listener.onShareDialogClick(item.type);
            }
        };
    }

    /**
     * Caches a cell's title and icon views so binding avoids repeated lookups.
     */
    private static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_dialog_share);
            iconView = itemView.findViewById(R.id.iv_dialog_share);
        }
    }
}
