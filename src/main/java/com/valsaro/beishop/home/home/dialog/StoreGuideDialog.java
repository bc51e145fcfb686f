/*
 * Builds a full-screen guide dialog from a guide payload, shown as chat-style rows, and lets the
 * user name and create a store. The constructor builds everything at once. It adds one hidden
 * StoreGuideItemView per message, and each row picks its content by matching a message type to its
 * own index. The rows are then revealed one after another with a slide-and-fade. The form row
 * sends the typed name as a StoreUpdateInfoRequest and opens the shop home route on success. Rows
 * close the dialog through the outer dismiss(), and show()/dismiss() do nothing when the payload
 * was empty and no dialog was built.
 */
package com.valsaro.beishop.home.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.KeyboardHelper;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.MyStoreGuideModel;
import com.valsaro.beishop.home.home.request.StoreUpdateInfoRequest;

public class  StoreGuideDialog {

    private static final float bottomMarginDp = 15f;
    private static final float paddingHorizontalDp = 12f;
    private static final float paddingVerticalDp = 5f;
    /**
     * setTextSize(float) reads this value in sp by default, so it is passed without conversion;
     * the dp sizes go through DisplayUtils.dp2px.
     */
    private static final float textSizeSp = 13f;
    private static final float itemSideMarginDp = 4.5f;

    private static final int longDelayMs = 1500;
    /**
     * Item j's reveal is posted with a delay of j * itemStaggerMs, so three messages appear at 0,
     * 1200 and 2400 ms.
     */
    private static final int itemStaggerMs = 1200;
    private static final int longAnimDurationMs = 500;
    private static final int shortAnimDurationMs = 300;

    /**
     * Fractions of the parent's height that the avatar (0.8) and the bubble (1.0) start below
     * their final place, while fading from startAlpha to endAlpha.
     */
    private static final float shortSlideFraction = 0.8f;
    private static final float fullSlideFraction = 1.0f;
    private static final float startAlpha = 0.6f;
    private static final float endAlpha = 1.0f;

    /**
     * A type is bound only at one item index: text at index 0, content at index 1 and form at
     * index 2 (see bindContent).
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_FORM = 3;

    private Context context;
    private MyStoreGuideModel.GuideData storeGuide;
    /**
     * Stays null when the payload has no messages, which is why show() and dismiss() check it.
     */
    private Dialog dialog;
    private LinearLayout rootLayout;
    private NestedScrollView scrollView;

    public StoreGuideDialog(Context context, MyStoreGuideModel.GuideData data) {
        this.context = context;
        this.storeGuide = data;
        buildDialog();
    }

    private void buildDialog() {
        // With no messages, no views or dialog are built, so showing this instance has no effect.
        if (storeGuide == null || storeGuide.msgList == null || storeGuide.msgList.isEmpty())
            return;
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_my_store_guide_dialog, null);
        rootLayout = rootView.findViewById(R.id.ll_root_view);
        scrollView = rootView.findViewById(R.id.scrollview);
        int j=0;
        // Items start hidden and appear one after another, staggered by their index.
        for (MyStoreGuideModel.GuideData.MsgItem msg : storeGuide.msgList) {
            // The loop index is passed instead of msg, so each item looks up its own message by
            // type in bindContent.
            StoreGuideItemView item = createItem(j);
            rootLayout.addView(item);
            rootLayout.postDelayed(() -> startItemAnimation(item), j * itemStaggerMs);
            j++;
        }
        // The dialog is created after the items, so item code that reads dialog must run later, as
        // the delayed keyboard task does.
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets the window resize when the soft keyboard opens for the store-name field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private static void startItemAnimation(StoreGuideItemView item) {
        item.setVisibility(View.VISIBLE);
        item.startEnterAnimation();
    }

