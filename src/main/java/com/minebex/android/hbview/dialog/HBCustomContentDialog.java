/*
 * Builds a dialog whose body is a vertical LinearLayout assembled by the nested Builder and placed
 * inside the scroll view of an inflated layout, with optional left and right buttons, a header
 * icon and a close icon. Builder calls add titles, messages, tips, images, spacers or any view to
 * that container in call order, and store button texts, callbacks and flags. create() passes the
 * builder to the constructor, which applies everything once in setupViews(). Only the button
 * callbacks and dismissOnButtonClick are read again later, at click time, through the kept
 * builder. show() and outside touches also record EventTracker events before the normal Dialog
 * behaviour runs.
 */
package com.minebex.android.hbview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.minebex.android.hbview.R;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;

public class HBCustomContentDialog extends Dialog {
    /**
     * Kept after construction because the button click handlers read the callbacks and
     * dismissOnButtonClick from it on each click.
     */
    protected final Builder builder;
    protected View contentView;
    protected ScrollView scrollView;
    private TextView leftButton;
    private TextView rightButton;

    public HBCustomContentDialog(Builder builder) {
        super(builder.context, R.style.HBCustomContentDialogTheme);
        this.builder = builder;
        // Inflated with a null root, so the root element's own layout params are dropped; this
        // view is shown only when the builder has no replacement content view.
        this.contentView = LayoutInflater.from(builder.context).inflate(R.layout.hbview_custom_content_dialog, null);
        // Runs inside the constructor, so every builder setting except the click-time ones must be
        // made before create().
        setupViews();
    }

