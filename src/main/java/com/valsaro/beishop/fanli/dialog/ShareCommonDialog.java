/*
 * Builds a share sheet that slides up from the bottom of the screen, whose body is a RecyclerView
 * of view templates; each template is drawn by the provider registered under its template key. The
 * constructor inflates the layout, wires the providers together and fills the list from the given
 * ShareNewInfo. fetchAndShow either shows it at once or, when the info has a target, requests
 * fanli pdd views and refills the list from the response's share board before showing.
 * applyCopiedText keeps the chosen copy text in step with the "copy" and "timeline_savephoto"
 * platform entries, first on every fill and again on each copy item click.
 */
package com.valsaro.beishop.fanli.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.anchor.AnchorManager;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareBeileiActionProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareBlankProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareGrowthValueProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareMultiLineTextBorderProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextBorderProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextCopyProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextProvider;
import com.valsaro.beishop.fanli.bean.ShareFanliPddViewInfo;

import java.util.HashMap;
import java.util.Map;

public class ShareCommonDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Shared by every refresh path: build() is called on it, then fillTemplates appends the
     * current templates and the list is notified.
     */
    private MultiTypeAdapter adapter;
    /**
     * Replaced by updateShareInfo and by a successful fetch; fillTemplates and applyCopiedText
     * always read the current value.
     */
    private ShareNewInfo shareInfo;
    private ShareClickListener clickListener;

    /**
     * initDialog runs here, so the dialog, adapter and provider wiring exist before any public
     * method is called. registerProviders reads shareInfo.tab only at this point, so the shelf tab
     * comes from the info passed to this constructor.
     */
    public ShareCommonDialog(Context context, ShareNewInfo shareInfo, ShareClickListener listener) {
        this.context = context;
        this.shareInfo = shareInfo;
        this.clickListener = listener;

        initDialog();
    }

    private void initDialog() {
        // Created first because registerProviders hands this dialog to several providers and sets
        // its dismiss listener.
        dialog = new Dialog(context, R.style.dialog_dim);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_common_dialog_layout, null);
        contentView.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_view_contents);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter(context);
        // Providers must be registered before build() and before any items are added, so each
        // template key already has a provider that can draw it.
        registerProviders();
        adapter.build();
        fillTemplates();
        recyclerView.setAdapter(adapter);
        // When a touch lands on the platform tabs row, this asks ancestors not to intercept if the
        // raw point is inside that row's pager, and allows interception otherwise, so swipes in
        // the pager are not taken over by scrolling. Returning false means the listener never
        // consumes an event itself.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                    if (viewHolder instanceof SharePlatformTabsViewHolder) {
                        recyclerView.requestDisallowInterceptTouchEvent(((SharePlatformTabsViewHolder) viewHolder).isInsidePager(motionEvent.getRawX(), motionEvent.getRawY()));
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
        // The content is as wide as the screen and as tall as its content; together with BOTTOM
        // gravity this makes a full-width bottom sheet.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation);
        }
    }

    /**
     * Refills the list with the new templates and reapplies the first copy text. Providers are not
     * registered again, so the shelf provider keeps the tab it got at construction.
     */
    public void updateShareInfo(ShareNewInfo shareInfo) {
        this.shareInfo = shareInfo;
        adapter.build();
        fillTemplates();
        adapter.notifyDataSetChanged();
    }

    /**
     * With null info or a null template list this returns without adding anything. setType() is
     * called on each template before it goes into the adapter.
     */
    private void fillTemplates() {
        if (shareInfo == null || shareInfo.viewTemplates == null) {
            return;
        }
        for (ShareNewInfo.ShareViewTemplate template : shareInfo.viewTemplates) {
            template.setType();
        }
        adapter.getItems().addAll(shareInfo.viewTemplates);

        //应用首份拷贝文案，立即执行
        for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
            ShareNewInfo.ShareViewTemplate viewTemplate = shareInfo.viewTemplates.get(i);
            if (viewTemplate != null && "copy_texts".equals(viewTemplate.template)
                    && viewTemplate.textCopyData != null && viewTemplate.textCopyData.copyContents != null
                    && viewTemplate.textCopyData.copyContents.size() > 0) {
                applyCopiedText(0);
            }
        }
    }

    /**
     * Dismissing fires the listener set in registerProviders, which stops the action provider's
     * countdown and clears AnchorManager.
     */
    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Does nothing if the context has no live activity. It returns this in every case so the
     * caller can keep a reference for chaining.
     */
    public ShareCommonDialog fetchAndShow() {
        final Activity activity = BdUtils.getActivity(context);
        if (activity != null && !BdUtils.isActivityDestroyed(activity)) {
            if (shareInfo == null || shareInfo.target == null) {
                show();
            } else {
                // The dialog is shown only after a successful response with data. Errors go to
                // HandlerExceptionUtils and nothing is shown. onComplete hides the activity's
                // loading dialog when the activity is a BaseActivity.
                FanliPosterHelper.requestFanliPddViews(activity, shareInfo.target, new ApiRequestListener<ShareFanliPddViewInfo>() {
                    @Override
                    public void onSuccess(ShareFanliPddViewInfo shareFanliPddViewInfo) {
                        onInfoLoaded(shareFanliPddViewInfo);
                    }

                    @Override
                    public void onComplete() {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                    }

                    private void onInfoLoaded(ShareFanliPddViewInfo dataInfo) {
                        if (dataInfo == null || dataInfo.data == null) {
                            return;
                        }

                        // The whole share info is swapped for the response's share board. If the
                        // board is null, fillTemplates adds nothing, but show() is still reached.
                        shareInfo = dataInfo.data.shareBoard;
                        if (adapter != null) {
                            adapter.build();
                            fillTemplates();
                            adapter.notifyDataSetChanged();

                            show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        HandlerExceptionUtils.handleException(e);
                    }
                });
            }
        }
        return this;
    }

    private void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Each key matches a template's template string. Its parser picks the template field that
     * holds that row's model.
     */
    private void registerProviders() {
        ShareFanliPddShelfProvider shelfProvider;
        // A non-empty tab from the initial info is passed to the shelf provider; otherwise the
        // no-arg constructor is used.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.tab)) {
            shelfProvider = new ShareFanliPddShelfProvider(shareInfo.tab);
        } else {
            shelfProvider = new ShareFanliPddShelfProvider();
        }
        adapter.register("shop_product_add", shelfProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {

            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.shopProductAdd;
            }
        });

        // The self-sell provider gets this dialog as its callback and the same shelf provider.
        // Platform and channel providers get that shelf provider too, so all of them share one
        // instance.
        ShareFanliPddSelfSellProvider selfSellProvider = new ShareFanliPddSelfSellProvider();
        selfSellProvider.setCallback(this);
        selfSellProvider.setShelfProvider(shelfProvider);
        adapter.register("self_sell", selfSellProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {

            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.selfSell;
            }
        });

        adapter.register("text", new ShareTextProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.text;
            }
        });

        adapter.register("text_border", new ShareTextBorderProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.textBorder;
            }
        });

        adapter.register("text_border_2", new ShareMultiLineTextBorderProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate dataSet) {
                return dataSet.multiTextBorder;
            }
        });

        final ShareBeileiActionProvider beileiProvider = new ShareBeileiActionProvider();
        // The dialog holds a single dismiss listener, so one set later would replace this cleanup.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                beileiProvider.cancelCountDown();
                AnchorManager.getInstance().clear();
            }
        });
        adapter.register("beilei_act", beileiProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.minebexAction;
            }
        });

        // The platform provider gets the dialog, the caller's click listener and both the shelf
        // and self-sell providers.
        SharePlatformProvider platformProvider = new SharePlatformProvider(dialog, clickListener, shelfProvider);
        platformProvider.setSelfSellProvider(selfSellProvider);
        adapter.register("platform", platformProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.platform;
            }
        });
        // The channel provider is given the self-sell and shelf providers and the dialog. Its rows
        // are the ones the touch listener in initDialog checks for.
        SharePlatformTabsProvider channelProvider = new SharePlatformTabsProvider();
        channelProvider.setProviders(selfSellProvider, shelfProvider);
        channelProvider.setDialog(dialog);
        adapter.register("channel", channelProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.channel;
            }
        });
        adapter.register("blank", new ShareBlankProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.blank;
            }
        });
        adapter.register("growth_value", new ShareGrowthValueProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.growthValue;
            }
        });

        ShareTextCopyProvider copyProvider = new ShareTextCopyProvider();
        // Tapping a copy item re-runs applyCopiedText with that item's index, so share links
        // follow the user's choice.
        copyProvider.setItemClickListener(new ShareTextCopyProvider.ShareTextCopyItemClickListener() {
            @Override
            public void onItemClick(int index) {
                applyCopiedText(index);
            }
        });
        adapter.register("copy_texts", copyProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate data) {
                return data.textCopyData;
            }
        });
    }

    /**
     * Changes only the model objects and triggers no adapter refresh. Any template whose list
     * lacks the index is skipped.
     */
    private void applyCopiedText(int index) {
        if (shareInfo != null && shareInfo.viewTemplates != null && shareInfo.viewTemplates.size() > 0) {

            String copiedText = "";
            // First pass: the text at index is taken from each copy_texts template that has enough
            // entries, so the last such template wins. If none qualifies, copiedText stays at its
            // initial value.
            for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
                ShareNewInfo.ShareViewTemplate viewTemplate = shareInfo.viewTemplates.get(i);
                //获取拷贝的文字
                if (viewTemplate != null && "copy_texts".equals(viewTemplate.template)
                        && viewTemplate.textCopyData != null && viewTemplate.textCopyData.copyContents != null
                        && viewTemplate.textCopyData.copyContents.size() > index) {
                    copiedText = viewTemplate.textCopyData.copyContents.get(index);
                }
            }

            //将拷贝的文字设置到分享的链接中
            for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
                ShareNewInfo.ShareViewTemplate viewTemplate = shareInfo.viewTemplates.get(i);
                if (viewTemplate != null && "platform".equals(viewTemplate.template)
                        && viewTemplate.platform != null && viewTemplate.platform.sharePlatforms != null
                        && viewTemplate.platform.sharePlatforms.size() > 0) {
                    for (int iPlatform = 0; iPlatform < viewTemplate.platform.sharePlatforms.size(); iPlatform++) {
                        SharePlatform platform = viewTemplate.platform.sharePlatforms.get(iPlatform);
                        if (platform != null && "copy".equals(platform.platform)) {
                            platform.link = copiedText + " " + platform.originLink;
                        }

                        //仅存图需要传入拷贝文字
                        if (platform != null && "timeline_savephoto".equals(platform.platform)
                                && platform.target != null && platform.target.params != null) {
                            platform.target.params.put("copied_text_index", index);
                            platform.target.params.put("copied_text", copiedText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the cancel-button tracking event and adds the current page's router name when page
     * info exists and the name is non-empty.
     */
    private void reportCancel() {
        Map<String, Object> map = new HashMap<>();
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
            if (!TextUtils.isEmpty(AnalyseManager.getInstance().getCurrentPageInfo().routerName)) {
                map.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
            }
        }
        AnalyseTracker.getInstance().trackEvent("分享控件_取消按钮", map);
    }

}
