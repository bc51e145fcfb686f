/*
 * Screen shown after an order is confirmed. It reads the order id, action text, product list and
 * an OrderConfirm from intent extras. The OrderConfirm fills the titles and button label. The
 * submit button hands the products, id and action text on to RatingActivity and closes this
 * screen, and the rule text opens a dialog. The top bar offers back, menu id 1, which finishes. It
 * also offers a more menu, id 2, which toggles a popup limited to the message and home entries.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.DialogBuilder;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;

/**
 * Reachable through the router path shown, and only for a logged-in user because of login = true.
 */
@Router(bundleName = "Core", value = {"bb/trade/order_confirm_finish"}, isPublic = false, login = true)
@PageTag
public class TradeSuccessActivity extends BaseActivity implements SimpleTopBar.InitSimpleTopBar{
	
	private PopupWindow mMoreMenu;
	private SimpleTopBar topBar;
	private View mMenuView;
	private Button submitButton;
	private TextView ruleText;
	
	private ArrayList<Product> products;
	private String orderId;
	private String opText;
	private OrderConfirm orderConfirm;
	private TextView subTitleText;
	private TextView titleText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.activity_sure_deliver_success);
		topBar = (SimpleTopBar) findViewById(R.id.top_bar);
		initSimpleTopBar(topBar);
		// Missing extras leave these fields null. A null product list is then passed on to
		// RatingActivity as is.
		if(getIntent()!=null){
			orderId = getIntent().getStringExtra("oid");
			opText = getIntent().getStringExtra("optext");
			products = getIntent().getParcelableArrayListExtra("products");
			orderConfirm = (OrderConfirm) getIntent().getSerializableExtra("orderconfirm");
		}
		initViews();
	}
	
	private void initViews() {
		submitButton = (Button) findViewById(R.id.submit_evaluate);
		ruleText = (TextView) findViewById(R.id.rule_evaluate);
		subTitleText = (TextView) findViewById(R.id.show_sub_title);
		titleText = (TextView) findViewById(R.id.show_title);
		// Without an OrderConfirm, the title, subtitle and button keep the layout's default texts.
		if(orderConfirm!=null){
			subTitleText.setText(orderConfirm.showsubtitle);
			titleText.setText(orderConfirm.showtitle);
			submitButton.setText(orderConfirm.optext);
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action text forwarded is the intent's "optext" extra, not
				// orderConfirm.optext shown on the button. The two can differ.
				Intent intent = new Intent(TradeSuccessActivity.this, RatingActivity.class);
				intent.putParcelableArrayListExtra("products",products);
				intent.putExtra("oid", orderId);
				intent.putExtra("optext", opText);
				startActivity(intent);
				// Finishing here removes this screen from the back stack, so leaving the rating
				// screen does not return to it.
				finish();
			}
		});
		ruleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareRuleDialog();
			}
		});
	}
	
	private void showShareRuleDialog() {
		// Builds a non-cancelable dialog around the rule layout. Its single confirm button is
		// passed a null listener.
		DialogBuilder.Builder DImpl = new DialogBuilder.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);		
		View contentView = inflater.inflate(R.layout.dialog_show_share_rule, null);
		DImpl.setContentView(contentView);
		DImpl.setButtonTextColor(Color.parseColor("#ff4965"));		
		DImpl.setConfirmButton("我知道了", null);
		DImpl.setCancelable(false);
		DImpl.show();	
	}

	@Override
	public void initSimpleTopBar(SimpleTopBar topBar) {
		topBar.clear();
		topBar.setMiddleTextViewVisible(true);
		topBar.setLeftViewVisible(true);
		topBar.setMiddleTuanLayoutVisible(false);
		topBar.setBackgroundResource(R.color.base_act_bg);
		topBar.setTitleColorResource(R.color.text_main_33);
		topBar.setMiddleText("交易成功");
		// Menu ids 1 and 2 are the values onTopBarSelected switches on, so changing them here
		// means changing the cases there too.
		topBar.addLeftMenu(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
		topBar.addRightMenu(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);
	}

	@Override
	public void onTopBarSelected(View topbarSelectedView) {
		// Relies on the top bar giving each menu view the id passed to addLeftMenu or
		// addRightMenu.
		switch(topbarSelectedView.getId()){
		case 1:
			finish();
			break;
		case 2:
			// A second tap on the more button closes the open popup instead of showing it again.
			if(mMoreMenu != null && mMoreMenu.isShowing()){
				mMoreMenu.dismiss();
			}else{
				popMoreMenu(topbarSelectedView);
			}
			break;
		}
	}

	public void popMoreMenu(View topbarSelectedView) {
		// The popup and its view are created once and reused. Row visibility and click listeners
		// are reapplied on every show.
		if(mMoreMenu == null){
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE); 
			mMenuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);			
			// Fixed width of 120dp, converted to pixels; height wraps the visible rows.
			mMoreMenu = new PopupWindow(mMenuView, CommonUtils.dpToPx(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		// The shared menu layout has more rows. Share, edit, delete, report and the message count
		// are hidden, leaving message and home.
		mMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
		mMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
		mMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
		mMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
		mMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
		RelativeLayout msgLayout = (RelativeLayout) mMenuView.findViewById(R.id.rl_menu_message);
		RelativeLayout homeLayout = (RelativeLayout) mMenuView.findViewById(R.id.rl_menu_home);
		
		msgLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = TradeRouter.messageIntent(TradeSuccessActivity.this);
				ActivityLauncher2.startActivity(TradeSuccessActivity.this, intent);
				mMoreMenu.dismiss();
			}
		});
		
		homeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the main screen with extra "tab" set to 0.
				ActivityLauncher2.startActivity(TradeSuccessActivity.this, ActivityLauncher2.getMainIntent(TradeSuccessActivity.this).putExtra("tab", 0));
				mMoreMenu.dismiss();
			}
		});
		
		mMoreMenu.setFocusable(true);
		mMoreMenu.setTouchable(true);
		// Focusable plus outside-touchable with a background drawable lets a tap outside the popup
		// close it.
		mMoreMenu.setOutsideTouchable(true);
		mMoreMenu.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		
        // Anchors under the tapped top-bar view, with an x offset of -90dp against the 120dp width
        // set above and no y offset.
        PopupUtils.showAsDropDown(TradeSuccessActivity.this, mMoreMenu, topbarSelectedView,
                -CommonUtils.dpToPx(this, 90.0F), 0);
		
		// Applies the focus and touch settings changed after creation to the popup now showing.
		mMoreMenu.update();
	}
	
}
