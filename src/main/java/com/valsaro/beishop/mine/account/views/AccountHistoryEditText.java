/*
 * An account field that suggests saved login accounts in a drop-down list while the user types.
 * Construction calls init, which loads saved accounts into historyItems and builds one adapter
 * over that list. A text-change listener then places the popup and attaches the adapter on each
 * edit. showPopupWindow builds the popup with a footer that clears the history, and
 * setTextWithoutPop makes the listener skip one change.
 */
package com.valsaro.beishop.mine.account.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsaro.minebex.adapter.AutoCompleteListAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountHistoryEditText extends AutoCompleteEditText {
    /**
     * Adapter rows: each map holds one saved account under the key "txt". The adapter receives
     * this same list object.
     */
    private List<Map<String,String>> historyItems = new ArrayList<>();
    private Context context;
    private int popOffset;

    private boolean phoneFilter = false;

    private String[] historyAccounts;

    /**
     * True means text changes show the popup. setTextWithoutPop sets it false for one change, and
     * the listener sets it back to true.
     */
    private boolean suppressPopup = true;

    public AccountHistoryEditText(Context context) {
        super(context);
        init(context);
    }

    public AccountHistoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountHistoryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        popOffset = BdUtils.dp2px(25.0F);
        setVisibleCount(3);
        initLoginEmail(this);
    }

    public void filterPhone(boolean filter){
        phoneFilter = filter;
    }

    /**
     * The list is always emptied first, so a false flag gives an empty history. A null array from
     * MineUrls also leaves it empty.
     */
    private void loadHistory(boolean isShowHistoryBelowWhenEmpty) {
        historyItems.clear();
        if(isShowHistoryBelowWhenEmpty){
            historyAccounts = MineUrls.getSavedLoginEmails(context);
            if(historyAccounts!=null){
                for(String historyAccount:historyAccounts){
                    if(!phoneFilter || MineUrls.isPhoneNumber(historyAccount)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("txt", historyAccount);
                        historyItems.add(map);
                    }
                }

            }

        }
    }


    /**
     * 绑定历史邮箱自动填充
     *
     * @param editText         email输入框
     */
    public void initLoginEmail(final AutoCompleteEditText editText) {
        setupAdapter(true, editText);
    }

    private void setupAdapter(final boolean isShowHistoryBelowWhenEmpty, final AutoCompleteEditText editText){
        loadHistory(isShowHistoryBelowWhenEmpty);

        // The context given to the constructor must be an Activity, or this cast throws.
        final AutoCompleteListAdapter adapter = new AutoCompleteListAdapter((Activity) context, historyItems,
                editText, R.layout.mine_item_account_history);

        editText.setTextChangeListener(new AutoCompleteEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                //通过setTextWithoutPop设置文字时跳过一次弹窗
                if(!suppressPopup){
                    // Restoring true here means only the single change caused by setTextWithoutPop
                    // is skipped, and later typing shows suggestions again.
                    suppressPopup = true;
                    return;
                }
                String autoCompleteString = s.toString();
                int[] location = new int[2];
                editText.getLocationOnScreen(location);
                // The popup point is the field's screen x and a y just below its bottom edge plus
                // 25dp. For example, a top at 300px, a height of 120px and 25dp = 75px give y =
                // 495.
                location[1] = location[1] + editText.getHeight() + BdUtils.dp2px(25.0F);
                editText.setPopupPosition(location[0], location[1]);
                editText.setAdapter(adapter);

                // A missing "@" gives indexOf -1, which is below length - 1 for any non-empty
                // text, so "ab" and "ab@c" both use an empty head. Only when the first "@" is the
                // last character, as in "ab@", is the part before it ("ab") passed as the head.
                if (TextUtils.isEmpty(autoCompleteString) || autoCompleteString.indexOf("@") < s.length() - 1) {
                    AccountHistoryEditText.this.refreshAdapterByHead(isShowHistoryBelowWhenEmpty,"");
                } else if (autoCompleteString.indexOf("@") == s.length() - 1) {
                    AccountHistoryEditText.this.refreshAdapterByHead(isShowHistoryBelowWhenEmpty,s.toString().substring(0, s.length() - 1));
                }
            }
        });
    }

    public void refreshAdapterByHead(boolean isShowHistoryBelowWhenEmpty, CharSequence head) {
    }

    /**
     * 当前账号是否存在于历史登陆账号中
     */
    private boolean isHistoryAccount(String account) {
        if(historyAccounts == null) return false;

        for(String historyAccount : historyAccounts) {
            if(TextUtils.equals(historyAccount, account)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void showPopupWindow() {
        dissmissPopupWiondow();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mine_view_account_history, null);
        // The same layout is inflated a second time as the list footer. Tapping it closes the
        // popup and asks the adapter to clear the history, which requires mAdapter to be an
        // AutoCompleteListAdapter.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.mine_view_account_history, null);
        ListView listView = (ListView) rootView.findViewById(R.id.popup_list);
        listView.setDividerHeight(0);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                dissmissPopupWiondow();
                ((AutoCompleteListAdapter) mAdapter).clearHistory();
            }
        });
        listView.setAdapter(mAdapter);
        int mPopupWidth = DisplayUtils.getScreenWidth(getContext());
        int mPopupHeight = getItemHight();
        mPopup = new PopupWindow(rootView, mPopupWidth, mPopupHeight);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOutsideTouchable(true);
        mPopup.setAnimationStyle(com.valsaro.minebex.base.R.style.popwin_anim_style);
        // A non-focusable popup leaves input focus on this field, so the user can keep typing
        // while suggestions show.
        mPopup.setFocusable(false);
        mPopup.showAsDropDown(this, 0, popOffset);
    }

    public void setPopOffset(int popOffset) {
        this.popOffset = popOffset;
    }

    /**
     * 设置文字，无弹窗提示
     */
    public void setTextWithoutPop(String text){
        suppressPopup = false;
        setText(text);
    }

}
