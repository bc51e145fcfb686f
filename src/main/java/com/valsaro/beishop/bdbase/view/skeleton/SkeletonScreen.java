package com.valsaro.beishop.bdbase.view.skeleton;

/**
 * A placeholder shown in place of a view while its content loads.
 */
public interface SkeletonScreen {

    void show();

    void hide();
}
