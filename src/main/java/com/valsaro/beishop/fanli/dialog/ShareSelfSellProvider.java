/*
 * Shows the share dialog's price row, where the user picks one of up to four options (suggested
 * price, custom price, markup, markdown), types an amount and sees the expected earnings change.
 * The provider inflates the row and passes each item to ShareSelfSellHolder.bind, which rebuilds
 * every option's views from the item's selected flags and the shared priceMode field. A tap
 * updates the flags and priceMode, then rebinds. Typing goes through PriceTextWatcher, which trims
 * the text, stores a clamped value in selectedPrice and, one second after the last edit, checks
 * the range and calls updateEarnings. Callers read the result through getSelectedPrice,
 * getPriceModeName and the flags captured at bind, and are told of changes through PriceListner.
 */
package com.valsaro.beishop.fanli.dialog;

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
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateSelfSell;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareShelfProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * priceMode and selectedPrice live on the provider, not the holder, so holder code and the
 * dialog's getter calls share the same values.
 */
public class ShareSelfSellProvider extends MultiViewHolderProvider<ShareSelfSellProvider.ShareSelfSellHolder, ShareTemplateSelfSell> {

    /**
     * Values of priceMode. bind sets it from whichever option's selected flag is true, and the
     * click handlers set it before they rebind.
     */
    private static final int MODE_SUGGEST = 0;
    private static final int MODE_CUSTOM = 1;
    private static final int MODE_MARKUP = 2;
    private static final int MODE_MARKDOWN = 3;

    /**
     * Gap below the title, in dp, used when at least one price option row is visible; bind
     * converts it with BdUtils.dp2px.
     */
    private static final int BOTTOM_MARGIN_DP = 9;

