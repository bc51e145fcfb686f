/*
 * A LinearLayout that switches between a loading indicator and a result panel with an image, a
 * description, a sub-description and a button, all inflated from R.layout.empty_view in initView.
 * Callers pick a state with resetAsFetching, resetAsFailed or one of the resetAsEmpty overloads.
 * The int-resource variants resolve their strings through the two deprecated reset methods, and
 * every result state ends in showState. showState picks an image from the emptyType code and shows
 * only the texts that are non-empty. Image ids for each type come from XML attributes read once at
 * construction, and a FetchingListener hears when loading starts and when the view becomes GONE.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.valsaro.minebex.basesdk.R;

public class EmptyView extends LinearLayout {

    private TextView loadingText;
    private View loadingView;

    private View oldContentView;
    private TextView descText, subDescText;
    private CustomImageView imageView;
    private Button button;

    /**
     * Drawable ids read from the styleable attributes in initView and chosen in showState by the
     * EMPTY_* codes. Each one stays 0 when its attribute is absent or when construction skipped
     * reading attributes.
     */
    private int errorImageRes, emptyImageRes, orderImageRes, cartImageRes, messageImageRes, cashImageRes;
    private int shellImageRes, askImageRes, identityImageRes;
    private int searchImageRes, collectionImageRes, footprintImageRes, contentImageRes, fansImageRes, billImageRes;

    private FetchingListener fetchingListener;
    /**
     * Static and read only in initView, so it must be assigned before an EmptyView is inflated.
     * Changing it later does not affect views that already exist.
     */
    public static ResourceImageView.ImageResourceSetter sImageResourceSetter;

    /**
     * NO_TEXT_RES and EMPTY_IMAGE_GONE share -1, and EMPTY_FAIL is 0. The other listed type codes
     * are negative, and showState passes any value not listed straight to setImageResource as a
     * drawable id.
     */
    public static final int NO_TEXT_RES = -1;
    public static final int EMPTY_FAIL = 0;
    public static final int EMPTY_COMMON = -2;
    public static final int EMPTY_ORDER = -3;
    public static final int EMPTY_CART = -4;
    public static final int EMPTY_MESSAGE = -5;
    public static final int EMPTY_CASH = -6;
    public static final int EMPTY_SHELL = -7;
    public static final int EMPTY_ASK = -8;
    public static final int EMPTY_IDENTITY = -9;
    public static final int EMPTY_SEARCH = -10;
    public static final int EMPTY_COLLECTION = -11;
    public static final int EMPTY_FOOTPRINT = -12;
    public static final int EMPTY_CONTENT = -13;
    public static final int EMPTY_FANS = -14;
    public static final int EMPTY_BILL = -15;
    public static final int EMPTY_IMAGE_GONE = -1;

    /**
     * Called by resetAsFetching when loading starts, and by onVisibilityChanged when the view
     * turns GONE.
     */
    public interface FetchingListener {
        void onFetchingStart();

        void onFetchingCancel();
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);

        loadingView = findViewById(R.id.empty_loading);
        // ConfigBuilder uses -1 for unset. The loading background is replaced only when a radius
        // is set, and padding is applied only when both height and width are set.
        if (ConfigBuilder.getInstance().radius!=-1)
        loadingView.setBackgroundResource(ConfigBuilder.getInstance().radius);
        if (ConfigBuilder.getInstance().height!=-1&&ConfigBuilder.getInstance().width!=-1)
            loadingView.setPadding(ConfigBuilder.getInstance().height, ConfigBuilder.getInstance().width,ConfigBuilder.getInstance().height,ConfigBuilder.getInstance().width);
        loadingText = (TextView)findViewById(R.id.text_loading);
        // The loading text size from ConfigBuilder is in dp, while the XML sizes below are applied
        // in pixels. The loading text is shown only when solid is true.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ConfigBuilder.getInstance().textSize);
        loadingText.setVisibility(ConfigBuilder.getInstance().solid? View.VISIBLE:View.GONE);
        oldContentView = findViewById(R.id.empty_old_content);
        imageView = (CustomImageView)findViewById(R.id.img_empty);
        // The setter is installed before any image is assigned, so every later setImageResource
        // goes through it.
        imageView.setImageResourceSetter(sImageResourceSetter);
        descText = (TextView)findViewById(R.id.tv_empty);
        subDescText = (TextView)findViewById(R.id.tv_empty_sub);
        button = (Button)findViewById(R.id.btn_empty);

        // With neither attributes nor a default style there is nothing to read. All image ids keep
        // their default 0, and the texts keep the layout's sizes.
        if(attrs == null && defStyle <= 0) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0);

        int imgWidth = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_width, 0);
        int imgHeight = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_height, 0);
        // Only one dimension needs to be given, and the missing one becomes WRAP_CONTENT. For
        // example, a width of 120px with no height gives 120 x WRAP_CONTENT; if both are 0, the
        // layout's own params stay.
        if(imgWidth != 0 || imgHeight != 0) {
            imgWidth = imgWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imgWidth;
            imgHeight = imgHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imgHeight;
            LayoutParams imageParams = new LayoutParams(imgWidth, imgHeight);
            imageView.setLayoutParams(imageParams);
        }

        int descSize = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_desc_size, 0);
        // A size of 0 means the attribute was absent, so the layout's size is kept; the same holds
        // for the two sizes below.
        if(descSize > 0) {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        }

        int subDescSize = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_desc_sub_size, 0);
        if(subDescSize > 0) {
            subDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subDescSize);
        }

        int btnSize = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_btn_size, 0);
        if(btnSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
        }

        errorImageRes = ta.getResourceId(R.styleable.EmptyView_empty_error_img, 0);

        emptyImageRes = ta.getResourceId(R.styleable.EmptyView_empty_emp_img, 0);

        orderImageRes = ta.getResourceId(R.styleable.EmptyView_empty_order, 0);

        cartImageRes = ta.getResourceId(R.styleable.EmptyView_empty_cart, 0);

        messageImageRes = ta.getResourceId(R.styleable.EmptyView_empty_message, 0);

        cashImageRes = ta.getResourceId(R.styleable.EmptyView_empty_cash, 0);

        shellImageRes = ta.getResourceId(R.styleable.EmptyView_empty_shell, 0);

        askImageRes = ta.getResourceId(R.styleable.EmptyView_empty_ask, 0);

        identityImageRes = ta.getResourceId(R.styleable.EmptyView_empty_identity, 0);

        searchImageRes = ta.getResourceId(R.styleable.EmptyView_empty_search, 0);
        collectionImageRes = ta.getResourceId(R.styleable.EmptyView_empty_collection, 0);
        footprintImageRes = ta.getResourceId(R.styleable.EmptyView_empty_footprint, 0);
        contentImageRes = ta.getResourceId(R.styleable.EmptyView_empty_content, 0);
        fansImageRes = ta.getResourceId(R.styleable.EmptyView_empty_fans, 0);
        billImageRes = ta.getResourceId(R.styleable.EmptyView_empty_bill, 0);

        // Recycled only after the last read, since the TypedArray must not be used afterwards.
        ta.recycle();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            if (null != fetchingListener) {
                fetchingListener.onFetchingCancel();
            }
        }
    }


    public void resetAsFetchingListener(FetchingListener fetchingListener) {
        this.fetchingListener = fetchingListener;
    }

    /**
     * Shows the loading view and hides the result panel. The whole-view click listener is cleared,
     * so taps during loading do nothing until a result state sets one again.
     */
    public void resetAsFetching() {
        setVisibility(View.VISIBLE);
        setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        oldContentView.setVisibility(View.GONE);
        if (null != fetchingListener) {
            fetchingListener.onFetchingStart();
        }
    }

    /**
     * Passes desc 0 and subDesc 0, which reset turns into the fixed failure text and
     * R.string.load_failed_stub. Button -1 yields no button text, so showState takes its
     * EMPTY_FAIL branch with the built-in reload button.
     */
    public void resetAsFailed(View.OnClickListener onClickListener) {
        reset(EMPTY_FAIL, 0, 0, -1, onClickListener);
    }

    /**
     *
     * @param textRes 空白页文字
     * @param buttonTextRes 按钮文字，可传-1表示无需按钮点击事件
     * @param onClickListener 按钮点击事件
     */
    public void resetAsEmpty(int textRes, int buttonTextRes, View.OnClickListener onClickListener) {
        // A sub-description of -1 resolves to null, so the second line is hidden.
        reset(EMPTY_COMMON, textRes, -1, buttonTextRes, onClickListener);
    }

    /**
     * @param desc 空白页文字
     * @param buttonTextRes 按钮文字，可传-1表示无需按钮点击事件
     * @param onClickListener 按钮点击事件
     */
    public void resetAsEmpty(String desc, int buttonTextRes, final View.OnClickListener onClickListener) {
        reset(EMPTY_COMMON, desc, -1, buttonTextRes, onClickListener);
    }

    public void resetAsEmpty(String descRes, String subDesc, final String buttonTextRes, final View.OnClickListener onClickListener) {
        resetAsEmpty(EMPTY_COMMON, descRes, subDesc, buttonTextRes, onClickListener);
    }

    /**
     * 空白页
     *
     * @param emptyType 空白页图片类型，见EmptyView.EMPTY_XXX
     * @param decsRes 下方描述文字
     * @param buttonRes 按钮文字，可传-1表示无需按钮点击事件
     * @param onClickListener 按钮点击事件
     */
    public void resetAsEmpty(int emptyType, @StringRes int decsRes, @StringRes int buttonRes, View.OnClickListener onClickListener) {
        reset(emptyType, decsRes, -1, buttonRes, onClickListener);
    }

    /**
     * 空白页
     *
     * @param emptyType 空白页图片类型，见EmptyView.EMPTY_XXX
     * @param descRes 下方描述文字
     * @param subDescRes 副标题描述文字
     * @param buttonRes 按钮文字，可传-1表示无需按钮点击事件
     * @param onClickListener 按钮点击事件
     */
    public void resetAsEmpty(int emptyType, @StringRes int descRes, @StringRes int subDescRes, @StringRes int buttonRes, View.OnClickListener onClickListener) {
        reset(emptyType, descRes, subDescRes, buttonRes, onClickListener);
    }
    public void resetAsEmpty(int emptyType, @Nullable String desc, @Nullable String subDesc, @Nullable String buttonText, @Nullable View.OnClickListener onClickListener) {
        showState(emptyType, desc, subDesc, buttonText, onClickListener);
    }

    @Deprecated
    public EmptyView reset(int emptyType, int decsRes, int subDescRes, int buttonRes, View.OnClickListener onClickListener) {
        // A decsRes below 0 hides the description, 0 substitutes the fixed failure text, and any
        // other value is loaded as a string resource. For example, -1 gives null, which leaves
        // descText GONE.
        String desc = decsRes < 0? null : decsRes == 0? "连接失败" : getContext().getString(decsRes);
        return reset(emptyType, desc, subDescRes, buttonRes, onClickListener);
    }

    @Deprecated
    public EmptyView reset(int emptyType, String descRes, int subDescRes, int buttonRes, View.OnClickListener onClickListener) {
        // The sub-description follows the same -1/0/other scheme, with 0 mapping to
        // R.string.load_failed_stub. The button id must be positive to produce text, so both 0 and
        // -1 give no button text.
        String subDesc = subDescRes < 0? null : subDescRes == 0? getContext().getString(R.string.load_failed_stub) : getContext().getString(subDescRes);
        String btnText = buttonRes > 0 ? getContext().getString(buttonRes) : null;
        return showState(emptyType, descRes, subDesc, btnText, onClickListener);
    }

    /**
     * The last step of every result state. It shows the panel, hides the loading view, then sets
     * the image, texts and click handling from strings that are already resolved.
     */
    private EmptyView showState(int emptyType, String descRes, String subDesc, String btnText, View.OnClickListener onClickListener) {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        oldContentView.setVisibility(View.VISIBLE);
        // -1 hides the image entirely, so it can never be used as a drawable id.
        if (emptyType == EMPTY_IMAGE_GONE) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            switch (emptyType) {
                case EMPTY_FAIL:
                    imageView.setImageResource(errorImageRes);
                    break;
                case EMPTY_COMMON:
                    imageView.setImageResource(emptyImageRes);
                    break;
                case EMPTY_ORDER:
                    imageView.setImageResource(orderImageRes);
                    break;
                case EMPTY_CART:
                    imageView.setImageResource(cartImageRes);
                    break;
                case EMPTY_MESSAGE:
                    imageView.setImageResource(messageImageRes);
                    break;
                case EMPTY_CASH:
                    imageView.setImageResource(cashImageRes);
                    break;
                case EMPTY_SHELL:
                    imageView.setImageResource(shellImageRes);
                    break;
                case EMPTY_ASK:
                    imageView.setImageResource(askImageRes);
                    break;
                case EMPTY_IDENTITY:
                    imageView.setImageResource(identityImageRes);
                    break;
                case EMPTY_SEARCH:
                    imageView.setImageResource(searchImageRes);
                    break;
                case EMPTY_COLLECTION:
                    imageView.setImageResource(collectionImageRes);
                    break;
                case EMPTY_FOOTPRINT:
                    imageView.setImageResource(footprintImageRes);
                    break;
                case EMPTY_CONTENT:
                    imageView.setImageResource(contentImageRes);
                    break;
                case EMPTY_FANS:
                    imageView.setImageResource(fansImageRes);
                    break;
                case EMPTY_BILL:
                    imageView.setImageResource(billImageRes);
                    break;
                default:
                    // Unlisted codes, including any positive value, are used directly as a
                    // drawable resource id.
                    imageView.setImageResource(emptyType);
                    break;
            }
        }
        // TextUtils.isEmpty covers both null and "", so either value hides the line.
        if(TextUtils.isEmpty(descRes)) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(descRes);
        }

        if(TextUtils.isEmpty(subDesc)) {
            subDescText.setVisibility(GONE);
        } else {
            subDescText.setVisibility(VISIBLE);
            subDescText.setText(subDesc);
        }

        // When there is button text, only the button handles taps, and the whole-view listener is
        // cleared.
        if(!TextUtils.isEmpty(btnText)) {
            button.setVisibility(View.VISIBLE);
            button.setText(btnText);
            button.setOnClickListener(onClickListener);

            setOnClickListener(null);
        } else {
            // A failure without button text still shows a button with a fixed reload label, and
            // both the button and the whole view use the same listener.
            if (emptyType == EMPTY_FAIL){
                button.setVisibility(View.VISIBLE);
                button.setText("重新加载");
                button.setOnClickListener(onClickListener);
                setOnClickListener(onClickListener);
            }else {
                button.setVisibility(View.GONE);
                // Other types hide the button and make the whole view the tap target. A null
                // listener means taps do nothing.
                setOnClickListener(onClickListener);
            }
        }
        return this;
    }
}
