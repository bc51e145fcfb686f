/*
 * Renders one cart tip row from a CartTipCell: an optional image or text tag, highlighted content
 * text, an optional right-hand button and a coloured background. bindTip shows or hides the row by
 * the cell's collapsed flag, then fills the tag, button, content and background in that order. The
 * content step depends on the button step, because the content arrow is drawn only when no button
 * is visible. Taps on the row or the button share one branch: an UnknownEvent of type
 * guide_buy_fans_coupon opens NewCustomersCouponDialog and sends tracking events, and other events
 * go to EventCenter.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.cart.view.BorderTextView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.TextHighlighter;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车内tip提示
 */

public class CartTipHolder extends BaseHolder {

    private View tipRootView;
    private TextView contentText;
    private LinearLayout tagContainer;
    private ImageView tagIcon;
    private BorderTextView tagText;
    private TextView rightButton;
    /**
     * Cell of the latest bind; the click listeners read it when tapped, not when they are set.
     */
    private CartTipCell tipCell;

    public CartTipHolder(Context context) {
        super(context);
    }


    @Override
    protected View makeViewInternal(ViewGroup parent) {
        tipRootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_tip, parent, false);
        tagContainer = (LinearLayout) tipRootView.findViewById(R.id.cart_ui_tip_ll_tips_container);
        tagIcon = (ImageView) tipRootView.findViewById(R.id.cart_ui_tip_iv_tips_icon);
        tagText = (BorderTextView) tipRootView.findViewById(R.id.cart_ui_tip_tv_tips_icon);
        contentText = (TextView) tipRootView.findViewById(R.id.cart_ui_tip_tv_tip_content);
        rightButton = (TextView) tipRootView.findViewById(R.id.cart_ui_tip_tv_right_btn);
        return tipRootView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // Non-ItemCell data throws ClassCastException; other ItemCell types fall through to the
        // final return true with the views untouched.
        return bindTip((ItemCell) data);
    }

    protected boolean bindTip(ItemCell itemCell) {
        if (itemCell instanceof CartTipCell) {
            tipCell = (CartTipCell) itemCell;
            // Collapsed tips hide the row along with its tag container and content, skip the other
            // bind steps and return false.
            if (tipCell.mIsCollapsed) {
                this.tagContainer.setVisibility(View.GONE);
                this.contentText.setVisibility(View.GONE);
                this.tipRootView.setVisibility(View.GONE);
                return false;
            }
            this.tipRootView.setVisibility(View.VISIBLE);
            this.contentText.setVisibility(View.VISIBLE);
            bindTitleTag();
            // Must run before bindContentClick, which reads the button's visibility to decide
            // whether to show the arrow.
            bindRightButton();
            bindContentClick();
            applyBackground();
            return true;
        }
        return true;
    }

    private void applyBackground() {
        // mBgColorStr is expected as bare hex digits and the '#' is added here; for example,
        // "FFF5F5" becomes "#FFF5F5" for Color.parseColor.
        tipRootView.setBackgroundColor(Color.parseColor(String.format("#%s", tipCell.mBgColorStr)));
    }

    private void bindContentClick() {
        // Draws mTitle with mHighLightText emphasised through TextHighlighter.
        TextHighlighter.setHighlightedText(this.contentText, this.tipCell.mTitle, this.tipCell.mHighLightText);
        // The red arrow appears only for a clickable tip with no right button; otherwise any arrow
        // left from a previous bind is removed.
        if (tipCell.isClickable() && rightButton.getVisibility() != View.VISIBLE) {
            //显示右箭头
            Drawable rightArrow = context.getResources().getDrawable(R.drawable.trade_ic_arrow_right_red);
            // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is used;
            // the gap is 5dp converted to pixels.
            rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
            contentText.setCompoundDrawables(null, null, rightArrow, null);
            contentText.setCompoundDrawablePadding(DisplayUtils.dp2px(context, 5.0F));
        } else {
            contentText.setCompoundDrawables(null, null, null, null);
        }
        tipRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UnknownEvent is checked first. Among those, guide_buy_fans_coupon with a
                // BaseActivity context is handled here, and every other UnknownEvent goes to
                // EventCenter without an isValid check.
                if (tipCell.getClickEvent() instanceof UnknownEvent) {
                    if (TextUtils.equals(((UnknownEvent) tipCell.getClickEvent()).type, "guide_buy_fans_coupon") && context instanceof BaseActivity) {
                        // The dialog is added as a fragment tagged fun_dialog;
                        // commitAllowingStateLoss lets the commit proceed even after the activity
                        // has saved its state.
                        NewCustomersCouponDialog dialog = new NewCustomersCouponDialog();
                        ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                                .add(dialog, "fun_dialog").commitAllowingStateLoss();
                        // The event's own click tracking data is sent only when present, converted
                        // to a map by JsonUtils; the float_start exposure event with type 0
                        // follows in every case.
                        if (tipCell.getClickEvent().getEventClick() != null) {
                            Map<String, Object> itemMap = JsonUtils.toMap(tipCell.getClickEvent().getEventClick());
                            EventTracker.getInstance().track(null, null, itemMap);
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("e_name", "贝币套餐购买浮层_曝光");
                        map.put("type", "0");
                        EventTracker.getInstance().track("float_start", map);
                    } else {
                        EventCenter.dispatch(context, tipCell.getClickEvent());
                    }
                } else if (tipCell.getClickEvent() != null && tipCell.getClickEvent().isValid()) {
                    EventCenter.dispatch(context, tipCell.getClickEvent());
                }
            }
        });
    }

    private void bindRightButton() {
        final CtrlData rightAction = tipCell.mRightActionData;
        // A right action with no text hides the button; when it has text but no click event, the
        // button shows without a new listener being set.
        if (rightAction != null && !TextUtils.isEmpty(rightAction.text)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightAction.text);
            if (rightAction.getClickEvent() != null) {
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same coupon-dialog branch as the content click; here, events that are
                        // not UnknownEvent are dispatched without an isValid check.
                        if (rightAction.getClickEvent() instanceof UnknownEvent) {
                            if (TextUtils.equals(((UnknownEvent) rightAction.getClickEvent()).type, "guide_buy_fans_coupon") && context instanceof BaseActivity) {
                                NewCustomersCouponDialog dialog = new NewCustomersCouponDialog();
                                ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                                        .add(dialog, "fun_dialog").commitAllowingStateLoss();
                                if (rightAction.getClickEvent().getEventClick() != null) {
                                    Map<String, Object> itemMap = JsonUtils.toMap(rightAction.getClickEvent().getEventClick());
                                    EventTracker.getInstance().track(null, null, itemMap);
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("e_name", "贝币套餐购买浮层_曝光");
                                map.put("type", "0");
                                EventTracker.getInstance().track("float_start", map);
                            } else {
                                EventCenter.dispatch(context, rightAction.getClickEvent());
                            }
                        } else {
                            EventCenter.dispatch(context, rightAction.getClickEvent());
                        }
                    }
                });
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * icon是否可用
     */
    private boolean hasValidIcon(ActivityIconData iconInfo) {
        // Both dimensions must be positive and the URL non-empty; for example, a width of 0 makes
        // an image tag hide the whole container.
        return iconInfo != null && (iconInfo.mIconHeight > 0 && iconInfo.mIconWidth > 0)
                && !TextUtils.isEmpty(iconInfo.mIcon);
    }

    private void bindTitleTag() {
        ActivityIconData tagData = tipCell.mTitleTagData;
        if (tagData == null) {
            this.tagContainer.setVisibility(View.GONE);
            return;
        } else {
            this.tagContainer.setVisibility(View.VISIBLE);

            // Any show type other than "image" is treated as a text tag.
            if (tagData.mShowType.equals("image")) {
                if (!hasValidIcon(tagData)) {
                    tagContainer.setVisibility(View.GONE);
                    return;
                }
                tagIcon.setVisibility(View.VISIBLE);
                tagText.setVisibility(View.GONE);
                // Icon dimensions are halved before dp conversion; for example, width 60 and
                // height 32 give a 30dp by 16dp view.
                if (tagData.mIconHeight != 0 && tagData.mIconWidth != 0) {
                    LinearLayout.LayoutParams tagViewParams =
                            new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, tagData.mIconWidth / 2.0f),
                                    DisplayUtils.dp2px(context, tagData.mIconHeight / 2.0f));
                    tagIcon.setLayoutParams(tagViewParams);
                }
                ImageLoader.with(context).load(tagData.mIcon).into(tagIcon);
            } else {
                if (TextUtils.isEmpty(tagData.mText)) {
                    tagContainer.setVisibility(View.GONE);
                    return;
                }
                tagIcon.setVisibility(View.GONE);
                ViewUtils.setTextOrHide(this.tagText, tagData.mText);
                String fontColor = tagData.mFontColor;
                String backgroundColor = tagData.mBackgroundColor;
                // Colours may arrive with or without '#'; for example, "333333" becomes "#333333".
                if (!tagData.mFontColor.startsWith("#")) {
                    fontColor = "#" + tagData.mFontColor;
                }
                if (!tagData.mBackgroundColor.startsWith("#")) {
                    backgroundColor = "#" + tagData.mBackgroundColor;
                }
                try {
                    this.tagText.setTextColor(Color.parseColor(fontColor));
                    this.tagText.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (IllegalArgumentException e) {
                    this.tagText.setTextColor(Color.parseColor("#ffffff"));
                    this.tagText.setBackgroundColor(Color.parseColor("#f2174c"));
                }
                // Reads the visibility left by setTextOrHide; the border is applied only when its
                // width is above zero, converted from dp.
                if (this.tagText.getVisibility() == View.VISIBLE) {
                    if (tipCell.mTitleTagData.mBorderInfo != null) {
                        ActivityIconData.BorderInfo borderInfo = tipCell.mTitleTagData.mBorderInfo;
                        if (borderInfo.width > 0) {
                            this.tagText.setBorderWidth(DisplayUtils.dp2px(borderInfo.width));
                            this.tagText.setBorderColor(borderInfo.color);
                            if (!TextUtils.isEmpty(tipCell.mTitleTagData.mRoundCorner)) {
                                // mRoundCorner is parsed as a float in dp; for example, "4"
                                // becomes 4dp in pixels for the corner radius.
                                this.tagText.setBorderCorner(DisplayUtils.dp2px(Float.valueOf(tipCell.mTitleTagData.mRoundCorner)));
                            }
                        }
                    }
                }
            }
        }
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartTipHolder vh = new CartTipHolder(context);
            // The holder is stored as the view's tag so code holding only the view can reach it
            // with getTag.
            View view = vh.createView(parent);
            view.setTag(vh);
            return view;
        }

    }


}
