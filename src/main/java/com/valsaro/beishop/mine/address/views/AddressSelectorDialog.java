/*
 * Bottom sheet for picking a province, city, area and town one level at a time, loading each level
 * with a GetRegionNodesRequest for the parent region. A main-list tap stores the pick for
 * currentLevel and asks for its children. When that reply arrives, regionListener moves
 * currentLevel down one level and rebuilds the header. If there are no children, or a town was
 * just picked, it instead notifies the OnAddressSelectedListener and closes. Callers open the
 * dialog with showForAddress and read the result with applySelection once onSelectionComplete
 * fires.
 */
package com.valsaro.beishop.mine.address.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.adapter.AddressSelectorHeadAdapter;
import com.valsaro.beishop.mine.address.adapter.AddressSelectorMainAdapter;
import com.valsaro.beishop.mine.address.model.RegionNodes;
import com.valsaro.beishop.mine.address.request.GetRegionNodesRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class AddressSelectorDialog extends AppCompatDialog {

    /**
     * Level before any list is shown; with parent id 1, the first reply's increment turns it into
     * LEVEL_PROVINCE.
     */
    public static final int NO_LEVEL = -1;

    /**
     * Level values double as header positions, because the header lists picks in this order.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_AREA = 2;
    public static final int LEVEL_TOWN = 3;

    /**
     * Level whose list is shown. When selection ends it is one past the last picked level, for
     * example 3 after an area with no towns or 4 after a town, and applySelection reads it.
     */
    private int currentLevel = NO_LEVEL;

    private List<RegionNodes> headItems;
    private List<RegionNodes> regionList;

    /**
     * Current pick at each level. After a jump back, deeper fields may still hold earlier picks;
     * applySelection ignores them by checking currentLevel.
     */
    private RegionNodes selectedProvince;
    private RegionNodes selectedCity;
    private RegionNodes selectedArea;
    private RegionNodes selectedTown;

    /**
     * Set by main-list taps and showForAddress, cleared by header taps. While it is cleared, a
     * reply neither moves currentLevel nor rebuilds the header.
     */
    private boolean autoAdvance = true;
    /**
     * True from showForAddress until the first list is shown. Meanwhile, a non-empty reply at town
     * level does not end the selection.
     */
    private boolean addressPending;

    private TextView titleView;
    private ImageView closeView;
    private RecyclerView headRecycler;
    private RecyclerView mainRecycler;

    private AddressSelectorHeadAdapter headAdapter;
    private AddressSelectorMainAdapter mainAdapter;

    private OnAddressSelectedListener selectedListener;
    private GetRegionNodesRequest regionRequest;

    public AddressSelectorDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.layout_address_selector_dialog);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        // Height is 60% of the screen height, set on the attributes and again through setLayout; a
        // 2000 px screen gives 1200 px.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (DisplayUtils.getScreenHeight(context) * 0.6f);
        window.setAttributes(params);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenHeight(context) * 0.6f));

        // A host context that implements the listener is picked up automatically;
        // setOnAddressSelectedListener can replace it.
        if (context instanceof OnAddressSelectedListener) {
            selectedListener = (OnAddressSelectedListener) context;
        }

        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);

        headRecycler = findViewById(R.id.rv_selector_list);
        mainRecycler = findViewById(R.id.rv_address_list);

        headRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        headAdapter = new AddressSelectorHeadAdapter(context);
        headRecycler.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header positions map straight to levels (0 province, 1 city, 2 area, 3 town);
                // taps outside the current items are ignored.
                if (position<0||position > headAdapter.getDataItemCount() - 1) {
                    return;
                }

                // Clearing autoAdvance stops the reply from moving on a level, so the tapped
                // level's list is reloaded with its current pick highlighted.
                autoAdvance = false;
                currentLevel = position;
                headAdapter.setSelectedPosition(position);

                // The parent is the pick one level up, or 1 for the province list. For example,
                // tapping position 1 reloads the children of selectedProvince.
                int parentId = 1;
                if (currentLevel == LEVEL_PROVINCE) {  //选择省
                    mainAdapter.setSelectedRegion(selectedProvince);
                } else if (currentLevel == LEVEL_CITY) {
                    parentId = DisplayUtils.parseInt(selectedProvince.mId);
                    mainAdapter.setSelectedRegion(selectedCity);
                } else if (currentLevel == LEVEL_AREA) {
                    parentId = DisplayUtils.parseInt(selectedCity.mId);
                    mainAdapter.setSelectedRegion(selectedArea);
                } else {
                    parentId = DisplayUtils.parseInt(selectedArea.mId);
                    mainAdapter.setSelectedRegion(selectedTown);
                }

                requestRegionNodes(parentId);
            }
        });

        mainRecycler.setLayoutManager(new LinearLayoutManager(context));
        mainAdapter = new AddressSelectorMainAdapter(context);
        mainRecycler.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position<0||position > mainAdapter.getDataItemCount() - 1) {
                    return;
                }

                // The reply to this tap increments currentLevel, or ends the selection if the
                // tapped region has no children.
                autoAdvance = true;
                if (currentLevel == LEVEL_PROVINCE) {
                    selectedProvince = ((RegionNodes) mainAdapter.getItem(position));
                } else if (currentLevel == LEVEL_CITY) {
                    selectedCity = ((RegionNodes) mainAdapter.getItem(position));
                } else if (currentLevel == LEVEL_AREA) {
                    selectedArea = ((RegionNodes) mainAdapter.getItem(position));
                } else {
                    selectedTown = ((RegionNodes) mainAdapter.getItem(position));
                }

                requestRegionNodes(DisplayUtils.parseInt(((RegionNodes) mainAdapter.getItem(position)).mId));
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replies that arrive after the dialog is closed are dropped. Otherwise the list is replaced
     * and scrolled to the highlighted region.
     */
    private void showRegions(List<RegionNodes> regions) {
        if (isShowing()) {
            regionList = regions;
            mainAdapter.clear();
            mainAdapter.addAll(regionList);
            mainAdapter.notifyDataSetChanged();

            mainRecycler.scrollToPosition(mainAdapter.findSelectedPosition());
        }
    }

    /**
     * With autoAdvance set, the header is rebuilt from the picks above currentLevel, plus a prompt
     * entry with id -1 while there are fewer than four items; at LEVEL_AREA, for example, it shows
     * province, city and the prompt. If a needed pick is null, only the prompt remains. The
     * selected position follows currentLevel, capped at 3.
     */
    private void updateHeadItems() {
        if (autoAdvance) {
            headItems = new ArrayList<>();

            if (currentLevel == LEVEL_PROVINCE) {
                // 选择省时表头只显示“请选择”
            } else if (currentLevel == LEVEL_CITY && selectedProvince != null) {
                headItems.add(selectedProvince);
            } else if (currentLevel == LEVEL_AREA && selectedProvince != null && selectedCity != null) {
                headItems.add(selectedProvince);
                headItems.add(selectedCity);
            } else if (currentLevel == LEVEL_TOWN && selectedProvince != null && selectedCity != null && selectedArea != null) {
                headItems.add(selectedProvince);
                headItems.add(selectedCity);
                headItems.add(selectedArea);
            } else if (selectedProvince != null && selectedCity != null && selectedArea != null && selectedTown != null) {
                headItems.add(selectedProvince);
                headItems.add(selectedCity);
                headItems.add(selectedArea);
                headItems.add(selectedTown);
            }

            if (headItems.size() < LEVEL_TOWN + 1) {
                RegionNodes temp = new RegionNodes();
                temp.mName = "请选择";
                temp.mId = "-1";
                headItems.add(temp);
            }
            headAdapter.clear();
            headAdapter.addAll(headItems);
            headAdapter.notifyDataSetChanged();
        }

        headAdapter.setSelectedPosition(currentLevel < LEVEL_TOWN + 1 ? currentLevel : LEVEL_TOWN);
    }

    /**
     * Opens the dialog at the deepest known parent. With a town id the area's towns load; with
     * only city and area ids the city's areas load; otherwise it starts at the province list.
     * currentLevel is set one below the target level because the reply increments it. show runs
     * before the request because showRegions drops replies while the dialog is not showing.
     */
    public void showForAddress(Address data) {
        addressPending = true;
        autoAdvance = true;
        int parentId = 1;
        currentLevel = NO_LEVEL;

        if (data.mAreaId != 0 && data.mCityId != 0) {
            if (data.mTownId != 0) {
                parentId = data.mAreaId;
                currentLevel = LEVEL_AREA;
            } else {
                parentId = data.mCityId;
                currentLevel = LEVEL_CITY;
            }
        }

        headItems = buildRegionList(data);
        show();
        requestRegionNodes(parentId);
    }

    /**
     * Turns the address's names and ids into a chain of regions and stores each one as the
     * selected pick. It stops at the first level with an empty name or a zero id. The deepest of
     * area or town is highlighted in the main list, and levels it does not reach keep their
     * earlier selected values.
     */
    public List<RegionNodes> buildRegionList(Address address) {
        List<RegionNodes> list = new ArrayList<>();

        if (!TextUtils.isEmpty(address.mProvince) && address.mProvinceId != 0) {
            selectedProvince = new RegionNodes();
            selectedProvince.mId = address.mProvinceId + "";
            selectedProvince.mName = address.mProvince;
            list.add(selectedProvince);

            if (!TextUtils.isEmpty(address.mCity) && address.mCityId != 0) {
                selectedCity = new RegionNodes();
                selectedCity.mId = address.mCityId + "";
                selectedCity.mName = address.mCity;
                list.add(selectedCity);

                if (!TextUtils.isEmpty(address.mArea) && address.mAreaId != 0) {
                    selectedArea = new RegionNodes();
                    selectedArea.mId = address.mAreaId + "";
                    selectedArea.mName = address.mArea;
                    list.add(selectedArea);
                    mainAdapter.setSelectedRegion(selectedArea);

                    if (!TextUtils.isEmpty(address.mTown) && address.mTownId != 0) {
                        selectedTown = new RegionNodes();
                        selectedTown.mId = address.mTownId + "";
                        selectedTown.mName = address.mTown;
                        list.add(selectedTown);
                        mainAdapter.setSelectedRegion(selectedTown);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Clears all eight region fields first, so levels that were not reached end up empty and 0.
     * Each pick is copied only when currentLevel is past its level. For example, finishing at 3
     * after an area with no towns fills province, city and area and leaves town cleared.
     */
    public void applySelection(Address address) {
        if (address == null) return;

        address.mProvince = "";
        address.mProvinceId = 0;

        address.mCity = "";
        address.mCityId = 0;

        address.mArea = "";
        address.mAreaId = 0;

        address.mTown = "";
        address.mTownId = 0;

        if (selectedProvince != null && currentLevel > LEVEL_PROVINCE) {
            address.mProvince = selectedProvince.mName;
            address.mProvinceId = DisplayUtils.parseInt(selectedProvince.mId);
        }

        if (selectedCity != null && currentLevel > LEVEL_CITY) {
            address.mCity = selectedCity.mName;
            address.mCityId = DisplayUtils.parseInt(selectedCity.mId);
        }

        if (selectedArea != null && currentLevel > LEVEL_AREA) {
            address.mArea = selectedArea.mName;
            address.mAreaId = DisplayUtils.parseInt(selectedArea.mId);
        }

        if (selectedTown != null && currentLevel > LEVEL_TOWN) {
            address.mTownId = DisplayUtils.parseInt(selectedTown.mId);
            if (address.mTownId != 0) {
                address.mTown = selectedTown.mName;
            } else {
                address.mTown = "";
            }
        }
    }

    /**
     * An unfinished earlier request is finished before it is replaced. A loading dialog is shown
     * when the current activity is a BaseActivity, and onComplete hides it.
     */
    private void requestRegionNodes(int nodesId) {
        if (regionRequest != null && !regionRequest.isFinished) {
            regionRequest.finish();
        }

        if (AppGlobals.getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity) AppGlobals.getCurrentActivity()).showLoadingDialog();
        }

        regionRequest = new GetRegionNodesRequest();
        regionRequest.setParentId(nodesId);
        regionRequest.setLevel4(1);
        regionRequest.setRequestListener(regionListener);
        ApiBlockChecker.sendRequest(regionRequest);
    }

    private ApiRequestListener<RegionNodes> regionListener = new ApiRequestListener<RegionNodes>() {
        @Override
        public void onSuccess(RegionNodes regionNodes) {
            handleRegionResponse(regionNodes);
        }

        @Override
        public void onComplete() {
            if (AppGlobals.getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity) AppGlobals.getCurrentActivity()).dismissLoadingDialog();
            }
        }

        @Override
        public void onError(Exception e) {
            if (AppGlobals.getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity) AppGlobals.getCurrentActivity()).handleException(e);
            }
        }

        public void handleRegionResponse(RegionNodes data) {
            // An empty child list always ends the selection. A successful reply after a main-list
            // town pick also ends it, unless it is the first reply after showForAddress. Ending
            // moves currentLevel one past the last pick for applySelection, then notifies the
            // listener and closes the dialog.
            if (data != null && data.mSuccess) {
                if (data.mRegionLists == null || data.mRegionLists.isEmpty() ||
                        (autoAdvance && currentLevel >= LEVEL_TOWN && !addressPending)) {
                    currentLevel++;
                    selectedListener.onSelectionComplete();
                    dismiss();

                    return;
                }

                // Otherwise the level moves down only after advancing taps; then the header and
                // list are refreshed and addressPending is cleared.
                if (autoAdvance) currentLevel++;
                updateHeadItems();
                showRegions(data.mRegionLists);
                addressPending = false;
            } else {
                // A failed response passes its message to DToast; a null response is ignored.
                if (data != null) {
                    DToast.showToast(getContext(), data.mMessage);
                }
            }
        }
    };

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selectedListener = listener;
    }

    public interface OnAddressSelectedListener {
        void onSelectionComplete();
    }
}
