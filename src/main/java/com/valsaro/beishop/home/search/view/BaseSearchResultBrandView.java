/*
 * Abstract base for brand views shown in search results. Subclasses build their UI in initView,
 * bind a model of type T in updateView and restyle in changeBackground, while the base only holds
 * an optional tracking provider.
 */
package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.model.MineBexBaseModel;

public abstract class BaseSearchResultBrandView<T extends MineBexBaseModel> extends FrameLayout {

    public BaseSearchResultBrandView(@NonNull Context context) {
        super(context);
    }

    public BaseSearchResultBrandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchResultBrandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView();

    public abstract void updateView(T t);

    public abstract void changeBackground();

    // 数据分析接口，由调用的外部实现
    private IAnalyser analyser;

    public void setAnalyser(IAnalyser analyser) {
        this.analyser = analyser;
    }

    /**
     * Returns null until setAnalyser has been called, so callers must check the result before
     * reading tracking values.
     */
    public IAnalyser getAnalyser() {
        return analyser;
    }

    public interface IAnalyser {
        String getTrackPageName();

        String getTrackItemId();

        String getTrackExtra();
    }
}