    private void setupViews() {
        final ScrollView scroll = contentView.findViewById(R.id.scrollview);
        final View buttonContainer = contentView.findViewById(R.id.ll_btn_container);
        leftButton = contentView.findViewById(R.id.tv_left_white);
        rightButton = contentView.findViewById(R.id.tv_right_red);
        final ImageView iconView = contentView.findViewById(R.id.iv_header);
        final ImageView closeView = contentView.findViewById(R.id.iv_close);

        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A view can have only one parent, and ViewGroup.addView throws if the container already
        // has one, so a builder's container can go into a single dialog; a second create() on the
        // same builder fails here.
        scroll.addView(builder.container);

        // TextUtils.isEmpty treats null and "" alike, so the whole button row is hidden only when
        // neither text was set; with one text, the other button alone is hidden.
        if (TextUtils.isEmpty(builder.leftText) && TextUtils.isEmpty(builder.rightText)) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(builder.leftText)) {
                leftButton.setText(builder.leftText);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissal happens before the callback, so with the default true the
                        // callback gets a dialog that is already dismissing; set
                        // dismissOnButtonClick to false to keep it open.
                        if (builder.dismissOnButtonClick)
                            dismiss();
                        if (builder.leftCallback != null) builder.leftCallback.onClick(HBCustomContentDialog.this);

                    }
                });
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(builder.rightText)) {
                rightButton.setText(builder.rightText);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (builder.dismissOnButtonClick)
                            dismiss();
                        if (builder.rightCallback != null) builder.rightCallback.onClick(HBCustomContentDialog.this);

                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        // 0 means no resource; a set resource takes priority over the URL, although the Builder
        // setters already keep the two exclusive.
        if (builder.iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(builder.iconRes);
        } else if (!TextUtils.isEmpty(builder.iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            // The default placeholder shows while the URL loads.
            ImageLoader.with(builder.context).load(builder.iconUrl).defaultPlaceholder().into(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (builder.closeVisible) {
            closeView.setVisibility(View.VISIBLE);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }

        // A builder content view replaces the whole inflated layout, so the container, buttons,
        // icon and close view configured above are not displayed in that case.
        if (builder.contentView != null) {
            if (builder.contentLayoutParams != null)
                setContentView(builder.contentView, builder.contentLayoutParams);
            else
                setContentView(builder.contentView);
        } else {
            setContentView(contentView);
        }

        // Dialog starts cancelable, so this branch keeps back-key cancel and only sets the
        // outside-touch flag; when not cancelable the outside-touch flag is ignored.
        if (builder.cancelable) {
            setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        } else {
            setCancelable(false);
        }

        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }

        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }

        // The window is 72% of the screen width, capped by the dimension; for example, a 1080px
        // screen gives (int) 777.6 = 777px, and a 700px cap would win.
        int maxWidth = builder.context.getResources().getDimensionPixelSize(R.dimen.custom_content_dialog_max_width);
        if (getWindow() != null) {
            int windowWidth = (int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.72);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes keeps gravity, dim and the rest, so only the width
            // changes.
            layoutParams.copyFrom(getWindow().getAttributes());
            layoutParams.width = Math.min(maxWidth, windowWidth);
            getWindow().setAttributes(layoutParams);
        }
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    @Override
    public void show() {
        // Recorded on every call, including re-showing the same dialog, before the window appears.
        EventTracker.getInstance().trackEvent("弹窗视图出现", null);
        super.show();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_DOWN is checked, so one event is recorded per gesture; super still runs, so
        // cancel-on-touch-outside keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this.getContext(), event)) {
            EventTracker.getInstance().trackEvent("弹窗视图点击背景", null);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so negative values or values beyond the decor
     * size are outside, with the window touch slop as tolerance. For example, with slop 16 and
     * decor width 700, x = 710 counts as inside and x = 720 as outside. Returns false when there
     * is no window.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final Window window = getWindow();

        boolean flag = false;
        if (window != null) {
            final View decorView = getWindow().getDecorView();
            flag = x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
        }

        return flag;
    }

    /**
     * Adds 0.5 before truncating to round; at density 2.75, 30dp is 82.5 + 0.5 = 83px and 20dp is
     * exactly 55px.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Receives the dialog itself, so the handler can dismiss it or read its views.
     */
    public interface ButtonCallback {
        void onClick(HBCustomContentDialog dialog);
    }

    /**
     * Each add method appends to the container in call order, except addSpacer with an index and
     * the icon setters, which insert at a given position.
     */
    public static class Builder {
        protected final Context context;
        /**
         * Becomes the scroll view's only child; every child it gets decides the 30dp or 20dp top
         * margin of later added views.
         */
        protected LinearLayout container;
        /**
         * When set, it replaces the dialog's whole layout rather than being added to the
         * container.
         */
        protected View contentView;
        protected ViewGroup.LayoutParams contentLayoutParams;

        protected CharSequence leftText;
        protected ButtonCallback leftCallback;
        protected CharSequence rightText;
        protected ButtonCallback rightCallback;

        protected int iconRes;
        protected String iconUrl;
        /**
         * Defaults: no close icon, cancelable, not cancelled by an outside touch, and dismissed on
         * any button click.
         */
        protected boolean closeVisible = false;

        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = false;
        boolean dismissOnButtonClick = true;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
            this.container = new LinearLayout(context);
            // Full width and content height, so the scroll view scrolls only when the added
            // content is taller than the window.
            this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container.setOrientation(LinearLayout.VERTICAL);
        }

        public Builder setContentLayout(@LayoutRes int layout) {
            // Inflated with a null root, so the layout's root attributes are lost and the params
            // are null.
            return setContentView(LayoutInflater.from(context).inflate(layout, null), null);
        }

        public Builder setContentView(@NonNull View contentView) {
            return setContentView(contentView, null);
        }

        public Builder setContentView(@NonNull View contentView, @Nullable ViewGroup.LayoutParams layoutParams) {
            this.contentView = contentView;
            this.contentLayoutParams = layoutParams;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            // The first icon source set wins; a later URL or resource call is ignored.
            if (!TextUtils.isEmpty(iconUrl)) return this;
            this.iconRes = iconRes;
            // Puts a 60dp spacer at index 0, above anything already added, so later addView calls
            // see a child and use the 20dp margin. Each accepted call adds one more spacer.
            addSpacer(60f, 0);
            return this;
        }

        public Builder setIconUrl(String url) {
            if (iconRes > 0) return this;
            this.iconUrl = url;
            addSpacer(60f, 0);
            return this;
        }

        public Builder addLayoutRes(@LayoutRes int layout) {
            return addView(LayoutInflater.from(context).inflate(layout, null), null);
        }

        public Builder addView(@NonNull View view) {
            return addView(view, null);
        }

        public Builder addView(@NonNull View view, @Nullable ViewGroup.LayoutParams layoutParams) {
            // Only without caller params does the view get full width and an automatic top margin:
            // 30dp when it is the container's first child, 20dp otherwise.
            if (layoutParams == null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (container.getChildCount() == 0) {
                    lp.topMargin = dpToPx(context, 30f);
                } else {
                    lp.topMargin = dpToPx(context, 20f);
                }
                view.setLayoutParams(lp);
                // ViewGroup.addView throws for a child that already has a parent, so the view is
                // first detached from it.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            } else {
                // Caller params are used as given, so no automatic top margin is applied.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view, layoutParams);
            }
            return this;
        }

        public Builder addSpacer(float heightDp) {
            // Uses explicit params, so the spacer is appended at the end with no extra margin.
            addView(new View(context), new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, heightDp)));
            return this;
        }

        public Builder addSpacer(float heightDp, int index) {
            View spacer = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, heightDp));
            // The index must lie between 0 and the current child count, or ViewGroup.addView
            // throws IndexOutOfBoundsException.
            container.addView(spacer, index, lp);
            return this;
        }

        public Builder addTitleRes(@StringRes int resId) {
            // Ids of 0 or below are treated as no text and the call is skipped.
            if (resId <= 0) return this;
            return addTitle(context.getText(resId));
        }

        public Builder addTitle(@NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            // Spacing comes from padding rather than a top margin, so titles, messages and tips
            // ignore the first-child 30dp rule.
            textView.setPadding(dpToPx(context, 45f), dpToPx(context, 20f), dpToPx(context, 45f), 0);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF3D3D3D);
            textView.setTextSize(16f);
            textView.setText(text);
            container.addView(textView);
            return this;
        }

        public Builder addMessageRes(@StringRes int resId) {
            if (resId <= 0) return this;
            return addMessage(context.getText(resId));
        }

        public Builder addMessage(@NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            textView.setPadding(dpToPx(context, 16f), dpToPx(context, 16f), dpToPx(context, 16f), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF3D3D3D);
            textView.setTextSize(14f);
            textView.setText(text);
            container.addView(textView);
            return this;
        }

        public Builder addTipRes(@StringRes int resId) {
            if (resId <= 0) return this;
            return addTip(context.getText(resId));
        }

        public Builder addTip(@NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            textView.setPadding(dpToPx(context, 16f), dpToPx(context, 8f), dpToPx(context, 16f), 0);
            textView.setGravity(Gravity.CENTER);
            // Grey and 13sp to set tips apart from the darker 14sp messages.
            textView.setTextColor(0xFF999999);
            textView.setTextSize(13f);
            textView.setText(text);
            container.addView(textView);
            return this;
        }

        public Builder addImageRes(@DrawableRes int resId) {
            ImageView imageView = new ImageView(context);
            // A fixed 90dp square that uses the same 30dp or 20dp top-margin rule as addView.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(context, 90), dpToPx(context, 90));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            if (container.getChildCount() == 0) {
                lp.topMargin = dpToPx(context, 30f);
            } else {
                lp.topMargin = dpToPx(context, 20f);
            }
            imageView.setLayoutParams(lp);
            // FIT_XY stretches the image to the square and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(resId);
            container.addView(imageView);
            return this;
        }

        public Builder addImageUrl(@NonNull String url) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(context, 90), dpToPx(context, 90));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            if (container.getChildCount() == 0) {
                lp.topMargin = dpToPx(context, 30f);
            } else {
                lp.topMargin = dpToPx(context, 20f);
            }
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Unlike the header icon, no placeholder is requested, so the square stays empty until
            // the image loads.
            ImageLoader.with(context).load(url).into(imageView);
            container.addView(imageView);
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            closeVisible = visible;
            return this;
        }

        public Builder setLeftTextRes(@StringRes int textId) {
            // Ids of 0 or below leave the text unchanged, so the button stays hidden unless text
            // was set elsewhere.
            if (textId <= 0) return this;
            return setLeftText(context.getText(textId));
        }

        public Builder setLeftText(@NonNull CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setLeftCallback(@NonNull ButtonCallback callback) {
            leftCallback = callback;
            return this;
        }

        public Builder setRightTextRes(@StringRes int textId) {
            if (textId <= 0) return this;
            return setRightText(context.getText(textId));
        }

        public Builder setRightText(@NonNull CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightCallback(@NonNull ButtonCallback callback) {
            rightCallback = callback;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Read again at every button click, so changing it on the builder after create() still
         * takes effect.
         */
        public Builder setDismissOnButtonClick(boolean dismiss) {
            dismissOnButtonClick = dismiss;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        @UiThread
        public HBCustomContentDialog create() {
            // The builder is wired into the new dialog at this point; see the container's
            // single-parent rule above.
            return new HBCustomContentDialog(this);
        }

        @UiThread
        public HBCustomContentDialog show() {
            // Calls the dialog's own show(), so the show event is recorded too.
            HBCustomContentDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
