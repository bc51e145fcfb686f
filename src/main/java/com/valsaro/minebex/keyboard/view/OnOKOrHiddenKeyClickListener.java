/*
 * Declares callbacks for the done key and the hide key; each returns a boolean.
 */
package com.valsaro.minebex.keyboard.view;

public interface OnOKOrHiddenKeyClickListener {

    /**
     * 完成按钮点击
     */
    boolean onOKKeyClick();

    /**
     * 隐藏按钮点击
     */
    boolean onHiddenKeyClick();
}
