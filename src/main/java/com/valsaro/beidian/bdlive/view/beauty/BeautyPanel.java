/*
 * Drives a two-level picker for camera beauty settings: the top list chooses between beauty styles
 * and filters, the bottom list shows that category's items, and one seek bar sets the level of the
 * selected item. Each pick or drag is written into beautyParams and, once setProxy has supplied a
 * kit, forwarded to the IBeautyKit. Levels are remembered per category and item in progressValues,
 * built lazily, so returning to an item restores its seek bar position. pickerType and
 * selectedIndex, set by the item listener, tell the seek bar callback which cell and which setting
 * it edits.
 */
package com.valsaro.beidian.bdlive.view.beauty;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beidian.bdlive.R;

import java.util.ArrayList;
import java.util.List;

public class BeautyPanel extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the values last applied; clear() replaces it with a new instance and pushes those
     * fields to the kit.
     */
    private BeautyParams beautyParams;
    private TextView valueText;
    private SeekBar levelSeekBar;

    /**
     * Positions matter: style items 0 to 2 map to style numbers 0 to 2, and 3 and 4 are whiteness
     * and ruddiness; filter positions 1 to 17 match the cases in getFilterBitmapByIndex.
     */
    private ArrayList<BeautyItem> styleItems;
    private ArrayList<BeautyItem> filterItems;
    /**
     * Points at styleItems or filterItems, whichever category is current; the seek bar callback
     * reads item names from it.
     */
    private ArrayList<BeautyItem> currentItems;
    private TextAdapter categoryAdapter;
    private IconTextAdapter itemAdapter;

    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;

    /**
     * Also indexes the first dimension of progressValues; its values equal ITEM_TYPE_BEAUTY and
     * ITEM_TYPE_FILTER.
     */
    private int pickerType = 0; //0: 美颜 1: 滤镜
    /**
     * Position in currentItems that the seek bar edits; reset to 0 when the category changes.
     */
    private int selectedIndex = 0;
    /**
     * Saved seek bar levels as [category][item]; null until ensureProgressTable first runs.
     */
    private int[][] progressValues = null;

    private static final int DEFAULT_FILTER_PROGRESS = 5;
    private static final int DEFAULT_STYLE_PROGRESS = 4;
    private static final int DEFAULT_ITEM_INDEX = 1;
    private static final int DEFAULT_PICKER_TYPE = 0;

    public static final int BEAUTYPARAM_BEAUTY_STYLE_SMOOTH = 0;//光滑
    public static final int BEAUTYPARAM_BEAUTY_STYLE_NATURAL = 1;//自然
    public static final int BEAUTYPARAM_BEAUTY_STYLE_HAZY = 2;//朦胧

    public static final int ITEM_TYPE_BEAUTY = 0;
    public static final int ITEM_TYPE_FILTER = 1;
    /**
     * Null until setProxy; every call to it checks for null, so the panel works without a kit.
     */
    private IBeautyKit beautyKit;
    private Context context;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        beautyParams = new BeautyParams();
        // Inflating into this frame makes the layout's views children of the panel, so initViews
        // can find them directly.
        LayoutInflater.from(context).inflate(R.layout.beauty_panel, this);
        initViews();
    }

    public void setProxy(IBeautyKit beautyKit) {
        this.beautyKit = beautyKit;
    }

    private void initViews() {
        levelSeekBar = findViewById(R.id.seekbarThird);
        levelSeekBar.setOnSeekBarChangeListener(this);

        firstRecycler = findViewById(R.id.rcv_first);
        secondRecycler = findViewById(R.id.rcv_second);
        firstRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        secondRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        valueText = findViewById(R.id.tvSeekbarValue);
        valueText.setTextColor(getResources().getColor(R.color.colorPrimary));

        categoryAdapter = new TextAdapter(context);
        itemAdapter = new IconTextAdapter(context);
        firstRecycler.setAdapter(categoryAdapter);
        secondRecycler.setAdapter(itemAdapter);

        // The item lists must exist before setSecondPickerType hands one to the item adapter.
        initStyleItems();
        initFilterItems();
        initCategories();
        // Starts on the beauty category; the seek bar is not moved here and is positioned only
        // when an item is picked.
        setSecondPickerType(DEFAULT_PICKER_TYPE);
    }

    private void initCategories() {
        List<BeautyItem> categoryItems = new ArrayList<>();
        // The top list position doubles as the category type: 0 is beauty, created as selected,
        // and 1 is filters.
        categoryItems.add(new BeautyItem(ITEM_TYPE_BEAUTY, "美颜", true));
        categoryItems.add(new BeautyItem("滤镜"));
        categoryAdapter.setItems(categoryItems);
        categoryAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setSecondPickerType(position);
            }
        });
    }

    /**
     * Switching category resets selectedIndex to 0 but leaves the seek bar where it was; choosing
     * the current category again keeps the index.
     */
    private void setSecondPickerType(int type) {
        if (type != pickerType) {
            selectedIndex = 0;
        }
        pickerType = type;
        if (type == ITEM_TYPE_BEAUTY) {
            currentItems = styleItems;
        } else if (type == ITEM_TYPE_FILTER) {
            currentItems = filterItems;
        }
        itemAdapter.setItems(currentItems, pickerType);
        // The listener is attached again on every call and reads the pickerType field at click
        // time.
        itemAdapter.setOnItemClickListener(new IconTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (pickerType == ITEM_TYPE_BEAUTY || pickerType == ITEM_TYPE_FILTER) {
                    applyItem(pickerType, position);
                }
            }
        });
    }

    /**
     * selectedIndex is set before setProgress, because setProgress can call onProgressChanged,
     * which stores into progressValues[pickerType][selectedIndex] and must write the new item's
     * cell.
     */
    private void applyItem(int type, int position) {
        ensureProgressTable();
        selectedIndex = position;
        if (type == ITEM_TYPE_BEAUTY) {
            levelSeekBar.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.VISIBLE);
            // Restores the item's saved level; for example, the first pick of whiteness (position
            // 3) moves the bar to 1.
            levelSeekBar.setProgress(progressValues[type][position]);
            // applyStyle returns early for positions 3 and 4, so whiteness and ruddiness reach the
            // kit only through onProgressChanged.
            applyStyle(selectedIndex, progressValues[type][position]);
        } else if (type == ITEM_TYPE_FILTER) {
            levelSeekBar.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.VISIBLE);
            levelSeekBar.setProgress(progressValues[type][position]);
            // A filter pick sends the bitmap; the level is sent as strength only when
            // onProgressChanged runs.
            setFilter(position);
        }
    }

    /**
     * Only beautyParams and the kit are reset; the lists, the seek bar and progressValues keep
     * their state.
     */
    public void clear() {
        beautyParams = new BeautyParams();
        if (beautyKit != null) {
            beautyKit.setFilterBitmap(beautyParams.filter, beautyParams.filterStrength);
            beautyKit.setFilterStrength(beautyParams.eyeScaleLevel);
            beautyKit.setBeautyStyle(beautyParams.beautyStyle);
            beautyKit.setBeautyLevel(beautyParams.beautyLevel);
            beautyKit.setWhiteLevel(beautyParams.whitenessLevel);
            beautyKit.setRuddyLevel(beautyParams.ruddyLevel);
        }
    }

    /**
     * Reads the resource's own density into typedValue and decodes with it as the target density,
     * so the bitmap keeps its stored pixel size instead of being scaled for the screen.
     */
    private Bitmap loadBitmap(Resources res, int id) {
        TypedValue typedValue = new TypedValue();
        res.openRawResource(id, typedValue);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = typedValue.density;
        return BitmapFactory.decodeResource(res, id, options);
    }

    /**
     * The position is stored as filterStrength and passed as the kit's index argument.
     */
    private void setFilter(int position) {
        Bitmap bitmapFilter = getFilterBitmapByIndex(position);
        beautyParams.filter = bitmapFilter;
        beautyParams.filterStrength = position;
        if (beautyKit != null) {
            beautyKit.setFilterBitmap(bitmapFilter, position);
        }
    }

    /**
     * Indices 1 to 17 map to the filter entries after "none"; 0, which the none item sends, and
     * any other index return null.
     */
    public Bitmap getFilterBitmapByIndex(int index) {
        Bitmap bitmapFilter = null;
        switch (index) {
            case 1:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_biaozhun);
                break;
            case 2:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_yinghong);
                break;
            case 3:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_yunshang);
                break;
            case 4:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_chunzhen);
                break;
            case 5:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_bailan);
                break;
            case 6:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_yuanqi);
                break;
            case 7:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_chaotuo);
                break;
            case 8:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_xiangfen);
                break;
            case 9:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_white);
                break;
            case 10:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_langman);
                break;
            case 11:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_qingxin);
                break;
            case 12:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_weimei);
                break;
            case 13:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_fennen);
                break;
            case 14:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_huaijiu);
                break;
            case 15:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_landiao);
                break;
            case 16:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_qingliang);
                break;
            case 17:
                bitmapFilter = loadBitmap(getResources(), R.drawable.filter_rixi);
                break;
        }

        return bitmapFilter;
    }

    private void applyStyle(int style, int value) {
        // Only positions 0 to 2 are styles (smooth, natural, hazy); whiteness and ruddiness at 3
        // and 4 are skipped.
        if (style >= 3) {
            return;
        }
        beautyParams.beautyStyle = style;
        beautyParams.beautyLevel = value;
        if (beautyKit != null) {
            beautyKit.setBeautyStyle(style);
            beautyKit.setBeautyLevel(value);
        }
    }

    private void ensureProgressTable() {
        if (progressValues == null) {
            // Sized 16 by 24, though only rows 0 and 1 are used; 24 columns cover all 18 filter
            // items.
            progressValues = new int[16][24];
            // Starts at 1 so the none filter keeps 0; every other filter defaults to 5, and
            // positions 1 to 8 are then overridden. For example, position 5 starts at 10 and
            // position 12 at 5.
            for (int i = 1; i < progressValues[ITEM_TYPE_FILTER].length; i++) {
                progressValues[ITEM_TYPE_FILTER][i] = DEFAULT_FILTER_PROGRESS;
            }
            progressValues[ITEM_TYPE_FILTER][1] = 4;
            progressValues[ITEM_TYPE_FILTER][2] = 8;
            progressValues[ITEM_TYPE_FILTER][3] = 8;
            progressValues[ITEM_TYPE_FILTER][4] = 8;
            progressValues[ITEM_TYPE_FILTER][5] = 10;
            progressValues[ITEM_TYPE_FILTER][6] = 8;
            progressValues[ITEM_TYPE_FILTER][7] = 10;
            progressValues[ITEM_TYPE_FILTER][8] = 5;
            // Style defaults are 4 for each of the three styles, 1 for whiteness and 0 for
            // ruddiness.
            progressValues[ITEM_TYPE_BEAUTY][0] = DEFAULT_STYLE_PROGRESS;
            progressValues[ITEM_TYPE_BEAUTY][1] = DEFAULT_STYLE_PROGRESS;
            progressValues[ITEM_TYPE_BEAUTY][2] = 4;
            progressValues[ITEM_TYPE_BEAUTY][3] = 1;
            progressValues[ITEM_TYPE_BEAUTY][4] = 0;
        }
    }

    /**
     * This order fixes the style numbers that applyItem passes to applyStyle.
     */
    private void initStyleItems() {
        styleItems = new ArrayList<>();
        styleItems.add(new BeautyItem(R.drawable.ic_beauty_smooth, getResources().getString(R.string.beauty_pannel_style_smooth), true));
        styleItems.add(new BeautyItem(R.drawable.ic_beauty_natural, getResources().getString(R.string.beauty_pannel_style_natural)));
        styleItems.add(new BeautyItem(R.drawable.ic_beauty_pitu, getResources().getString(R.string.beauty_pannel_style_pitu)));
        styleItems.add(new BeautyItem(R.drawable.ic_beauty_white, getResources().getString(R.string.beauty_pannel_white)));
        styleItems.add(new BeautyItem(R.drawable.ic_beauty_ruddy, getResources().getString(R.string.beauty_pannel_ruddy)));
    }

    /**
     * Position 0 is the none entry; positions 1 to 17 must keep the order of the cases in
     * getFilterBitmapByIndex.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        filterItems.add(new BeautyItem(R.drawable.ic_effect_non, getResources().getString(R.string.beauty_setting_pannel_filter_none), true));
        filterItems.add(new BeautyItem(R.drawable.biaozhun, getResources().getString(R.string.beauty_setting_pannel_filter_standard)));
        filterItems.add(new BeautyItem(R.drawable.yinghong, getResources().getString(R.string.beauty_setting_pannel_filter_cheery)));
        filterItems.add(new BeautyItem(R.drawable.yunshang, getResources().getString(R.string.beauty_setting_pannel_filter_cloud)));
        filterItems.add(new BeautyItem(R.drawable.chunzhen, getResources().getString(R.string.beauty_setting_pannel_filter_pure)));
        filterItems.add(new BeautyItem(R.drawable.bailan, getResources().getString(R.string.beauty_setting_pannel_filter_orchid)));
        filterItems.add(new BeautyItem(R.drawable.yuanqi, getResources().getString(R.string.beauty_setting_pannel_filter_vitality)));
        filterItems.add(new BeautyItem(R.drawable.chaotuo, getResources().getString(R.string.beauty_setting_pannel_filter_super)));
        filterItems.add(new BeautyItem(R.drawable.xiangfen, getResources().getString(R.string.beauty_setting_pannel_filter_fragrance)));
        filterItems.add(new BeautyItem(R.drawable.fwhite, getResources().getString(R.string.beauty_setting_pannel_filter_white)));
        filterItems.add(new BeautyItem(R.drawable.langman, getResources().getString(R.string.beauty_setting_pannel_filter_romantic)));
        filterItems.add(new BeautyItem(R.drawable.qingxin, getResources().getString(R.string.beauty_setting_pannel_filter_fresh)));
        filterItems.add(new BeautyItem(R.drawable.weimei, getResources().getString(R.string.beauty_setting_pannel_filter_beautiful)));
        filterItems.add(new BeautyItem(R.drawable.fennen, getResources().getString(R.string.beauty_setting_pannel_filter_pink)));
        filterItems.add(new BeautyItem(R.drawable.huaijiu, getResources().getString(R.string.beauty_setting_pannel_filter_reminiscence)));
        filterItems.add(new BeautyItem(R.drawable.landiao, getResources().getString(R.string.beauty_setting_pannel_filter_blues)));
        filterItems.add(new BeautyItem(R.drawable.qingliang, getResources().getString(R.string.beauty_setting_pannel_filter_cool)));
        filterItems.add(new BeautyItem(R.drawable.rixi, getResources().getString(R.string.beauty_setting_pannel_filter_Japanese)));
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Runs for user drags and for setProgress in applyItem; it first saves the level in the
     * current cell, so each item keeps its own value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        ensureProgressTable();
        progressValues[pickerType][selectedIndex] = progress;
        valueText.setText(String.valueOf(progress));
        // Beauty items are matched by comparing their display text with string resources, so item
        // texts and these resources must stay identical.
        if (seekBar.getId() == R.id.seekbarThird) {
            if (pickerType == ITEM_TYPE_BEAUTY) {
                String name = currentItems.get(selectedIndex).text;
                if (name.equals(getResources().getString(R.string.beauty_pannel_style_smooth))) {
                    beautyParams.beautyStyle = BEAUTYPARAM_BEAUTY_STYLE_SMOOTH;
                    beautyParams.beautyLevel = progress;
                    if (beautyKit != null) {
                        beautyKit.setBeautyStyle(BEAUTYPARAM_BEAUTY_STYLE_SMOOTH);
                        beautyKit.setBeautyLevel(progress);
                    }
                } else if (name.equals(getResources().getString(R.string.beauty_pannel_style_natural))) {
                    beautyParams.beautyStyle = BEAUTYPARAM_BEAUTY_STYLE_NATURAL;
                    beautyParams.beautyLevel = progress;
                    if (beautyKit != null) {
                        beautyKit.setBeautyStyle(BEAUTYPARAM_BEAUTY_STYLE_NATURAL);
                        beautyKit.setBeautyLevel(progress);
                    }
                } else if (name.equals(getResources().getString(R.string.beauty_pannel_style_pitu))) {
                    beautyParams.beautyStyle = BEAUTYPARAM_BEAUTY_STYLE_HAZY;
                    beautyParams.beautyLevel = progress;
                    if (beautyKit != null) {
                        beautyKit.setBeautyStyle(BEAUTYPARAM_BEAUTY_STYLE_HAZY);
                        beautyKit.setBeautyLevel(progress);
                    }
                } else if (name.equals(getResources().getString(R.string.beauty_pannel_white))) {
                    // Whiteness and ruddiness change only their own level and leave beautyStyle as
                    // it was.
                    beautyParams.whitenessLevel = progress;
                    if (beautyKit != null) {
                        beautyKit.setWhiteLevel(progress);
                    }
                } else if (name.equals(getResources().getString(R.string.beauty_pannel_ruddy))) {
                    beautyParams.ruddyLevel = progress;
                    if (beautyKit != null) {
                        beautyKit.setRuddyLevel(progress);
                    }
                }
            } else if (pickerType == ITEM_TYPE_FILTER) {
                if (beautyKit != null) {
                    beautyKit.setFilterStrength(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
