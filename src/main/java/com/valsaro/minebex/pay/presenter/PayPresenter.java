/*
 * Turns a PayListModel into display cells and reports the outcome to a callback view. loadData
 * fetches the parser and composer from the hot-plug engine and parses the model into main and
 * extra cell lists. It composes those lists and keeps the results in the public items and
 * sideItems fields. The view gets the composed extra cells through updateUI, then onReqSuccess and
 * onReqComplete, in that order.
 */
package com.valsaro.minebex.pay.presenter;

import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.pay.hotplugui.service.PayComposer;
import com.valsaro.minebex.pay.hotplugui.service.PayDataParser;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.List;

public class PayPresenter{

    /**
     * Holds the composed extra cells after loadData, or null when the parser returned no extra
     * cells.
     */
    public List<ItemCell> items;
    /**
     * Keeps its previous value unless the last load had both main cells and a composer.
     */
    public List<ItemCell> sideItems;

    private ICallbackView view;
    private HBHotPlugEngine hotPlugManager ;

    public PayPresenter(ICallbackView view, HBHotPlugEngine hotPlugManager) {
        this.view = view;
        this.hotPlugManager = hotPlugManager;
    }

    public void setView(ICallbackView view) {
        this.view = view;
    }

    public void loadData(final PayListModel pageModel){
        // The cast throws ClassCastException if the engine hands back an IDataParser of another
        // class.
        PayDataParser parser = (PayDataParser) hotPlugManager.getService(IDataParser.class);
        CellLists cells = parser.parse(pageModel);
        items = cells.getExtraCells();
        List<ItemCell> sunItems = cells.getCells();
        // With no extra cells, updateUI is skipped, but the success and complete callbacks below
        // still run.
        if(items != null) {
            PayComposer composer = (PayComposer) hotPlugManager
                    .getService(IComposer.class);
            if (composer != null) {
                items = composer.compose(items);
            }
            if(sunItems != null && composer != null){
                sideItems = composer.composeSide(sunItems);
            }
            if (view != null) {
                view.updateUI(items,pageModel.mExtendsObj);
            }
        }
        if (view != null) {
            view.onReqSuccess();
            view.onReqComplete();
        }
    }

    public interface ICallbackView{

        void onReqStart();

        void onReqSuccess();

        void onReqError(Exception error);

        void onReqComplete();

        void updateUI(List<ItemCell> item, Object obj);
    }
}
