/*
 * Bottom-anchored dialog for editing a price and a stock value, built through create, which packs
 * a click type and the starting strings into its arguments. onCreateView reads the click type,
 * inflates the layout and wires both fields in initView. onStart sizes the window and, after a
 * short delay, focuses the field chosen by the click type and opens the keyboard. Edited values
 * leave the dialog only through onDismiss, which hides the keyboard and posts both fields' text as
 * a SkuPriceStock event on EventBus.
 */
package com.valsaro.beishop.store.selfsell

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.selfsell.data.SkuPriceStock
import de.greenrobot.event.EventBus
import android.content.DialogInterface

class PriceAndStockDialog : BdBaseDialogFragment() {
    private var mEtPrice: EditText? = null
    private var mEtStock: EditText? = null
    private var mTvClose: TextView? = null
    private var mTvPriceSymbol: TextView? = null
    /**
     * Stays -1 when no arguments exist, and then neither field gets focus in onStart.
     */
    private var mClickedType = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If arguments exist but lack the key, getInt returns 0, which also matches neither focus
        // branch.
        mClickedType = arguments?.getInt(CLICK_TYPE_KEY) ?: -1
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView: View = inflater.inflate(R.layout.layout_price_and_stock_dialog, container, false)
        mEtPrice = rootView.findViewById(R.id.et_price)
        mEtStock = rootView.findViewById(R.id.et_stock)
        mTvClose = rootView.findViewById(R.id.tv_close)
        mTvPriceSymbol = rootView.findViewById(R.id.tv_price_symbol)
        // initView uses the views found above, so it must run after the findViewById calls.
        initView()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // The window spans the full width at a fixed 144 dp height, sitting at the bottom of
            // the screen.
            params.height = BdUtils.dp2px(144f)
            params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The focus and keyboard request runs 100 ms later on the decor view's queue rather
            // than inside onStart itself.
            it.decorView.postDelayed({
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                    // click type 1 focuses the price field, 2 the stock field
                    if (mClickedType == 1) {
                        mEtPrice?.requestFocus()
                        // This places the cursor at the end of the prefilled text.
                        mEtPrice?.setSelection(mEtPrice?.text?.length ?: 0)
                        imm.showSoftInput(mEtPrice, 0)
                    } else if (mClickedType == 2) {
                        mEtStock?.requestFocus()
                        mEtStock?.setSelection(mEtStock?.text?.length ?: 0)
                        imm.showSoftInput(mEtStock, 0)
                    }
                }
            }, 100)
        }
    }

    private fun initView() {
        mTvClose?.setOnClickListener { dismiss() }
        mEtPrice?.let {
            it.addTextChangedListener(DecimalInputWatcher(it))
        }
        mEtStock?.addTextChangedListener(LeadingZeroWatcher())
        // The watchers are attached before the initial text is set, so they also process the
        // values passed to create.
        mEtPrice?.setText(arguments?.getString(PRICE_VALUE_KEY))
        mEtStock?.setText(arguments?.getString(STOCK_VALUE_KEY))
        // Pressing Done on the stock field dismisses the dialog, and that dismissal publishes the
        // values through onDismiss.
        mEtStock?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismiss()
                return@OnEditorActionListener true
            }
            false
        })

        // PriceColorWatcher is added only after the initial setText, so it never sees the starting
        // price. The symbol's first color is chosen here from the argument instead.
        if (TextUtils.isEmpty(arguments?.getString(PRICE_VALUE_KEY))) {
            mTvPriceSymbol?.setTextColor(Color.parseColor("#B8B8B8"))
        } else {
            mTvPriceSymbol?.setTextColor(Color.parseColor("#E31436"))
        }
        mEtPrice?.addTextChangedListener(PriceColorWatcher(mTvPriceSymbol))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideSoftInput()
        // Every dismissal posts the current texts, whether it comes from the close button, from
        // Done, or from any other dismiss path.
        EventBus.getDefault().post(SkuPriceStock(mEtPrice?.text?.toString(), mEtStock?.text?.toString()))
    }

    private fun hideSoftInput() {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.let {
            // The token comes from the hosting activity's window, not from the dialog's window.
            val token = activity?.window?.decorView?.windowToken
            it.hideSoftInputFromWindow(token, 0)
        }
    }

    companion object {
        /**
         * price and stock become the fields' initial texts, and clickType picks which field is
         * focused.
         */
        fun create(clickType: Int, price: String, stock: String): PriceAndStockDialog {
            val dialog = PriceAndStockDialog()
            val bundle = Bundle()
            bundle.putInt(CLICK_TYPE_KEY, clickType)
            bundle.putString(PRICE_VALUE_KEY, price)
            bundle.putString(STOCK_VALUE_KEY, stock)
            dialog.arguments = bundle

            dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }
    }
}
