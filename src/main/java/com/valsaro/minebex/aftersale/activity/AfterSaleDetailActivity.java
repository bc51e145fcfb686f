/*
 * Shows the after-sale detail screen. onCreate builds one hot-plug engine from the refund parser,
 * composer and view-type indexer and hands it to both the presenter and the list adapter, then
 * asks the presenter to load. The presenter calls back through IAfterSaleDetailView to fill the
 * list, the product header, the footer and the loading state. Buttons inside cells arrive as
 * EventBus events; these open other screens for a result or show confirmation dialogs. Any of
 * those screens returning RESULT_OK triggers a reload. Launch extras are saved across recreation
 * and put back into the intent before the presenter reads its ids from them.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.aftersale.adapter.ItemCellAdapter;
import com.valsaro.minebex.aftersale.hotplugui.binding.RefundComposer;
import com.valsaro.minebex.aftersale.hotplugui.binding.RefundDetailParser;
import com.valsaro.minebex.aftersale.hotplugui.binding.RefundViewIndexerInitiator;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.RefundFooterView;
import com.valsaro.minebex.aftersale.model.RefundDetail2;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

@PageTag("售后详情")
@Router(value = {"bb/trade/refund_detail", "refund_detail"},
        bundleName = "Core", login = true)
public class AfterSaleDetailActivity extends BdBaseActivity implements AfterSaleDetailPresenter.IAfterSaleDetailView {
    // Request codes for the apply screen opened to append or to modify; onActivityResult reloads
    // the detail for both.
    public static final int REQUEST_APPLY_APPEND = 2001;
    public static final int REQUEST_APPLY_MODIFY = 2002;
    public static final String IMAGES_KEY = "images";
    public static final String INDEX_KEY = "index";
    // Posted as a plain String in onDestroy, so only subscribers that take a String parameter
    // receive it.
    public static final String ON_DESTROY_EVENT = "AfterSaleDetailActivity_onDestroy";

    private ItemCellAdapter adapter;
    private ListView detailListView;
    private EmptyView emptyView;
    private AsProductView productHeaderView;
    private RefundFooterView footerView;

    private AfterSaleDetailPresenter presenter;

    // One engine is shared by the presenter and the adapter, so parsing, composing and view-type
    // lookup all use the same services.
    private HBHotPlugEngine hotplugEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);
        setCenterTitle(R.string.aftersale_detail_title);
        // This must run before the presenter is built, because the presenter's constructor reads
        // the refund and order-item ids from the intent extras.
        if (savedInstanceState != null) {
            // 恢复重建前保存的启动参数
            Bundle data = savedInstanceState.getBundle("saved_bundle");
            if (data != null) {
                getIntent().putExtras(data);
            }
        }
        hotplugEngine = new HBHotPlugEngine.Builder().setDataParser(new RefundDetailParser())
                .setComposer(new RefundComposer())
                .setViewTypeIndexerInitiator(new RefundViewIndexerInitiator())
                .build();

        presenter = new AfterSaleDetailPresenter(this, hotplugEngine);
        adapter = new ItemCellAdapter(hotplugEngine);
        detailListView = findViewById(R.id.lv_refund_detail);
        emptyView = findViewById(R.id.view_empty);
        productHeaderView = findViewById(R.id.as_detail_header);
        footerView = findViewById(R.id.as_detail_footer);
        detailListView.setAdapter(adapter);
        loadData();
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the launch extras so onCreate can merge them back into the intent after
        // recreation.
        outState.putBundle("saved_bundle", getIntent().getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the current detail as it is, with no reload.
        if(resultCode != RESULT_OK){
            return;
        }

        switch (requestCode){
            // 1001: 填写退货物流后返回
            case 1001:
            case REQUEST_APPLY_APPEND:
            case REQUEST_APPLY_MODIFY:
                loadData();
                break;
        }
    }

    @Override
    public void showLoading() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
    }

    @Override
    public void onDetailHandled() {
    }

    @Override
    public void hideLoading() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setItems(List<ItemCell> cells) {
        adapter.setCells(cells);
    }

    @Override
    public void showProductHeader(ItemCell cell) {
        // Only an AsProductCell is shown in the header; null or any other cell type hides it.
        if (cell != null && cell instanceof AsProductCell) {
            productHeaderView.setVisibility(View.VISIBLE);
            productHeaderView.setItemCell(cell);
        } else {
            productHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFooter(ItemCell cell) {
        // The cell is passed straight through, including the null the presenter sends when it has
        // no footer cell.
        footerView.setItemCell(cell);
    }

    @Override
    public void loadData() {
        presenter.loadDetail();
    }

    @Override
    public void showLoadError() {
        // The retry listener starts a new load and puts the empty view back into its fetching
        // state.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                emptyView.resetAsFetching();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregistering before posting keeps this activity from receiving its own destroy event.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(ON_DESTROY_EVENT);
        super.onDestroy();
    }

    public void onEventMainThread(CommonEvents.ReloadEvent event) {
        loadData();
    }

    public void onEventMainThread(CommonEvents.WebUrlEvent event) {
        // The target URL is encoded so that characters such as '?' or '&' inside it stay part of
        // the url parameter and do not split the router URI.
        HBRouter.open(this, String.format("minebex://bb/base/webview?url=%s", Uri.encode(event.url)));
    }

    public void onEventMainThread(CommonEvents.ImagePreviewEvent event) {
        Intent intent = TradeRouter.displayImageIntent(AfterSaleDetailActivity.this);
        // The image list and starting index go under the public keys declared above.
        intent.putStringArrayListExtra(IMAGES_KEY, event.images);
        intent.putExtra(INDEX_KEY, event.index);
        ActivityLauncher2.startActivity(this, intent);
    }

    public void onEventMainThread(CommonEvents.ActionEvent event) {
        // The cell action's type string selects the handler; types not listed here are ignored.
        String actionType = event.action.type;
        if ("appendAfterSale".equals(actionType)) {
            openAppendApply();
        } else if ("cancelAfterSale".equals(actionType)) {
            showCancelRefundDialog();
        } else if ("queryLogistics".equals(actionType)) {
            openLogistics(event.action.url);
        } else if ("modifyRefundApply".equals(actionType)) {
            openModifyApply();
        } else if ("inputDeliveryNo".equals(actionType)) {
            openShipmentInput();
        } else if ("confirmProduct".equals(actionType)) {
            showConfirmReceiptDialog();
        } else if ("cancelHomeDelivery".equals(actionType)) {
            showCancelHomeDeliveryDialog();
        }
    }

    // The positive button asks the presenter to cancel home delivery, and the negative button only
    // closes the dialog. The same pattern is used by the other dialogs below.
    private void showCancelHomeDeliveryDialog() {
        new CommonDialog.DialogBuilder(this).setTitle("确认要取消上门服务么？").setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.cancelHomeDelivery();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showConfirmReceiptDialog(){
        new CommonDialog.DialogBuilder(this).setTitle("是否确认收货？").setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.confirmReceipt();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void openLogistics(String url) {
        Intent webIntent = TradeRouter.webviewIntent(AfterSaleDetailActivity.this);
        webIntent.putExtra("url", url);
        webIntent.putExtra("display_share", false);
        webIntent.putExtra("title", "物流信息");
        try {
            startActivity(webIntent);
            // Starting the activity is wrapped in a try block, so if it throws, the stack trace is
            // printed and the page stays unchanged.
            overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAppendApply() {
        // The detail comes from the presenter's last successful load.
        RefundDetail2 refundDetail = presenter.getDetail();

        Intent intent = new Intent(this, AfterSaleApplyActivity.class);
        // The order id here comes from orderItem.mOrderId, whereas openModifyApply passes orid
        // under the same key.
        intent.putExtra("oid", String.valueOf(refundDetail.orderItem.mOrderId));
        intent.putExtra("oiid", String.valueOf(refundDetail.oiid));
        intent.putExtra("eventType", refundDetail.eventType);
        // The whole detail is serialized to JSON so the apply screen gets the full business data.
        intent.putExtra("RefundDetailBizData", JsonUtils.toJson(presenter.getDetail()));
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_APPLY_APPEND);
    }

    private void openShipmentInput() {
        RefundDetail2 refundDetail = presenter.getDetail();
        if (refundDetail != null) {
            Intent intent = new Intent(this, AfterSaleShipmentActivity.class);
            intent.putExtra("id", refundDetail.orid);
            intent.putExtra("return_contact", refundDetail.contacts);
            intent.putExtra("return_tel", refundDetail.tel);
            intent.putExtra("return_address", refundDetail.returnAddress);
            // Request code 1001 is the shipment case matched in onActivityResult.
            ActivityLauncher2.startActivityForResult(this, intent, 1001);
        }
    }

    private void openModifyApply() {
        RefundDetail2 refundDetail = presenter.getDetail();

        Intent intent = new Intent(this, AfterSaleApplyActivity.class);
        intent.putExtra("oid", String.valueOf(refundDetail.orid));
        intent.putExtra("oiid", String.valueOf(refundDetail.oiid));
        intent.putExtra("eventType", refundDetail.eventType);
        intent.putExtra("RefundDetailBizData", JsonUtils.toJson(presenter.getDetail()));
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_APPLY_MODIFY);
    }

    private void showCancelRefundDialog() {
        new CommonDialog.DialogBuilder(this).setTitle("提示")
                .setMessage(getString(presenter.isC2c() ? R.string.tip_confirm_cancel_sales_return_c2c :
                        R.string.tip_confirm_cancel_sales_return)).setCancelable(true)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.cancelRefund();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
