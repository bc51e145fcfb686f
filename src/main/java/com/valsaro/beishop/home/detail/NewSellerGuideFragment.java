/*
 * Shows a top-anchored dialog that builds one row per guide step from the data handed to show(),
 * then fades the rows in one after another. show(fm, data) stores the data before the dialog is
 * shown, so onCreateView can wire the close icon and build the rows from it. Each step's mType
 * picks one of two row layouts, and steps that are null or of another type add no row. Rows start
 * fully transparent, and playAnim walks the container's children through currentAnimIndex, fading
 * each in and waiting one second before the next. onStart then pins the window to the top at full
 * width.
 */
package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.NewBuyerTipItemAdapter;
import com.valsaro.beishop.home.detail.model.NewSellerGuideModel;

/**
 * The dialog style is applied in getInstance, so instances should come from there rather than from
 * the constructor.
 */
public class NewSellerGuideFragment extends BaseDialogFragment {

    /**
     * Fixed tag under which show() adds the dialog to the FragmentManager.
     */
    private static final String TAG_NEW_SELLER_GUIDE = "TAG_NEW_SELLER_GUIDE";

    private ImageView mIvClose;
    private View mContentView;
    private LinearLayout mLlContainer;

    /**
     * Values compared against each step's mType; each selects a different row layout, and any
     * other value produces no row.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    /**
     * Assigned only by show(fm, data) and read when the view is created, so it must be set before
     * the dialog's view is built.
     */
    private NewSellerGuideModel.NewSellerGuideData newSellerGuideData;
    /**
     * Child index in mLlContainer of the next row to fade in; it advances by one after each fade
     * and its pause.
     */
    private int currentAnimIndex = 0;
    /**
     * Fade length in milliseconds; with the 1000 ms pause in playAnim, row n starts fading at n ×
     * 1500 ms, e.g. the third row (n = 2) starts at 3000 ms.
     */
    private static final int DURATION_ANIM_TIME = 500;

