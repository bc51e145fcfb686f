/*
 * Renders one share-template item in which the user picks how a sale price is set: a title with an
 * earnings figure, and up to four mutually exclusive options (suggested price, custom absolute
 * price, markup, markdown), each shown only when the model supplies it. Clicking an option flips
 * the model's selected flags, sets priceMode, shows or hides the shelf provider's shelf, logs a
 * click event and calls bind again, so the views are rebuilt from the model. Typing into the
 * active input goes through PriceTextWatcher, which cleans the text at once and tracks priceCents
 * on each keystroke. After one second without typing it clamps the value to the option's limits
 * and calls updateEarnings to recompute the earnings text. priceMode and priceCents live on the
 * provider rather than the holder, and callers read them through getPriceCents, getPriceModeName
 * and the PriceListner callback.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateSelfSell;

import java.util.HashMap;
import java.util.Map;

/**
 * 自用赚Provider
 */
public class ShareSelfSellProvider extends MultiViewHolderProvider<ShareSelfSellProvider.ShareSelfSellHolder, ShareTemplateSelfSell> {
    /**
     * Dismissed after the title's setting link opens its route; while null the route still opens
     * and nothing is dismissed.
     */
    private ShareDialog2 callback;
    /**
     * Its shelf is shown when the suggested price is chosen and hidden for the other options
     * unless the share is a mini-program share; it also supplies the item id for click tracking.
     */
    private ShareShelfProvider shelfProvider;
    /**
     * Copied from each model in bindViewHolder, so it reflects the most recently bound item.
     */
    private boolean useNewWx;

    /**
     * Price in cents last recorded by a holder: reset to 0 on every bind, updated clamped on each
     * keystroke, set again by updateEarnings, and forced to 0 there in NO_PRICE_MODE.
     */
    private int priceCents;
    private boolean miniProgramShare;
    private PriceListner priceListener;

