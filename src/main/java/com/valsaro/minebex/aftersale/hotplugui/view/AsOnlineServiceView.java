/*
 * Shows a three-part online customer service hint whose middle text can open a target URL.
 * setItemCell copies the three strings from an AsOnlineServiceCell and then attaches or clears the
 * middle text's click listener depending on whether the cell has a URL. A click wraps the URL in
 * an Ads object and hands it to AdsHandlerChain. The nested Factory builds an instance and tags
 * its root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

/**
 * 在线客服提示
 */
public class AsOnlineServiceView extends LinearLayout implements BaseView {

    private TextView text1View;
    private TextView specialTextView;
    private TextView text2View;
    private AsOnlineServiceCell cell;

    public AsOnlineServiceView(Context context) {
        this(context, null);
    }

    public AsOnlineServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsOnlineServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVertical();
        inflate(getContext(), R.layout.as_online_service_view, this);

        text1View = (TextView) findViewById(R.id.tv_online_service_text1);
        specialTextView = (TextView) findViewById(R.id.tv_online_service_special_text);
        text2View = (TextView) findViewById(R.id.tv_online_service_text2);
        // Applied once at creation, not per bind, so each view instance passes its middle text to
        // CommonUtils.expandTouchArea a single time.
        CommonUtils.expandTouchArea(specialTextView, 20, 20, 40, 40);
    }

    private void setVertical() {
        setOrientation(VERTICAL);
    }


    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsOnlineServiceCell) {
            this.cell = (AsOnlineServiceCell) cell;
            text1View.setText(this.cell.getText1());
            specialTextView.setText(this.cell.getSpecialText());
            text2View.setText(this.cell.getText2());
            // With an empty url the special text gets no click listener, and it stays plain.
            if (!TextUtils.isEmpty(this.cell.getUrl())) {
                specialTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Ads ads = new Ads();
                        // Reads the URL from the current cell at tap time, so the latest binding
                        // decides the target.
                        ads.target = AsOnlineServiceView.this.cell.getUrl();
                        // Only the target field of the new Ads is set before it goes to
                        // AdsHandlerChain with this view's context.
                        AdsHandlerChain.handleAds(ads, getContext());
                    }
                });
            } else {
                // Clears a listener left from an earlier binding when this view is reused for a
                // cell without a URL.
                specialTextView.setOnClickListener(null);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {

            AsOnlineServiceView view = new AsOnlineServiceView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root, which is this same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }
}
