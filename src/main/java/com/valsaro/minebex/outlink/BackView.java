/*
 * A small floating bar with a back title and a close icon that forwards each click to one
 * listener, passing its own context. Every constructor inflates the same layout into this view and
 * wires both children to its click handler, so setBackTitle and setListener work right after
 * construction.
 */
package com.valsaro.minebex.outlink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.R;

public class BackView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView closeView;

    private OnBackViewListener listener;

    public BackView(Context context) {
        super(context);
        initView();
    }

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly, which is why
        // findViewById on this view finds them next.
        inflate(getContext(), R.layout.layout_back_view, this);

        titleView = (TextView) findViewById(R.id.tv_back);
        titleView.setOnClickListener(this);

        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    public void setBackTitle(String text) {
        titleView.setText(text);
    }

    public void setListener(OnBackViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before the first click; with none, any click throws instead of
        // being ignored.
        if (listener == null) {
            throw new NullPointerException("mListener can not be null!");
        } else if (v.getId() == R.id.tv_back) {
            listener.onBackClick(getContext());
        } else if (v.getId() == R.id.iv_close) {
            listener.onCloseClick(getContext());
        }
    }

    /**
     * onBackClick fires for the title text and onCloseClick for the close icon, each receiving the
     * bar's context.
     */
    public interface OnBackViewListener {
        public void onBackClick(Context context);
        public void onCloseClick(Context context);
    }
}
