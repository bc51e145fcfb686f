/*
 * Renders the "order and claim" invite-coupon row on the pay page and reports its display. The
 * factory inflates the layout through createView and tags the row with its holder, and each bind
 * goes through bindDataInternal into bindCell. bindCell fills the title, bag texts and right
 * button, sends a target_show event for the "_new" cell type, and installs a click listener. On a
 * coupon-dialog click, the listener opens NewCustomersCouponDialog and also sends a click event
 * built from the event's JSON; other clicks go to EventCenter. View fields come from
 * makeViewInternal and must be set before binding.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.cell.PayNewGuideBuyInviteCouponCell;
import com.valsaro.minebex.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单&领取贝壳
 */
public class InviteCouponHolder extends BdBaseHolder {
    /**
     * Holds the last cell accepted by bindCell; the click listener reads this field when a click
     * happens, not at bind time.
     */
    private PayNewGuideBuyInviteCouponCell inviteCouponCell;
    //root view
    private View rootView;
    //区域
    private View container;
    private TextView title;
    private TextView couponTitle;
    private TextView couponDesc;
    private TextView rightButton;
    /**
     * Matched in reportTargetShow against the analyse_type number taken from the click event's
     * JSON.
     */
    private static final int ANALYSE_TYPE_PACKAGE = 1;  //贝币套餐
    private static final int ANALYSE_TYPE_GIFT_BAG = 2; //贝币套餐礼包


    /**
     * Tagging the row with the holder lets the holder be fetched back from the view with getTag.
     */
    public static class InviteCouponFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            InviteCouponHolder holder = new InviteCouponHolder(context);
            View rowView = holder.createView(parent);
            rowView.setTag(holder);
            return rowView;
        }
    }

    public InviteCouponHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    @Override
    protected View getCellBackGround() {
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // attachToRoot is false, so the layout params come from the parent but the caller adds the
        // row to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_new_guide_buy_invite_counpon_holder, parent, false);
        title = (TextView) rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.rl_cell_container);
        couponTitle = (TextView) rootView.findViewById(R.id.tv_coupon_title);
        couponDesc = (TextView) rootView.findViewById(R.id.tv_coupon_desc);
        rightButton = (TextView) rootView.findViewById(R.id.right_btn);
        return rootView;
    }

    /**
     * A cell of any other type returns false at once, leaving the views showing the previous cell.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayNewGuideBuyInviteCouponCell) {
            this.inviteCouponCell = (PayNewGuideBuyInviteCouponCell) itemCell;
        } else {
            return false;
        }
        // The title is parsed with Html.fromHtml only when the label is non-empty; an empty label
        // keeps whatever text the view already had.
        if (!TextUtils.isEmpty(inviteCouponCell.getTitleLabel())) {
            title.setText(Html.fromHtml(inviteCouponCell.getTitleLabel()));
        }
        ViewHelper.setPlainText(couponTitle, inviteCouponCell.getBagTitle());
        ViewHelper.setPlainText(couponDesc, inviteCouponCell.getBagDesc());
        ViewHelper.setPlainText(rightButton, inviteCouponCell.getRightTitleText());
        // Unlike FansWelfareHolder, the button's colour is applied even when its text is empty.
        ViewHelper.setTextColorInt(rightButton, inviteCouponCell.getRightTitleColor());
        // The report runs on each bind, so rebinding reports again.
        reportTargetShow();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteCouponCell.getClickEvent() instanceof UnknownEvent) { //弹窗点击
                    // Only an UnknownEvent of type "guide_buy_fans_coupon" inside a PayNewActivity
                    // opens the dialog; any other combination is dispatched through EventCenter.
                    if (TextUtils.equals(((UnknownEvent) inviteCouponCell.getClickEvent()).type, "guide_buy_fans_coupon") && context instanceof PayNewActivity) { //打开红包弹窗
                        NewCustomersCouponDialog dialog = new NewCustomersCouponDialog();
                        ((PayNewActivity) context).getSupportFragmentManager().beginTransaction().add(dialog, "fun_dialog").commitAllowingStateLoss();
                        // The click is tracked after the dialog is added, with the event's JSON
                        // converted to a map as parameters; an event with no JSON is not tracked.
                        if (inviteCouponCell.getClickEvent().getEventClick() != null) {
                            Map<String, Object> maps = JsonUtils.toMap(inviteCouponCell.getClickEvent().getEventClick());
                            EventTracker.getInstance().trackClick(null, null, maps);
                        }
                    } else {
                        EventCenter.dispatch(context, inviteCouponCell.getClickEvent());
                    }
                } else {  //不需要处理直接跳转的点击
                    EventCenter.dispatch(context, inviteCouponCell.getClickEvent());
                }
            }
        });

        return false;
    }

    /**
     * 贝币套餐、贝币套餐礼包目标页展现
     */
    public void reportTargetShow() {
        if (TextUtils.isEmpty(inviteCouponCell.getCellType())) {
            return;
        }
        // This holder reports only for the cell type "guide_buy_invite_coupon_bag_info_new";
        // FansWelfareHolder handles the type without the suffix. The click event, its JSON and the
        // analyse_type key must all be present, or the method returns silently.
        if (inviteCouponCell.getCellType().equals("guide_buy_invite_coupon_bag_info_new")) {
            if (inviteCouponCell.getClickEvent() == null) {
                return;
            }
            if (inviteCouponCell.getClickEvent().getEventClick() == null) {
                return;
            }
            if (!inviteCouponCell.getClickEvent().getEventClick().has("analyse_type")) {
                return;
            }
            int analyseType = inviteCouponCell.getClickEvent().getEventClick().get("analyse_type").getAsInt();//埋点类型
            String e_name = "";

            // For example, analyse_type 1 yields "贝币套餐", while a value such as 3 leaves e_name
            // empty and still sends the event.
            switch (analyseType) {
                case ANALYSE_TYPE_PACKAGE:
                    e_name = "贝币套餐";
                    break;
                case ANALYSE_TYPE_GIFT_BAG:
                    e_name = "贝币套餐礼包";
                    break;
                default:
            }

            Map<String, Object> maps = new HashMap<>();
            maps.put("router", "bb/trade/pay");
            maps.put("e_name", e_name);
            EventTracker.getInstance().trackEvent("target_show", maps);
        }
    }
}
