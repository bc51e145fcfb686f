/*
 * Registers, for each after-sale cell class, the view factory that draws it, by calling register
 * on the ViewTypeIndexer it is handed. Each registration pairs one concrete cell class with a
 * fresh factory instance, and each cell class appears once. Every cell class RefundCellFactory can
 * build is covered except RefundFooterCell, which the parser keeps apart in footerCells. Each
 * factory class is nested in its view and is named either Factory or a longer ViewFactory name;
 * all are created with no arguments.
 */
package com.valsaro.minebex.aftersale.hotplugui.binding;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsRecipientsCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsSeparatorCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsSingleButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagDoubleButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagEvaluationCheckCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagRefundDetailCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubSidyCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTopStatusCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.aftersale.hotplugui.view.AsEvaluationCheckView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsInfoImgView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsOnlineServiceView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsRecipientsView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsRefundInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsSeparatorView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagCommonTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagDoubleButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagMiddleBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSingleButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSpecialTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubNamePhoneView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubRefundCodeView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubRefundTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimeLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimerTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSpecialColorTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubAddressTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSubSidyView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagTitleTimerView;
import com.valsaro.minebex.aftersale.hotplugui.view.TopStatusView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagMailCodeButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagRefundDetailView;
import com.valsaro.minebex.hbhotplugui.service.IViewTypeIndexerInitiator;
import com.valsaro.minebex.hbhotplugui.viewindexer.ViewTypeIndexer;

/**
 * Cell 与对应的 View 工厂进行绑定
 */

public class RefundViewIndexerInitiator implements IViewTypeIndexerInitiator {
    @Override
    public void init(ViewTypeIndexer indexer) {
        // Trace: cell_type as_tag_info_img becomes AS_CT_INFO_IMG, the factory builds
        // AsInfoImgCell, and this line pairs it with AsInfoImgView.Factory.
        indexer.register(AsInfoImgCell.class, new AsInfoImgView.Factory());
        indexer.register(AsOnlineServiceCell.class,new AsOnlineServiceView.Factory());
        indexer.register(AsProductCell.class,new AsProductView.Factory());
        // AsRecipientsCell comes from cell_type as_recipients through AS_CT_RECIPIENTS.
        indexer.register(AsRecipientsCell.class,new AsRecipientsView.Factory());
        indexer.register(AsRefundInfoTextCell.class,new AsRefundInfoTextView.Factory());
        indexer.register(AsTagBottomBlankCell.class,new AsTagBottomBlankView.Factory());
        indexer.register(AsTagCommonTextCell.class,new AsTagCommonTextView.Factory());
        indexer.register(AsTagLineCell.class,new AsTagLineView.Factory());
        indexer.register(AsTagMiddleBlankCell.class,new AsTagMiddleBlankView.Factory());
        indexer.register(AsTagSpecialTextCell.class,new AsTagSpecialTextView.Factory());
        // From here on, several views name their nested factory after the view, such as
        // AsTagSpecialColorTextViewFactory, while others keep Factory. The registration call is
        // the same either way.
        indexer.register(AsTagSpecialColorTextCell.class,new AsTagSpecialColorTextView.AsTagSpecialColorTextViewFactory());
        indexer.register(AsTagSubAddressTitleCell.class,new AsTagSubAddressTitleView.AsTagSubAddressTitleViewFactory());
        indexer.register(AsTagSubBlankCell.class,new AsTagSubBlankView.Factory());
        // AsTagSubBottomBlankCell, built for as_tag_sub_bottom_blank, is a separate cell from the
        // AsTagBottomBlankCell registered above, and each has its own view.
        indexer.register(AsTagSubBottomBlankCell.class,new AsTagSubBottomBlankView.AsTagSubBottomBlankViewFactory());
        indexer.register(AsTagSubInfoTextCell.class,new AsTagSubInfoTextView.AsTagSubInfoTextViewFactory());
        indexer.register(AsTagSubLineCell.class,new AsTagSubLineView.AsTagSubLineViewFactory());
        // as_tag_sub_name_phone is held by AS_CT_SUB_NAME_PHONE, whose name has no TAG part, yet
        // it builds AsTagSubNamePhoneCell, which is paired here with AsTagSubNamePhoneView's
        // factory.
        indexer.register(AsTagSubNamePhoneCell.class,new AsTagSubNamePhoneView.AsTagSubNamePhoneViewFactory());
        indexer.register(AsTagSubRefundCodeCell.class,new AsTagSubRefundCodeView.AsTagSubRefundCodeViewFactory());
        indexer.register(AsTagSubRefundTitleCell.class,new AsTagSubRefundTitleView.AsTagSubRefundTitleViewFactory());
        // as_tag_title builds AsTagTitleCell, paired with AsTagTitleView's factory.
        // as_tag_title_timer on the next line goes through AsTagTitleTimerCell to
        // AsTagTitleTimerView.Factory.
        indexer.register(AsTagTitleCell.class,new AsTagTitleView.AsTagTitleViewFactory());
        indexer.register(AsTagTitleTimerCell.class,new AsTagTitleTimerView.Factory());
        indexer.register(AsTimeLineCell.class,new AsTimeLineView.AsTimeLineViewFactory());
        indexer.register(AsTimerTextCell.class,new AsTimerTextView.AsTimerTextViewFactory());
        indexer.register(AsTagMailCodeButtonCell.class,new AsTagMailCodeButtonView.AsTagMailCodeButtonViewFactory());
        // Trace: cell_type as_tag_refund_subsidy becomes AS_TAG_REFUND_SUBSIDY, the factory builds
        // AsTagSubSidyCell, and it is paired with AsTagSubSidyView's factory.
        indexer.register(AsTagSubSidyCell.class,new AsTagSubSidyView.AsTagSubSidyViewFactory());
        // Cell and view names differ here: AsTagEvaluationCheckCell, built for
        // AS_TAG_EVALUATION_CHECK, is drawn by AsEvaluationCheckView.
        indexer.register(AsTagEvaluationCheckCell.class,new AsEvaluationCheckView.Factory());
        // as_tag_quick_refund resolves to AS_TAG_TOP_STATUS and builds AsTagTopStatusCell, which
        // is paired with TopStatusView, a view class without the As prefix.
        indexer.register(AsTagTopStatusCell.class,new TopStatusView.Factory());
        // as_tag_quick_refund_detail resolves to AS_TAG_REFUND_DETAIL and builds
        // AsTagRefundDetailCell, paired with AsTagRefundDetailView.
        indexer.register(AsTagRefundDetailCell.class,new AsTagRefundDetailView.AsTagRefundDetailViewFactory());
        indexer.register(AsSeparatorCell.class,new AsSeparatorView.Factory());
        // as_tag_single_button resolves to AS_TAG_LOGISTICS_PAY. The factory builds
        // AsSingleButtonCell, and this line pairs it with AsTagSingleButtonView.Factory.
        indexer.register(AsSingleButtonCell.class,new AsTagSingleButtonView.Factory());
        // as_tag_double_button builds AsTagDoubleButtonCell, paired with
        // AsTagDoubleButtonView.Factory. It is the last registration and matches the last case in
        // RefundCellFactory.
        indexer.register(AsTagDoubleButtonCell.class,new AsTagDoubleButtonView.Factory());
    }
}
