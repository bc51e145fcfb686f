/*
 * Renders one pay-page row for a welfare cell and reports its display to analytics. The nested
 * factory builds a holder, inflates its layout through createView and tags the row with that
 * holder; each later bind passes an ItemCell through bindDataInternal into bindCell. bindCell
 * copies the cell's icons, titles and HTML subtitle into the views, sends a target_show event for
 * one cell type, and installs a row click listener. That listener either opens a
 * NewCustomersCouponDialog on PayNewActivity or hands the cell's click event to EventCenter. The
 * view fields are filled in makeViewInternal, which must run before any bind because bindCell uses
 * them without null checks.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodFansWelfare;
import com.valsaro.minebex.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单送红包的类型 Holder
 */
public class FansWelfareHolder extends BdBaseHolder {

    /**
     * Holds the last cell that bindCell accepted. reportTargetShow reads it, and so does the click
     * listener when a click happens, so a click acts on whichever cell was bound most recently.
     */
    private PayMethodFansWelfare welfareCell;

    private View rootView;
    private ImageView leftIcon;
    private TextView title;
    private TextView subTitle;
    private TextView rightTitle;
    private ImageView titleIcon;
    private ImageView rightLabel;
    private ImageView rightArrow;
    //区域
    private View couponContainer;
    /**
     * Compared in reportTargetShow against the analyse_type number read from the click event's
     * JSON to pick the reported e_name.
     */
    private static final int ANALYSE_TYPE_PACKAGE = 1;  //贝币套餐
    private static final int ANALYSE_TYPE_GIFT_BAG = 2; //贝币套餐礼包

    /**
     * Tagging the row with its holder lets the holder be fetched back from the view with getTag.
     */
    public static class FansWelfareFactory implements IVHFactory{
        @Override
        public View create(Context context, ViewGroup parent) {
            FansWelfareHolder holder = new FansWelfareHolder(context);
            View rowView = holder.createView(parent);
            rowView.setTag(holder);
            return rowView;
        }
    }

    public FansWelfareHolder(Context context){
        super(context);
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    @Override
    protected View getCellBackGround() {
        // Only the coupon container region is exposed as the cell background, not the whole
        // inflated root.
        return couponContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are applied while adding the row to
        // the parent is left to the caller.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fans_welfare, parent, false);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_left_icon);
        title = (TextView) rootView.findViewById(R.id.tv_pay_ui_fans_welfare_title);
        titleIcon = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_title_icon);
        subTitle = (TextView) rootView.findViewById(R.id.tv_pay_ui_fans_welfare_sub_title);
        rightTitle = (TextView) rootView.findViewById(R.id.tv_pay_ui_fans_welfare_right_title);
        rightLabel = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_right_label);
        rightArrow = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_right_arrow);
        couponContainer = rootView.findViewById(R.id.rl_pay_with_coupon);
        return rootView;
    }

    /**
     * A cell of any other type returns false before any view is touched, which leaves the previous
     * cell and listener in place.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayMethodFansWelfare) {
            this.welfareCell = (PayMethodFansWelfare) itemCell;
        } else {
            return false;
        }
        // With no URL the left icon is set to GONE rather than left blank, so it takes no room in
        // the row.
        if (!TextUtils.isEmpty(welfareCell.getLeftIcon())) {
            leftIcon.setVisibility(View.VISIBLE);
            ViewHelper.loadImage(context, leftIcon, welfareCell.getLeftIcon());
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        ViewHelper.setPlainText(title, welfareCell.getTitle());
        ViewHelper.loadImageAndResize(context, rightLabel, welfareCell.getRightLabel());
        // An empty right title is collapsed, and its colour is applied only when there is text to
        // show.
        if (TextUtils.isEmpty(welfareCell.getRightTitleText())) {
            rightTitle.setVisibility(View.GONE);
        } else {
            rightTitle.setVisibility(View.VISIBLE);
            ViewHelper.setPlainText(rightTitle, welfareCell.getRightTitleText());
            ViewHelper.setTextColorInt(rightTitle, welfareCell.getRightTitleColor());
        }
        if (!TextUtils.isEmpty(welfareCell.getRightIcon())) {
            ViewHelper.loadImage(context, rightArrow, welfareCell.getRightIcon());
        }
        // The server string is parsed with Html.fromHtml, so markup in it renders as styled text.
        if (!TextUtils.isEmpty(welfareCell.getSubTitleStyle())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(Html.fromHtml(welfareCell.getSubTitleStyle()));
        }
        if (!TextUtils.isEmpty(welfareCell.getTitleIcon())) {
            ViewHelper.loadImage(context, titleIcon, welfareCell.getTitleIcon());
        }
        // The report runs on every bind, so binding the same cell twice reports twice.
        reportTargetShow();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the event is an UnknownEvent of type
                // "guide_buy_fans_coupon" and the context is a PayNewActivity. Every other case,
                // including that type under a different host, goes to EventCenter.dispatch.
                if (welfareCell.getClickEvent() instanceof UnknownEvent) { //弹窗点击
                    if (TextUtils.equals(((UnknownEvent) welfareCell.getClickEvent()).type, "guide_buy_fans_coupon") && context instanceof PayNewActivity) { //打开红包弹窗
                        // The dialog is added under the tag "fun_dialog", which
                        // ThirdPayMethodHolder looks up later. commitAllowingStateLoss lets the
                        // add go through even after the activity has saved its state.
                        NewCustomersCouponDialog dialog = new NewCustomersCouponDialog();
                        ((PayNewActivity) context).getSupportFragmentManager().beginTransaction().add(dialog, "fun_dialog").commitAllowingStateLoss();
                    } else {
                        EventCenter.dispatch(context, welfareCell.getClickEvent());
                    }
                } else {  //不需要处理直接跳转的点击
                    EventCenter.dispatch(context, welfareCell.getClickEvent());
                }
            }
        });
        return false;
    }

    /**
     * 贝币套餐、贝币套餐礼包目标页展现
     */
    public void reportTargetShow() {
        // Only the cell type "guide_buy_invite_coupon_bag_info" reports, and only when its click
        // event carries a JSON object with an analyse_type key. Each missing piece returns
        // silently.
        if (TextUtils.isEmpty(welfareCell.getCellType())) {
            return;
        }
        if (welfareCell.getCellType().equals("guide_buy_invite_coupon_bag_info")) {
            if (welfareCell.getClickEvent() == null) {
                return;
            }
            if (welfareCell.getClickEvent().getEventClick() == null) {
                return;
            }
            if (!welfareCell.getClickEvent().getEventClick().has("analyse_type")) {
                return;
            }
            int analyseType = welfareCell.getClickEvent().getEventClick().get("analyse_type").getAsInt();//埋点类型
            String e_name = "";

            // For example, an analyse_type of 2 gives "贝币套餐礼包". Any number other than 1 or 2
            // leaves e_name empty, but the event is still sent.
            switch (analyseType) {
                case ANALYSE_TYPE_PACKAGE:
                    e_name = "贝币套餐";
                    break;
                case ANALYSE_TYPE_GIFT_BAG:
                    e_name = "贝币套餐礼包";
                    break;
                default:
            }

            // The event carries a fixed router value plus the chosen e_name.
            Map<String, Object> maps = new HashMap<>();
            maps.put("router", "bb/trade/pay");
            maps.put("e_name", e_name);
            EventTracker.getInstance().trackEvent("target_show", maps);
        }
    }
}
