/*
 * Lists shipment tracking steps followed by rows from a separate recommendation adapter in one
 * list. Positions below the base count are shipment rows drawn by bindItem; later positions go to
 * extraAdapter with the base count subtracted; when both sources are empty a single zero-size row
 * is shown. Lists longer than two steps start truncated to the first two, and a toggle on the last
 * shown row switches mData between that two-item sublist and the full list, logging a click event
 * each time. Phone numbers in step text open a picker whose choice starts the dialer.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.event.ScrollToTopEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.LinkTextUtils;
import com.valsaro.minebex.views.StringPickerPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流信息
 */
public class LogisticsAdapter extends ListBaseAdapter<ShipmentState> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EXTRA = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    /**
     * Must match the three VIEW_TYPE values that getItemViewType returns.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    /**
     * Number of steps shown while the list is truncated.
     */
    private static final int COLLAPSED_COUNT = 2;

    /**
     * Full list from setItems; mData holds either this list or its first COLLAPSED_COUNT entries.
     */
    private List<ShipmentState> shipmentStates;
    /**
     * True only when there are more steps than COLLAPSED_COUNT, so a toggle has something to
     * switch.
     */
    private boolean collapsible;
    /**
     * True while mData is the truncated sublist; collapse() clears it and shows all steps,
     * expand() sets it again.
     */
    private boolean expanded;

    private StringPickerPopupWindow phonePicker;

    /**
     * Must be set through setExtraAdapter before the list asks for a count, since getCount and
     * getItemViewType read it.
     */
    public RecommendAdapter extraAdapter;

    public LogisticsAdapter(Activity context, List<ShipmentState> list) {
        super(context, list);
        phonePicker = new StringPickerPopupWindow(context);
        phonePicker.setOnStringPickerListener(new StringPickerPopupWindow.OnStringPickerListener() {
            @Override
            public void onStringPicked(String title, int id, String value) {
                // Removes both ASCII and fullwidth hyphens so the tel: URI holds only the number
                // text. Example: 010-1234 becomes 0101234.
                String phoneNum = value.replaceAll("-", "").replaceAll("－", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void setItems(List<ShipmentState> list) {
        shipmentStates = list;
        if (shipmentStates.size() > COLLAPSED_COUNT) {
            // subList is a view backed by the given list, so later changes to that list show
            // through mData.
            mData = shipmentStates.subList(0, COLLAPSED_COUNT);
            collapsible = true;
            expanded = true;
        } else {
            mData = list;
            collapsible = false;
            expanded = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks one of three branches; convertView comes from the pool of the same type,
        // so the LinearLayout cast in the item branch holds.
        int viewType = getItemViewType(position);
        View result = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM: {
                LinearLayout itemView;
                LogisticsViewHolder holder;
                if (convertView == null) {
                    itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_logistics, null);
                    holder = new LogisticsViewHolder();
                    holder.currentContainer = (RelativeLayout) itemView.findViewById(R.id.rl_logistics_current);
                    holder.normalContainer = (RelativeLayout) itemView.findViewById(R.id.rl_logistics_normal);
                    holder.startContainer = (RelativeLayout) itemView.findViewById(R.id.rl_logistics_start);
                    holder.addressText = (TextView) itemView.findViewById(R.id.tv_item_logistics_address);
                    holder.timeText = (TextView) itemView.findViewById(R.id.tv_item_logistics_time);
                    holder.expandContainer = (LinearLayout) itemView.findViewById(R.id.ll_expand);
                    holder.expandText = (TextView) itemView.findViewById(R.id.tv_expand);
                    holder.expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
                    itemView.setTag(holder);
                } else {
                    itemView = (LinearLayout) convertView;
                    holder = (LogisticsViewHolder) itemView.getTag();
                }
                bindItem(itemView, holder, position);
                result = itemView;
            }
            break;
            case VIEW_TYPE_EXTRA: {
                // Example: with 2 shipment rows, list position 2 becomes extra row 0.
                result = extraAdapter.getView(position - super.getCount(), convertView, parent);
            }
            break;
            case VIEW_TYPE_EMPTY: {
                if (convertView == null) {
                    View itemView = new View(mContext);
                    // A zero-by-zero view fills the single placeholder row that getCount reports
                    // when there is nothing to show.
                    itemView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
                    convertView = itemView;
                }
                result = convertView;
            }
            break;
            default:
                result = convertView;
                break;
        }
        return result;

    }

    private void bindItem(LinearLayout container, LogisticsViewHolder holder, int position) {
        // All three markers are hidden first because a recycled row keeps the visibility set for
        // its last position.
        holder.currentContainer.setVisibility(View.GONE);
        holder.normalContainer.setVisibility(View.GONE);
        holder.startContainer.setVisibility(View.GONE);
        // Row 0 is the latest step: it gets its own highlight color and never a toggle, even when
        // it is also the last row.
        if (position == 0) {
            holder.currentContainer.setVisibility(View.VISIBLE);
            holder.addressText.setTextColor(CommonUtils.parseColor("#4B976B"));
            holder.timeText.setTextColor(CommonUtils.parseColor("#4B976B"));
            holder.expandContainer.setVisibility(View.GONE);
        } else if (position == mData.size() - 1) {
            holder.startContainer.setVisibility(View.VISIBLE);
            holder.addressText.setTextColor(CommonUtils.parseColor("#888888"));
            holder.timeText.setTextColor(CommonUtils.parseColor("#888888"));
            if (collapsible) {
                holder.expandContainer.setVisibility(View.VISIBLE);
                if (expanded) {
                    holder.expandText.setText("展开");
                    ImageLoader.with(mContext).load(R.drawable.ic_arrow_down).into(holder.expandIcon);
                    holder.startContainer.setVisibility(View.GONE);
                    holder.normalContainer.setVisibility(View.VISIBLE);
                    // While truncated, a click calls collapse(), which in fact restores the full
                    // list.
                    holder.expandContainer.setOnClickListener(this::collapse);
                } else {
                    holder.expandText.setText("收起");
                    ImageLoader.with(mContext).load(R.drawable.ic_arrow_up).into(holder.expandIcon);
                    holder.startContainer.setVisibility(View.VISIBLE);
                    holder.normalContainer.setVisibility(View.GONE);
                    // With the full list showing, a click calls expand(), which truncates it back
                    // to two rows.
                    holder.expandContainer.setOnClickListener(this::expand);
                }
            } else {
                holder.expandContainer.setVisibility(View.GONE);
            }
        } else {
            holder.normalContainer.setVisibility(View.VISIBLE);
            holder.addressText.setTextColor(CommonUtils.parseColor("#888888"));
            holder.timeText.setTextColor(CommonUtils.parseColor("#888888"));
            holder.expandContainer.setVisibility(View.GONE);
        }

        ShipmentState shipmentState = mData.get(position);
        // Phone numbers inside the step text become clickable; a tap offers that single number in
        // the picker.
        LinkTextUtils.linkifyPhoneNumbers(holder.addressText, shipmentState.mDesc, new LinkTextUtils.OnPhoneClickListener() {
            @Override
            public void onPhoneClick(String number) {
                phonePicker.show(new String[]{number});
            }
        });

        holder.timeText.setText(shipmentState.getDisplayTime());
    }

    private void collapse(View view) {
        expanded = false;
        // Shows every step again by pointing mData back at the full list.
        mData = shipmentStates;
        notifyDataSetChanged();

        Map<String, Object> args = new HashMap<>();
        args.put("router", "bb/trade/shippment_check");
        args.put("e_name", "物流轨迹_展开");
        EventTracker.getInstance().track("event_click", args);
    }

    private void expand(View view) {
        expanded = true;
        // Rebuilds the sublist from the full list, then a ScrollToTopEvent is posted on the
        // default EventBus for any subscriber.
        mData = shipmentStates.subList(0, COLLAPSED_COUNT);
        notifyDataSetChanged();

        Map<String, Object> args = new HashMap<>();
        args.put("router", "bb/trade/shippment_check");
        args.put("e_name", "物流轨迹_收起");
        EventTracker.getInstance().track("event_click", args);

        EventBus.getDefault().post(new ScrollToTopEvent());
    }

    private class LogisticsViewHolder {
        public RelativeLayout currentContainer;
        public RelativeLayout normalContainer;
        public RelativeLayout startContainer;
        public TextView addressText;
        public TextView timeText;
        public LinearLayout expandContainer;
        public TextView expandText;
        public ImageView expandIcon;
    }

    /**
     * Count of shipment rows from the base class alone, without extra rows or the placeholder.
     */
    public int getBaseCount() {
        return super.getCount();
    }

    /**
     * Positions past the shipment rows read their items from extraAdapter. Example: with 2
     * shipment rows, a range of 1..3 reads own item 1, then extra items 0 and 1.
     */
    public Object collectPagedData(int firstVisibleItem, int lastVisibleItem, Map<Object, Object> args) {
        if (getCount() <= 0)
            return null;

        // Both ends must fall inside the total count, placeholder row included, or nothing is
        // collected.
        int total = getCount();
        if (firstVisibleItem < 0 || firstVisibleItem >= total)
            return null;

        if (lastVisibleItem < 0 || lastVisibleItem >= total)
            return null;

        try {
            HashMap<Object, IdAnalyse.PagedToStringList> recoredMap = new HashMap<>();

            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                Object object = null;
                if (i < super.getCount()) {
                    object = getItem(i);
                } else {
                    object = extraAdapter.getItem(i - super.getCount());
                }
                if (object instanceof IdAnalyse) {
                    ((IdAnalyse) object).fillPagedMap(args, recoredMap);
                }
            }

            if (!recoredMap.isEmpty()) {
                ArrayList<PageToStringHelpClass> arrayList = new ArrayList<>();
                for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : recoredMap.entrySet()) {
                    PageToStringHelpClass helpClass = new PageToStringHelpClass();
                    helpClass.ids = entry.getValue().toString();
                    // An empty string key becomes null track data; any other key is turned into
                    // text with String.valueOf.
                    helpClass.track_data = entry.getKey() instanceof String && TextUtils.isEmpty((String) entry.getKey()) ? null : String.valueOf(entry.getKey());
                    arrayList.add(helpClass);
                }
                return arrayList;
            }
        } catch (Exception e) {
            // Any exception, such as a failed item lookup, yields null.
            return null;
        }

        return null;
    }

    public void setExtraAdapter(RecommendAdapter adapter) {
        extraAdapter = adapter;
    }

    @Override
    public int getCount() {
        // Reports one row when both sources are empty, so the placeholder view is drawn;
        // getItemViewType then returns VIEW_TYPE_EMPTY for it.
        return getTotalItemCount() > 0 ? getTotalItemCount() : 1;
    }

    private int getTotalItemCount() {
        // Sum of the base class's shipment row count and extraAdapter's row count.
        return super.getCount() + extraAdapter.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so the placeholder row 0 is never taken for a shipment row.
        if (getTotalItemCount() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        if (position < super.getCount()) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_EXTRA;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}