    /**
     * Keeps its last value when no option is flagged selected, so a rebind without a selected
     * option leaves the previous mode in place.
     */
    private int priceMode;
    private ShareCommonDialog callback;
    private ShareShelfProvider shelfProvider;
    /**
     * Typed amount times 100, rounded. It is reset to 0 on each bind, set clamped to the watcher's
     * limits while typing, set unclamped by updateEarnings, and forced to 0 in suggest mode.
     */
    private int selectedPrice;
    private PriceListner priceListener;
    /**
     * Copied from the item in bindViewHolder, so they hold the values of the last item bound.
     */
    private boolean useNewWx;
    private boolean miniProgramShare;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.share_temlate_self_sell, parent, false);
        return new ShareSelfSellHolder(view);
    }

    @Override
    public void bindViewHolder(ShareSelfSellHolder holder, ShareTemplateSelfSell item, int position) {
        // The holder is bound before the two flags are copied, so a priceListener called during
        // bind still sees the previous item's useNewWx and miniProgramShare.
        holder.bind(context, item, position);
        useNewWx = item.useNewWx;
        miniProgramShare = item.isMiniProgramShare;
    }

    public void setCallback(ShareCommonDialog callback) {
        this.callback = callback;
    }

    public void setShelfProvider(ShareShelfProvider shelfProvider) {
        this.shelfProvider = shelfProvider;
    }

    public boolean isUseNewWx() {
        return useNewWx;
    }

    public int getSelectedPrice(){
        return selectedPrice;
    }

    public boolean isMiniProgramShare() {
        return miniProgramShare;
    }

    /**
     * Maps priceMode to a name for callers. Suggest mode and any unknown value fall through to the
     * final return.
     */
    public String getPriceModeName(){
        if(priceMode == MODE_CUSTOM){
            return "absolute";
        } else if(priceMode == MODE_MARKUP){
            return "markup";
        } else if(priceMode == MODE_MARKDOWN){
            return "markdown";
        }
        return "";
    }

    /**
     * Sends an event_click event with str as e_name and the shelf item id, or 0 when no shelf
     * provider has been set.
     */
    public void trackEvent(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", str);
        map.put("item_id", shelfProvider != null ? shelfProvider.getIid() : 0);
        EventTracker.getInstance().sendEvent("event_click", map);
    }

    public void setPriceListener(PriceListner priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * Called with true from bind when the item has a title, and with false from updateEarnings
     * after each new earnings value.
     */
    interface PriceListner {
        void onPriceChanged(boolean init);
    }

    /**
     * Holds every price option row. A tap on a row changes the model's selected flags and then,
     * unless the row was already selected, calls bind again, so the views are redrawn from the model.
     */
    public class ShareSelfSellHolder extends RecyclerView.ViewHolder {
        private Context context;
        private int position;
        private ShareTemplateSelfSell sell;
        private LinearLayout blankView;
        private LinearLayout titleLayout;
        private LinearLayout noSelfSellLayout;
        private CheckBox noSelfSellCheck;
        private TextView noSelfSellPrice;
        private LinearLayout selfSellLayout;
        private CheckBox selfSellCheck;
        private EditText selfSellInput;
        private LinearLayout addRelativePriceLayout;
        private LinearLayout addPriceLayout;
        private CheckBox addPriceCheck;
        private EditText addPriceInput;
        private LinearLayout markdownLayout;
        private CheckBox markdownCheck;
        private EditText markdownInput;
        private TextView titleView;
        private TextView zhuanText;
        private TextView earningsView;
        private LinearLayout relativePriceContainer;
        private Space spaceBetween;
        private TextView shareSettingView;
        private ImageView shareArrow;
        private View divider;
        /**
         * Each watcher is created once, the first time its mode is active, so its min and max come
         * from that first bind. Later binds reuse it.
         */
        private PriceTextWatcher customWatcher;
        private PriceTextWatcher markupWatcher;
        private PriceTextWatcher markdownWatcher;

        private static final String ABSOLUTE_MODE = "absolute";
        private static final String MARKUP_MODE = "markup";
        private static final String MARKDOWN_MODE = "markdown";
        private static final long FOCUS_DELAY_MS = 100L;
        /**
         * Shared by all three inputs. DONE or NEXT on the keyboard hides the keyboard and consumes
         * the action.
         */
        private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onEditorAction(v, actionId, event);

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
            addRelativePriceLayout = itemView.findViewById(R.id.ll_add_relative_price);
            addPriceLayout = itemView.findViewById(R.id.ll_add_price);
            addPriceCheck = itemView.findViewById(R.id.cb_add_price);
            addPriceInput = itemView.findViewById(R.id.et_add_price);
            markdownLayout = itemView.findViewById(R.id.ll_relative_price);
            markdownCheck = itemView.findViewById(R.id.cb_relative_price);
            markdownInput = itemView.findViewById(R.id.et_relative_price);
            titleView = itemView.findViewById(R.id.tv_title);
            zhuanText = itemView.findViewById(R.id.tv_zhuan);
            earningsView = itemView.findViewById(R.id.tv_earnings);
            relativePriceContainer = itemView.findViewById(R.id.ll_relative_price_container);
            spaceBetween = itemView.findViewById(R.id.space_between_setting);
            shareSettingView = itemView.findViewById(R.id.tv_share_setting);
            shareArrow = itemView.findViewById(R.id.img_share_arrow);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * Rebuilds the whole row from sell. The click handlers call it again after changing the
         * flags and priceMode, so each step must hold up when it runs again on the same views.
         */
        public void bind(Context context, ShareTemplateSelfSell sell, int position) {
            this.context = context;
            this.position = position;
            this.sell = sell;
            //没有分享赚信息
            if (this.sell == null) return;
            // Each rebind drops the previous amount and any validation still queued by a watcher,
            // so a delayed run cannot overwrite earnings for a mode that is no longer active.
            selectedPrice = 0;
            if (customWatcher != null) {
                customWatcher.cancelPendingUpdate();
            }
            if (markupWatcher != null) {
                markupWatcher.cancelPendingUpdate();
            }
            if (markdownWatcher != null) {
                markdownWatcher.cancelPendingUpdate();
            }
            //分享赚预期收益
            if (this.sell.title != null) {
                titleView.setText(this.sell.title.text);
                earningsView.setText(BdUtils.appendPrice("", this.sell.title.earnings));
                // Listeners get init true before the option rows are bound. At that point
                // selectedPrice is 0 and the earnings view shows the base earnings.
                if (priceListener != null) {
                    priceListener.onPriceChanged(true);
                }
                bindTitle(this.sell.title);
            }
            //使用店内建议价
            if (this.sell.suggestPrice != null) {
                // Each true selected flag overwrites priceMode. Options are checked in the order
                // suggest, custom, markup, markdown, so the last flagged one wins if several are
                // flagged.
                noSelfSellLayout.setVisibility(View.VISIBLE);
                noSelfSellCheck.setChecked(this.sell.suggestPrice.selected);
                if (this.sell.suggestPrice.selected) {
                    priceMode = MODE_SUGGEST;
                }
                noSelfSellPrice.setText(BdUtils.appendPrice("", this.sell.suggestPrice.price));
                noSelfSellLayout.setOnClickListener(v -> onNoSelfSellClick(v));
            } else {
                noSelfSellLayout.setVisibility(View.GONE);
            }
            //自定义售价
            if (this.sell.customPrice != null) {
                selfSellLayout.setVisibility(View.VISIBLE);
                // Hidden here and shown again below only if markup or markdown exists.
                addRelativePriceLayout.setVisibility(View.GONE);
                bindCustomPrice(this.sell);
            } else {
                selfSellLayout.setVisibility(View.GONE);
            }
            //加价
            if (this.sell.markup != null) {
                addRelativePriceLayout.setVisibility(View.VISIBLE);
                addPriceLayout.setVisibility(View.VISIBLE);
                bindMarkupPrice(this.sell);
            } else {
                addPriceLayout.setVisibility(View.GONE);
            }
            //减价
            if (this.sell.markdown != null) {
                addRelativePriceLayout.setVisibility(View.VISIBLE);
                markdownLayout.setVisibility(View.VISIBLE);
                bindMarkdownPrice(this.sell);
            } else {
                markdownLayout.setVisibility(View.GONE);
            }
            //筛选加价 减价 竖向布局
            if (this.sell.markup != null && this.sell.markdown != null) {
                // When both markup and markdown exist their rows stack; when only one exists the
                // container stays horizontal.
                relativePriceContainer.setOrientation(LinearLayout.VERTICAL);
            } else {
                relativePriceContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            if (this.sell.markup == null && this.sell.markdown == null && this.sell.customPrice == null) {
                // INVISIBLE keeps the divider's space in the layout when there is no editable
                // price option.
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            //无分享赚模块，改变titleLayout marginBottom
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            // For example, an item with only a title hides all four rows, so the margin is 0. Any
            // visible row gives BOTTOM_MARGIN_DP converted to pixels.
            if (noSelfSellLayout.getVisibility() == View.GONE && selfSellLayout.getVisibility() == View.GONE &&
                    addPriceLayout.getVisibility() == View.GONE && markdownLayout.getVisibility() == View.GONE) {
                llParams.bottomMargin = 0;
            } else {
                llParams.bottomMargin = BdUtils.dp2px(BOTTOM_MARGIN_DP);
            }
            titleLayout.setLayoutParams(llParams);
        }

        //使用店内建议价
        private void onNoSelfSellClick(View view) {
            // The keyboard is hidden because choosing the suggested price makes every input
            // non-editable on the rebind.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            priceMode = MODE_SUGGEST;
            selectSuggestPrice();
            // Rebinds even when the suggested price was already chosen, and selectSuggestPrice
            // logs its event on every tap.
            bind(context, sell, position);
        }

        //标题
        private void bindTitle(ShareTemplateSelfSell.TitleModel title) {
            // The settings link needs both a route target and a label. If either is empty, the
            // spacer, arrow and link are all hidden and no click listener is attached.
            boolean show = !TextUtils.isEmpty(title.target) && !TextUtils.isEmpty(title.targetName);
            spaceBetween.setVisibility(show ? View.VISIBLE : View.GONE);
            shareArrow.setVisibility(show ? View.VISIBLE : View.GONE);
            shareSettingView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show) return;

            //标题：分享赚页名称，如果原先的title为空，则不显示
            BdUtils.setTextOrHide(shareSettingView, title.targetName);
            //标题：分享赚配置页
            shareSettingView.setOnClickListener(v -> onShareSettingClick(title, v));
            if (!TextUtils.isEmpty(title.guideInfo) || context instanceof Activity) {
            }
        }

        //分享赚配置页
        private void onShareSettingClick(ShareTemplateSelfSell.TitleModel title, View view) {
            // Opens the route first, then dismisses the dialog only when a callback dialog has
            // been set.
            RouterUtils.tryOpenRoute(context, title.target);
            if (callback == null) return;
            callback.dismiss();
        }

        /*
         * 自定义售价
         * */
        private void bindCustomPrice(ShareTemplateSelfSell sell) {
            // The steps below are repeated almost line for line for markup and markdown, each with
            // its own input, watcher and mode.
            selfSellCheck.setChecked(sell.customPrice.selected);
            selfSellInput.setHint(sell.customPrice.hintPrice);

            // Only ever sets priceMode. If the flag is false, priceMode may still be MODE_CUSTOM
            // from a tap, and that is how a clicked option becomes editable.
            if (sell.customPrice.selected) {
                priceMode = MODE_CUSTOM;
            }

            if (priceMode == MODE_CUSTOM) {
                selfSellInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                selfSellInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Removing before adding keeps the watcher attached only once across repeated
                // binds.
                selfSellInput.removeTextChangedListener(customWatcher);
                if (customWatcher == null) {
                    customWatcher = new PriceTextWatcher(selfSellInput, earningsView, sell.customPrice.minPrice, sell.customPrice.maxPrice);
                }
                selfSellInput.addTextChangedListener(customWatcher);
                // The focus request runs after a delay, so making the field focusable on the next
                // lines happens first. The delayed runnable sets focusable again before it
                // requests focus.
                focusAndShowKeyboard(selfSellInput);
                selfSellInput.setFocusable(true);
                selfSellInput.setFocusableInTouchMode(true);
            } else {
                // A watcher attached earlier is still attached here, so clearing the text runs its
                // empty-text branch. That cancels its pending validation and shows the base
                // earnings again.
                selfSellInput.setText("");
                selfSellInput.setBackgroundResource(R.drawable.shape_self_sell_gray_bg);
                // With TYPE_NULL and no focusability, a tap on the field reaches its click
                // listener instead of opening the keyboard.
                selfSellInput.setInputType(InputType.TYPE_NULL);
                selfSellInput.setFocusable(false);
                selfSellInput.setFocusableInTouchMode(false);
            }
            View.OnClickListener clickListener = v -> onCustomPriceClick(v);
            selfSellLayout.setOnClickListener(clickListener);
            // A tap on the field while it lacks focus acts like a tap on the row. Once the field
            // has focus, taps are left to normal editing.
            selfSellInput.setOnClickListener(v -> onCustomPriceEdit(clickListener, v));
            selfSellInput.setOnEditorActionListener(editorActionListener);
        }

        //点击自定义售价
        private void onCustomPriceClick(View view) {
            // wasSelected is read before priceMode changes. A second tap on the active option only
            // refocuses the field and keeps its text, while a tap on another option rebinds the
            // row. The event is logged either way.
            boolean wasSelected = priceMode == MODE_CUSTOM;
            priceMode = MODE_CUSTOM;
            selectCustomPrice();
            if (wasSelected) {
                focusAndShowKeyboard(selfSellInput);
                return;
            }
            bind(context, sell, position);
        }

        //编辑自定义售价
        private void onCustomPriceEdit(View.OnClickListener clickListener, View view) {
            if (selfSellInput.hasFocus()) {
                return;
            }
            clickListener.onClick(view);
        }

        /*
         * 加价
         * */
        private void bindMarkupPrice(ShareTemplateSelfSell sell) {
            // Same steps as bindCustomPrice for the markup input and MODE_MARKUP. Its amount is
            // added to the base earnings.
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
                    markupWatcher = new PriceTextWatcher(addPriceInput, earningsView, sell.markup.minPrice, sell.markup.maxPrice);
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
            View.OnClickListener clickListener = v -> onMarkupClick(v);
            addPriceLayout.setOnClickListener(clickListener);
            addPriceInput.setOnClickListener(v -> onMarkupEdit(clickListener, v));
            addPriceInput.setOnEditorActionListener(editorActionListener);
        }

        //点击加价
        private void onMarkupClick(View view) {
            // Same flow as onCustomPriceClick: a repeat tap refocuses, a first tap rebinds.
            boolean wasSelected = priceMode == MODE_MARKUP;
            priceMode = MODE_MARKUP;
            selectMarkupPrice();
            if (wasSelected) {
                focusAndShowKeyboard(addPriceInput);
                return;
            }
            bind(context, sell, position);
        }

        //编辑加价
        private void onMarkupEdit(View.OnClickListener clickListener, View view) {
            if (addPriceInput.hasFocus()) {
                return;
            }
            clickListener.onClick(view);
        }

        /*
         * 减价
         * */
        private void bindMarkdownPrice(ShareTemplateSelfSell sell) {
            // Same steps as bindCustomPrice for the markdown input and MODE_MARKDOWN. Its amount
            // is subtracted from the base earnings.
            markdownCheck.setChecked(sell.markdown.selected);
            markdownInput.setHint(sell.markdown.hintPrice);

            if (sell.markdown.selected) {
                priceMode = MODE_MARKDOWN;
            }

            if (priceMode == MODE_MARKDOWN) {
                markdownInput.setBackgroundResource(R.drawable.shape_self_sell_white_bg);
                markdownInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                markdownInput.removeTextChangedListener(markdownWatcher);
                if (markdownWatcher == null) {
                    markdownWatcher = new PriceTextWatcher(markdownInput, earningsView, sell.markdown.minPrice, sell.markdown.maxPrice);
                }
                markdownInput.addTextChangedListener(markdownWatcher);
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
            View.OnClickListener clickListener = v -> onMarkdownClick(v);
            markdownLayout.setOnClickListener(clickListener);
            markdownInput.setOnClickListener(v -> onMarkdownEdit(clickListener, v));
            markdownInput.setOnEditorActionListener(editorActionListener);
        }

        //点击减价
        private void onMarkdownClick(View view) {
            // Same flow as onCustomPriceClick for the markdown option.
            boolean wasSelected = priceMode == MODE_MARKDOWN;
            priceMode = MODE_MARKDOWN;
            selectMarkdownPrice();
            if (wasSelected) {
                focusAndShowKeyboard(markdownInput);
                return;
            }
            bind(context, sell, position);
        }

        //编辑减价
        private void onMarkdownEdit(View.OnClickListener clickListener, View view) {
            if (markdownInput.hasFocus()) {
                return;
            }
            clickListener.onClick(view);
        }

        /**
         * Returning false for other actions lets the EditText apply its default handling.
         */
        private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }

        /*
         * 合法性检查
         * */
        private class PriceTextWatcher implements TextWatcher {
            /**
             * Counts the dot plus up to two digits after it. For "1.234" the dot is at index 1 and
             * 5 - 1 = 4 > 3, so the text is cut to "1.23".
             */
            private static final int MAX_INPUT_LENGTH = 3;
            private EditText editText;
            /**
             * The last non-empty text seen. validateRunnable parses it again when it runs.
             */
            private String inputText;
            private TextView earningsText;
            /**
             * Created on the first change and reused, so removeCallbacks targets the same handler
             * that validateRunnable was posted to.
             */
            private NoLeakHandler handler;
            /**
             * Limits in hundredths of the typed amount, taken from the model option this watcher
             * was created for.
             */
            private int minPrice;
            private int maxPrice;

            /**
             * Watches one price input. It normalises the text as it changes, records a clamped
             * price at once, and leaves the range check and earnings update to a run one second
             * after the last change.
             */
            PriceTextWatcher(EditText editText, TextView earningsText, int minPrice, int maxPrice) {
                this.editText = editText;
                this.earningsText = earningsText;
                this.minPrice = minPrice;
                this.maxPrice = maxPrice;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text cancels any pending validation and restores the base earnings.
                // selectedPrice is not changed in this branch.
                if (TextUtils.equals("", s.toString())) {
                    if (handler == null) {
                        handler = new NoLeakHandler(null);
                    }
                    handler.removeCallbacks(validateRunnable);
                    if (sell != null && sell.title != null) {
                        earningsView.setText(BdUtils.appendPrice("", sell.title.earnings));
                    }
                } else {
                    // Strips one leading zero unless a dot follows it: "05" becomes "5", while "0"
                    // and "0.5" stay. setText re-enters this method with the new text, so this
                    // call returns without doing more.
                    if (s.toString().length() > 1 && s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                        editText.setText(s.subSequence(1, s.toString().length()));
                        editText.setSelection(editText.getText().toString().length());
                        return;
                    } else {
                        int pos = s.toString().indexOf(".");
                        if (pos != -1 && s.toString().length() - pos > MAX_INPUT_LENGTH) {
                            // Cuts the text to two digits after the dot. The nested onTextChanged
                            // fired by setText handles the shortened text.
                            editText.setText(s.subSequence(0, pos + MAX_INPUT_LENGTH));
                            editText.setSelection(editText.getText().toString().length());
                            return;
                        }
                    }
                    inputText = s.toString();
                    try {
                        // Example with min 100 and max 10000: "12.5" gives round(1250.0) = 1250,
                        // which is kept; "150" gives 15000, clamped to 10000. Text that does not
                        // parse, such as a lone ".", leaves selectedPrice unchanged.
                        selectedPrice = Math.max(minPrice, Math.min(maxPrice, Math.round(Float.parseFloat(inputText) * 100)));
                    } catch (Exception e) {
                    }

                    if (handler == null) {
                        handler = new NoLeakHandler(null);
                    }
                    // Each change re-posts the runnable, so validation runs only after one second
                    // with no further edits.
                    handler.removeCallbacks(validateRunnable);
                    handler.postDelayed(validateRunnable, 1000);
                }
            }

            /**
             * Works from inputText, not the field's current text, so it checks the last non-empty
             * value that onTextChanged saw.
             */
            Runnable validateRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // num stays 0 if inputText does not parse, and is then compared with
                        // minPrice like any other value.
                        int num = 0;
                        try {
                            num = Math.round(Float.parseFloat(inputText) * 100);
                        } catch (Exception e) {
                        }
                        // Replacing the text here or in the next branch fires onTextChanged again,
                        // which records a new price and posts another validation for the new text.
                        if (num < minPrice) {
                            //小于最小值
                            editText.setText(BdUtils.appendPrice("", minPrice));
                            editText.setSelection(editText.getText().toString().length());
                        } else if (num > maxPrice) {
                            //大于最大值
                            editText.setText(BdUtils.appendPrice("", maxPrice));
                            editText.setSelection(editText.getText().toString().length());
                        } else {
                            // Only an in-range amount reaches updateEarnings, which receives the
                            // unclamped num.
                            updateEarnings(earningsText, num, minPrice);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };

            @Override
            public void afterTextChanged(Editable s) {

            }

            /**
             * Called from bind so that a validation queued for the earlier state does not run
             * after a rebind.
             */
            public void cancelPendingUpdate() {
                if (handler != null) {
                    handler.removeCallbacks(validateRunnable);
                }
            }
        }

        /**
         * Works out expected earnings from the base title earnings and the current mode, using the
         * same units as price. With base 500 and suggested price 3000: custom 3500 gives 500 +
         * 3500 - 3000 = 1000, markup 200 gives 700, and markdown 200 gives 300.
         */
        private void updateEarnings(TextView textView, int price, int markdownStandardPrice) {
            // Set before the title check, so selectedPrice changes even when the method returns
            // early.
            selectedPrice = price;
            //预期收益
            if (sell == null || sell.title == null) return;
            int earnings;
            switch (priceMode) {
                // Suggest mode and any unknown mode show the base earnings and report
                // selectedPrice as 0.
                case MODE_SUGGEST:
                    earnings = sell.title.earnings;
                    selectedPrice = 0;
                    break;
                case MODE_CUSTOM:
                    // Without a suggested price there is nothing to compare against, so custom
                    // mode shows the base earnings while selectedPrice keeps price.
                    earnings = sell.suggestPrice != null ? sell.title.earnings + price - sell.suggestPrice.price : sell.title.earnings;
                    break;
                case MODE_MARKUP:
                    earnings = sell.title.earnings + price;
                    break;
                case MODE_MARKDOWN:
                    earnings = sell.title.earnings - price;
                    break;
                default:
                    earnings = sell.title.earnings;
                    selectedPrice = 0;
                    break;
            }
            textView.setText(BdUtils.appendPrice("", earnings));
            if (priceListener != null) {
                priceListener.onPriceChanged(false);
            }
        }

        /**
         * Each select method flags only its own option among those present and clears the rest.
         * This one also shows the shelf and logs the tap.
         */
        private void selectSuggestPrice() {
            if (sell == null) return;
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

        private void selectCustomPrice() {
            if (sell == null) return;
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
            // For custom, markup and markdown the shelf is hidden, except on mini-program shares,
            // where its visibility is left unchanged.
            if (shelfProvider != null && !sell.isMiniProgramShare) {
                shelfProvider.setShelfVisible(View.GONE);
            }
            trackEvent("自定义售价_选择按钮点击");
        }

        /**
         * Same as selectCustomPrice, but flags the markup option and logs the markup event.
         */
        private void selectMarkupPrice() {
            if (sell == null) return;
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
         * Same as selectCustomPrice, but flags the markdown option and logs the markdown event.
         */
        private void selectMarkdownPrice() {
            if (sell == null) return;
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

        //输入框激活键盘
        private void focusAndShowKeyboard(final EditText editText) {
            // Posted FOCUS_DELAY_MS later so that focus is requested after the current rebind has
            // finished. The keyboard is asked for only once the field has focus.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 使View获得焦点
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();

                    // 获取焦点后再测试弹出输入法，这样就能弹起键盘
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                    // Moves the cursor to the end so that typing appends to any amount already in
                    // the field.
                    editText.setSelection(editText.getText().toString().length());
                }
            }, FOCUS_DELAY_MS);
        }
    }
}
