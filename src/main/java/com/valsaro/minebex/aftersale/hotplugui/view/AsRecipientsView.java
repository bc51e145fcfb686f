/*
 * Shows the recipient block of an after-sale order from an AsRecipientsCell: an optional top row
 * with avatar and user name, then name, phone and address lines. setItemCell decides the
 * visibility of the top row and of each of its two parts from whether the avatar and user text are
 * empty, then sets the three text lines on every bind. The nested Factory builds an instance and
 * tags its root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsRecipientsCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;

/**
 * 顾客收件人信息
 */
public class AsRecipientsView extends RelativeLayout implements BaseView {


    /**
     * Loaded from the cell's left icon URL.
     */
    private ImageView defaultIcon;

    /**
     * Top row holding the avatar and user name; hidden when both are empty.
     */
    private View weixinLayout;

    private CircleImageView avatarView;
    private TextView weixinNameView;
    private TextView customNameView;
    private TextView customPhoneView;
    private TextView customAddressView;
    private AsRecipientsCell cell;

    public AsRecipientsView(Context context) {
        this(context, null);
    }

    public AsRecipientsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsRecipientsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setWhiteBackground();
        inflate(getContext(), R.layout.as_recipients_view, this);
        defaultIcon = (ImageView) findViewById(R.id.iv_recipients_is_default);
        // Cast to LinearLayout but stored as a View, since only its visibility is changed.
        weixinLayout = (LinearLayout) findViewById(R.id.top_weixin);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        weixinNameView = (TextView) findViewById(R.id.tv_weixin_name);
        customNameView = (TextView) findViewById(R.id.tv_custom_name);
        customPhoneView = (TextView) findViewById(R.id.tv_custom_phone);
        customAddressView = (TextView) findViewById(R.id.tv_custom_address);


    }

    private void setWhiteBackground() {
        setBackgroundColor(Color.WHITE);
    }


    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsRecipientsCell) {
            this.cell = (AsRecipientsCell) cell;

            // Loaded only when a URL is present; with an empty URL the ImageView is not changed
            // and keeps whatever it showed before.
            if (!TextUtils.isEmpty(this.cell.getLeftIcon())) {
                ImageLoader.with(getContext()).load(this.cell.getLeftIcon()).into(defaultIcon);
            }

            // Three cases: both empty hides the whole row; otherwise the row is shown and the
            // avatar and name are hidden or shown on their own, e.g. a name without an avatar
            // shows only the name.
            if (TextUtils.isEmpty(this.cell.getAvatar()) && TextUtils.isEmpty(this.cell.getUserText())) {
                weixinLayout.setVisibility(GONE);
            } else {
                weixinLayout.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(this.cell.getAvatar())) {
                    avatarView.setVisibility(GONE);
                } else {
                    avatarView.setVisibility(VISIBLE);
                    ImageLoader.with(getContext()).load(this.cell.getAvatar()).into(avatarView);
                }


                if (TextUtils.isEmpty(this.cell.getUserText())) {
                    weixinNameView.setVisibility(GONE);
                } else {
                    weixinNameView.setVisibility(VISIBLE);
                    weixinNameView.setText(this.cell.getUserText());
                }
            }

            // Set on every bind without empty checks: left text is the name, right text the phone,
            // bottom text the address.
            customNameView.setText(this.cell.getLeftText());
            customPhoneView.setText(this.cell.getRightText());
            customAddressView.setText(this.cell.getBottomText());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            AsRecipientsView view = new AsRecipientsView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root, which is this same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }
}
