/*
 * Shows a coupon payment-method row from a PayMethodCouponCell: a left icon, a check icon, a
 * title, an optional HTML tag and an optional tip icon sized from its config. A row click posts a
 * ClickPayload with the cell's click event on the default EventBus. The payload data is marked
 * "fun_dialog" when a NewCustomersCouponDialog is currently attached under that tag in the hosting
 * activity. That activity is found by getActivity, which unwraps the holder's context.
 * getCellBackGround hands the container view to BdBaseHolder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

public class PayMethodCouponHolder extends BdBaseHolder {

    private TextView couponText,rightTagView;
    private ImageView checkIcon,leftIconView,tipIconView;
    private PayMethodCouponCell cell;
    private View container;

    public PayMethodCouponHolder(Context context) {
        super(context);

    }

    /**
     * Returns the container found in makeViewInternal, so it is null until the view has been made.
     */
    @Override
    protected View getCellBackGround() {
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_method_coupon, parent, false);
        couponText = (TextView) view.findViewById(R.id.tv_pay_with_coupon);
        checkIcon = (ImageView) view.findViewById(R.id.cb_pay_with_coupon);
        leftIconView = (ImageView) view.findViewById(R.id.img_pay_with_coupon);
        container = view.findViewById(R.id.rl_pay_with_coupon);
        tipIconView = (ImageView) view.findViewById(R.id.iv_tip_icon);
        rightTagView=(TextView)view.findViewById(R.id.tv_pay_right_tag);
        return view;
    }

    @Override
    protected boolean bindDataInternal(ItemCell model) {
        return bindCell(model);
    }

    /**
     * Returns false in every case; a model of another type leaves the views unchanged.
     */
    protected boolean bindCell(ItemCell cell){
        if (cell instanceof PayMethodCouponCell) {
            this.cell = (PayMethodCouponCell) cell;
            // Unlike the member-card holders, both icons are loaded with no "http" check.
            ViewHelper.loadImage(context, leftIconView, this.cell.getLeftIcon());
            ViewHelper.loadImage(context, checkIcon, this.cell.getRightIcon());
            ViewHelper.setPlainText(couponText, this.cell.getTittleLabel());
            // The tag is set only when non-empty; an empty tag leaves whatever text the view
            // already had.
            if(!TextUtils.isEmpty(this.cell.getRightTitleTag())){
                rightTagView.setText(Html.fromHtml(this.cell.getRightTitleTag()));
            }
            PayMethodCouponCell.TipIconBean tipConfigBean = this.cell.getTipIconBean();
            if(tipConfigBean != null){
                tipIconView.setVisibility(View.VISIBLE);
                // Config sizes are halved before dp conversion. For example, 40x24 becomes 20dp x
                // 12dp, which is 60x36 px at density 3. If either value is not positive, the icon
                // stays visible but no image is loaded and its size is unchanged.
                if(tipConfigBean.width > 0 && tipConfigBean.height > 0){
                    tipIconView.getLayoutParams().width =  BdUtils.dp2px(tipConfigBean.width/2f);
                    tipIconView.getLayoutParams().height = BdUtils.dp2px(tipConfigBean.height/2f);
                    ImageLoader.with(context).load(tipConfigBean.url).into(tipIconView);
                }
            }else{
                tipIconView.setVisibility(View.GONE);
            }


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPlugModels.ClickPayload payload=new HotPlugModels.ClickPayload();
                    payload.clickEvent=PayMethodCouponHolder.this.cell.getClickEvent();

                    // 新客优惠券弹窗正在显示时，标记点击来源
                    Fragment fragment = ((BaseActivity) getActivity(context)).getSupportFragmentManager().findFragmentByTag("fun_dialog");
                    // The instanceof test alone already rejects null; a fragment of another type
                    // under the same tag leaves data unset.
                    if(fragment!=null&&fragment instanceof NewCustomersCouponDialog)
                    {
                       payload.data=new CommonData();
                       payload.data.data="fun_dialog";
                    }


                    EventBus.getDefault().post(payload);
                }
            });
        }
        return false;
    }

    public static class PayMethodCouponFactory implements IVHFactory{
        @Override
        public View create(Context context, ViewGroup parent) {
            PayMethodCouponHolder viewHolder=new PayMethodCouponHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }

    }

    /**
     * 获取context所属的activity，找不到时返回null
     */
    public static Activity getActivity(Context cont) {
        // An Activity is itself a ContextWrapper, so it is checked before unwrapping. Each pass
        // moves one layer down through getBaseContext until a non-wrapper ends the loop.
        while (cont instanceof ContextWrapper) {
            if (cont instanceof Activity) {
                return (Activity) cont;
            }
            cont = ((ContextWrapper) cont).getBaseContext();
        }
        return null;
    }

}
