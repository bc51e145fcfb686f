/*
 * Renders one coupon-bag row with a title, a description, two images and a struck-through text,
 * and makes two areas tappable so that each posts a click payload. The factory builds the view
 * through the base holder and tags the view with its holder. bindDataInternal passes each bound
 * ItemCell to bindCell, which stores the cell in a field that the click listeners read later. Each
 * bind of a matching cell also sends a show-tracking event.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels.ClickPayload;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.pay.hotplugui.cell.PayCompileRedCouponCell;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PayCompileRedCouponHolder extends BdBaseHolder {
    /**
     * Holds the most recently bound cell. Both click listeners read it at tap time, not at bind
     * time, so a tap always uses the click events of the latest cell.
     */
    private PayCompileRedCouponCell cell;
    private View rootView;
    private TextView titleView;
    private TextView couponTitleView;
    private TextView couponDescView;
    private TextView commonTextView;
    private ImageView bagImageView;
    private ImageView rightSelectView;
    private LinearLayout tipContainerView;
    private TextView deleteLineTextView;
    private View containerView;
    /**
     * Returns the outer container as the view that the base holder treats as this cell's
     * background.
     */
    @Override
    protected View getCellBackGround() {
        return containerView;
    }

    public PayCompileRedCouponHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Inflated with attachToRoot false: the parent only supplies layout params, and the caller
        // adds the returned view.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_compile_red_invite_counpon_holder, parent, false);
        containerView = rootView.findViewById(R.id.ll_cell_container);
        titleView = rootView.findViewById(R.id.tv_title);
        couponTitleView = rootView.findViewById(R.id.tv_coupon_title);
        couponDescView = rootView.findViewById(R.id.tv_coupon_desc);
        bagImageView = rootView.findViewById(R.id.iv_coupon_what);
        rightSelectView = rootView.findViewById(R.id.iv_right_select);
        commonTextView = rootView.findViewById(R.id.tv_common_text);
        deleteLineTextView = rootView.findViewById(R.id.tv_delete_line_text);
        tipContainerView = rootView.findViewById(R.id.ll_tip_container);
        return rootView;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    protected boolean bindCell(ItemCell itemCell) {
        // Any other ItemCell type leaves every view untouched.
        if (itemCell instanceof PayCompileRedCouponCell) {
            cell = (PayCompileRedCouponCell) itemCell;
            // Each view is written only when the cell gives a non-empty value. An empty value
            // leaves the view with whatever it showed before, including content from an earlier
            // cell if the view is rebound.
            if (!TextUtils.isEmpty(cell.getTitleLabel())) {
                // The title is parsed as HTML, so tags in it are shown as styled text rather than
                // literally.
                titleView.setText(Html.fromHtml(cell.getTitleLabel()));
            }
            if (!TextUtils.isEmpty(cell.getBagTitle())){
                couponTitleView.setText(cell.getBagTitle());
            }
            if (!TextUtils.isEmpty(cell.getBagDesc())){
                couponDescView.setText(cell.getBagDesc());
            }
            if (!TextUtils.isEmpty(cell.getBagImageButtonUrl())){
                ImageLoader.with(context).load(cell.getBagImageButtonUrl()).into(bagImageView);
            }
            if (!TextUtils.isEmpty(cell.getDeleteLineText())){
                deleteLineTextView.setText(cell.getDeleteLineText());
                // setFlags replaces the paint's whole flag set with only the strike-through flag,
                // so any other paint flags on this view are cleared too.
                deleteLineTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (!TextUtils.isEmpty(cell.getCommonText())){
                commonTextView.setText(cell.getCommonText());
            }
            if (!TextUtils.isEmpty(cell.getRightIconUrl())){
                ImageLoader.with(context).load(cell.getRightIconUrl()).into(rightSelectView);
            }
            // Listeners are created again on every bind, and setOnClickListener replaces the
            // earlier one, so each view has one active listener.
            tipContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickPayload payload = new ClickPayload();
                    payload.clickEvent = cell.getTipClickEvent();
                    EventBus.getDefault().post(payload);
                }
            });
            rightSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickPayload payload = new ClickPayload();
                    payload.clickEvent = cell.getRightSelectClickEvent();
                    EventBus.getDefault().post(payload);
                }
            });
            //埋点发送事件
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("e_name", "APP结算页>红包套餐合并支付布点");
            EventTracker.getInstance().sendEvent("target_show", eventMap);
        }
        return false;
    }



    /**
     * Creates a holder, lets the base class build its view, and stores the holder as the view tag
     * so it can be read back with getTag.
     */
    public static class PayCompileRedCouponHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayCompileRedCouponHolder viewHolder = new PayCompileRedCouponHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
