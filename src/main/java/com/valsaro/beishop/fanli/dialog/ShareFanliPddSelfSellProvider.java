/*
 * Renders the self-sell pricing block of a share dialog list and keeps its single active pricing
 * option in step with the model and the shown earnings. The provider inflates and binds
 * ShareSelfSellHolder, which shows up to four options (suggested price, custom price, markup,
 * markdown) according to the model's selected flags. A click on an option rewrites those flags,
 * sets shelf visibility on the companion shelf provider, reports a click event and rebinds the
 * holder, unless an editable option was already active. A text watcher on the active field
 * debounces typed prices, clamps them and recomputes the earnings label. The holder and provider
 * share priceMode and selectedPrice, which the dialog reads back through the getters and
 * getPriceModeName.
 */
package com.valsaro.beishop.fanli.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateSelfSell;

import java.util.HashMap;
import java.util.Map;

public class ShareFanliPddSelfSellProvider extends MultiViewHolderProvider<ShareFanliPddSelfSellProvider.ShareSelfSellHolder, ShareTemplateSelfSell> {
    /**
     * Values held in priceMode. MODE_SUGGEST is 0, so it is also the value priceMode starts with
     * before any bind sets it.
     */
    private static final int MODE_SUGGEST = 0;
    private static final int MODE_CUSTOM = 1;
    private static final int MODE_MARKUP = 2;
    private static final int MODE_MARKDOWN = 3;
    /**
     * Bottom margin under the title row while at least one option row is visible. bindSelfSell
     * sets the margin to 0 when none is visible.
     */
    private static final int MARGIN_DP = 9;
    /**
     * Active option, written by the holder's bind and click methods and read by updateEarnings and
     * getPriceModeName. It lives on the provider, so every holder this provider creates shares it.
     * A bind of a model with no selected flag leaves the previous mode in place.
     */
    private int priceMode;
    /**
     * Copied from the last bound item in bindViewHolder, for the dialog to read through isUseNewWx
     * and isMiniProgramShare.
     */
    private boolean useNewWx;
    /**
     * Price in cents from the active input, or 0 while the suggested price applies. bindSelfSell
     * resets it to 0. Each parsable keystroke sets it to the clamped value, and updateEarnings
     * overwrites it with the debounced value.
     */
    private int selectedPrice;
    private boolean isMiniProgramShare;
    /**
     * Dialog closed after the settings link opens its route. When it is null, the dialog stays
     * open.
     */
    private ShareCommonDialog callback;
    /**
     * Optional companion shelf. Its visibility follows the chosen option, and its item id is sent
     * with click events.
     */
    private ShareFanliPddShelfProvider shelfProvider;
    private PriceListner priceListener;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.share_temlate_self_sell, parent, false);
        return new ShareSelfSellHolder(itemView);
    }

    @Override
    public void bindViewHolder(ShareSelfSellHolder holder, ShareTemplateSelfSell item, int position) {
        holder.bindSelfSell(context, item, position);
        // These flags are copied after the holder bind, so any getter call made during that bind
        // still returns the previous item's values.
        useNewWx = item.useNewWx;
        isMiniProgramShare = item.isMiniProgramShare;
    }

    public void setCallback(ShareCommonDialog callback) {
        this.callback = callback;
    }

    public void setShelfProvider(ShareFanliPddShelfProvider shelfProvider) {
        this.shelfProvider = shelfProvider;
    }

    public boolean isUseNewWx() {
        return useNewWx;
    }

    public int getSelectedPrice() {
        return selectedPrice;
    }

    public boolean isMiniProgramShare() {
        return isMiniProgramShare;
    }

    public String getPriceModeName() {
        // The suggested mode has no name and maps to an empty string. The other modes map to the
        // holder's mode strings.
        if (this.priceMode == ShareFanliPddSelfSellProvider.MODE_CUSTOM) {
            return ShareFanliPddSelfSellProvider.ShareSelfSellHolder.ABSOLUTE_MODE;
        } else if (this.priceMode == ShareFanliPddSelfSellProvider.MODE_MARKUP) {
            return ShareFanliPddSelfSellProvider.ShareSelfSellHolder.MARKUP_MODE;
        } else if (this.priceMode == ShareFanliPddSelfSellProvider.MODE_MARKDOWN) {
            return ShareFanliPddSelfSellProvider.ShareSelfSellHolder.MARKDOWN_MODE;
        }
        return "";
    }

    /**
     * Tracks an event_click event carrying eName. item_id falls back to 0 when no shelf provider
     * is set.
     */
    public void reportEvent(String eName) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("e_name", eName);
        maps.put("item_id", this.shelfProvider != null ? this.shelfProvider.getIid() : 0);
        EventTracker.getInstance().trackEvent("event_click", maps);
    }

    /**
     * The listener is called with true on each bind whose model has a title, and with false after
     * each debounced earnings update.
     */
    public void setPriceListener(PriceListner priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * 自定义价格修改之后的回调
     */
    interface PriceListner {
        /**
         * 是否是初始化赚分汇总
         *
         * @param isInit
         */
        void onPriceChanged(boolean isInit);
    }

    /**
     * Binds one ShareTemplateSelfSell. It writes its selection back into the model's selected
     * flags and rebinds itself after every click on an option not yet selected.
     */
    public class ShareSelfSellHolder extends RecyclerView.ViewHolder {
        /**
         * Delay before the posted focus-and-keyboard task runs.
         */
        private static final long FOCUS_DELAY_MS = 100L;
        private static final String ABSOLUTE_MODE = "absolute";
        private static final String MARKUP_MODE = "markup";
        private static final String MARKDOWN_MODE = "markdown";

        /**
         * Replaced on each bind and used to open the settings route.
         */
        private Context context;

        // 对应的数据
        private int position;
        /**
         * Model being shown. The click handlers write its selected flags and then rebind with it.
         */
        private ShareTemplateSelfSell sell;

        // 设置标体（顶部间距、自定义设置按钮、赚分展示框、标题展示）
        private LinearLayout blankView;
        private LinearLayout titleLayout;
        private TextView titleText;
        private TextView zhuanText;
        private TextView earningsText;

        // 日常价格
        private LinearLayout noSelfSellLayout;
        private CheckBox noSelfSellCheck;
        private TextView noSelfSellPrice;

        // 自定义价格
        private LinearLayout selfSellLayout;
        private CheckBox selfSellCheck;
        private EditText selfSellInput;

        // 加价和减价
        private LinearLayout addRelativeLayout;
        private LinearLayout addPriceLayout;
        private LinearLayout relativePriceLayout;

        // 加价
        private CheckBox addPriceCheck;
        private EditText addPriceInput;

        // 减价
        private CheckBox relativePriceCheck;
        private EditText relativePriceInput;

        // 分隔线
        private View dividerView;

        // 设置
        private LinearLayout relativeContainer;
        private Space settingSpace;
        private TextView shareSettingText;
        private ImageView shareArrow;

        // 各价格输入框的监听，只创建一次
        private PriceInputWatcher customPriceWatcher;
        private PriceInputWatcher markupWatcher;
        private PriceInputWatcher markdownWatcher;

        public ShareSelfSellHolder(View itemView) {
            super(itemView);
            blankView = itemView.findViewById(R.id.view_blank);
            titleLayout = itemView.findViewById(R.id.ll_title);

            noSelfSellLayout = itemView.findViewById(R.id.ll_no_self_sell);
            noSelfSellCheck = itemView.findViewById(R.id.cb_no_self_sell);
            noSelfSellPrice = itemView.findViewById(R.id.tv_no_self_sell_price);
            selfSellLayout = itemView.findViewById(R.id.ll_self_sell);
            selfSellCheck = itemView.findViewById(R.id.cb_self_sell);
            selfSellInput = itemView.findViewById(R.id.et_self_sell);
            addRelativeLayout = itemView.findViewById(R.id.ll_add_relative_price);
            addPriceLayout = itemView.findViewById(R.id.ll_add_price);
            addPriceCheck = itemView.findViewById(R.id.cb_add_price);
            addPriceInput = itemView.findViewById(R.id.et_add_price);
            relativePriceLayout = itemView.findViewById(R.id.ll_relative_price);
            relativePriceCheck = itemView.findViewById(R.id.cb_relative_price);
            relativePriceInput = itemView.findViewById(R.id.et_relative_price);
            titleText = itemView.findViewById(R.id.tv_title);
            zhuanText = itemView.findViewById(R.id.tv_zhuan);
            earningsText = itemView.findViewById(R.id.tv_earnings);
            relativeContainer = itemView.findViewById(R.id.ll_relative_price_container);
            settingSpace = itemView.findViewById(R.id.space_between_setting);
            shareSettingText = itemView.findViewById(R.id.tv_share_setting);
            shareArrow = itemView.findViewById(R.id.img_share_arrow);
            dividerView = itemView.findViewById(R.id.divider);
        }

        /**
         * Rebuilds the whole block from the model, and the click handlers call it again after
         * changing priceMode and the flags. A null model returns before anything is touched, which
         * leaves selectedPrice and any pending updates as they were.
         */
        public void bindSelfSell(Context context, ShareTemplateSelfSell sell, int position) {
            this.context = context;
            this.position = position;
            this.sell = sell;

            if (this.sell == null) {
                return;
            }

            // Reset to the suggested price. The cancels below stop an update queued before this
            // bind from writing a stale price or earnings afterwards.
            selectedPrice = 0;
            // 取消之前的延时任务
            if (customPriceWatcher != null) {
                customPriceWatcher.cancelPendingUpdate();
            }
            if (markupWatcher != null) {
                markupWatcher.cancelPendingUpdate();
            }
            if (markdownWatcher != null) {
                markdownWatcher.cancelPendingUpdate();
            }

            if (this.sell.title != null) {
                titleText.setText(this.sell.title.text);
                earningsText.setText(BdUtils.appendPrice("", this.sell.title.earnings));
                // 设置赚分汇总
                if (priceListener != null) {
                    // Runs before any option is bound, so a listener reading the mode sees
                    // priceMode as it stood before this bind.
                    priceListener.onPriceChanged(true);
                }
                bindTitle(this.sell.title);
            }
            // Options are bound in a fixed order, and each one sets priceMode when its flag is
            // set. If the model flags several options, the last flagged of suggested, custom,
            // markup and markdown ends up in priceMode.
            if (this.sell.suggestPrice != null) {
                noSelfSellLayout.setVisibility(View.VISIBLE);
                noSelfSellCheck.setChecked(this.sell.suggestPrice.selected);
                // 如果是建议价格，默认需要选中
                if (this.sell.suggestPrice.selected) {
                    priceMode = MODE_SUGGEST;
                }
                noSelfSellPrice.setText(BdUtils.appendPrice("", this.sell.suggestPrice.price));
                noSelfSellLayout.setOnClickListener(this::onNoSelfSellClick);
            } else {
                noSelfSellLayout.setVisibility(View.GONE);
            }
            if (this.sell.customPrice != null) {
                selfSellLayout.setVisibility(View.VISIBLE);
                // The custom branch hides the markup/markdown row. The two branches below show it
                // again when either option exists.
                addRelativeLayout.setVisibility(View.GONE);
                bindCustomPrice(this.sell);
            } else {
                selfSellLayout.setVisibility(View.GONE);
            }
            if (this.sell.markup != null) {
                addRelativeLayout.setVisibility(View.VISIBLE);
                addPriceLayout.setVisibility(View.VISIBLE);
                bindMarkup(this.sell);
            } else {
                addPriceLayout.setVisibility(View.GONE);
            }
            if (this.sell.markdown != null) {
                addRelativeLayout.setVisibility(View.VISIBLE);
                relativePriceLayout.setVisibility(View.VISIBLE);
                bindMarkdown(this.sell);
            } else {
                relativePriceLayout.setVisibility(View.GONE);
            }

            // With both adjustment fields present they stack vertically. A single field sits in a
            // horizontal row.
            if (this.sell.markup != null && this.sell.markdown != null) {
                relativeContainer.setOrientation(LinearLayout.VERTICAL);
            } else {
                relativeContainer.setOrientation(LinearLayout.HORIZONTAL);
            }

            // INVISIBLE rather than GONE keeps the divider's space when only the suggested option
            // exists.
            if (this.sell.markup != null || this.sell.markdown != null || this.sell.customPrice != null) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams titleLayoutLps = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            // This relies on the visibility each option branch above has just set. If all four
            // rows are gone, no spacing is left under the title.
            if (noSelfSellLayout.getVisibility() == View.GONE && selfSellLayout.getVisibility() == View.GONE && addPriceLayout.getVisibility() == View.GONE && relativePriceLayout.getVisibility() == View.GONE) {
                titleLayoutLps.bottomMargin = 0;
            } else {
                titleLayoutLps.bottomMargin = BdUtils.dp2px(MARGIN_DP);
            }
            titleLayout.setLayoutParams(titleLayoutLps);
        }

        /**
         * Unlike the editable options, this rebinds even when the suggested option was already
         * chosen. The keyboard is hidden first because the rebind makes the field that held it
         * non-focusable.
         */
        private void onNoSelfSellClick(View v) {
            ((InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0); // 强制关闭
            priceMode = MODE_SUGGEST;
            selectSuggestPrice();
            bindSelfSell(this.context, this.sell, this.position);
        }

        /**
         * The settings link, its spacer and its arrow show only when both target and targetName
         * are non-empty. Otherwise all three are hidden and no click listener is set.
         */
        private void bindTitle(ShareTemplateSelfSell.TitleModel title) {
            boolean isGoneSetting = true;
            if (!TextUtils.isEmpty(title.target) && !TextUtils.isEmpty(title.targetName)) {
                isGoneSetting = false;
            }
            settingSpace.setVisibility(isGoneSetting ? View.GONE : View.VISIBLE);
            shareArrow.setVisibility(isGoneSetting ? View.GONE : View.VISIBLE);
            shareSettingText.setVisibility(isGoneSetting ? View.GONE : View.VISIBLE);
            if (isGoneSetting) {
                return;
            }
            BdUtils.setTextOrHide(shareSettingText, title.targetName);
            shareSettingText.setOnClickListener(v -> onShareSettingClick(title, v));
        }

        /**
         * Opens the title's route, then closes the dialog if a callback is set.
         */
        private void onShareSettingClick(ShareTemplateSelfSell.TitleModel title, View v) {
            RouterUtils.tryOpenRoute(context, title.target);
            if (callback == null) {
                return;
            }
            callback.dismiss();
        }

        /**
         * When priceMode is custom, the field is drawn as active: white background, decimal number
         * input, watcher attached and focus requested. Otherwise it becomes an inert grey field
         * with its text cleared.
         */
        private void bindCustomPrice(ShareTemplateSelfSell sell) {
            selfSellCheck.setChecked(sell.customPrice.selected);
            selfSellInput.setHint(sell.customPrice.hintPrice);
            // 服务端选中了自定义价格
            if (sell.customPrice.selected) {
                priceMode = MODE_CUSTOM;
            }
            if (priceMode == MODE_CUSTOM) {
                selfSellInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                selfSellInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Removing before adding keeps the watcher registered only once across rebinds,
                // because TextView keeps each added watcher in a list. On the first bind the
                // watcher is still null and the removal does nothing.
                selfSellInput.removeTextChangedListener(customPriceWatcher);
                if (customPriceWatcher == null) {
                    customPriceWatcher = new PriceInputWatcher(selfSellInput, earningsText, sell.customPrice.minPrice, sell.customPrice.maxPrice);
                }
                selfSellInput.addTextChangedListener(customPriceWatcher);
                // Focus is requested by a posted task, so the focusable flags set just after still
                // apply before that task runs.
                focusAndShowKeyboard(selfSellInput);
                selfSellInput.setFocusable(true);
                selfSellInput.setFocusableInTouchMode(true);
            } else {
                // If an earlier bind attached this field's watcher, it is still attached here.
                // Clearing the text then runs the watcher's empty-text branch, which shows the
                // base earnings again.
                selfSellInput.setText("");
                selfSellInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                selfSellInput.setInputType(InputType.TYPE_NULL);
                selfSellInput.setFocusable(false);
                selfSellInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener listener = this::onCustomPriceClick;
            selfSellLayout.setOnClickListener(listener);
            // A tap on the input reaches the option handler only while the field lacks focus. Taps
            // inside an active field are left to the field itself instead of reselecting and
            // rebinding.
            selfSellInput.setOnClickListener(v -> onCustomPriceInputClick(listener, v));
            selfSellInput.setOnEditorActionListener(editorActionListener);
        }

        /**
         * When custom was already active, this only refocuses the field. Skipping the rebind keeps
         * selectedPrice and any pending debounced update, which bindSelfSell would reset and
         * cancel. The flags are still rewritten and a click event is reported on every call.
         */
        private void onCustomPriceClick(View v) {
            boolean wasSelected = priceMode == MODE_CUSTOM;
            priceMode = MODE_CUSTOM;
            selectCustomPrice();
            if (wasSelected) {
                focusAndShowKeyboard(selfSellInput);
                return;
            }
            bindSelfSell(this.context, this.sell, this.position);
        }

        private void onCustomPriceInputClick(View.OnClickListener listener, View v) {
            if (!selfSellInput.hasFocus()) {
                listener.onClick(v);
            }
        }

        /**
         * Same active/inert handling as bindCustomPrice, applied to the markup field and its
         * watcher.
         */
        private void bindMarkup(ShareTemplateSelfSell sell) {
            addPriceCheck.setChecked(sell.markup.selected);
            addPriceInput.setHint(sell.markup.hintPrice);
            if (sell.markup.selected) {
                priceMode = MODE_MARKUP;
            }
            if (priceMode == MODE_MARKUP) {
                addPriceInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                addPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addPriceInput.removeTextChangedListener(markupWatcher);
                if (markupWatcher == null) {
                    markupWatcher = new PriceInputWatcher(addPriceInput, earningsText, sell.markup.minPrice, sell.markup.maxPrice);
                }
                addPriceInput.addTextChangedListener(markupWatcher);
                focusAndShowKeyboard(addPriceInput);
                addPriceInput.setFocusable(true);
                addPriceInput.setFocusableInTouchMode(true);
            } else {
                addPriceInput.setText("");
                addPriceInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                addPriceInput.setInputType(InputType.TYPE_NULL);
                addPriceInput.setFocusable(false);
                addPriceInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener listener = this::onMarkupClick;
            addPriceLayout.setOnClickListener(listener);
            addPriceInput.setOnClickListener(v -> onMarkupInputClick(listener, v));
            addPriceInput.setOnEditorActionListener(editorActionListener);
        }

        /**
         * Same flow as onCustomPriceClick, for the markup field.
         */
        private void onMarkupClick(View v) {
            boolean wasSelected = priceMode == MODE_MARKUP;
            priceMode = MODE_MARKUP;
            selectMarkup();
            if (wasSelected) {
                focusAndShowKeyboard(addPriceInput);
                return;
            }
            bindSelfSell(this.context, this.sell, this.position);
        }

        private void onMarkupInputClick(View.OnClickListener listener, View v) {
            if (!addPriceInput.hasFocus()) {
                listener.onClick(v);
            }
        }

        /**
         * Same active/inert handling as bindCustomPrice, applied to the markdown field and its
         * watcher.
         */
        private void bindMarkdown(ShareTemplateSelfSell sell) {
            relativePriceCheck.setChecked(sell.markdown.selected);
            relativePriceInput.setHint(sell.markdown.hintPrice);
            if (sell.markdown.selected) {
                priceMode = MODE_MARKDOWN;
            }
            if (priceMode == MODE_MARKDOWN) {
                relativePriceInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                relativePriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                relativePriceInput.removeTextChangedListener(markdownWatcher);
                if (markdownWatcher == null) {
                    markdownWatcher = new PriceInputWatcher(relativePriceInput, earningsText, sell.markdown.minPrice, sell.markdown.maxPrice);
                }
                relativePriceInput.addTextChangedListener(markdownWatcher);
                focusAndShowKeyboard(relativePriceInput);
                relativePriceInput.setFocusable(true);
                relativePriceInput.setFocusableInTouchMode(true);
            } else {
                relativePriceInput.setText("");
                relativePriceInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                relativePriceInput.setInputType(InputType.TYPE_NULL);
                relativePriceInput.setFocusable(false);
                relativePriceInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener listener = this::onMarkdownClick;
            relativePriceLayout.setOnClickListener(listener);
            relativePriceInput.setOnClickListener(v -> onMarkdownInputClick(listener, v));
            relativePriceInput.setOnEditorActionListener(editorActionListener);
        }

        /**
         * Same flow as onCustomPriceClick, for the markdown field.
         */
        private void onMarkdownClick(View v) {
            boolean wasSelected = priceMode == MODE_MARKDOWN;
            priceMode = MODE_MARKDOWN;
            selectMarkdown();
            if (wasSelected) {
                focusAndShowKeyboard(relativePriceInput);
                return;
            }
            bindSelfSell(this.context, this.sell, this.position);
        }

        private void onMarkdownInputClick(View.OnClickListener listener, View v) {
            if (!relativePriceInput.hasFocus()) {
                listener.onClick(v);
            }
        }

        /**
         * Makes the suggested flag the only one set in the model, shows the shelf again and
         * reports the click. Options the model lacks are skipped.
         */
        private void selectSuggestPrice() {
            if (sell == null) {
                return;
            }
            if (sell.suggestPrice != null) {
                sell.suggestPrice.selected = true;
            }
            if (sell.customPrice != null) {
                sell.customPrice.selected = false;
            }
            if (sell.markup != null) {
                sell.markup.selected = false;
            }
            if (sell.markdown != null) {
                sell.markdown.selected = false;
            }
            if (shelfProvider != null) {
                shelfProvider.setShelfVisibility(View.VISIBLE);
            }
            reportEvent("使用默认售价_选择按钮点击");
        }

        /**
         * Sets only the custom flag, then hides the shelf unless the model is a mini program
         * share.
         */
        private void selectCustomPrice() {
            if (sell == null) {
                return;
            }
            if (sell.suggestPrice != null) {
                sell.suggestPrice.selected = false;
            }
            if (sell.customPrice != null) {
                sell.customPrice.selected = true;
            }
            if (sell.markup != null) {
                sell.markup.selected = false;
            }
            if (sell.markdown != null) {
                sell.markdown.selected = false;
            }
            // 小程序分享时不隐藏货架
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisibility(View.GONE);
            }
            reportEvent("自定义售价_选择按钮点击");
        }

        /**
         * Sets only the markup flag, with the same shelf rule as selectCustomPrice.
         */
        private void selectMarkup() {
            if (sell == null) {
                return;
            }
            if (sell.suggestPrice != null) {
                sell.suggestPrice.selected = false;
            }
            if (sell.customPrice != null) {
                sell.customPrice.selected = false;
            }
            if (sell.markup != null) {
                sell.markup.selected = true;
            }
            if (sell.markdown != null) {
                sell.markdown.selected = false;
            }
            // 小程序分享时不隐藏货架
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisibility(View.GONE);
            }
            reportEvent("加价_选择按钮点击");
        }

        /**
         * Sets only the markdown flag, with the same shelf rule as selectCustomPrice.
         */
        private void selectMarkdown() {
            if (sell == null) {
                return;
            }
            if (sell.suggestPrice != null) {
                sell.suggestPrice.selected = false;
            }
            if (sell.customPrice != null) {
                sell.customPrice.selected = false;
            }
            if (sell.markup != null) {
                sell.markup.selected = false;
            }
            if (sell.markdown != null) {
                sell.markdown.selected = true;
            }
            // 小程序分享时不隐藏货架
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisibility(View.GONE);
            }
            reportEvent("减价_选择按钮点击");
        }

        /**
         * Posts the focus request so it runs after the current bind. The field is made focusable
         * inside the task because requestFocus does nothing on a non-focusable view.
         */
        private void focusAndShowKeyboard(final EditText editText) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    ((InputMethodManager) editText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
                    // Puts the cursor after any existing text, so typing appends to it.
                    editText.setSelection(editText.getText().toString().length());
                }
            }, FOCUS_DELAY_MS);
        }

        /**
         * One listener shared by all three inputs.
         */
        private TextView.OnEditorActionListener editorActionListener = ShareSelfSellHolder::onEditorAction;

        /**
         * Action ids 6 and 5 are EditorInfo.IME_ACTION_DONE and IME_ACTION_NEXT. On either, the
         * keyboard is hidden and returning true consumes the action, so the IME runs no default
         * handling such as moving focus. Other actions return false.
         */
        private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 6 || actionId == 5) {
                ((InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        v.getWindowToken(), 0); // 强制关闭
                return true;
            }
            return false;
        }

        /**
         * Stores the debounced price and shows the base earnings adjusted for the active mode, all
         * in cents. With base earnings 500: custom 2500 against a suggested price of 2000 gives
         * 500 + 500 = 1000, markup 300 gives 800, and markdown 300 gives 200. The mode is read
         * when the update runs, not when the text was typed.
         */
        private void updateEarnings(TextView textView, int price, int min) {
            selectedPrice = price;
            // Without a model or title only selectedPrice changes; the label stays as it is and
            // the listener is not called.
            if (sell != null && sell.title != null) {
                int zhuan = sell.title.earnings;
                if (priceMode == ShareFanliPddSelfSellProvider.MODE_CUSTOM) {
                    zhuan = sell.suggestPrice != null ? sell.title.earnings + (price - sell.suggestPrice.price) : sell.title.earnings;
                } else if (priceMode == ShareFanliPddSelfSellProvider.MODE_MARKUP) {
                    zhuan = sell.title.earnings + price;
                } else if (priceMode == ShareFanliPddSelfSellProvider.MODE_MARKDOWN) {
                    zhuan = sell.title.earnings - price;
                } else {
                    // 恢复到默认的售价比例
                    selectedPrice = 0;
                }
                textView.setText(BdUtils.appendPrice("", zhuan));
                // 设置赚分汇总
                if (priceListener != null) {
                    priceListener.onPriceChanged(false);
                }
            }
        }

        /**
         * Edits typed text in place and keeps selectedPrice on the clamped value at once. It then
         * posts a one-second debounced range check, which either rewrites an out-of-range value or
         * passes an in-range one to updateEarnings.
         */
        private class PriceInputWatcher implements TextWatcher {

            /**
             * Maximum length from the decimal point to the end, point included, which allows at
             * most two decimal places.
             */
            private static final int DECIMAL_LIMIT = 3;
            private EditText editText;
            private TextView earningsView;

            /**
             * Created lazily on the first text change, so cancelPendingUpdate does nothing before
             * then.
             */
            private NoLeakHandler handler;
            /**
             * Last accepted text, parsed again when the debounced update runs.
             */
            private String inputText;
            /**
             * Bounds in cents, fixed when the watcher is built.
             */
            private int minPrice;
            private int maxPrice;

            PriceInputWatcher(EditText editText, TextView textView, int min, int max) {
                this.editText = editText;
                this.earningsView = textView;
                this.minPrice = min;
                this.maxPrice = max;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do noting
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On an empty field, the pending update is cancelled and the base earnings are
                // shown again. selectedPrice keeps its last value.
                if (TextUtils.equals("", s.toString())) {
                    if (handler == null) {
                        handler = new NoLeakHandler(null);
                    }
                    handler.removeCallbacks(delayedUpdate);
                    if (sell != null && sell.title != null) {
                        earningsText.setText(BdUtils.appendPrice("", sell.title.earnings));
                    }
                    return;
                }
                // Strips one leading zero unless it starts a decimal, so "05" becomes "5" while
                // "0.5" stays. The setText call runs this watcher again on the new text, and that
                // nested call does the parsing, so this pass returns.
                if (s.toString().length() > 1 && s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                    editText.setText(s.subSequence(1, s.toString().length()));
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
                int index = s.toString().indexOf(".");
                // Cuts the text to two decimals. For "1.234" the point is at index 1 and 5 - 1 = 4
                // exceeds 3, so the text becomes its first four characters, "1.23", and the nested
                // call handles it.
                if (index != -1 && s.toString().length() - index > DECIMAL_LIMIT) {
                    editText.setText(s.subSequence(0, index + DECIMAL_LIMIT));
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
                // 分为单位
                inputText = s.toString();
                try {
                    // Prices are held in cents, so "12.5" gives 1250, rounded to the nearest cent.
                    // selectedPrice changes on every keystroke, kept within [minPrice, maxPrice]
                    // before the debounced range check. Text that fails to parse leaves the previous
                    // value in place.
                    selectedPrice = Math.max(minPrice, Math.min(maxPrice, Math.round(Float.parseFloat(inputText) * 100)));
                } catch (Exception e) {
                    // do noting
                }
                // Restarts the one-second wait, so only the last edit in a burst is checked.
                if (handler == null) {
                    handler = new NoLeakHandler(null);
                }
                handler.removeCallbacks(delayedUpdate);
                handler.postDelayed(delayedUpdate, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do noting
            }

            // 价格变动之后1000ms执行更新价格操作
            Runnable delayedUpdate = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Text that fails to parse, such as a lone ".", counts as 0 and is raised
                        // to minPrice whenever minPrice is above 0.
                        int price = 0;
                        try {
                            price = Math.round(Float.parseFloat(inputText) * 100);
                        } catch (Exception e) {
                        }
                        // Out-of-range values are written back as the bound instead of being
                        // reported. That setText runs onTextChanged again and posts a fresh
                        // update, so the clamped value reaches updateEarnings a second later if
                        // the written text parses back into range. For example, with minPrice 100,
                        // "0.5" gives 50 and the field is rewritten with the text for 100.
                        if (price < minPrice) {
                            editText.setText(BdUtils.appendPrice("", minPrice));
                            editText.setSelection(editText.getText().toString().length());
                        } else if (price > maxPrice) {
                            editText.setText(BdUtils.appendPrice("", maxPrice));
                            editText.setSelection(editText.getText().toString().length());
                        } else {
                            updateEarnings(earningsView, price, minPrice);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };

            /**
             * Called by bindSelfSell so an update queued before a rebind cannot run against the
             * rebound state.
             */
            public void cancelPendingUpdate() {
                if (handler != null) {
                    handler.removeCallbacks(delayedUpdate);
                }
            }

        }
    }
}
