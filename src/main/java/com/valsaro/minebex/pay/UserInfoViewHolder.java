/*
 * Shows or hides a user-info block with the name, phone number and address of an OrderCheckInfo.
 * The constructor looks up the views in the given root, and bind shows the block only when all
 * three values are non-empty and hides it otherwise.
 */
package com.valsaro.minebex.pay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.OrderCheckInfo;

public class UserInfoViewHolder {

    private View container;
    private TextView userNameView;
    private TextView phoneNumView;
    private TextView addressView;

    public UserInfoViewHolder(View container) {
        // With a null root every view stays null, so bind then works only for incomplete info,
        // where it skips the hide.
        if (container == null) {
            return;
        }

        // The visibility target is the inner ll_user_info_container, while the text views are
        // looked up from the root.
        this.container = (ViewGroup) container.findViewById(R.id.ll_user_info_container);
        userNameView = (TextView) container.findViewById(R.id.tv_user_name);
        phoneNumView = (TextView) container.findViewById(R.id.tv_phone_num);
        addressView = (TextView) container.findViewById(R.id.tv_address);
    }

    public void bind(OrderCheckInfo orderCheckInfo) {
        // A null info or any single empty field hides the block and leaves the previous text in
        // place.
        if (!hasCompleteInfo(orderCheckInfo)) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }

        container.setVisibility(View.VISIBLE);
        userNameView.setText(orderCheckInfo.mUserName);
        phoneNumView.setText(orderCheckInfo.mPhoneNum);
        addressView.setText(orderCheckInfo.mAddressInfo);
    }

    private boolean hasCompleteInfo(OrderCheckInfo orderCheckInfo) {
        return (orderCheckInfo != null
                && !TextUtils.isEmpty(orderCheckInfo.mUserName)
                && !TextUtils.isEmpty(orderCheckInfo.mPhoneNum)
                && !TextUtils.isEmpty(orderCheckInfo.mAddressInfo));
    }
}
