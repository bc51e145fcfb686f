/*
 * Shows a titled list of tip lines: an icon above a vertical container that gets one TextView per
 * content string. The constructors chain into initViews, which inflates the layout into this view
 * and sets the container's orientation and padding. updateView rebuilds the lines from a Narrate
 * each time it is called.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;

/**
 * 关联详情Tips
 *
 */
public class TipsView extends RelativeLayout {
    //左右间距
    private static final int PADDING_LEFT = DisplayUtils.dp2px(12f);
    private static final int PADDING_RIGHT = PADDING_LEFT;
    //上下间距
    private static final int PADDING_BOTTOM = DisplayUtils.dp2px(8.5f);
    private static final int PADDING_TOP = PADDING_BOTTOM;
    //子view的top间距
    private static final int ITEM_MARGIN_TOP = DisplayUtils.dp2px(3.5f);
    //子view的bottom间距
    private static final int ITEM_MARGIN_BOTTOM = ITEM_MARGIN_TOP;
    private static final int TEXT_SIZE_SP = 12;//尺寸单位dp

    private Context mContext;
    private ImageView mIvTopIcon;
    private LinearLayout mLLTipsContainer;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pdt_tips_view, this);
        mIvTopIcon = (ImageView) view.findViewById(R.id.iv_top_icon);
        mLLTipsContainer = view.findViewById(R.id.ll_tips_container);
        // Orientation and the 12dp/8.5dp padding are set in code, so the tips stack with the same
        // inset regardless of the layout file's values.
        mLLTipsContainer.setOrientation(LinearLayout.VERTICAL);
        mLLTipsContainer.setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM);
    }

    public void updateView(PdtDetailDynamicInfo.Narrate narrate) {
        // Clears the old lines and hides the icon first, so a null or empty narrate leaves no tips
        // and no icon from an earlier call. The container's visibility is not changed on that
        // path.
        mLLTipsContainer.removeAllViews();
        mIvTopIcon.setVisibility(GONE);
        if (narrate == null || narrate.mContents == null || narrate.mContents.isEmpty()) {
            return;
        }
        //展示图片
        mIvTopIcon.setVisibility(VISIBLE);
        mLLTipsContainer.setVisibility(VISIBLE);
        BdUtils.setIconPromotion(narrate.mTitleIcon, mIvTopIcon);
        // Adds one line per string in list order; a null string becomes an empty line.
        for (String content : narrate.mContents) {
            TextView textView = createTipTextView(content);
            mLLTipsContainer.addView(textView);
        }
    }

    private TextView createTipTextView(String content) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts 3.5dp above and below each line, so neighbouring lines sit 7dp apart.
        layoutParams.topMargin = ITEM_MARGIN_TOP;
        layoutParams.bottomMargin = ITEM_MARGIN_BOTTOM;
        TextView textView = new TextView(mContext);
        textView.setText(content);
        textView.setLayoutParams(layoutParams);
        // Without font padding, the spacing between lines comes only from these margins; the size
        // is in dip units and the color comes from a resource.
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_SP);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_home_black));
        return textView;
    }
}