    private StoreGuideItemView createItem(int msgIndex) {
        StoreGuideItemView item = new StoreGuideItemView(context);
        // The cast holds because the item's constructor already set LinearLayout params with
        // MATCH_PARENT width, so only the margin and gravity are added here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        lp.bottomMargin = DisplayUtils.dp2px(bottomMarginDp);
        lp.gravity = Gravity.CENTER_VERTICAL;
        item.setLayoutParams(lp);
        // INVISIBLE rather than GONE, so the item keeps its place in rootLayout until
        // startItemAnimation reveals it.
        item.setVisibility(View.INVISIBLE);
        item.bindContent(msgIndex);
        return item;
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * One avatar-plus-bubble row. The fields for the second and third content kinds are filled
     * only when that kind is bound to this row.
     */
    private class StoreGuideItemView extends LinearLayout {

        private Context itemContext;
        private CircleImageView headIcon;
        private TextView nickView;
        private LinearLayout contentLayout;
        private LinearLayout contentContainer;
        private LinearLayout.LayoutParams itemParams;

        private TextView secondTitleView;
        private LinearLayout secondContainer;

        private EditText storeNameEdit;
        private TextView createStoreView;
        private TextView skipView;

        StoreGuideItemView(Context context) {
            this(context, null);
        }

        StoreGuideItemView(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        StoreGuideItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            itemContext = context;
            initItemViews();
        }

        private void initItemViews() {
            // Default params for this LinearLayout, widened to full width. createItem later reads
            // and amends these same params.
            itemParams = (LinearLayout.LayoutParams) generateDefaultLayoutParams();
            itemParams.width = LayoutParams.MATCH_PARENT;
            // Because attachToRoot is true, the layout's children are added to this view, and
            // rootView is this view.
            View rootView = LayoutInflater.from(itemContext).inflate(R.layout.home_my_store_guide_dialog_item, this, true);
            headIcon = rootView.findViewById(R.id.iv_head_icon);
            nickView = rootView.findViewById(R.id.tv_nick);
            contentLayout = rootView.findViewById(R.id.ll_content);
            contentContainer = rootView.findViewById(R.id.ll_content_container);
            setLayoutParams(itemParams);
        }

        /**
         * Sets the teacher avatar and name when they are present, then binds the first message
         * whose type matches this index. For example, with types [2, 1, 3], index 0 skips the
         * type-2 entry and binds the type-1 text. Indices above 2, or indices with no matching
         * type, get an empty bubble.
         */
        private void bindContent(int msgIndex) {
            if (storeGuide.teacherInfo != null) {
                if (!TextUtils.isEmpty(storeGuide.teacherInfo.avatar))
                    ImageLoader.with(itemContext).load(storeGuide.teacherInfo.avatar).defaultPlaceholder().into(headIcon);
                if (!TextUtils.isEmpty(storeGuide.teacherInfo.name))
                    nickView.setText(storeGuide.teacherInfo.name);
            }

            for (MyStoreGuideModel.GuideData.MsgItem msg : storeGuide.msgList) {
                if (msg.type == TYPE_TEXT && msgIndex == 0) {
                    addTextContent(msg.info);
                    break;
                } else if (msg.type == TYPE_CONTENT && msgIndex == 1) {
                    addSecondContent(msg);
                    break;
                } else if (msg.type == TYPE_FORM && msgIndex == 2) {
                    addThirdContent(msg);
                    break;
                }
            }
        }

        public void startEnterAnimation() {
            // The avatar rises 80% of the parent height in 300 ms while the bubble rises the full
            // height in 500 ms, so the avatar settles first.
            headIcon.startAnimation(createEnterAnimation(shortSlideFraction, shortAnimDurationMs));
            contentLayout.startAnimation(createEnterAnimation(fullSlideFraction, longAnimDurationMs));
        }

        private AnimationSet createEnterAnimation(float fromYDelta, int duration) {
            // true makes both child animations share the set's DecelerateInterpolator.
            AnimationSet set = new AnimationSet(true);
            // Y starts fromYDelta times the parent's height below and ends at its final position;
            // X does not move.
            TranslateAnimation trans = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, fromYDelta,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0);
            AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
            set.addAnimation(trans);
            set.addAnimation(alpha);
            set.setDuration(duration);
            set.setInterpolator(new DecelerateInterpolator());
            return set;
        }

        private void addTextContent(String text) {
            TextView tv = new TextView(itemContext);
            tv.setTextColor(itemContext.getResources().getColor(R.color.color_333333));
            tv.setTextSize(textSizeSp);
            tv.setText(text);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DisplayUtils.dp2px(paddingHorizontalDp), DisplayUtils.dp2px(paddingVerticalDp), DisplayUtils.dp2px(paddingHorizontalDp), DisplayUtils.dp2px(paddingVerticalDp));
            lp.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(lp);
            contentContainer.addView(tv);
        }

        private void addSecondContent(MyStoreGuideModel.GuideData.MsgItem msg) {
            View content = LayoutInflater.from(itemContext).inflate(R.layout.home_my_store_guide_dialog_item_seconed_content, null);
            secondTitleView = content.findViewById(R.id.tv_title);
            secondContainer = content.findViewById(R.id.ll_content_container);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // Each InfoItem becomes one title/description pair in secondContainer; msg.infoList
            // must be non-null here.
            for (MyStoreGuideModel.GuideData.MsgItem.InfoItem info : msg.infoList) {
                secondContainer.addView(createSubItem(info));
            }
            content.setLayoutParams(lp);
            contentContainer.addView(content);

            secondTitleView.setText(msg.headText);
        }