    /**
     * Mode values for priceMode; getPriceModeName maps the last three to the strings sent out and
     * the first to an empty string.
     */
    private static final int NO_PRICE_MODE = 0;
    private static final int ABSOLUTE_MODE = 1;
    private static final int MARKUP_MODE = 2;
    private static final int MARKDOWN_MODE = 3;
    /**
     * Shared by every holder of this provider. bind sets it from whichever option model is
     * selected, and the click handlers set it before rebinding; when no option is selected, bind
     * leaves the previous value in place.
     */
    private int priceMode;
    private static final int MAX_SHARE_ITEMS = 9;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ShareSelfSellHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_self_sell, parent, false));
    }

    @Override
    public void bindViewHolder(ShareSelfSellHolder vh, ShareTemplateSelfSell model, int position) {
        // The flags are copied after bind, so isUseNewWx and isMiniProgramShare follow the last
        // model bound rather than a particular row.
        vh.bind(context, model, position);
        useNewWx = model.useNewWx;
        miniProgramShare = model.isMiniProgramShare;
    }

    public void setCallback(ShareDialog2 callback) {
        this.callback = callback;
    }

    public void setShelfProvider(ShareShelfProvider shelfProvider) {
        this.shelfProvider = shelfProvider;
    }

    public boolean isUseNewWx() {
        return useNewWx;
    }

    public int getPriceCents() {
        return priceCents;
    }

    public boolean isMiniProgramShare() {
        return miniProgramShare;
    }

    /**
     * Any value other than the three named modes, including NO_PRICE_MODE, gives an empty string.
     */
    public String getPriceModeName(){
        if(priceMode == ABSOLUTE_MODE){
            return "absolute";
        }else if(priceMode == MARKUP_MODE){
            return "markup";
        }else if(priceMode == MARKDOWN_MODE){
            return "markdown";
        }
        return "";
    }

    /**
     * Holds the views of one item and rebuilds them from the model on every selection change;
     * click handlers, watchers and the editor listener are reattached on each bind.
     */
    public class ShareSelfSellHolder extends RecyclerView.ViewHolder {
        private static final String ABSOLUTE_TAG = "absolute";
        private static final String MARKUP_TAG = "markup";
        private static final String MARKDOWN_TAG = "markdown";
        /**
         * Delay before focusing an input and showing the keyboard, so the focus request runs after
         * the current bind or click handling has finished.
         */
        private static final long FOCUS_DELAY_MS = 100;

        /**
         * Context, model and position are kept so the click handlers can call bind again with the
         * same arguments.
         */
        private Context context;
        private ShareTemplateSelfSell sell;
        private int position;

        private LinearLayout blankLayout;
        private LinearLayout titleLayout;
        private LinearLayout noSelfSellLayout;
        private CheckBox noSelfSellCheck;
        private TextView noSelfSellPrice;

        private LinearLayout selfSellLayout;
        private CheckBox selfSellCheck;
        private EditText selfSellInput;

        private LinearLayout relativePriceLayout;
        private LinearLayout markupLayout;
        private CheckBox markupCheck;
        private EditText markupInput;
        private LinearLayout markdownLayout;
        private CheckBox markdownCheck;
        private EditText markdownInput;

        private TextView titleText;
        private TextView earnLabel;
        private TextView earningsText;

        private LinearLayout relativePriceContainer;
        private Space spaceBetween;
        private TextView shareSettingText;
        private ImageView shareArrow;

        /**
         * Each watcher is created the first time its option becomes active and is then reused for
         * the life of the holder, so its min and max come from the model bound at that moment.
         */
        private PriceTextWatcher customPriceWatcher;
        private PriceTextWatcher markupWatcher;
        private PriceTextWatcher markdownWatcher;
        /**
         * One listener instance shared by all three inputs; it only hides the keyboard on done or
         * next.
         */
        private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onEditorAction(v, actionId, event);
        private View divider;

        public ShareSelfSellHolder(View itemView) {
            super(itemView);
            blankLayout = itemView.findViewById(R.id.view_blank);
            titleLayout = itemView.findViewById(R.id.ll_title);
            noSelfSellLayout = itemView.findViewById(R.id.ll_no_self_sell);
            noSelfSellCheck = itemView.findViewById(R.id.cb_no_self_sell);
            noSelfSellPrice = itemView.findViewById(R.id.tv_no_self_sell_price);
            selfSellLayout = itemView.findViewById(R.id.ll_self_sell);
            selfSellCheck = itemView.findViewById(R.id.cb_self_sell);
            selfSellInput = itemView.findViewById(R.id.et_self_sell);
            relativePriceLayout = itemView.findViewById(R.id.ll_add_relative_price);
            markupLayout = itemView.findViewById(R.id.ll_add_price);
            markupCheck = itemView.findViewById(R.id.cb_add_price);
            markupInput = itemView.findViewById(R.id.et_add_price);
            markdownLayout = itemView.findViewById(R.id.ll_relative_price);
            markdownCheck = itemView.findViewById(R.id.cb_relative_price);
            markdownInput = itemView.findViewById(R.id.et_relative_price);
            titleText = itemView.findViewById(R.id.tv_title);
            earnLabel = itemView.findViewById(R.id.tv_zhuan);
            earningsText = itemView.findViewById(R.id.tv_earnings);

            relativePriceContainer = itemView.findViewById(R.id.ll_relative_price_container);
            spaceBetween = itemView.findViewById(R.id.space_between_setting);
            shareSettingText = itemView.findViewById(R.id.tv_share_setting);
            shareArrow = itemView.findViewById(R.id.img_share_arrow);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * A click on a row not yet selected calls this again after changing the selection flags,
         * so it must be able to rebuild all views from the model alone. With a null model it
         * returns early and leaves the views as they were.
         */
        public void bind(Context context, ShareTemplateSelfSell model, int position) {
            // Stored before the null check, so a later click handler still sees the null model and
            // its select method returns early.
            this.context = context;
            this.position = position;
            this.sell = model;
            if (sell == null) {
                return;
            }
            // Cleared on each bind; a new price is recorded only once the user types again or a
            // delayed check passes.
            priceCents = 0;
            // Pending delayed checks are cancelled so a validation scheduled before the rebind
            // cannot overwrite the earnings restored from the title just below.
            if (customPriceWatcher != null) {
                customPriceWatcher.cancelPendingCheck();
            }
            if (markupWatcher != null) {
                markupWatcher.cancelPendingCheck();
            }
            if (markdownWatcher != null) {
                markdownWatcher.cancelPendingCheck();
            }
            if (sell.title != null) {
                titleText.setText(sell.title.text);
                earningsText.setText(BdUtils.appendPrice("", sell.title.earnings));
                // Reported as an initialization (true) because the earnings were just reset to the
                // title value rather than changed by input.
                if (priceListener != null) {
                    priceListener.onPriceChanged(true);
                }
                bindTitle(sell.title);
            }
            if (sell.suggestPrice != null) {
                noSelfSellLayout.setVisibility(View.VISIBLE);
                noSelfSellCheck.setChecked(sell.suggestPrice.selected);
                // Only a selected suggested price forces NO_PRICE_MODE; an unselected one leaves
                // priceMode untouched.
                if (sell.suggestPrice.selected) {
                    priceMode = NO_PRICE_MODE;
                }
                noSelfSellPrice.setText(BdUtils.appendPrice("", sell.suggestPrice.price));
                noSelfSellLayout.setOnClickListener(view -> onSuggestPriceClick(view));
            } else {
                noSelfSellLayout.setVisibility(View.GONE);
            }
            if (sell.customPrice != null) {
                selfSellLayout.setVisibility(View.VISIBLE);
                // Hidden here and turned back on by the markup or markdown blocks below, so this
                // order matters: with a custom price and neither relative option, the relative row
                // stays hidden.
                relativePriceLayout.setVisibility(View.GONE);
                bindCustomPrice(sell);
            } else {
                selfSellLayout.setVisibility(View.GONE);
            }
            if (sell.markup != null) {
                relativePriceLayout.setVisibility(View.VISIBLE);
                markupLayout.setVisibility(View.VISIBLE);
                bindMarkup(sell);
            } else {
                markupLayout.setVisibility(View.GONE);
            }
            if (sell.markdown != null) {
                relativePriceLayout.setVisibility(View.VISIBLE);
                markdownLayout.setVisibility(View.VISIBLE);
                bindMarkdown(sell);
            } else {
                markdownLayout.setVisibility(View.GONE);
            }

            // With both relative options present they are stacked; with one or none the container
            // stays horizontal.
            if (sell.markup != null && sell.markdown != null) {
                relativePriceContainer.setOrientation(LinearLayout.VERTICAL);
            } else {
                relativePriceContainer.setOrientation(LinearLayout.HORIZONTAL);
            }

            if (sell.markup == null && sell.markdown == null && sell.customPrice == null) {
                // INVISIBLE rather than GONE, so the divider still takes up its space when only
                // the suggested price or nothing is offered.
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // 动态调整，如果无已选择信息，去除间距
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            // The title's bottom margin is removed only when all four option rows are gone;
            // otherwise it is 9 dp.
            if (noSelfSellLayout.getVisibility() == View.GONE
                    && selfSellLayout.getVisibility() == View.GONE
                    && markupLayout.getVisibility() == View.GONE
                    && markdownLayout.getVisibility() == View.GONE) {
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.bottomMargin = BdUtils.dp2px(9.0F);
            }
            titleLayout.setLayoutParams(layoutParams);
        }

        /**
         * The keyboard is hidden because no price input stays active. The mode and flags must
         * change before bind, since bind reads both to decide which input is enabled.
         */
        private void onSuggestPriceClick(View view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            priceMode = NO_PRICE_MODE;
            selectSuggestPrice();
            bind(context, sell, position);
        }

        /**
         * The setting link, its spacer and arrow are shown only when both target and targetName
         * are non-empty; otherwise they are hidden and no click listener is set.
         */
        private void bindTitle(final ShareTemplateSelfSell.TitleModel titleModel) {
            boolean showSetting = !TextUtils.isEmpty(titleModel.target) && !TextUtils.isEmpty(titleModel.targetName);
            spaceBetween.setVisibility(showSetting ? View.VISIBLE : View.GONE);
            shareArrow.setVisibility(showSetting ? View.VISIBLE : View.GONE);
            shareSettingText.setVisibility(showSetting ? View.VISIBLE : View.GONE);
            if (!showSetting) {
                return;
            }
            BdUtils.setTextOrHide(shareSettingText, titleModel.targetName);

            shareSettingText.setOnClickListener(view -> onTargetClick(titleModel, view));
            if (TextUtils.isEmpty(titleModel.guideInfo) && !(context instanceof Activity)) {
            }
        }

        /**
         * Opens the title's target route and then dismisses the dialog if one was set.
         */
        private void onTargetClick(ShareTemplateSelfSell.TitleModel titleModel, View view) {
            RouterUtils.tryOpenRoute(context, titleModel.target);
            if (callback == null) {
                return;
            }
            // dismiss
            callback.dismiss();
        }

        /**
         * The custom input is active when its flag is selected or priceMode is already
         * ABSOLUTE_MODE. Active means white background, decimal keyboard and the watcher attached.
         * Inactive means cleared text, gray background, no input type and no focus, so taps reach
         * the click listener instead of editing.
         */
        private void bindCustomPrice(final ShareTemplateSelfSell sell) {
            selfSellCheck.setChecked(sell.customPrice.selected);
            selfSellInput.setHint(sell.customPrice.hintPrice);
            if (sell.customPrice.selected) {
                priceMode = ABSOLUTE_MODE;
            }
            if (priceMode == ABSOLUTE_MODE) {
                selfSellInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                selfSellInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Removing before adding keeps repeated binds from stacking copies of the same
                // watcher on the input.
                selfSellInput.removeTextChangedListener(customPriceWatcher);
                if (customPriceWatcher == null) {
                    customPriceWatcher = new PriceTextWatcher(selfSellInput, earningsText, sell.customPrice.minPrice, sell.customPrice.maxPrice);
                }
                selfSellInput.addTextChangedListener(customPriceWatcher);
                // 给予焦点并弹出键盘
                focusAndShowKeyboard(selfSellInput);
                selfSellInput.setFocusable(true);
                selfSellInput.setFocusableInTouchMode(true);
            } else {
                // If the watcher is still attached from an earlier active bind, clearing the text
                // runs its empty-input branch, which cancels its check and restores the title
                // earnings.
                selfSellInput.setText("");
                selfSellInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                selfSellInput.setInputType(InputType.TYPE_NULL);
                selfSellInput.setFocusable(false);
                selfSellInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener onClickListener = view -> onCustomPriceClick(view);
            selfSellLayout.setOnClickListener(onClickListener);
            // A tap on the input acts like a tap on the row until the input has focus; after that,
            // taps are left to normal editing.
            selfSellInput.setOnClickListener(view -> onCustomPriceFocusClick(onClickListener, view));
            selfSellInput.setOnEditorActionListener(editorActionListener);
        }

        /**
         * When the option was already chosen, only focus and the keyboard are restored, with no
         * rebind; otherwise the flags change and bind rebuilds all rows in the new style.
         */
        private void onCustomPriceClick(View view) {
            boolean wasSelected = priceMode == ABSOLUTE_MODE;
            priceMode = ABSOLUTE_MODE;
            selectCustomPrice();
            if (wasSelected) {
                focusAndShowKeyboard(selfSellInput);
                return;
            }
            bind(context, sell, position);
        }

        /**
         * Forwards to the row's click listener only while the input lacks focus, so the first tap
         * selects the option and later taps just move the cursor.
         */
        private void onCustomPriceFocusClick(View.OnClickListener onClickListener, View view) {
            if (!selfSellInput.hasFocus()) {
                // 如果无焦点，触发onClick
                onClickListener.onClick(view);
            }
        }

        /**
         * Same active and inactive handling as bindCustomPrice, driven by the markup option and
         * MARKUP_MODE.
         */
        private void bindMarkup(final ShareTemplateSelfSell sell) {
            markupCheck.setChecked(sell.markup.selected);
            markupInput.setHint(sell.markup.hintPrice);
            if (sell.markup.selected) {
                priceMode = MARKUP_MODE;
            }
            if (priceMode == MARKUP_MODE) {
                markupInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                markupInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Removing before adding keeps repeated binds from stacking copies of the same
                // watcher on the input.
                markupInput.removeTextChangedListener(markupWatcher);
                if (markupWatcher == null) {
                    markupWatcher = new PriceTextWatcher(markupInput, earningsText, sell.markup.minPrice, sell.markup.maxPrice);
                }
                markupInput.addTextChangedListener(markupWatcher);
                // 给予焦点并弹出键盘
                focusAndShowKeyboard(markupInput);
                markupInput.setFocusable(true);
                markupInput.setFocusableInTouchMode(true);
            } else {
                markupInput.setText("");
                markupInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                markupInput.setInputType(InputType.TYPE_NULL);
                markupInput.setFocusable(false);
                markupInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener onClickListener = view -> onMarkupClick(view);
            markupLayout.setOnClickListener(onClickListener);
            markupInput.setOnClickListener(view -> onMarkupFocusClick(onClickListener, view));
            markupInput.setOnEditorActionListener(editorActionListener);
        }

        /**
         * Same flow as onCustomPriceClick for the markup option: refocus if it was already chosen,
         * otherwise select it and rebind.
         */
        private void onMarkupClick(View view) {
            boolean wasSelected = priceMode == MARKUP_MODE;
            priceMode = MARKUP_MODE;
            selectMarkup();
            if (wasSelected) {
                focusAndShowKeyboard(markupInput);
                return;
            }
            bind(context, sell, position);
        }

        private void onMarkupFocusClick(View.OnClickListener onClickListener, View view) {
            if (!markupInput.hasFocus()) {
                // 如果无焦点，触发onClick
                onClickListener.onClick(view);
            }
        }

        /**
         * Same active and inactive handling as bindCustomPrice, driven by the markdown option and
         * MARKDOWN_MODE.
         */
        private void bindMarkdown(final ShareTemplateSelfSell sell) {
            markdownCheck.setChecked(sell.markdown.selected);
            markdownInput.setHint(sell.markdown.hintPrice);
            if (sell.markdown.selected) {
                priceMode = MARKDOWN_MODE;
            }
            if (priceMode == MARKDOWN_MODE) {
                markdownInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                markdownInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Removing before adding keeps repeated binds from stacking copies of the same
                // watcher on the input.
                markdownInput.removeTextChangedListener(markdownWatcher);
                if (markdownWatcher == null) {
                    markdownWatcher = new PriceTextWatcher(markdownInput, earningsText, sell.markdown.minPrice, sell.markdown.maxPrice);
                }
                markdownInput.addTextChangedListener(markdownWatcher);
                // 给予焦点并弹出键盘
                focusAndShowKeyboard(markdownInput);
                markdownInput.setFocusable(true);
                markdownInput.setFocusableInTouchMode(true);
            } else {
                markdownInput.setText("");
                markdownInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                markdownInput.setInputType(InputType.TYPE_NULL);
                markdownInput.setFocusable(false);
                markdownInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener onClickListener = view -> onMarkdownClick(view);
            markdownLayout.setOnClickListener(onClickListener);
            markdownInput.setOnClickListener(view -> onMarkdownFocusClick(onClickListener, view));
            markdownInput.setOnEditorActionListener(editorActionListener);
        }

        /**
         * Same flow as onCustomPriceClick for the markdown option: refocus if it was already
         * chosen, otherwise select it and rebind.
         */
        private void onMarkdownClick(View view) {
            boolean wasSelected = priceMode == MARKDOWN_MODE;
            priceMode = MARKDOWN_MODE;
            selectMarkdown();
            if (wasSelected) {
                focusAndShowKeyboard(markdownInput);
                return;
            }
            bind(context, sell, position);
        }

        private void onMarkdownFocusClick(View.OnClickListener onClickListener, View view) {
            if (!markdownInput.hasFocus()) {
                // 如果无焦点，触发onClick
                onClickListener.onClick(view);
            }
        }

        /**
         * Returning true for done and next consumes the action, so only the keyboard is hidden;
         * every other action returns false and keeps its default handling.
         */
        private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // 回车和下一步都会收起键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }

        /**
         * Leaves the suggested price as the only selected flag among the options present. Unlike
         * the other three select methods, it shows the shelf whatever the mini-program flag is.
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
                shelfProvider.setShelfVisible(View.VISIBLE);
            }
            trackEvent("使用默认售价_选择按钮点击");
        }

        /**
         * Marks only the custom price as selected; the shelf is hidden unless the model is a
         * mini-program share.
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
            
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisible(View.GONE);
            }
            trackEvent("自定义售价_选择按钮点击");
        }

        /**
         * Marks only markup as selected, with the same shelf rule as selectCustomPrice.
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
            
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisible(View.GONE);
            }
            trackEvent("加价_选择按钮点击");
        }

        /**
         * Marks only markdown as selected, with the same shelf rule as selectCustomPrice.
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
            
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisible(View.GONE);
            }
            trackEvent("减价_选择按钮点击");
        }

        /**
         * Posted with a delay so it runs after bind has finished; it sets the view focusable
         * itself because requestFocus has no effect on a view that is not focusable, then puts the
         * cursor at the end of the text.
         */
        private void focusAndShowKeyboard(final EditText editText) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                    editText.setSelection(editText.getText().toString().length());
                }
            }, FOCUS_DELAY_MS);
        }

        /**
         * Records the validated price, then derives the shown earnings from the title earnings
         * according to priceMode; without a title only priceCents changes and no listener is
         * called.
         */
        private void updateEarnings(TextView earningsView, int price, int minPrice) {
            priceCents = price;
            if (sell == null || sell.title == null) {
                return;
            }
            int earnings = sell.title.earnings;
            switch (priceMode) {
                case ABSOLUTE_MODE:
                    // All values are in cents. Example: earnings 500, suggested price 2000,
                    // entered 2500 gives 500 + 500 = 1000. Without a suggested price the earnings
                    // stay at the title value.
                    earnings = sell.suggestPrice != null ? sell.title.earnings + (price - sell.suggestPrice.price) : sell.title.earnings;
                    break;
                // Markup adds the entered amount: title earnings 500 and markup 300 give 800.
                case MARKUP_MODE:
                    earnings = sell.title.earnings + price;
                    break;
                // Markdown subtracts the entered amount: title earnings 500 and markdown 200 give
                // 300.
                case MARKDOWN_MODE:
                    earnings = sell.title.earnings - price;
                    break;
                // In NO_PRICE_MODE the recorded price is cleared and the title earnings are shown
                // unchanged.
                default:
                    priceCents = 0;
            }
            earningsView.setText(BdUtils.appendPrice("", earnings));
            if (priceListener != null) {
                // Reported with false to mark a change that came from user input rather than from
                // bind.
                priceListener.onPriceChanged(false);
            }
        }

        /**
         * 价格输入框改变监听
         */
        private class PriceTextWatcher implements TextWatcher {
            /**
             * Counts the dot plus at most two digits after it.
             */
            private static final int MAX_DECIMAL_LENGTH = 3;
            private EditText input;
            private int minPrice;
            private int maxPrice;
            private TextView earningsView;
            /**
             * Last accepted text; the delayed check parses this rather than the live input.
             */
            private String inputText;
            /**
             * Created lazily on the first text change and reused for every later schedule and
             * cancel.
             */
            private NoLeakHandler handler;

            PriceTextWatcher(EditText input, TextView earningsView, int minPrice, int maxPrice) {
                this.input = input;
                this.earningsView = earningsView;
                this.minPrice = minPrice;
                this.maxPrice = maxPrice;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input cancels any pending check and shows the title earnings again,
                // without changing priceCents.
                if (TextUtils.equals("", s.toString())) {
                    if (handler == null) {
                        handler = new NoLeakHandler(null);
                    }
                    // 如果删除所有元素，移除此前逻辑，收益置为默认值
                    handler.removeCallbacks(checkPriceRunnable);
                    if (sell != null && sell.title != null) {
                        earningsText.setText(BdUtils.appendPrice("", sell.title.earnings));
                    }
                } else if (s.toString().length() > 1 && s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                    // 如果非小数但以0开头，去掉第一位
                    input.setText(s.subSequence(1, s.toString().length()));
                    // 光标保持在最后
                    input.setSelection(input.getText().toString().length());
                } else {
                    // 如果为小数，小数点后最多两位
                    int indexOfDot = s.toString().indexOf(".");
                    // Example: for "1.25" the dot is at index 1 and 4 - 1 = 3, so it is accepted;
                    // "1.255" gives 4 and goes to the truncation branch.
                    if (indexOfDot == -1 || s.toString().length() - indexOfDot <= MAX_DECIMAL_LENGTH) {
                        // 记录输入，不立即触发检查，延迟校验
                        inputText = s.toString();
                        try {
                            // priceCents follows each keystroke before validation, kept within
                            // minPrice..maxPrice. Example: "12.5" becomes 1250, rounded to the
                            // nearest cent.
                            priceCents = Math.max(minPrice, Math.min(maxPrice, Math.round(Float.parseFloat(inputText) * 100)));
                        } catch (Exception e) {
                            // 无法解析的输入忽略
                        }
                        // A lone "." fails to parse, so priceCents keeps its previous value, but
                        // the delayed check is still scheduled.
                        if (handler == null) {
                            handler = new NoLeakHandler(null);
                        }
                        // 只保留最新的一个Runnable
                        handler.removeCallbacks(checkPriceRunnable);
                        // 输入后1秒不再输入才触发
                        handler.postDelayed(checkPriceRunnable, 1000);
                    } else {
                        // 超过最大长度，截断输入
                        input.setText(s.subSequence(0, indexOfDot + MAX_DECIMAL_LENGTH));
                        // 光标保持在最后
                        input.setSelection(input.getText().toString().length());
                    }
                }
            }

            /**
             * Runs once input has been still for one second. A value outside the limits is
             * replaced in the input with the formatted limit and the method returns; that rewrite
             * runs onTextChanged again, so the earnings are updated by the check scheduled from
             * the new text rather than here.
             */
            Runnable checkPriceRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Text that cannot be parsed counts as 0, so with a positive minPrice it
                        // is replaced by the minimum.
                        int price = 0;
                        try {
                            // 数字间有空格会抛异常，为0不处理
                            price = Math.round(Float.parseFloat(inputText) * 100);
                        } catch (Exception e) {
                            // 解析失败时按0处理
                        }
                        if (price < minPrice) {
                            input.setText(BdUtils.appendPrice("", minPrice));
                            // 光标保持在最后
                            input.setSelection(input.getText().toString().length());
                            return;
                        }
                        if (price > maxPrice) {
                            input.setText(BdUtils.appendPrice("", maxPrice));
                            // 光标保持在最后
                            input.setSelection(input.getText().toString().length());
                            return;
                        }
                        // Only a price within minPrice..maxPrice reaches updateEarnings.
                        updateEarnings(earningsView, price, minPrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };

            @Override
            public void afterTextChanged(Editable s) {

            }

            /**
             * Called from bind so that a check still waiting from the previous state never fires
             * after the rows are rebuilt.
             */
            public void cancelPendingCheck() {
                if (handler != null) {
                    handler.removeCallbacks(checkPriceRunnable);
                }
            }
        }
    }

    /**
     * Logs an event_click with the given name and the shelf provider's item id, or 0 when no shelf
     * provider is set.
     */
    public void trackEvent(String eventName) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("e_name", eventName);
        paramsMap.put("item_id", shelfProvider != null ? shelfProvider.getIid() : 0);
        EventTracker.getInstance().logEvent("event_click", paramsMap);
    }

    /**
     * Optional; while unset, price changes update only the views and priceCents.
     */
    public void setPriceListener(PriceListner priceListener) {
        this.priceListener = priceListener;
    }
    
    /**
     * Called with true from bind when a title is present, and with false after a validated price
     * changes the earnings.
     */
    interface PriceListner {
        void onPriceChanged(boolean isInitialized);
    }
}
