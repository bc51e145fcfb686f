/*
 * Renders the cart footer bar from a CartFooterCell: the select-all checkbox, totals, the pay or
 * delete button, the favorite link, a promotion tag and a discount hint. Taps dispatch the cell's
 * control actions through BdEventCenter. The edit mode picks one of two layouts: NORMAL shows
 * totals, pay text and discount info, and EDIT_ALL shows the favorite link and delete text.
 * setEditMode only stores the mode, so the bar shows it after the next bindData or updateView
 * call. A tap on the bar itself passes the cell's preferential list to the listener, and a tap on
 * select-all calls its onFailed.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartFooterCell;
import com.valsaro.minebex.cart.listener.CartPreferentialListener;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.Editable;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdEventCenter;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.List;

public class CartFooterBarView extends RelativeLayout implements View.OnClickListener, Editable {

    private Button gotoExchangeButton;
    private CheckBox selectAllCheckBox;
    private LinearLayout selectAllLayout;
    private TextView addCollectView;
    private TextView totalMoneyView;
    private TextView totalOffView;
    private TextView otherDetailView;
    private ImageView detailArrowView;

    /**
     * Starts as NORMAL; updateView lays out only NORMAL and EDIT_ALL, so any other mode leaves the
     * mode-specific views as they were last set.
     */
    private EditMode editMode;

    /**
     * Null until bindData receives a CartFooterCell; updateView returns early while it is null.
     */
    private CartFooterCell footerCell;
    private ImageView tagView;
    private CartPreferentialListener preferentialListener;//底注条底部优惠信息监听器
    private LinearLayout detailContainer;//底注条底部监听区域及优惠明细区域
    private boolean visible = true;

    public CartFooterBarView(Context context) {
        this(context,null);
    }

    public CartFooterBarView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CartFooterBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        editMode = EditMode.NORMAL;

        // Inflating with this as the parent attaches the layout here, so the findViewById calls
        // below can find its children.
        inflate(getContext(), R.layout.cart_ui_footer_bar, this);
        selectAllLayout = (LinearLayout) findViewById(R.id.cart_footer_ll_select_all);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cart_footer_cb_select_all);
        addCollectView = (TextView) findViewById(R.id.cart_footer_tv_add_collect);
        totalMoneyView = (TextView) findViewById(R.id.cart_footer_tv_total_money);
        totalOffView = (TextView) findViewById(R.id.cart_footer_tv_total_off);
        gotoExchangeButton = (Button) findViewById(R.id.cart_footer_btn_goto_exchange);
        detailContainer = (LinearLayout) findViewById(R.id.ll_detail_container);
        tagView = (ImageView) this.findViewById(R.id.iv_tag);
        otherDetailView = (TextView) this.findViewById(R.id.price_other_detail);
        detailArrowView = (ImageView) this.findViewById(R.id.iv_detail_arrow);

        selectAllLayout.setOnClickListener(this);
        addCollectView.setOnClickListener(this);
        gotoExchangeButton.setOnClickListener(this);
        // With a listener on the root, taps on the bar outside the three child controls reach
        // onClick with v == this.
        setOnClickListener(this);
    }

    public void bindData(ItemCell cell) {
        // Any other cell type is ignored, so the previous cell and views stay as they were.
        if (cell instanceof CartFooterCell){
            footerCell = (CartFooterCell) cell;
            updateView();
        }
    }

    @Override
    public EditMode getEditMode() {
        return editMode;
    }

    /**
     * 设置编辑状态
     * @param editMode
     */
    @Override
    public void setEditMode(EditMode editMode) {
        // No refresh happens here; call updateView afterwards so the button text and visibility
        // match the new mode.
        this.editMode = editMode;
    }

    @Override
    public void onClick(View v) {
        // The checkbox action is dispatched first, and then the listener is told onFailed.
        if (v == selectAllLayout && footerCell.mCheckboxCtrlData != null) {
            BdEventCenter.dispatch(getContext(), footerCell.mCheckboxCtrlData.getAction());
            //重置优惠活动状态
            if (preferentialListener != null) {
                preferentialListener.onFailed();
            }
        } else if (v == gotoExchangeButton) {
            // The same button has two roles: in NORMAL it dispatches the pay action and in
            // EDIT_ALL the delete action. If the matching CtrlData is null, the tap does nothing.
            if (editMode == EditMode.NORMAL && footerCell.mPayCtrlData != null) {
                BdEventCenter.dispatch(getContext(), footerCell.mPayCtrlData.getAction());
            } else if (editMode == EditMode.EDIT_ALL && footerCell.mDeleteCtrlData != null) {
                BdEventCenter.dispatch(getContext(), footerCell.mDeleteCtrlData.getAction());
            }
        } else if (v == addCollectView && footerCell.mFavoriteCtrlData != null) {
            BdEventCenter.dispatch(getContext(), footerCell.mFavoriteCtrlData.getAction());
        } else if (v == this) {
            if (preferentialListener != null){
                preferentialListener.onDataLoaded(footerCell.cartPreferentialList);
            }
        }
    }

    public void updateView() {
        if (footerCell == null)
            return;
        selectAllCheckBox.setChecked(footerCell.mChecked);
        gotoExchangeButton.setEnabled(footerCell.mEnabled);
        // When enabled, the text uses the bg_red color resource; when disabled, it uses a fixed
        // color constant, and the view is disabled as well.
        addCollectView.setTextColor(footerCell.mEnabled ? getResources().getColor(R.color.bg_red) : 0xFFCECECE);
        addCollectView.setEnabled(footerCell.mEnabled);

        if (editMode == EditMode.NORMAL) {
            updateNormalView();
        } else if (editMode == EditMode.EDIT_ALL) {
            updateEditAllView();
        }
    }

    private void updateNormalView() {
        ViewUtils.setTextOrHide(totalMoneyView, footerCell.mTitle);
        ViewUtils.setTextOrHide(totalOffView, footerCell.mSubTitle);
        // The favorite link is always hidden in normal mode; only updateEditAllView can show it.
        addCollectView.setVisibility(GONE);
        CtrlData ctrlData = footerCell.mPayCtrlData;
        // Without pay control data, the button keeps whatever text it had before.
        if (ctrlData != null) {
            gotoExchangeButton.setText(ctrlData.text);
        }
        //显示其他优惠信息
        if (footerCell.mPreferentialInfo != null){
            otherDetailView.setVisibility(VISIBLE);
            otherDetailView.setText(footerCell.mPreferentialInfo.text);
            // The color string goes through Color.parseColor, so for example "#FF0000" gives red
            // text.
            otherDetailView.setTextColor(Color.parseColor(footerCell.mPreferentialInfo.color));
        } else {
            otherDetailView.setVisibility(GONE);
        }
        //显示优惠明细区域
        updateDetailContainer(footerCell.cartPreferentialList);
        //更新优惠信息标签
        updateTag(footerCell.mVipTag);
    }

    /**
     * Hides every totals, tag, detail and hint view. If mFavoriteCtrlData is null, addCollectView
     * keeps its previous visibility, which is GONE after a normal-mode update.
     */
    private void updateEditAllView() {
        totalMoneyView.setVisibility(GONE);
        totalOffView.setVisibility(GONE);
        tagView.setVisibility(GONE);
        detailContainer.setVisibility(GONE);
        otherDetailView.setVisibility(GONE);

        CtrlData ctrlData = footerCell.mFavoriteCtrlData;
        if (ctrlData != null) {
            ViewUtils.setTextOrHide(addCollectView, ctrlData.text);
        }
        CtrlData deleteCtrlData = footerCell.mDeleteCtrlData;
        if (deleteCtrlData != null) {
            gotoExchangeButton.setText(deleteCtrlData.text);
        }
    }

    /**
     * 显示隐藏优惠明细区域
     */
    private void updateDetailContainer(List<CartPreferentialInfo> list) {
        // For example, an empty list or a null list both give GONE; one entry or more gives
        // VISIBLE.
        if (list != null && !list.isEmpty()) {
            detailContainer.setVisibility(View.VISIBLE);
        } else {
            detailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新标签样式
     */
    private void updateTag(IconPromotion mVipTag) {
        // A null tag hides the icon and returns before the layout params or the image loader are
        // touched.
        if (mVipTag == null) {
            tagView.setVisibility(GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        //设置宽高
        ViewGroup.LayoutParams params = tagView.getLayoutParams();
        // The tag's icon width and height are converted with BdUtils.halfToPx and applied before
        // loading, so the placeholder occupies the same box as the final icon.
        params.width = BdUtils.halfToPx(mVipTag.mIconWidth);
        params.height = BdUtils.halfToPx(mVipTag.mIconHeight);
        tagView.setLayoutParams(params);

        //加载图标
        ImageLoader.with(getContext()).load(mVipTag.mIcon).defaultPlaceholder()
                .into(tagView);
    }

    /**
     * 设置优惠信息点击监听器
     */
    public void setCartPreferentialListener(CartPreferentialListener mPreferentialListener) {
        this.preferentialListener = mPreferentialListener;
    }

    /**
     * 更新优惠明细箭头方向
     */
    public void updateDetailArrow(boolean show) {
        if (show){
            // true selects the down-arrow drawable and false the up-arrow drawable.
            detailArrowView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_gwc_down));
        } else {
            detailArrowView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_gwc_up));
        }
    }

}
