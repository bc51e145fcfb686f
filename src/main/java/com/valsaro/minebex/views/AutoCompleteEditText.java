/*
 * Single-line text field that shows a full-width suggestion popup under itself and a tap-to-clear
 * icon at its right edge. Each text change is forwarded to an optional TextChangeListener, filters
 * the adapter, and shows or hides the clear icon. The adapter's data-change callback then decides
 * whether the popup is shown, resized or dismissed. Pasted or typed newlines become spaces through
 * an input filter that is added in every constructor.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsaro.minebex.adapter.AutoCompleteListAdapter;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PopupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoCompleteEditText extends EditText {
    public static final String TEXT_KEY = "txt";
    public PopupWindow mPopup;
    protected BaseAdapter mAdapter;
    protected TextChangeListener mListener;
    private boolean clearVisible = false;
    private boolean clearButtonEnabled = true;
    private Drawable clearDrawable;
    private Drawable hiddenClearDrawable;
    private ListView popupList;
    private View.OnClickListener clearClickListener;
    private int popupOffsetX;
    private int popupOffsetY;
    /**
     * One suggestion row is 44dp plus one pixel. It is the unit for every popup height computed in
     * getItemHight.
     */
    private int itemHeight = DisplayUtils.dp2px(getContext(), 44.0F) + 1;
    private int visibleCount = 4;
    private AdapterDataObserver dataSetObserver;
    /**
     * The text change handlers assume mAdapter, when set, is an AutoCompleteListAdapter, because
     * they cast it to call getFilter. Filtering then fires the adapter's observer, which is what
     * opens or closes the popup.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mListener != null) {
                mListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mListener != null) {
                mListener.onTextChanged(s, start, before, count);
            }
            if (mAdapter != null) {
                ((AutoCompleteListAdapter) mAdapter).getFilter().filter(s.toString());
            }
            // Emptying the text, including through the clear icon, hides the icon again. Any
            // non-empty text shows it.
            if (clearButtonEnabled) {
                if (TextUtils.isEmpty(s)) {
                    setClearButtonVisible(false);
                } else {
                    setClearButtonVisible(true);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mListener != null) {
                mListener.afterTextChanged(s);
            }
        }
    };

    public AutoCompleteEditText(Context context) {
        super(context);
        parseAttributes(context, null, 0);
        addTextChangedListener(textWatcher);
        addNewlineFilter();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs, 0);
        addTextChangedListener(textWatcher);
        addNewlineFilter();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs, defStyle);
        addTextChangedListener(textWatcher);
        addNewlineFilter();
    }

    /**
     * Adds one row for the footer on top of the suggestion rows, capped at getVisibleCount(). With
     * itemHeight h, 2 suggestions give 3h; 10 suggestions with the default cap of 4 give 5h.
     */
    public int getItemHight() {
        return (mAdapter.getCount() > getVisibleCount() ? itemHeight * (getVisibleCount() + 1)
                : itemHeight * (mAdapter.getCount()+1));
    }

    public void showPopupWindow() {
        // The old popup is dismissed and a new one is built with fresh content each time, so the
        // list, footer and height always match the current adapter.
        dissmissPopupWiondow();

        View contentview = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_user_info, null);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_edit_view_footer, null);
        popupList = (ListView)contentview.findViewById(R.id.popup_list);
        popupList.setDividerHeight(0);
        popupList.addFooterView(footerView);
        // The footer row clears the adapter's stored history and closes the popup.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dissmissPopupWiondow();
                ((AutoCompleteListAdapter) mAdapter).clearHistory();
            }
        });

        popupList.setAdapter(mAdapter);
        // The popup spans the whole screen width, and only its height depends on the data.
        int width = DisplayUtils.getScreenWidth(getContext());
        int height = getItemHight();
        mPopup = new PopupWindow(contentview, width, height);
        // Outside touches can close the popup because it has a background. Keeping the popup
        // non-focusable leaves input focus and the keyboard with this field.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOutsideTouchable(true);
        mPopup.setAnimationStyle(R.style.popwin_anim_style);
        mPopup.setFocusable(false);
        PopupUtils.showPopup(getContext(), mPopup, this, 0, popupOffsetX, popupOffsetY);
    }

    /**
     * A visible popup is rebuilt only when the computed height changes, so a list that keeps the
     * same row count just refreshes in place. A hidden or never-created popup is always shown.
     */
    public void updatePopupWindows() {
        if(mPopup != null && mPopup.isShowing()){
            if (getItemHight() != mPopup.getHeight()){
                showPopupWindow();
            }
            return;
        }
        showPopupWindow();
    }

    public void dissmissPopupWiondow() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * 设置PopupWindow偏移
     *
     * @param x x方向偏移
     * @param y y方向偏移
     */
    public void setPopupPosition(int x, int y) {
        this.popupOffsetX = x;
        this.popupOffsetY = y;

    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * Values outside 1..4 fall back to 4. For example, setVisibleCount(0) or setVisibleCount(7)
     * both give 4, so the popup never grows beyond five rows.
     */
    public int getVisibleCount() {
        if (visibleCount > 0 && visibleCount <= 4) {
            return visibleCount;
        }
        return 4;
    }

    public void setAdapter(BaseAdapter adapter) {

        // The observer is created once and reused. Before switching adapters, it is unregistered
        // from the old one so that stale adapters stop driving the popup.
        if (dataSetObserver == null) {
            dataSetObserver = new AdapterDataObserver();
        } else if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Without an AttributeSet, as with the single-argument constructor, no clear drawable is
        // assigned here. The touch hit test in onTouchEvent then never matches.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText);

            clearButtonEnabled = a.getBoolean(R.styleable.AutoCompleteEditText_clearButtonEnable, true);
            if(a.hasValue(R.styleable.AutoCompleteEditText_clearButtonDrawable)){
                clearDrawable = a.getDrawable(R.styleable.AutoCompleteEditText_clearButtonDrawable);
                setClearButtonDrawable(clearDrawable);
            }else{
                setClearButtonDrawable(R.drawable.ic_card_delete);
            }
            a.recycle();
        }

    }

    public void setClearButtonDrawable(Drawable drawable){
        clearDrawable = drawable;
        // Bounds must be set explicitly, because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws with the drawable's existing bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setPadding(5, 5, 5, 5);
    }

    public void setClearButtonDrawable(int resId){
        setClearButtonDrawable(getResources().getDrawable(resId));
    }

    public void setClearButtonVisible(boolean visible) {
        // The flag is reset first and set only after the drawable is actually placed. This keeps
        // onTouchEvent from reacting to an icon that was not applied.
        clearVisible = false;
        if (clearButtonEnabled) {
            Drawable clear = visible ? clearDrawable : hiddenClearDrawable;
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                // Only the right-hand slot changes, and the left, top and bottom compound
                // drawables are kept.
                setCompoundDrawables(drawables[0], drawables[1], clear, drawables[3]);
                clearVisible = visible;
            }
        }
    }

    public void setClearButtonClickListener(View.OnClickListener l) {
        clearClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        // A touch counts as on the icon when it lies in the strip of icon width just inside the
        // right padding. For width 600, padding 5 and a 48px icon, that means x > 547.
        boolean performClick = clearDrawable != null
                && (x > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth());
        // The icon acts only on ACTION_UP. It uses the custom listener if one is set, and
        // otherwise empties the text. The event still goes to super so normal cursor handling
        // continues.
        if (clearVisible && performClick && event.getAction() == MotionEvent.ACTION_UP) {
            if (clearClickListener != null) {
                clearClickListener.onClick(this);
            } else{
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        mListener = listener;
    }

    private void addNewlineFilter(){
        InputFilter newlineFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source == null){
                    return null;
                }
                // Newlines in inserted text are replaced by spaces instead of being dropped, so
                // "a\nb" is stored as "a b". Returning source unchanged keeps the input as is.
                if(source.toString().contains("\n")){
                    return source.toString().replaceAll("\n", " ");
                }
                return source;
            }
        };
        InputFilter[] oldFilters = getFilters();
        List<InputFilter> newFilters = new ArrayList<InputFilter>();
        if(oldFilters != null){
            newFilters.addAll(Arrays.asList(oldFilters));
        }
        newFilters.add(newlineFilter);
        // The newline filter runs after any filters already set. The list is one longer than
        // oldFilters, so toArray allocates a new array of the same type.
        setFilters(newFilters.toArray(oldFilters));
    }

    /**
     * No-op base class, so callers override only the callbacks they need.
     */
    public static class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            if(mAdapter != null) {
                // Posting defers the popup change until the current data-change call has returned
                // and runs it on the view's UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // mAdapter is read again when the task runs because setAdapter may have
                        // replaced it since it was posted. An empty adapter closes the popup, and
                        // a non-empty one shows or resizes it.
                        BaseAdapter adapter = mAdapter;
                        try {
                            if (adapter != null && adapter.getCount() > 0) {
                                updatePopupWindows();
                            } else {
                                dissmissPopupWiondow();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


}
