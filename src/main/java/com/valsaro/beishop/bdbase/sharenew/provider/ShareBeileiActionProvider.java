/*
 * Renders the share overlay's red-packet progress card: a title, an optional subtitle with a live
 * countdown to an end time, a horizontal list of red packets and a step image loaded from a URL.
 * The provider creates and binds ShareActionHolder instances, and each holder owns at most one
 * CountDownHelper. Every helper a holder starts is also kept in the provider's shared list, so one
 * cancelCountDown call on the provider stops all holders' timers. A rebind cancels that holder's
 * earlier timer before starting a new one, and each bind also sends a list_show analytics event.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.adapter.RedPacketAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateBeileiAction;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 分享浮层红包进度模块
 *
 */
public class ShareBeileiActionProvider extends MultiViewHolderProvider<ShareBeileiActionProvider.ShareActionHolder, ShareTemplateBeileiAction> {

    /**
     * Holds the helper from the latest countdown start.
     */
    private CountDownHelper countDownHelper;

    /**
     * Every running helper, one per holder, so cancelCountDown stops them all.
     */
    private final List<CountDownHelper> countDownHelpers = new ArrayList<>();

    /**
     * Width of one red packet in dp, used by calcRedPacketSpacing to work out the space left over
     * between packets.
     */
    private final static int RED_PACKET_WIDTH_DP = 46;
    /**
     * Margin in dp removed from each side of the screen width before red-packet spacing is worked
     * out.
     */
    private final static int HORIZONTAL_MARGIN_DP = 52;
    /**
     * Added to the computed spacing as a plain number, without dp conversion.
     */
    private final static int ITEM_SPACING_DP = 6;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The layout must contain every view id the holder constructor looks up.
        return new ShareActionHolder(LayoutInflater.from(context).inflate(R.layout.share_template_beilei_act_layout, viewGroup, false));
    }

    @Override
    public void bindViewHolder(ShareActionHolder shareActionHolder, ShareTemplateBeileiAction t, int i) {
        // All binding logic lives in the holder, which can reach the provider's context and
        // countdown list.
        shareActionHolder.bindData(context, t, i);
    }

    /**
     * Stops the most recently started helper and then every helper in the shared list. The list is
     * emptied afterwards, so a second call has no list entries left to cancel.
     */
    public void cancelCountDown() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        for (CountDownHelper helper : countDownHelpers) {
            helper.cancel();
        }
        countDownHelpers.clear();
    }

    /**
     * Inner (non-static) class so it can share the provider's context, countDownHelper field and
     * countDownHelpers list.
     */
    public class ShareActionHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subTitleView;
        RecyclerView redPacketList;
        ImageView stepImage;

        TextView dayText, dayDescText;
        TextView hourText, minuteText, secondText;

        FrameLayout contentLayout;
        LinearLayout subTitleLayout;

        /**
         * This holder's own running helper, kept so a rebind can cancel and unregister it before
         * starting another.
         */
        private CountDownHelper holderCountDownHelper;

        public ShareActionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            redPacketList = itemView.findViewById(R.id.rv_red_bags);
            stepImage = itemView.findViewById(R.id.iv_step_img);
            dayText = itemView.findViewById(R.id.tv_countdown_day);
            hourText = itemView.findViewById(R.id.tv_countdown_hour);
            minuteText = itemView.findViewById(R.id.tv_countdown_minute);
            secondText = itemView.findViewById(R.id.tv_countdown_second);
            dayDescText = itemView.findViewById(R.id.tv_day_desc);

            subTitleLayout = itemView.findViewById(R.id.ll_sub_title);
            contentLayout = itemView.findViewById(R.id.fl_content);
        }

        /**
         * A null model leaves the views as they are and sends no event. A null title leaves the
         * title text unchanged. A null or empty subtitle hides the subtitle row and starts no
         * countdown. A null red-packet list leaves any earlier adapter in place.
         */
        public void bindData(Context context, ShareTemplateBeileiAction shareTemplateBeileiAction, int position) {
            if (shareTemplateBeileiAction == null) {
                return;
            }
            // Sent on every bind, so a holder that is rebound reports again.
            reportListShow(shareTemplateBeileiAction);
            if (shareTemplateBeileiAction.title != null) {
                titleView.setText(Html.fromHtml(shareTemplateBeileiAction.title.text));
                titleView.setTextSize(shareTemplateBeileiAction.title.fontSize);
            }
            if (shareTemplateBeileiAction.subTitle != null) {
                if (TextUtils.isEmpty(shareTemplateBeileiAction.subTitle.text)) {
                    subTitleLayout.setVisibility(View.GONE);
                } else {
                    subTitleLayout.setVisibility(View.VISIBLE);
                    subTitleView.setText(shareTemplateBeileiAction.subTitle.text);
                    // gmtEnd is passed as the seconds-based end time that startCountDown expects.
                    startCountDown(shareTemplateBeileiAction.subTitle.gmtEnd);
                }
            } else {
                subTitleLayout.setVisibility(View.GONE);
            }
            if (shareTemplateBeileiAction.redPackets != null) {
                // A new layout manager and adapter are made on each bind, replacing whatever the
                // recycled holder had.
                redPacketList.setLayoutManager(new LinearLayoutManager(ShareBeileiActionProvider.this.context, RecyclerView.HORIZONTAL, false));
                // Example at density 3 on a 1080 px screen: 1080 - 156 * 2 = 768 px available for
                // the packets.
                int totalMargin = BdUtils.getScreenWidth(ShareBeileiActionProvider.this.context) - BdUtils.dp2px(HORIZONTAL_MARGIN_DP) * 2;
                int con = calcRedPacketSpacing(totalMargin, shareTemplateBeileiAction.redPackets.size());
                RedPacketAdapter redPacketAdapter = new RedPacketAdapter(ShareBeileiActionProvider.this.context, shareTemplateBeileiAction.redPackets, con);
                redPacketList.setAdapter(redPacketAdapter);
            }
            ImageLoader.with(ShareBeileiActionProvider.this.context)
                    .load(shareTemplateBeileiAction.stepImg)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String uri, String failReason) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String uri, Object result) {
                            // The loader's result is cast straight to Bitmap and set as the view
                            // background, not its image source. Load start and load failure leave
                            // the view unchanged.
                            Bitmap bitmap = (Bitmap)result;
                            stepImage.setBackground(new BitmapDrawable(ShareBeileiActionProvider.this.context.getResources(), bitmap));
                        }
                    }).fetch();
        }

        // endTime 为秒级时间戳
        private void startCountDown(long endTime) {
            // Converted to seconds so it can be compared with the seconds-based endTime.
            long currentTimeStamp = System.currentTimeMillis() / 1000;
            // Cancels and unregisters this holder's previous helper first, so a recycled holder
            // never has two timers writing into the same text views.
            if (holderCountDownHelper != null) {
                holderCountDownHelper.cancel();
                countDownHelpers.remove(holderCountDownHelper);
                holderCountDownHelper = null;
            }
            // An end time already in the past shows zeros without starting a timer. The day views'
            // visibility is left as it was. An end time equal to now still starts a helper.
            if (endTime < currentTimeStamp) {
                dayText.setText("0");
                hourText.setText("00");
                minuteText.setText("00");
                secondText.setText("00.0");
            } else {
                // Also stored in the provider-wide field, so that field always refers to the last
                // helper started by any holder.
                countDownHelper = new CountDownHelper();
                holderCountDownHelper = countDownHelper;
                countDownHelpers.add(countDownHelper);
                // The listener is this holder's countDownListener, so ticks update only this
                // holder's views.
                countDownHelper.setEndTime(endTime)
                        .setListener(countDownListener)
                        .start(100);
            }
        }

        /**
         * Returns 0 when there is at most one item, which also avoids dividing by zero, or when
         * the width is negative. Otherwise the leftover width is split into 2 * (n - 1) parts, 6
         * is added, and negative results are clamped to 0.
         */
        private int calcRedPacketSpacing(int totalMarginWidth, int countOfItem) {
            if (totalMarginWidth < 0 || countOfItem <= 1) {
                return 0;
            }
            // Example at density 3 with 4 packets: (768 - 138 * 4) / (3 * 2) + 6 = 216 / 6 + 6 =
            // 42. Integer division truncates any fraction.
            int spacing = (totalMarginWidth - BdUtils.dp2px(RED_PACKET_WIDTH_DP) * countOfItem) / ((countOfItem - 1) * 2) + ITEM_SPACING_DP;
            return spacing >= 0 ? spacing : 0;
        }

        /**
         * Created when the holder is built. The views it writes to are looked up in the
         * constructor before any tick can arrive.
         */
        private CountDownHelper.OnCountDownListener countDownListener = new CountDownHelper.OnCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example with 90,061,500 ms left: day = 1, mod = 3,661,500, hour = 1, minute = 1,
                // and mss = 90061.5 % 60 = 1.5. The views then show 1, "01", "01" and "01.5".
                long day = millisUntilFinished / 1000 / 60 / 60 / 24;
                long mod = millisUntilFinished - day * 24 * 60 * 60 * 1000;
                long hour = mod / (60 * 60 * 1000);
                long minute = (mod - hour * 60 * 60 * 1000) / (60 * 1000);
                // Seconds keep their fractional part so the seconds view can show tenths through
                // "%04.1f".
                float mss = millisUntilFinished / 1000F % 60;

                // The day fields appear only when day is 1 or more. Hour is always the remainder
                // after whole days.
                if (day < 1) {
                    dayText.setVisibility(View.GONE);
                    dayDescText.setVisibility(View.GONE);
                } else {
                    dayText.setVisibility(View.VISIBLE);
                    dayDescText.setVisibility(View.VISIBLE);
                    dayText.setText(day + "");
                }
                hourText.setText(String.format(Locale.CHINA, "%02d", hour));
                minuteText.setText(String.format(Locale.CHINA, "%02d", minute));
                secondText.setText(String.format(Locale.CHINA, "%04.1f", mss));
            }

            @Override
            public void onFinish() {

            }
        };

        /**
         * Takes the router from the current page info in AnalyseManager, plus a fixed event name
         * and the model's iid. These are sent as a list_show event.
         */
        private void reportListShow(ShareTemplateBeileiAction action) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
            eventMap.put("e_name", "商详_分享浮层_新店主他购红包进度曝光");
            eventMap.put("item_id", action.iid);
            AnalyseTracker.getInstance().trackEvent("list_show", eventMap);
        }
    }

}
