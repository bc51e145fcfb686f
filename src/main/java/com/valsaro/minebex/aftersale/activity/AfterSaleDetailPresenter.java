/*
 * Loads the refund detail for the view and sends follow-up actions (cancel the refund, confirm
 * receipt, cancel home delivery) through AfterSaleRequestManager. The refund id and order-item id
 * are read once, in the constructor, from the launching activity's intent. DetailListener keeps
 * the returned business data and splits the parsed cells three ways: the composed extra cells go
 * to the list, the first main cell to the header and the first footer cell to the footer, and then
 * loading is hidden. The action methods use the detail from the last successful load, so they
 * assume loadDetail has succeeded first.
 */
package com.valsaro.minebex.aftersale.activity;

import android.os.Bundle;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.aftersale.hotplugui.binding.RefundComposer;
import com.valsaro.minebex.aftersale.hotplugui.binding.RefundDetailParser;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.aftersale.model.RefundDetail2;
import com.valsaro.minebex.aftersale.request.AfterSaleRequestManager;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NumberParser;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AfterSaleDetailPresenter {
    private IAfterSaleDetailView view;
    private final HBHotPlugEngine hotplugEngine;
    private AfterSaleRequestManager refundRequest;
    private DetailListener detailListener;
    private ApiRequestListener<CommonData> cancelListener;
    /**
     * Replaced by each successful detail load; the action methods and isC2c read it.
     */
    private RefundDetail2 detailData;
    private ApiRequestListener<CommonData> actionListener;

    private int refundId;
    private int orderItemId;

    public AfterSaleDetailPresenter(IAfterSaleDetailView view, HBHotPlugEngine hotplugEngine) {
        this.view = view;
        this.hotplugEngine = hotplugEngine;

        refundRequest = new AfterSaleRequestManager();
        detailListener = new DetailListener();
        // After a successful cancel, this shows a toast, posts CancelSuccessEvent and finishes the
        // activity; a failure shows only the server message.
        cancelListener = new SimpleListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleResult(commonData);
            }

            public void handleResult(CommonData cd) {
                if (cd.success) {
                    DToast.showToast(getActivity(), getActivity().getString(R.string.tip_cancel_sales_return_success));
                    EventBus.getDefault().post(new CommonEvents.CancelSuccessEvent());
                    getActivity().finish();
                } else {
                    DToast.showToast(getActivity(), cd.message);
                }
            }

            @Override
            public void onError(Exception e) {
                getActivity().handleException(e);
            }
        };

        // Shared by confirmReceipt and cancelHomeDelivery: it shows the server message in both
        // cases and reloads the detail through the view only on success.
        actionListener = new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleResult(commonData);
            }

            public void handleResult(CommonData cd) {
                if (cd.success) {
                    DToast.showToast(getActivity(), cd.message);
                    view.loadData();
                } else {
                    DToast.showToast(getActivity(), cd.message);
                }
            }

            @Override
            public void onError(Exception e) {
                getActivity().handleException(e);
            }

            @Override
            public void onComplete() {

            }
        };

        // The ids are read only when the view is the activity; otherwise both stay 0.
        if (view instanceof AfterSaleDetailActivity) {
            AfterSaleDetailActivity activity = (AfterSaleDetailActivity) view;
            Bundle data = activity.getIntent().getExtras();
            if (data != null) {
                // A string "rid" takes priority over an int "id". For example, rid="123" gives
                // 123; with no rid but id=45 the result is 45; with neither it is 0.
                String sid = data.getString("rid");
                if(sid != null){
                    refundId = DisplayUtils.parseInt(sid);
                } else {
                    refundId = data.getInt("id", 0);
                }
            } else {
                refundId = activity.getIntent().getIntExtra("id", 0);
            }

            // The int extra is tried first. When it yields 0, the string "oiid" is parsed instead,
            // so "678" gives 678.
            orderItemId = activity.getIntent().getIntExtra("oiid", 0);
            if (orderItemId == 0 && data != null) {
                orderItemId = NumberParser.parseIntOrZero(data.getString("oiid"));
            }
        }
    }

    public void loadDetail() {
        refundRequest.loadRefundDetail(refundId, orderItemId, detailListener);
    }

    public void cancelRefund() {
        refundRequest.cancelOrderRefund(detailData.orid, cancelListener);
    }

    public void confirmReceipt(){
        refundRequest.confirmRefundShip(detailData.orid, actionListener);
    }

    public void cancelHomeDelivery(){
        refundRequest.cancelHomeDelivery(detailData.orid, actionListener);
    }

    public RefundDetail2 getDetail() {
        return detailData;
    }

    private AfterSaleDetailActivity getActivity() {
        if (view instanceof AfterSaleDetailActivity) {
            return (AfterSaleDetailActivity) view;
        }
        return null;
    }

    public boolean isC2c() {
        // C2C is true only when the flag equals exactly 1.
        return detailData.isC2c == 1;
    }

    public class DetailListener implements ApiRequestListener<RefundDetail> {

        @Override
        public void onSuccess(RefundDetail refundDetail) {
            handleDetail(refundDetail);
        }

        public void showLoading() {
            view.showLoading();
        }

        public void handleDetail(RefundDetail detail) {
            if (detail != null) {
                // The business data is stored before parsing, so action methods have a detail even
                // if the parser service is missing.
                detailData = detail.mBizData;

                RefundDetailParser parser = (RefundDetailParser) hotplugEngine.getService(IDataParser.class);
                if (parser != null) {
                    CellLists cellLists = parser.parse(detail);
                    // Without a composer, the raw extra cells go to the list unchanged.
                    List<ItemCell> cells = cellLists.getExtraCells();

                    RefundComposer composer = (RefundComposer) hotplugEngine.getService(IComposer.class);
                    if (composer != null) {
                        cells = composer.compose(cellLists.getExtraCells());
                    }
                    view.setItems(cells);

                    List<ItemCell> headerCells = cellLists.getCells();
                    // Only the first header cell and the first footer cell are used; an empty or
                    // null list sends null so the view can hide or clear that part.
                    if (headerCells != null && headerCells.size() > 0) {
                        view.showProductHeader(headerCells.get(0));
                    } else {
                        view.showProductHeader(null);
                    }

                    List<ItemCell> footerCells = cellLists.getFooterCells();
                    if (footerCells != null && footerCells.size() > 0) {
                        view.showFooter(footerCells.get(0));
                    } else {
                        view.showFooter(null);
                    }

                    // onDetailHandled runs before the loading view is hidden.
                    view.onDetailHandled();
                    view.hideLoading();
                } else {
                    // If the engine has no parser, this is treated as a load failure.
                    view.showLoadError();
                }
            } else {
                view.showLoadError();
            }
        }

        @Override
        public void onError(Exception e) {
            // The activity reports the exception first, and then the empty view switches to its
            // retry state.
            getActivity().handleException(e);
            view.showLoadError();
        }

        @Override
        public void onComplete() {

        }
    }

    public interface IAfterSaleDetailView {
        void showLoading();

        /**
         * 详情处理完毕时回调
         */
        void onDetailHandled();

        void hideLoading();

        void setItems(List<ItemCell> cells);

        void showProductHeader(ItemCell itemCell);

        void showFooter(ItemCell itemCell);

        void loadData();

        void showLoadError();
    }
}
