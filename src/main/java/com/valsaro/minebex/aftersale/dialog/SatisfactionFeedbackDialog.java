/*
 * Shows a bottom-anchored feedback dialog where the user picks dissatisfaction reasons from a
 * two-column grid and types a note, then sends them as a satisfaction evaluation for one refund.
 * The constructor builds the views and reason chips at once, so show() only displays a dialog that
 * is already built. Each chip writes into the shared selectedReasons map. Chip taps and text edits
 * both call updateSubmitButton, which allows submission based on that map and the input length.
 * Submitting closes the dialog first, then reads the text and the map to build the request;
 * closing or pressing back instead asks whether to give up.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.aftersale.request.RefundSatisfactionEvaluateRequest;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.KeyboardHelper;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 满意度反馈弹窗
 */

public class SatisfactionFeedbackDialog implements View.OnClickListener {

    /**
     * Supplies the title and the reason list; the list may be null or empty, which changes both
     * the chip layout and the submit rule.
     */
    private ASDissatisfactionReasons.DialogData dialogData;
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private GridLayout reasonsContainer;
    private EditText inputEdit;
    private TextView inputCountView;
    private TextView submitView;
    private ScrollView scrollView;
    /**
     * Refund the evaluation is sent for; passed as is into the request in submit().
     */
    private String refundId;


    /**
     * 最后在对话框中生效的原因选择状态
     */
    private Map<String, Boolean> selectedReasons = new HashMap<>();

    /**
     * Sizes in dp, converted with DisplayUtils.dp2px when laying out chips; TEXT_SIZE_DP goes to
     * setTextSize, which reads a bare float as sp.
     */
    private static final float MARGIN_DP = 16;
    private static final float ITEM_HEIGHT_DP = 36;
    private static final float PADDING_DP = 20;
    private static final float TEXT_SIZE_DP = 13;
    /**
     * Fixed type code sent with every evaluation request from this dialog.
     */
    private static final int SATISFACTION_REQUEST_TYPE = 2;


    public SatisfactionFeedbackDialog(Context context, ASDissatisfactionReasons.DialogData dialogData, String id) {
        this.context = context;
        this.dialogData = dialogData;
        this.refundId = id;
        initViews();
        fillReasons();
    }


