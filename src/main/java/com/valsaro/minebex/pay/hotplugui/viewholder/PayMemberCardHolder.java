/*
 * Shows a member-card row in the pay screen from a PayMemberCardCell: the left and right icons, an
 * HTML title, a coloured subtitle and an optional "new" label. Row clicks take one of two paths.
 * An UnknownEvent of type "pay_member_card_open_pop_layer" posts a UrlEvent on the default
 * EventBus and reports the event's click JSON to AnalyseManager. Any other event goes to
 * EventCenter.dispatch. Each bind also posts a ClickPayload named "member_card_ad_show" that
 * carries the title. bindCell reads the views that makeViewInternal looks up, so the view must be
 * made before any bind.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberCardCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PayMemberCardHolder
		extends BaseHolder {

	private View container;
	private ImageView leftIconView, rightIconView;
	private TextView titleView, subtitleView,newLabelView;
	/**
	 * Last bound cell; the click listener reads it through the outer instance, so a click acts on
	 * whichever cell was bound most recently.
	 */
	private PayMemberCardCell cell;

	public PayMemberCardHolder(Context context) {
		super(context);
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_member_card, parent, false);
		container = view.findViewById(R.id.rl_pay_clubcard);
		leftIconView = (ImageView) view.findViewById(R.id.img_pay_clubcard_icon);
		titleView = (TextView) view.findViewById(R.id.tv_pay_clubcard_title);
		subtitleView = (TextView) view.findViewById(R.id.tv_pay_clubcard_desc);
		rightIconView = (ImageView) view.findViewById(R.id.iv_pay_clubcard_right_icon);
		newLabelView = (TextView) view.findViewById(R.id.pay_right_new_label);
		return view;
	}

	@Override
	protected boolean bindDataInternal(Object model) {
		return bindCell((ItemCell) model);
	}

	/**
	 * Returns false in every case; a model that is not a PayMemberCardCell leaves the views and
	 * the stored cell unchanged.
	 */
	protected boolean bindCell(ItemCell cell) {
		if (cell instanceof PayMemberCardCell) {
			this.cell = (PayMemberCardCell) cell;

			// The icon loads only for a value starting with "http"; otherwise the image view keeps
			// whatever it already showed.
			if (!TextUtils.isEmpty(this.cell.getLeftIcon()) && this.cell.getLeftIcon().startsWith("http")) {
				ViewHelper.loadImage(context, leftIconView, this.cell.getLeftIcon());
			}

			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// when the icon is hidden.
			if (this.cell.isDisplayRightIcon()) {
				rightIconView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(this.cell.getRightIcon()) && this.cell.getRightIcon().startsWith("http")) {
					ViewHelper.loadImage(context, rightIconView, this.cell.getRightIcon());
				} else {
					// Fallback arrow used when the right icon is shown but has no "http" URL.
					rightIconView.setImageResource(R.drawable.pay_arrow_right);
				}
			} else {
				rightIconView.setVisibility(View.INVISIBLE);
			}
			

			ViewHelper.setHtmlText(titleView, this.cell.getTitle());
			ViewHelper.setPlainText(subtitleView,this.cell.getRightLabelText());
			ViewHelper.setTextColorInt(subtitleView, this.cell.getRightLabelColor());

			if(TextUtils.isEmpty(this.cell.getRightNewLabelText())){
				newLabelView.setVisibility(View.GONE);
			}else{
				newLabelView.setVisibility(View.VISIBLE);
				newLabelView.setText(this.cell.getRightNewLabelText());
				// 屏幕过窄时不显示新标签
				if(DisplayUtils.getScreenWidth(newLabelView.getContext()) < 300){
					newLabelView.setVisibility(View.GONE);
				}
			}
			// Each bind replaces the previous listener, so only one listener is attached per view.
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An UnknownEvent is not handed to EventCenter; only the pop-layer type below
					// is handled, and any other unknown type does nothing.
					if(PayMemberCardHolder.this.cell.getClickEvent() instanceof UnknownEvent){
						// 打开会员卡弹层：发出url并上报点击
						if(TextUtils.equals("pay_member_card_open_pop_layer",((UnknownEvent)PayMemberCardHolder.this.cell.getClickEvent()).type)){
							String str =  PayMemberCardHolder.this.cell.getClickEvent().getParameterString("url");
							// An empty or missing "url" parameter skips the UrlEvent, but the
							// analytics report below still runs.
							if(!TextUtils.isEmpty(str)){
								EventBus.getDefault().post(new UrlEvent(str));
							}
							// Any exception while converting or tracking the click JSON is
							// swallowed, so analytics failures cannot break the click.
							try{
								JsonObject json = PayMemberCardHolder.this.cell.getClickEvent().getEventClick();
								if(json != null){
									Map<String, Object> linkedHashMap = JsonUtils.toMap(json);
									AnalyseManager.getInstance().trackClick(null,(String) null, linkedHashMap);
								}
							} catch (Exception e) {
							}
						}
					}else {
						EventCenter.dispatch(context, PayMemberCardHolder.this.cell.getClickEvent());
					}
				}
			});

			//会员卡上展示ad_show
			HotPlugModels.ClickPayload event=new HotPlugModels.ClickPayload();
			// Sets the name on the event object returned by the cell; no new ClickEvent is created
			// here.
			ClickEvent clickEvent = this.cell.getClickEvent();
			clickEvent.name="member_card_ad_show";
			event.clickEvent=clickEvent;
			event.data=new CommonData();
			event.data.data=this.cell.getTitle();
			// Posted on every bind, so rebinding the same cell posts the show event again.
			EventBus.getDefault().post(event);

		}
		return false;
	}

	/**
	 * Posted on the default EventBus with the "url" parameter of a pop-layer click.
	 */
	public static class UrlEvent {
		public String url;

		public UrlEvent(String url) {
			this.url = url;
		}
	}


	/**
	 * Builds a holder, creates its view and stores the holder as the view's tag so the holder can
	 * be found from the view later.
	 */
	public static class PayMemberCardFactory implements IVHFactory {
		@Override
		public View create(Context context, ViewGroup parent) {
			PayMemberCardHolder viewHolder = new PayMemberCardHolder(context);
			View view = viewHolder.createView(parent);
			view.setTag(viewHolder);
			return view;
		}
	}

}
