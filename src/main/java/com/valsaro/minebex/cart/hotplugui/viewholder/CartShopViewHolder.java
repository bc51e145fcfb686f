/*
 * Binds the cart's shop header row: a selection checkbox, the shop name drawn as labels, a
 * right-hand action text, and an edit switch. bindDataInternal hands the data to bindShop, which
 * ignores anything that is not a CartShopCell and otherwise rebinds the views, clearing listeners
 * and styles where the cell has no data because the holder is reused. Checkbox and name taps go
 * through EventCenter, coupon taps go onto the EventBus as CartRequestParams, and the edit switch
 * rewrites the edit mode of the shop cell and its sibling product cells before posting a
 * list-changed event.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.params.CartRequestParams;
import com.valsaro.minebex.cart.utils.CartCheckStates;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.view.SwitchTextView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.LabelImageLoader;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class CartShopViewHolder extends BaseHolder {

    private CheckBox checkBox;
    private LabelsView shopNameView;
    private TextView timeLeftView;
    private SwitchTextView editSwitch;
    private View dividerView;

    /**
     * Cell last bound; the listeners read this field when clicked.
     */
    private CartShopCell shopCell;

    public CartShopViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_shop, parent, false);
        checkBox = rootView.findViewById(R.id.cart_shop_check_box);
        shopNameView = rootView.findViewById(R.id.cart_shop_tv_shop_name);
        timeLeftView = rootView.findViewById(R.id.cart_shop_tv_time_left);
        dividerView = rootView.findViewById(R.id.cart_shop_divider_middle);
        editSwitch = rootView.findViewById(R.id.cart_shop_tv_edit);
        editSwitch.setTextOnOff("完成", "编辑");
        return rootView;
    }

    /**
     * Parses labelTags as Labels JSON; bad JSON, a null result or an empty list falls back to
     * plain shop name text.
     */
    private void bindLabels(String labelTags) {
        Labels labels = null;
        try {
            labels = new Gson().fromJson(labelTags, Labels.class);
        } catch (Exception ignored) {
        }
        if (labels == null || labels.getLabels() == null || labels.getLabels().isEmpty()) {
            shopNameView.setText(shopCell.mShopName);
            return;
        }
        // Otherwise the shop name is appended as a title text label after the parsed labels so it
        // renders in the same strip.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("display", 1);
        jsonObject.addProperty("type", "text");
        jsonObject.addProperty("is_title", 1);
        jsonObject.addProperty("content", shopCell.mShopName);
        // A failure building that label is ignored, leaving the strip without the name.
        try {
            Label l = new Gson().fromJson(jsonObject.toString(), Label.class);
            labels.getLabels().add(l);
        } catch (Exception ignored) {
        }
        shopNameView.label(new LabelImageLoader(), labels);
    }

    protected boolean bindShop(ItemCell cell) {
        if (cell instanceof CartShopCell) {
            shopCell = (CartShopCell) cell;
        } else {
            // Any other cell type is left unbound and still reported as handled.
            return true;
        }
        // The old listener is removed first so setting the bound state does not dispatch the
        // checkbox event as if the user had tapped it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(shopCell.mIsSelected);
        if (shopCell.mCheckboxCtrlData != null) {
            // Attached only when the cell has checkbox action data; the same event is dispatched
            // for check and uncheck.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EventCenter.dispatch(context, shopCell.mCheckboxCtrlData.getEvent());
                }
            });
        }
        bindLabels(shopCell.labelTags);
        // With a click event the name gets a trailing arrow icon and dispatches it on tap; without
        // one both are cleared so a reused row does not keep them.
        if (shopCell.getClickEvent() != null) {
            shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cart_more, 0);
            shopNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, shopCell.getClickEvent());
                }
            });
        } else {
            shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            shopNameView.setOnClickListener(null);
        }

        final CtrlData rightTitleCtrlData = shopCell.mRightTitleCtrlData;
        if (rightTitleCtrlData != null) {
            ViewUtils.setTextOrHide(timeLeftView, rightTitleCtrlData.text);

            if (rightTitleCtrlData.getEvent() != null) {
                final ClickEvent clickEvent = rightTitleCtrlData.getEvent();
                int colorResId = R.color.color_8f8f8f;
                // Coupon actions, an UnknownEvent of type cart_get_coupon, use the accent colour;
                // other actions stay grey.
                if (clickEvent instanceof UnknownEvent && ((UnknownEvent) clickEvent).type.equals("cart_get_coupon")) {
                    colorResId = R.color.colorAccent;
                }
                timeLeftView.setTextColor(context.getResources().getColor(colorResId));
                timeLeftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEvent instanceof UnknownEvent && ((UnknownEvent) clickEvent).type.equals("cart_get_coupon")) {
                            // 领取优惠券的事件交给事件总线处理
                            Object mRequestEvent = new CartRequestParams((UnknownEvent) clickEvent);
                            EventBus.getDefault().post(mRequestEvent);
                        } else {
                            EventCenter.dispatch(context, clickEvent);
                        }
                    }
                });
            } else {
                timeLeftView.setOnClickListener(null);
                timeLeftView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
            }

            // The divider is shown only when there is right-hand text and the row is not in
            // EDIT_ALL.
            if (shopCell.mEditMode != EditMode.EDIT_ALL && !TextUtils.isEmpty(rightTitleCtrlData.text)) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            // Without right-title data the text is cleared, the listener removed and the divider
            // hidden.
            ViewUtils.setTextOrHide(timeLeftView, "");
            timeLeftView.setOnClickListener(null);
            dividerView.setVisibility(View.GONE);
        }
        // In EDIT_ALL the per-shop switch is hidden; otherwise checked means EDIT and unchecked
        // means NORMAL.
        if (shopCell.mEditMode == EditMode.EDIT_ALL) {
            editSwitch.setVisibility(View.GONE);
        } else {
            editSwitch.setVisibility(View.VISIBLE);
            if (shopCell.mEditMode == EditMode.NORMAL) {
                editSwitch.setChecked(false);
            } else if (shopCell.mEditMode == EditMode.EDIT) {
                editSwitch.setChecked(true);
            }
            editSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch is toggled by hand and then read back; its new state decides
                    // between EDIT and NORMAL for the shop cell.
                    editSwitch.toggle();
                    shopCell.mEditMode = editSwitch.isChecked() ? EditMode.EDIT : EditMode.NORMAL;
                    // Every cell under the shop cell's parent is visited, so all its product rows
                    // switch mode together; cells of other types are skipped.
                    List<ItemCell> cells = shopCell.getParent().getCells();
                    for (ItemCell cell : cells) {//改变店铺下的所有EditMode值
                        if (cell instanceof CartProductCell) {
                            ((CartProductCell) cell).setEditMode(editSwitch.isChecked() ? EditMode.EDIT : EditMode.NORMAL);
                        }
                        if (cell instanceof CartProductPreCell) {
                            ((CartProductPreCell) cell).setEditMode(editSwitch.isChecked() ? EditMode.EDIT : EditMode.NORMAL);
                        }
                    }
                    // The cart list is told after all modes are changed, so the rows shown rebind.
                    EventBus.getDefault().post(new CartCheckStates.ListChangedEvent());
                }
            });
        }
        return true;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindShop((ItemCell) data);
    }

    public static class CartShopViewHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            final CartShopViewHolder holder = new CartShopViewHolder(context);
            final View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
