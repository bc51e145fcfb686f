/*
 * Shows a group of helper friends and unlock texts for an order, built from the model that
 * OrderDetailCmsGroupCell parses from its properties. bindCell fetches that model and passes it,
 * with the cell's click event, to bindModel. bindModel fills the title, the right-side texts, a
 * row of FriendView children and the description. The click event is dispatched through
 * EventCenter from the parent of the friends container. buildHighlightText produces the bold,
 * optionally colored amount text, and Factory creates and tags the holder's view.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderDetailCmsGroupCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;

public class OrderDetailCmsGroupViewHolder extends BaseHolder {
    private TextView lockingTextView;
    private LinearLayout friendsContainer;
    private TextView unlockedTextView;
    private TextView expireDescView;
    private TextView titleView;
    private OrderDetailCmsGroupCell cell;

    /**
     * Limit passed to DisplayUtils.formatPrice for both the right-bottom amount and each friend's
     * amount.
     */
    private static final int DEFAULT_LIMIT = 100;

    public OrderDetailCmsGroupViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup root) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.order_list_power_detail, root, false);
        friendsContainer = rootView.findViewById(R.id.ly_frinends_container);
        titleView = rootView.findViewById(R.id.tv_title);
        lockingTextView = rootView.findViewById(R.id.tv_locking_text);
        unlockedTextView = rootView.findViewById(R.id.tv_unlocked_text);
        expireDescView = rootView.findViewById(R.id.tv_expire_desc);
        return rootView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);

    }

    /**
     * A parse failure inside the cell yields a null model, and then nothing is rebound, so the
     * views keep what they showed before. Returns false whether or not anything was bound.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderDetailCmsGroupCell) {
            this.cell = (OrderDetailCmsGroupCell) cell;
            OrderDetailCmsGroupCell.OrderPowerModel orderPowerModel = this.cell.getOrderPowerModel();
            if (orderPowerModel != null) {
                bindModel(orderPowerModel,cell.getClickEvent());
            }

        }
        return false;
    }

    public void bindModel(OrderDetailCmsGroupCell.OrderPowerModel orderPowerModel, final ClickEvent clickEvent) {
        // An empty title, top text or bottom text only skips its setter. The view is never hidden
        // or cleared, so earlier content or layout defaults stay in place.
        if (!TextUtils.isEmpty(orderPowerModel.mTitle)) {
            titleView.setText(orderPowerModel.mTitle);
        }
        // The listener sits on the container's parent. The else branch clears a listener left from
        // an earlier bind when this model has no event.
        if (clickEvent != null) {
            ((View) friendsContainer.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventCenter.dispatch(context, clickEvent);
                }
            });
        } else {
            ((View) friendsContainer.getParent()).setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(orderPowerModel.mRightTopText)) {
            lockingTextView.setVisibility(View.VISIBLE);
            lockingTextView.setText(orderPowerModel.mRightTopText);
        }
        if (!TextUtils.isEmpty(orderPowerModel.mRightBottomText)) {
            unlockedTextView.setVisibility(View.VISIBLE);

            // Without an amt_beibi string, the integer amount is formatted with DEFAULT_LIMIT and
            // prefixed with ¥. Otherwise amt_beibi is shown as it is. In both cases the amount is
            // the highlighted part of the text.
            if (TextUtils.isEmpty(orderPowerModel.mRightBottomAmtBeibi)) {
                unlockedTextView.setText(buildHighlightText(orderPowerModel.mRightBottomText, "¥" + DisplayUtils.formatPrice(orderPowerModel.mRightBottomAmt, DEFAULT_LIMIT), orderPowerModel.mRightBottomAmtColor));
            } else {
                unlockedTextView.setText(buildHighlightText(orderPowerModel.mRightBottomText, orderPowerModel.mRightBottomAmtBeibi, orderPowerModel.mRightBottomAmtColor));
            }
        }
        if (orderPowerModel.mFriends != null && orderPowerModel.mFriends.size() != 0) {
            friendsContainer.setVisibility(View.VISIBLE);

            // Clearing first stops repeated binds from stacking duplicate friend views.
            friendsContainer.removeAllViews();
            for (int i = 0; i < orderPowerModel.mFriends.size(); i++) {
                // Each FriendView is built with the application context rather than the holder's
                // context.
                FriendView friendView = new FriendView(AppGlobals.getApplication(), orderPowerModel.mFriends.get(i));
                // The first friend gets no layout params here. Every later one gets an 8.5dp left
                // margin, which spaces them apart.
                if (i != 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = DisplayUtils.dp2px(8.5f);
                    friendView.setLayoutParams(lp);
                }
                friendsContainer.addView(friendView);
            }
        } else {
            // The description is shown only when there are no friends to list.
            if (!TextUtils.isEmpty(orderPowerModel.mDesc)) {
                expireDescView.setVisibility(View.VISIBLE);
                expireDescView.setText(orderPowerModel.mDesc);
            }
        }
    }

    // 构建高亮文字
    public SpannableString buildHighlightText(String leftText, String rightText, String color) {
        // rightText is appended last, so lastIndexOf finds it at leftText's length. For example,
        // leftText "Unlocked " (9 chars) and rightText "¥12.50" give spans over 9 to 15. An empty
        // rightText makes the spans empty.
        StringBuilder sb = new StringBuilder();
        sb.append(leftText);
        sb.append(rightText);

        SpannableString ss = new SpannableString(sb);

        int rightStart = sb.lastIndexOf(rightText);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, rightStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bold is always applied, and the color span is added only when a color string is given.
        if (!TextUtils.isEmpty(color)) {
            try {
                ForegroundColorSpan colorRedSpan = new ForegroundColorSpan(Color.parseColor(color));
                ss.setSpan(colorRedSpan, rightStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException ignored) {
                // An unparseable color leaves the amount in the default text color.
            }
        }

        return ss;
    }


    /**
     * Child view for one friend. It is inflated into itself and filled once from its FriendsInfo
     * in the constructor, with no later rebind.
     */
    public class FriendView extends FrameLayout {
        private CircleImageView avatarView;
        private TextView amountView;
        private OrderDetailCmsGroupCell.FriendsInfo friend;
        private Context context;

        public FriendView(@NonNull Context context, OrderDetailCmsGroupCell.FriendsInfo friend) {
            super(context);
            this.friend = friend;
            this.context = context;
            initView();
            updataView();
        }

        public void initView() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.order_list_power_detail_friend_item, this);
            avatarView = contentView.findViewById(R.id.cv_avatar);
            amountView = contentView.findViewById(R.id.tv_amt);

        }

        /**
         * Everything here depends on a non-empty avatar; without one, neither the image nor the
         * amount is touched. A zero amount hides the amount view but keeps its space. Otherwise a
         * present amt_beibi replaces the ¥-formatted amount.
         */
        public void updataView() {
            if (!TextUtils.isEmpty(friend.avatar)) {
                ImageLoader.with(context).load(friend.avatar).placeholder().circleCrop().into(avatarView);
                if (friend.amt == 0) {
                    amountView.setVisibility(INVISIBLE);
                } else {
                    if (TextUtils.isEmpty(friend.amtBeibi)) {
                        amountView.setText("¥" + DisplayUtils.formatPrice(friend.amt, DEFAULT_LIMIT));
                    } else {
                        amountView.setText(friend.amtBeibi);
                    }
                }
            }
        }
    }


    /**
     * Builds the holder and its view, and stores the holder as the view's tag so getTag can return
     * it.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup root) {
            OrderDetailCmsGroupViewHolder holder = new OrderDetailCmsGroupViewHolder(context);
            View view = holder.createView(root);
            view.setTag(holder);
            return view;
        }
    }
}
