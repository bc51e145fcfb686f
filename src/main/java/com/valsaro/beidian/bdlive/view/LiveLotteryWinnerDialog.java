/*
 * Shows a single lottery prize to the winner, with a title, tips, an icon sized from the model,
 * and an action button that can open a route. initView wires the close button and fixes the width
 * at 300 dp. bind fills everything from a LiveYouWinModel but does not show the dialog, so the
 * caller shows it afterwards. Back presses and outside touches do not dismiss it.
 */
package com.valsaro.beidian.bdlive.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.LiveChatLotteryWinnerMessage;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

public class LiveLotteryWinnerDialog extends Dialog {

    private Context context;

    private View contentView;

    private TextView titleText;

    private TextView descText;

    private ImageView closeButton;

    private ImageView imageView;

    private TextView buttonText;

    private TextView bottomText;

    /**
     * Fixed content width in dp, converted to pixels in initView whatever the screen size.
     */
    private static final int WIDTH_DP = 300;

    /**
     * Holds the model passed to the most recent bind call.
     */
    private LiveChatLotteryWinnerMessage.LiveYouWinModel winnerModel;

    public LiveLotteryWinnerDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public LiveLotteryWinnerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(0);
        initView();
    }

    private LiveLotteryWinnerDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_live_lottery_winner, null);

        titleText = contentView.findViewById(R.id.tv_title);
        descText = contentView.findViewById(R.id.tv_desc);
        closeButton = contentView.findViewById(R.id.iv_close);
        imageView = contentView.findViewById(R.id.iv_img);
        buttonText = contentView.findViewById(R.id.tv_button);
        bottomText = contentView.findViewById(R.id.tv_bottom);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(DisplayUtils.dp2px(WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, contentLp);
        return this;
    }

    /**
     * luckyModel must be non-null, because its fields are read directly.
     */
    public void bind(LiveChatLotteryWinnerMessage.LiveYouWinModel luckyModel) {
        winnerModel = luckyModel;
        titleText.setText(luckyModel.title);
        descText.setText(luckyModel.topTip);
        bottomText.setText(luckyModel.bottomTip);
        buttonText.setText(luckyModel.buttonText);
        // The icon is resized only when both dimensions are nonzero; if either is zero, the size
        // from the layout stays. Each dimension goes through BdUtils.roundHalf before the dp
        // conversion.
        if (!(luckyModel.width == 0 || luckyModel.height == 0)) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = DisplayUtils.dp2px(BdUtils.roundHalf(luckyModel.width));
            lp.height = DisplayUtils.dp2px(BdUtils.roundHalf(luckyModel.height));
            imageView.setLayoutParams(lp);
        }
        // The icon starts loading as soon as bind runs, whether or not the dialog is showing yet.
        ImageLoader.with(context).load(luckyModel.icon).into(imageView);
        // With an empty target, bind attaches no click listener to the button.
        if (!TextUtils.isEmpty(luckyModel.target)) {
            buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is opened first and then the dialog is closed.
                    RouterUtils.tryOpenRoute(context, luckyModel.target);
                    dismiss();
                }
            });
        }
    }

}