        private void addThirdContent(MyStoreGuideModel.GuideData.MsgItem msg) {
            View content = LayoutInflater.from(itemContext).inflate(R.layout.home_my_store_guide_dialog_item_third_content, null);
            storeNameEdit = content.findViewById(R.id.et_store_name);
            createStoreView = content.findViewById(R.id.tv_create_store);
            skipView = content.findViewById(R.id.tv_skip);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            content.setLayoutParams(lp);
            contentContainer.addView(content);

            // Create submits the typed name; skip only closes the dialog.
            createStoreView.setOnClickListener(this::onCreateStoreClick);
            skipView.setOnClickListener(this::onSkipClick);
            createStoreView.setText(msg.btnText);
            storeNameEdit.setHint(msg.hint);

            // Runs after storeNameEdit has been found, because the keyboard setup uses it.
            setupKeyboard();
        }

        private void onCreateStoreClick(View v) {
            submitStoreName();
        }

        private void onSkipClick(View v) {
            // Calls the outer StoreGuideDialog.dismiss(), since this LinearLayout has no dismiss
            // of its own.
            dismiss();
        }

        private void setupKeyboard() {
            // itemContext must be an Activity here, so a dialog that has a form message must be
            // built with an Activity context.
            KeyboardHelper helper = new KeyboardHelper((Activity) itemContext);
            helper.startListening();
            // The cursor stays hidden until the delayed task below shows it, while the field can
            // still be focused by touch.
            storeNameEdit.setCursorVisible(false);
            storeNameEdit.setFocusableInTouchMode(true);
            // Once the guide items have appeared, focus the name field and bring up the keyboard
            // unless it is already shown or the dialog has been closed.
            storeNameEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cursor is shown even when one of the early returns below skips focusing.
                    storeNameEdit.setCursorVisible(true);
                    if (helper.isKeyboardShown()) return;
                    // Skips focusing when the dialog has already been closed, for example by skip
                    // or submit.
                    if (!dialog.isShowing()) return;
                    storeNameEdit.setFocusable(true);
                    storeNameEdit.requestFocus();
                    ((InputMethodManager) itemContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 3900);
            helper.setKeyboardListener(new KeyboardHelper.OnKeyboardListener() {
                @Override
                public void onKeyboardShown(int height) { }
                @Override
                public void onKeyboardHidden(int height) { }
            });
        }

        private StoreGuideTextItem createSubItem(MyStoreGuideModel.GuideData.MsgItem.InfoItem info) {
            StoreGuideTextItem item = new StoreGuideTextItem(itemContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Each sub-item gets weight 1, so the sub-items split secondContainer's free space
            // evenly.
            lp.weight = 1;
            lp.leftMargin = DisplayUtils.dp2px(itemSideMarginDp);
            lp.rightMargin = DisplayUtils.dp2px(itemSideMarginDp);
            item.setLayoutParams(lp);
            item.bindLine(info);
            return item;
        }

        private void submitStoreName() {
            String name = storeNameEdit.getText().toString();
            // Empty input only shows a toast prompt. No request is sent and the dialog stays open.
            if (TextUtils.isEmpty(name)) {
                DToast.showToast(itemContext, "请输入店铺名");
                return;
            }
            StoreUpdateInfoRequest request = new StoreUpdateInfoRequest();
            request.setShopName(name);
            request.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    handleResult((CommonData) data);
                }

                public void handleResult(CommonData data) {
                    // The server's message is shown whether or not the request succeeded; only
                    // success opens the shop home route.
                    DToast.showToast(itemContext, data.message);
                    if (!data.success) return;
                    RouterUtils.tryOpenRoute(itemContext, "minebex://bd/shop/home");
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Exception e) {
                }
            });
            ApiBlockChecker.sendRequest(request);
            // The dialog closes right after the request is queued, without waiting for the
            // response. The listener then shows its toast on itemContext.
            dismiss();
        }
    }

    private class StoreGuideTextItem extends LinearLayout {

        private Context itemContext;
        private TextView titleView;
        private TextView subTitleView;

        StoreGuideTextItem(Context context) {
            this(context, null);
        }

        StoreGuideTextItem(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        StoreGuideTextItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            itemContext = context;
            initItemViews();
        }

        private void initItemViews() {
            View rootView = LayoutInflater.from(itemContext).inflate(R.layout.home_my_store_guide_dialog_little_tv, this, true);
            titleView = rootView.findViewById(R.id.tv_desc);
            subTitleView = rootView.findViewById(R.id.tv_sub_desc);
        }

        /**
         * Shows the title and description of a single InfoItem.
         */
        private void bindLine(MyStoreGuideModel.GuideData.MsgItem.InfoItem info) {
            titleView.setText(info.title);
            subTitleView.setText(info.desc);
        }
    }
}
