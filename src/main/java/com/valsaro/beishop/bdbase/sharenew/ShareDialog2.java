/*
 * Builds a bottom-anchored share dialog whose body is a RecyclerView driven by a MultiTypeAdapter
 * filled with shareInfo.viewTemplates. Providers are registered under template keys such as "text"
 * or "platform", each with a parser that picks that provider's sub-model from a template. The
 * constructor builds everything at once, so providers and the dismiss listener exist before show()
 * is called. show() either opens the dialog directly or, when shareInfo.target is set, first
 * requests server-built templates, swaps them in and opens the dialog on success. Several
 * providers share the shelf provider, the self-sell provider and the Dialog itself. Picking a copy
 * text rewrites the link and params of platform entries in the template list.
 */
package com.valsaro.beishop.bdbase.sharenew;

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
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.anchor.AnchorManager;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareBeileiActionProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareBlankProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareGrowthValueProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareMultiLineTextBorderProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.SharePlatformProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.SharePlatformTabsProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.SharePlatformTabsViewHolder;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareSelfSellProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareShelfProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextBorderProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextCopyProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextProvider;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog2 {
    private Context context;
    /**
     * Replaced by setShareInfo and by a successful fetch in show(). loadTemplates and
     * updateCopyTexts read it on every call, while registerProviders reads its tab only once, in
     * the constructor.
     */
    private ShareNewInfo shareInfo;
    private Dialog dialog;
    private MultiTypeAdapter adapter;
    private ShareClickListener clickListener;

    public ShareDialog2(Context context, ShareNewInfo shareInfo, ShareClickListener clickListener) {
        this.context = context;
        this.shareInfo = shareInfo;
        this.clickListener = clickListener;
        // context, shareInfo and clickListener must be set before this call, because
        // registerProviders reads them.
        initDialog();
    }

    private void initDialog() {
        // The Dialog is created before registerProviders runs, because that method attaches the
        // dismiss listener to it and passes it to the platform and tabs providers; reversing the
        // order would hit a null dialog.
        dialog = new Dialog(context, R.style.dialog_dim);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.share_common_dialog_layout, null);

        View closeView = dialogView.findViewById(R.id.iv_close_dialog);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView contentView = (RecyclerView) dialogView.findViewById(R.id.rv_view_contents);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter(context);
        // Providers are registered before any item is added and before the adapter is attached to
        // the RecyclerView.
        registerProviders(adapter);
        adapter.clear();
        loadTemplates();
        contentView.setAdapter(adapter);
        //在RecyclerView中的处理touch events
        contentView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // When the touch is over a SharePlatformTabsViewHolder, parents are asked not to
                // intercept if the point lies inside its ViewPager, and are allowed to intercept
                // otherwise.
                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(childView);
                    if (viewHolder instanceof SharePlatformTabsViewHolder) {
                        //请求所有父控件（包含Dialog）不拦截touch events
                        rv.requestDisallowInterceptTouchEvent(((SharePlatformTabsViewHolder)viewHolder).isInsideViewPager(e.getRawX(), e.getRawY()));
                    }
                }
                // Never consumes the event, so the RecyclerView and its children keep their normal
                // touch handling.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Full screen width with height wrapping the content; the bottom gravity below anchors it
        // to the screen's lower edge.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // getWindow can return null, so gravity and animation are applied only when a window
        // exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation);
        }
    }

    /**
     * Swaps the data only; providers stay as registered, so a shelf provider built from the old
     * info's tab is kept.
     */
    public void setShareInfo(ShareNewInfo shareInfo) {
        this.shareInfo = shareInfo;
        adapter.clear();
        loadTemplates();
        adapter.notifyDataSetChanged();
    }

    private void loadTemplates() {
        // A null info or a null template list leaves the adapter empty.
        if (shareInfo != null && shareInfo.viewTemplates != null) {
            for (ShareNewInfo.ShareViewTemplate template : shareInfo.viewTemplates) {
                // setType runs on each template before the list is handed to the adapter.
                template.setType();
            }
            adapter.getItems().addAll(shareInfo.viewTemplates);
            for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
                ShareNewInfo.ShareViewTemplate tempTemplate = shareInfo.viewTemplates.get(i);
                if (tempTemplate != null) {
                    // Each copy_texts template with at least one entry triggers
                    // updateCopyTexts(0), so the first text is preselected into the platform
                    // entries before the user picks one. Several such templates just repeat the
                    // same call.
                    if ("copy_texts".equals(tempTemplate.template) && tempTemplate.textCopyData != null && tempTemplate.textCopyData.copyContents != null && tempTemplate.textCopyData.copyContents.size() > 0) {
                        updateCopyTexts(0);
                    }
                }
            }
        }
    }

    public void dismiss() {
        // Does nothing if the dialog was never created.
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    public ShareDialog2 show() {
        // The context is resolved to an Activity. If none is found or it is already destroyed,
        // nothing is shown and this is returned so chained calls still work.
        Activity activity = BdUtils.getActivity(context);
        if (activity == null || BdUtils.isActivityDestroyed(activity)) {
            return this;
        }

        // With a target, the dialog opens only after the request succeeds with a non-null result.
        // On error the exception goes to HandlerExceptionUtils and the dialog stays hidden.
        if (shareInfo != null && shareInfo.target != null) {
            SharePosterHelper.requestShareViews(activity, shareInfo.target, new ApiRequestListener<ShareViewInfo>() {
                @Override
                public void onSuccess(ShareViewInfo shareViewInfo) {
                    if (shareViewInfo == null) {
                        return;
                    }
                    // The fetched info replaces the current one wholesale. If mShareNewInfo is
                    // null, loadTemplates adds nothing and an empty dialog is shown.
                    ShareDialog2.this.shareInfo = shareViewInfo.mShareNewInfo;
                    if (adapter != null) {
                        adapter.clear();
                        loadTemplates();
                        adapter.notifyDataSetChanged();
                        showDialog();
                    }
                }

                @Override
                public void onError(Exception e) {
                    HandlerExceptionUtils.handleException(e);
                }

                @Override
                public void onComplete() {
                    // Closes the host's loading dialog when the host is a BaseActivity.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                }
            });
        } else {
            showDialog();
        }

        // Returned for chaining, including when the dialog is opened later by the request
        // callback.
        return this;
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    // 注册provider
    private void registerProviders(MultiTypeAdapter adapter) {
        // provider 和 model 绑定
        //货架相关
        ShareShelfProvider shelfProvider;
        // The shelf provider takes shareInfo.tab only when it is non-empty; this runs once, from
        // the constructor.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.tab)) {
            shelfProvider = new ShareShelfProvider(shareInfo.tab);
        } else {
            shelfProvider = new ShareShelfProvider();
        }
        adapter.register("shop_product_add", shelfProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.shopProductAdd;
            }
        });
        // The self-sell provider gets this object as its callback and the shared shelf provider,
        // which the platform and tabs providers also receive below.
        ShareSelfSellProvider selfSellProvider = new ShareSelfSellProvider();
        selfSellProvider.setCallback(this);
        selfSellProvider.setShelfProvider(shelfProvider);
        adapter.register("self_sell", selfSellProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.selfSell;
            }
        });

        //文字
        adapter.register("text", new ShareTextProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.text;
            }
        });
        //带边框文字
        adapter.register("text_border", new ShareTextBorderProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.textBorder;
            }
        });

        adapter.register("text_border_2", new ShareMultiLineTextBorderProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.multiTextBorder;
            }
        });
        ShareBeileiActionProvider beileiActionProvider = new ShareBeileiActionProvider();
        // Every dismissal, whether from the close button, dismiss() or otherwise, cancels this
        // provider's countdown and clears the AnchorManager singleton. A Dialog keeps a single
        // dismiss listener, so setting another on this dialog would replace this one.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                beileiActionProvider.cancelCountDown();
                AnchorManager.getInstance().clear();
            }
        });
        adapter.register("beilei_act", beileiActionProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.minebexAction;
            }
        });
        //分享平台
        SharePlatformProvider platformProvider = new SharePlatformProvider(this.dialog, clickListener, shelfProvider);
        // The platform provider, built above with the Dialog, the caller's click listener and the
        // shared shelf provider, also gets the self-sell provider.
        platformProvider.setSelfSellProvider(selfSellProvider);
        adapter.register("platform", platformProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.platform;
            }
        });
        //分享渠道
        SharePlatformTabsProvider platformTabsProvider = new SharePlatformTabsProvider();
        // The tabs provider gets the same self-sell and shelf provider instances and the Dialog.
        platformTabsProvider.setProviders(selfSellProvider, shelfProvider);
        platformTabsProvider.setDialog(this.dialog);
        adapter.register("channel", platformTabsProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.channel;
            }
        });

        //空白
        adapter.register("blank", new ShareBlankProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.blank;
            }
        });

        //成长值
        adapter.register("growth_value", new ShareGrowthValueProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.growthValue;
            }
        });

        //复制文字
        ShareTextCopyProvider textCopyProvider = new ShareTextCopyProvider();
        // Picking a copy text at an index rewrites the platform entries through updateCopyTexts.
        textCopyProvider.setItemClickListener(new ShareTextCopyProvider.ShareTextCopyItemClickListener() {
            @Override
            public void onItemClick(int index) {
                updateCopyTexts(index);
            }
        });
        adapter.register("copy_texts", textCopyProvider, new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.textCopyData;
            }
        });
    }

    //更新分享文字
    private void updateCopyTexts(int index) {
        // Two passes over the templates: the first finds the selected text, the second writes it
        // into platform entries.
        if (shareInfo != null && shareInfo.viewTemplates != null && shareInfo.viewTemplates.size() > 0) {
            // Stays empty when no copy_texts template has an entry at index; a later matching
            // template overrides an earlier one.
            String copyText = "";
            for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
                ShareNewInfo.ShareViewTemplate tempTemplate = shareInfo.viewTemplates.get(i);
                if (tempTemplate != null) {
                    if ("copy_texts".equals(tempTemplate.template) && tempTemplate.textCopyData != null && tempTemplate.textCopyData.copyContents != null && tempTemplate.textCopyData.copyContents.size() > index) {
                        copyText = tempTemplate.textCopyData.copyContents.get(index);
                    }
                }
            }

            for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
                ShareNewInfo.ShareViewTemplate tempTemplate = shareInfo.viewTemplates.get(i);
                if (tempTemplate != null) {
                    if ("platform".equals(tempTemplate.template) && tempTemplate.platform != null && tempTemplate.platform.sharePlatforms != null && tempTemplate.platform.sharePlatforms.size() > 0) {
                        for (int k = 0; k < tempTemplate.platform.sharePlatforms.size(); k++) {
                            SharePlatform sharePlatform = tempTemplate.platform.sharePlatforms.get(k);
                            if (sharePlatform != null && "copy".equals(sharePlatform.platform)) {
                                // Rebuilt from originLink each time, so repeated picks don't pile
                                // texts onto the link: text "A" with originLink "L" gives "A L",
                                // and with no text found the link becomes " L".
                                sharePlatform.link = copyText + " " + sharePlatform.originLink;
                            }
                            if (sharePlatform != null && "timeline_savephoto".equals(sharePlatform.platform)) {
                                if(sharePlatform.target != null && sharePlatform.target.params != null){
                                    // Written only when the target already has a params map. put
                                    // replaces the previous values, so picking index 2 after index
                                    // 0 leaves only index 2 and its text.
                                    sharePlatform.target.params.put("copied_text_index", index);
                                    sharePlatform.target.params.put("copied_text", copyText);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the cancel event with the current page's router name under "router" when that name is
     * non-empty, and with an empty map otherwise.
     */
    private void reportDismiss() {
        Map<String, Object> eventMap = new HashMap<>();
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null && !TextUtils.isEmpty(AnalyseManager.getInstance().getCurrentPageInfo().routerName)) {
            eventMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
        AnalyseTracker.getInstance().trackEvent("分享控件_取消按钮", eventMap);
    }
}
