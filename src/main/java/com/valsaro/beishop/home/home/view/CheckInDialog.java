/*
 * Shows a check-in prompt dialog in one of two layouts, chosen by the model's type, and sends an
 * exposure event once the dialog is actually shown. The constructor inflates both layouts into one
 * content view. showCheckIn then fills the chosen layout, hides the other, attaches the shared
 * close and click listeners, and shows the dialog if its host activity is alive. The click
 * listener routes to the model's target and reports the clicked view's tag as the click event
 * name.
 */
package com.valsaro.beishop.home.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.CheckInModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页签到引导弹窗
 */

public class CheckInDialog extends Dialog {
    /**
     * 设计图 宽度是 750
     */
    private static final int DESIGN_WIDTH = 750;
    private static final float ROUND_RADIUS = 75;
    private Context mContext;
    private View mDialogView;
    private RelativeLayout mRootLayout;
    private ImageView mIvBg;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private ImageView mBtnText;

    private RelativeLayout mLayoutSecond;
    private TextView mTvSecondTitle;
    private ImageView mIvSecondClose;
    private TextView mTvSecondButton;

    public CheckInDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public CheckInDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;

        //取消dialog出现动画
        getWindow().setWindowAnimations(0);
        // The views must exist before showCheckIn runs, because that method only fills them and
        // toggles their visibility.
        initViews();
    }


    private CheckInDialog initViews() {
        mDialogView = getLayoutInflater().inflate(R.layout.layout_qiandao_dialog, null);
        mRootLayout = (RelativeLayout) mDialogView.findViewById(R.id.layout_first);
        mLayoutSecond = (RelativeLayout) mDialogView.findViewById(R.id.layout_second);

        //首次引导签到信息
        mIvBg = (ImageView) mDialogView.findViewById(R.id.iv_first_bg);
        mTvTitle = (TextView) mDialogView.findViewById(R.id.tv_first_title);
        mIvClose = (ImageView) mDialogView.findViewById(R.id.iv_first_close);

        //后续引导签到信息
        mTvSecondTitle = (TextView) mDialogView.findViewById(R.id.tv_second_title);
        mTvSecondButton = (TextView) mDialogView.findViewById(R.id.tv_second_button);
        mIvSecondClose = (ImageView) mDialogView.findViewById(R.id.iv_second_close);
        mBtnText = (ImageView) mDialogView.findViewById(R.id.iv_second_top);

        ViewGroup.LayoutParams lyParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and content height; the back key cancels the dialog but touches outside it do
        // not.
        setContentView(mDialogView, lyParams);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return this;
    }


    /**
     * 展示引导签到弹窗
     *
     * @param checkIn 签到弹窗数据
     */
    public void showCheckIn(final CheckInModel checkIn) {
        if (checkIn == null) {
            return;
        }

        //点击关闭按钮
        final View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };

        //弹窗点击事件
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty target the tap does nothing and the dialog stays open. Otherwise
                // the String tag set on the tapped view below becomes the click event name, so
                // every view using this listener needs such a tag.
                if (!TextUtils.isEmpty(checkIn.target)) {
                    RouterUtils.tryOpenRoute(mContext, checkIn.target);
                    dismiss();

                    //埋点引用
                    EventTracker.getInstance().sendClick((String) view.getTag(), null);
                }
            }
        };

        Map<String, Object> eventParams = new HashMap<>();
        // Type "red_coupon" selects the first layout; any other type, including null, selects the
        // second.
        if (TextUtils.equals(checkIn.type, "red_coupon")) {
            //首次签到红包弹窗初始化
            eventParams.put("e_name", "首页签到新用户引导弹窗曝光");
            mRootLayout.setVisibility(View.VISIBLE);
            mLayoutSecond.setVisibility(View.GONE);

            if (checkIn.bgImgWidth != 0 && checkIn.bgImgHeight != 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvBg.getLayoutParams();
                // Integer math scaled from the 750 design width, with height kept to the image
                // ratio: a 1080 screen and a 500×300 image give 720×432.
                int width = BdUtils.getScreenWidth(mContext) * checkIn.bgImgWidth / DESIGN_WIDTH;
                int height = width * checkIn.bgImgHeight / checkIn.bgImgWidth;
                layoutParams.width = width;
                layoutParams.height = height;
                mIvBg.setLayoutParams(layoutParams);
            }

            ImageLoader.with(AppGlobals.getApplication())
                    .load(checkIn.bgImg)
                    .into(mIvBg);

            mIvClose.setOnClickListener(closeClickListener);
            mTvTitle.setText(checkIn.title);
            // Only the background image is clickable in this layout, and its tag is the event name
            // sent on click.
            mIvBg.setTag("首页新用户签到引导弹窗按钮点击");
            mIvBg.setOnClickListener(onClickListener);
        } else {
            //之后签到的展示
            eventParams.put("e_name", "首页累签用户引导弹窗曝光");
            mRootLayout.setVisibility(View.GONE);
            mLayoutSecond.setVisibility(View.VISIBLE);
            // The title is parsed as HTML here, unlike the plain text in the first layout; an
            // empty title keeps whatever text the view already had.
            if (!TextUtils.isEmpty(checkIn.title)) {
                mTvSecondTitle.setText(Html.fromHtml(checkIn.title));
            }

            mIvSecondClose.setOnClickListener(closeClickListener);

            mTvSecondButton.setText(checkIn.buttonDesc);
            mTvSecondButton.setTag("首页累签用户引导弹窗按钮点击");
            mTvSecondButton.setOnClickListener(onClickListener);
        }

        // The views are filled before this check, so a skipped show still leaves them updated. The
        // exposure event is sent only after show() runs, and a call made while the dialog is
        // already showing sends none.
        Activity currentActivity = BdUtils.getActivity(mContext);
        if (currentActivity == null || BdUtils.isActivityDestroyed(currentActivity) || isShowing()) return;
        show();
        EventTracker.getInstance().sendEvent("float_start", eventParams);
    }
}
