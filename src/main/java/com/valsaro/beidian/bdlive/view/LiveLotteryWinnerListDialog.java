/*
 * Lists lottery winners in a two-column grid inside a 300 dp wide dialog with a title, a top tip
 * and a bottom tip. The constructor builds the RecyclerView and its adapter once. showWinners
 * pushes a new winner list into that adapter and refreshes the texts, but leaves showing the
 * dialog to the caller. Inside the dialog's own views, only the close button dismisses it; cancel
 * behaviour stays at the Dialog defaults.
 */
package com.valsaro.beidian.bdlive.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.adapter.LiveLotteryWinnerAdapter;
import com.valsaro.beidian.bdlive.model.LiveChatLotteryWinnerMessage;

public class LiveLotteryWinnerListDialog extends Dialog {

    private Context context;

    private View contentView;
    private TextView titleText;
    private TextView descText;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private TextView bottomText;

    private static final int WIDTH_DP = 300;

    /**
     * Created once in initView and reused by every showWinners call.
     */
    private LiveLotteryWinnerAdapter adapter;

    public LiveLotteryWinnerListDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public LiveLotteryWinnerListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(0);
        initView();
    }

    private LiveLotteryWinnerListDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_live_lottery_winner_list, null);

        titleText = contentView.findViewById(R.id.tv_title);
        descText = contentView.findViewById(R.id.tv_desc);
        closeButton = contentView.findViewById(R.id.iv_close);
        recyclerView = contentView.findViewById(R.id.rcv);
        bottomText = contentView.findViewById(R.id.tv_bottom);

        adapter = new LiveLotteryWinnerAdapter(context);
        // Two columns laid out vertically, so winners fill each row left to right.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // With auto-measure off, the grid's size comes from the RecyclerView's layout params
        // rather than from measuring its items. With nested scrolling off, it takes no part in a
        // scrolling parent's nested scroll.
        layoutManager.setAutoMeasureEnabled(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(DisplayUtils.dp2px(WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, contentLp);
        return this;
    }

    /**
     * lotteryMessage must be non-null. notifyDataSetChanged redraws every cell because the whole
     * list is replaced.
     */
    public void showWinners(LiveChatLotteryWinnerMessage lotteryMessage) {
        adapter.setWinners(lotteryMessage.luckyUsers);
        adapter.notifyDataSetChanged();
        titleText.setText(lotteryMessage.title);
        descText.setText(lotteryMessage.topTip);
        bottomText.setText(lotteryMessage.bottomTip);
    }

}