    private void initViews() {
        // Inflated with no parent, so explicit layout params are supplied when it becomes the
        // dialog content below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_satisfation_feedback, null);
        scrollView = view.findViewById(R.id.scroll);
        ImageView closeView = view.findViewById(R.id.iv_dialog_close);
        titleView = view.findViewById(R.id.tv_dialog_title);
        reasonsContainer = view.findViewById(R.id.gl_check_container);
        inputEdit = view.findViewById(R.id.ed_input_text);
        inputCountView = view.findViewById(R.id.tv_input_count);
        submitView = view.findViewById(R.id.tv_submit);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this has to come after it; submission
        // stays disabled until updateSubmitButton enables it.
        submitView.setClickable(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content spans the full screen width, whatever default width the dialog style gives.
        lp.width = DisplayUtils.getScreenWidth(context);
        dialog = new Dialog(context, R.style.dialog_dim);
        // Outside taps are ignored, so the user leaves through the close icon or back key (both
        // ask for confirmation) or through submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, lp);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // ADJUST_RESIZE shrinks the window when the keyboard opens, which, together with
            // scrollToBottom, keeps the input visible; STATE_HIDDEN keeps the keyboard closed when
            // the dialog shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // 设置键盘监听，键盘弹出时滚动到底部
        KeyboardHelper utils = new KeyboardHelper(AppGlobals.getCurrentActivity());
        utils.setKeyboardListener(new KeyboardHelper.OnKeyboardListener() {
            // 软键盘弹出时
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                scrollToBottom();
            }

            // 软键盘隐藏时
            @Override
            public void onKeyboardHidden(int keyboardHeight) {

            }
        });
        utils.startListening();

        // edit box
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the button follows the text; for example, deleting the
                // last character disables submit again.
                updateSubmitButton();
                // The count is String.length(), so it counts UTF-16 units; typing hello shows
                // 5/200.
                inputCountView.setText(String.format("%s/200", String.valueOf(getInputLength())));
            }
        });

        // 触摸输入框时不让父布局拦截触摸事件，手指抬起后恢复
        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the edit box, the scrolling parent cannot take over the
                // gesture, so the text itself can scroll; this is released on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false lets the EditText still handle the touch for cursor placement
                // and focus.
                return false;
            }
        });

        // dialog event
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back is handled on key release; returning true consumes it, so the dialog does
                // not cancel itself and the give-up confirmation shows instead.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    showGiveUpConfirm();
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * 生成不满意原因项
     */
    private void fillReasons() {
        int gap = DisplayUtils.dp2px(MARGIN_DP);
        int totalPadding = DisplayUtils.dp2px(PADDING_DP) * 2;
        // Sized for two chips per row: screen width minus padding on both sides and one column
        // gap, then halved. For example, 1080 px at density 2 gives gap 32, padding 80, width
        // (1080 - 80 - 32) / 2 = 484.
        int widthPx = (DisplayUtils.getScreenWidth(context) - totalPadding - gap) / 2;

        // The title is set before the empty check, so it shows even when there are no reasons.
        titleView.setText(dialogData.title);
        if (dialogData.reasons == null || dialogData.reasons.isEmpty()) {
            return;
        }

        int size = dialogData.reasons.size();
        for (int i = 0; i < size; ++i) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(widthPx, DisplayUtils.dp2px(ITEM_HEIGHT_DP));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(lp);

            // Null or blank reasons get no chip but still use up an index, so the margin parity
            // below follows the list position.
            if (dialogData.reasons.get(i) == null || TextUtils.isEmpty(dialogData.reasons.get(i).reasonDesc)) {
                continue;
            }

            ReasonTextView reasonView = new ReasonTextView(context, dialogData.reasons.get(i));
            // Odd indices count as right-column items and get the column gap as their left margin.
            if (i % 2 == 1) {
                params.leftMargin = gap;
            }
            params.bottomMargin = gap;
            reasonsContainer.addView(reasonView, params);
        }
    }

    /**
     * 展示对话框
     */
    public void show() {
        // The dialog is created in the constructor, and dismiss() does not clear it.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialog == null) {
            return;
        }

        // cancel() closes the dialog. Only the container is dropped, so inputEdit and
        // selectedReasons stay readable for submit().
        dialog.cancel();
        reasonsContainer = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_dialog_close) { // 关闭弹窗
            showGiveUpConfirm();
        } else if (id == R.id.tv_submit) { // 提交
            // Closing first means the request is sent after the UI is gone; submit still reads the
            // text and selections held in the fields.
            dismiss(); // cancel first
            submit();
        }
    }

    /**
     * 是否放弃本次评价的确认弹窗
     */
    private void showGiveUpConfirm() {
        final CommonAlertDialog d = new CommonAlertDialog(context);
        d.setCanceledOnTouchOutside(false);
        // Neither outside taps nor back close this confirmation; only its two buttons do.
        d.setCancelable(false);
        d.setMessageText((CharSequence) "您未填写不满意原因，我们非常需要您的反馈来改进服务");
        d.setMessageGravity(Gravity.CENTER);
        d.setOkButton("留下来", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Staying only closes the confirmation; the feedback dialog and its selections
                // remain.
                d.cancel();
            }
        });
        d.setOkTextColor(R.color.colorAccent);
        d.setCancelButton("不填了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.cancel();
                dismiss();
                // Clears the chosen reasons after both dialogs close; the text box is left as it
                // is.
                selectedReasons.clear();
            }
        });
        d.show();
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // Posting runs the scroll after the current callback returns, rather than inside the
        // keyboard notification.
        new NoLeakHandler(null).post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);// 滚到底
            }
        });
    }


    /**
     * One selectable chip per reason; its own selected flag drives its colours and whether its
     * reasonId is in selectedReasons.
     */
    private class ReasonTextView extends AppCompatTextView implements View.OnClickListener {
        private boolean selected = false;
        private Context context;
        private ASDissatisfactionReasons.Reason reason;

        ReasonTextView(Context context, ASDissatisfactionReasons.Reason reason) {
            super(context);
            this.context = context;
            this.reason = reason;
            init();
        }


        private void init() {
            setGravity(Gravity.CENTER);
            setTextSize(TEXT_SIZE_DP);
            setOnClickListener(this);
            setMaxLines(1);
            // Starts in the unselected style with the grey text and background.
            deselect();
            setText(reason.reasonDesc);
        }


        /**
         * Applies the flag that was already flipped (true selects, false deselects), then
         * re-evaluates submit.
         */
        private void toggle() {
            if (selected) {
                select();
            } else {
                deselect();
            }
            updateSubmitButton();
        }

        private void select() {
            // Only true values are stored, and deselect removes the key instead of storing false,
            // so the map holds exactly the selected ids. Chips with the same reasonId share one
            // key.
            selectedReasons.put(reason.reasonId, true);
            setTextColor(context.getResources().getColor(R.color.colorAccent));
            setBackground(getResources().getDrawable(R.drawable.bg_shape_feedback_choice_item_checked));
        }

        private void deselect() {
            selectedReasons.remove(reason.reasonId);
            setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
            setBackground(getResources().getDrawable(R.drawable.bg_shape_feedback_choice_item_unchecked));
        }


        @Override
        public void onClick(View view) {
            // Flips first; toggle then applies the new state.
            selected = selected ? false : true;
            toggle();
        }
    }


    private int getInputLength() {
        // Length of the current text, used by both the counter and the submit rule.
        return inputEdit.getText().toString().length();
    }


    private void submit() {
        // The request carries the fixed type and the refund id from the constructor.
        RefundSatisfactionEvaluateRequest request = new RefundSatisfactionEvaluateRequest(SATISFACTION_REQUEST_TYPE, refundId);
        request.setRequestListener(new ApiRequestListener<ASDissatisfactionReasons>() {
            @Override
            public void onSuccess(ASDissatisfactionReasons data) {
                handleResult(data);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(ASDissatisfactionReasons data) {

            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new CommonEvents.SatisfactionSubmitEvent());
            }
        });

        // 补充描述
        String content = inputEdit.getText().toString();
        // Empty text is left off the request rather than sent as an empty string.
        if (!TextUtils.isEmpty(content)) {
            request.setContent(content);
        }

        // 选择的原因id，逗号分隔
        StringBuilder sb = new StringBuilder();
        // Ids come out in HashMap iteration order, not the order the user chose them.
        for (Map.Entry<String, Boolean> entry : selectedReasons.entrySet()) {
            if (entry.getValue()) {
                sb.append(entry.getKey());
                sb.append(",");
            }
        }
        if (sb.length() == 0) {
            // 为0时不传给服务端
        } else {
            // Drops the trailing comma: ids 3 and 7 build 3,7, and are sent as 3,7. With nothing
            // selected, the field is not set.
            request.setReasons(sb.toString().substring(0, sb.toString().length() - 1));
        }

        ApiBlockChecker.sendRequest(request);
    }

    private void updateSubmitButton() {
        int len = getInputLength();
        // 已选原因且有输入，或没有可选原因但有输入时，才可提交
        if (!selectedReasons.isEmpty() && len > 0 || (dialogData.reasons == null && len > 0) || ((dialogData.reasons != null && dialogData.reasons.isEmpty()) && len > 0)) {
            submitView.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_solid_red_radius_6dp));
            // Background and clickability change together, so only the red state reacts to taps.
            submitView.setClickable(true);
        } else {
            submitView.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_solid_grey_radius_6dp));
            submitView.setClickable(false);
        }
    }
}
