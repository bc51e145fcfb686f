/*
 * Shows a two-choice satisfaction prompt for an after-sale order and reports the user's choice to
 * the server. setItemCell fills the labels, icons and rounded background from an
 * AsTagEvaluationCheckCell and keeps its order id, which both click paths later send, so a cell
 * must be bound before a tap carries an order id. Tapping the satisfied side sends an evaluation
 * request and posts an EvaluationCompletedEvent on the default EventBus when that request
 * completes. Tapping the dissatisfied side shows a loading dialog, fetches the dissatisfaction
 * reasons and opens SatisfactionFeedbackDialog with them. The nested Factory builds an instance
 * and tags its root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.dialog.SatisfactionFeedbackDialog;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagEvaluationCheckCell;
import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.aftersale.request.AfterSaleReasonsRequest;
import com.valsaro.minebex.aftersale.request.RefundSatisfactionEvaluateRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.event.CommonEvents;

import de.greenrobot.event.EventBus;

/**
 * 满意度评价 view
 */
public class AsEvaluationCheckView extends LinearLayout implements View.OnClickListener, BaseView {

    /**
     * Wraps the two options; setItemCell gives it a background drawable with rounded bottom
     * corners.
     */
    private LinearLayout itemContainer;

    private TextView satisfactionText;

    private TextView notSatisfiedText;

    private ImageView leftImage;

    private ImageView rightImage;

    /**
     * Order id from the last bound cell; null until setItemCell has run with an
     * AsTagEvaluationCheckCell, and passed to both the evaluation request and the feedback dialog.
     */
    private String orderId;

    /**
     * Evaluation type sent together with the order id when the satisfied option is tapped.
     */
    private static final int SATISFACTION_TYPE = 1;

    // 圆角
    private static final float CORNER_RADIUS_DP = 8;

    /**
     * Constructor context, kept for the loading dialog and the feedback dialog that are created
     * later from click callbacks.
     */
    private Context context;

    public AsEvaluationCheckView(Context context) {
        this(context, null);
    }

    public AsEvaluationCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsEvaluationCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent; only the two option containers get click
        // listeners, and both are routed to onClick.
        View view = inflate(getContext(), R.layout.as_tag_evaluation_check_view, this);
        LinearLayout satisfactionLayout = DisplayUtils.findView(view, R.id.ll_satisfaction_container);
        LinearLayout notSatisfiedLayout = DisplayUtils.findView(view, R.id.ll_not_satisfacted_container);

        itemContainer = DisplayUtils.findView(view, R.id.ll_item_container);
        satisfactionText = DisplayUtils.findView(view, R.id.tv_satisfaction);
        notSatisfiedText = DisplayUtils.findView(view, R.id.tv_not_satisfacted);
        leftImage = DisplayUtils.findView(view, R.id.iv_left_image);
        rightImage = DisplayUtils.findView(view, R.id.iv_right_image);

        satisfactionLayout.setOnClickListener(this);
        notSatisfiedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by the clicked view's id; any other id does nothing.
        int viewId = v.getId();
        if (viewId == R.id.ll_satisfaction_container) {
            submitSatisfaction();
        } else if (viewId == R.id.ll_not_satisfacted_container) {
            getDissatisfactionDialogRequest();
        }
    }


    /**
     * 请求不满意理由并弹窗
     */
    private void getDissatisfactionDialogRequest() {
        // loading
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // Shown before the request is sent; its dismissal is left to onComplete, so it stays up
        // until the listener reports completion.
        loadingDialog.show();

        // 发起请求： 不满意理由弹窗
        AfterSaleReasonsRequest request = new AfterSaleReasonsRequest();
        request.setRequestListener(new ApiRequestListener<ASDissatisfactionReasons>() {

            @Override
            public void onSuccess(ASDissatisfactionReasons asDissatisfactionReasons) {
                handleReasons(asDissatisfactionReasons);
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }

            public void handleReasons(ASDissatisfactionReasons reasonsReason) {
                // Returns without a dialog when the response is missing, flagged unsuccessful or
                // has no data; dismissing the loading dialog is still left to onComplete.
                if (reasonsReason == null || !reasonsReason.isSuccess || reasonsReason.data == null) {
                    return;
                }

                // 弹窗
                SatisfactionFeedbackDialog dialog = new SatisfactionFeedbackDialog(context, reasonsReason.data, orderId);
                dialog.show();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    private void submitSatisfaction() {
        // Sends SATISFACTION_TYPE with the bound order id; unlike the dissatisfied path, no
        // loading dialog is shown here.
        RefundSatisfactionEvaluateRequest request = new RefundSatisfactionEvaluateRequest(SATISFACTION_TYPE, orderId);
        request.setRequestListener(new ApiRequestListener<ASDissatisfactionReasons>() {

            @Override
            public void onSuccess(ASDissatisfactionReasons asDissatisfactionReasons) {
                handleReasons(asDissatisfactionReasons);
            }

            @Override
            public void onComplete() {
                // Posted from onComplete rather than onSuccess, so the response body is not
                // inspected before subscribers of this event type are notified.
                EventBus.getDefault().post(new CommonEvents.EvaluationCompletedEvent());
            }

            public void handleReasons(ASDissatisfactionReasons reasonsReason) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

        ApiBlockChecker.sendRequest(request);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagEvaluationCheckCell) {
            AsTagEvaluationCheckCell evaluationCheckCell = (AsTagEvaluationCheckCell) cell;

            // text
            satisfactionText.setText(evaluationCheckCell.getLeftText());
            // Text colors come from color strings in the cell, converted through
            // CommonUtils.parseColor.
            satisfactionText.setTextColor(CommonUtils.parseColor(evaluationCheckCell.getLeftTextColor()));
            notSatisfiedText.setText(evaluationCheckCell.getRightText());
            notSatisfiedText.setTextColor(CommonUtils.parseColor(evaluationCheckCell.getRightTextColor()));
            // Both icons use the loader's iconStyle option, each loaded from its own URL in the
            // cell.
            ImageLoader.with(getContext()).load(evaluationCheckCell.getLeftImage()).iconStyle().into(leftImage);
            ImageLoader.with(getContext()).load(evaluationCheckCell.getRightImage()).iconStyle().into(rightImage);

            // back color
            GradientDrawable drawable = new GradientDrawable();
            // CORNER_RADIUS_DP converted to pixels for the current display density.
            float radius = DisplayUtils.dp2px(itemContainer.getContext(), CORNER_RADIUS_DP);
            // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so the
            // top corners stay square and only the bottom two are rounded.
            drawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
            drawable.setColor(CommonUtils.parseColor(evaluationCheckCell.getBackColor()));
            itemContainer.setBackground(drawable);

            // Stored last; the click paths read this field at tap time, so a rebind changes which
            // order later taps refer to.
            orderId = evaluationCheckCell.getOrderId();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            AsEvaluationCheckView view = new AsEvaluationCheckView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root; getView returns this, so the
            // tag and the returned view are the same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }

}