    /**
     * setStyle is called before the dialog exists, so the dialog is created without a title and
     * with the dim theme.
     */
    public static NewSellerGuideFragment getInstance() {
        NewSellerGuideFragment newSellerGuideFragment = new NewSellerGuideFragment();
        newSellerGuideFragment.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return newSellerGuideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.home_new_seller_guide, container, false);
        mIvClose = mContentView.findViewById(R.id.iv_close);
        mLlContainer = mContentView.findViewById(R.id.ll_container);
        // The close listener is wired before the rows are built, so the dialog can be closed while
        // rows are still fading in.
        registListener();
        setGuideInfoData();
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window can be null, in which case the default window layout is kept.
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP; // 放在上面
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog do not close it; the close icon and the type-two button call
        // dismiss().
        getDialog().setCanceledOnTouchOutside(false);
    }


    private void registListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then records the close event with no extra parameters.
                dismiss();
                EventTracker.getInstance().trackEvent("新店主蒙层关闭按钮点击", null);
            }
        });
    }

    private void setGuideInfoData() {
        // Clearing old rows and resetting the index means rebuilding the rows restarts the fade
        // from the first child.
        mLlContainer.removeAllViews();
        currentAnimIndex = 0;
        // With no data or an empty step list the container stays empty and no animation starts.
        if (newSellerGuideData == null || newSellerGuideData.mGuideInfos == null || newSellerGuideData.mGuideInfos.size() <= 0) {
            return;
        }
        for (int i = 0; i < newSellerGuideData.mGuideInfos.size(); i++) {

            NewSellerGuideModel.NewSellerGuideStep newSellerGuideModel = newSellerGuideData.mGuideInfos.get(i);
            // A skipped null step adds no child, so a row's child index can be lower than its
            // step's list index.
            if (newSellerGuideModel == null) {
                continue;
            }
            if (TYPE_ONE == newSellerGuideModel.mType) {

                View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_newseller_guide_one, null, false);
                CircleImageView ivAvatar = layoutView.findViewById(R.id.iv_avatar);
                TextView tvName = layoutView.findViewById(R.id.tv_name);
                TextView tvDesc = layoutView.findViewById(R.id.tv_desc);
                ImageView ivSun = layoutView.findViewById(R.id.iv_sun_right);

                ImageLoader.with(getContext())
                        .load(newSellerGuideModel.avatar)
                        .placeholder(R.drawable.icon)
                        .error(R.drawable.icon)
                        .into(ivAvatar);
                tvName.setText(newSellerGuideModel.nick);
                // desc is parsed as HTML, and an empty or null desc clears the text.
                if (!TextUtils.isEmpty(newSellerGuideModel.desc)) {
                    tvDesc.setText(Html.fromHtml(newSellerGuideModel.desc));
                } else {
                    tvDesc.setText("");
                }

                if (newSellerGuideModel.showSunImg) {
                    ivSun.setVisibility(View.VISIBLE);
                } else {
                    ivSun.setVisibility(View.GONE);
                }
                // Rows are added invisible and only become visible when playAnim fades them in.
                layoutView.setAlpha(0);
                mLlContainer.addView(layoutView);
            } else if (TYPE_TWO == newSellerGuideModel.mType) {

                View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_newseller_guide_two, null, false);
                CircleImageView ivAvatar = layoutView.findViewById(R.id.iv_avatar);
                TextView tvName = layoutView.findViewById(R.id.tv_name);
                TextView tvTitle = layoutView.findViewById(R.id.tv_title);
                TextView tvSubTitle = layoutView.findViewById(R.id.tv_subtitle);

                RecyclerView recyclerView = layoutView.findViewById(R.id.tip_recycler);
                TextView tvOpenTrail = layoutView.findViewById(R.id.tv_open_trail);

                LinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                // The tips list is hidden when a step has no sub-steps; otherwise its adapter is
                // built from them.
                if (newSellerGuideModel.steps == null || newSellerGuideModel.steps.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    NewBuyerTipItemAdapter tipAdapter = new NewBuyerTipItemAdapter(newSellerGuideModel.steps);
                    recyclerView.setAdapter(tipAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                ImageLoader.with(getContext())
                        .load(newSellerGuideModel.avatar)
                        .placeholder(R.drawable.icon)
                        .error(R.drawable.icon)
                        .into(ivAvatar);
                tvName.setText(newSellerGuideModel.nick);
                tvTitle.setText(newSellerGuideModel.title);
                tvSubTitle.setText(newSellerGuideModel.subtitle);
                tvOpenTrail.setText(newSellerGuideModel.buttonTitle);
                // The button always dismisses the dialog, but it opens the route and records the
                // event only when target is non-empty.
                tvOpenTrail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (!TextUtils.isEmpty(newSellerGuideModel.target)) {
                            RouterUtils.tryOpenRoute(getContext(), newSellerGuideModel.target);
                            EventTracker.getInstance().trackEvent("新店主蒙层开启按钮点击", null);
                        }
                    }
                });

                layoutView.setAlpha(0);
                mLlContainer.addView(layoutView);
            }
        }
        // Animation starts at currentAnimIndex, which is reset to 0 on every display.
        playAnim();
    }


    /**
     * Fades in the child at currentAnimIndex, then one second after the fade ends increments the
     * index and calls itself again; the chain ends once getChildAt returns null past the last row.
     */
    private void playAnim() {
        View childView = mLlContainer.getChildAt(currentAnimIndex);
        if (childView == null) {
            return;
        }
        // Animates the view's alpha property from 0 to 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(childView, "alpha", 0, 1);
        alpha.setDuration(DURATION_ANIM_TIME);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The no-argument Handler posts to the Looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentAnimIndex = currentAnimIndex + 1;
                        playAnim();
                    }
                }, 1000);
            }
        });
    }


    /**
     * Stores the guide data before showing, because onCreateView builds the rows from it.
     */
    public void show(FragmentManager fm, NewSellerGuideModel.NewSellerGuideData newSellerGuideData) {
        this.newSellerGuideData = newSellerGuideData;
        super.show(fm, TAG_NEW_SELLER_GUIDE);
    }
}
