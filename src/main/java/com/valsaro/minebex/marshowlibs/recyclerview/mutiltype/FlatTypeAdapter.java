package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;

/**
 * 为RecyclerView提供多布局的适配器接口
 * 考虑到类似这样的布局:
 * Father有一个fatherViewProvider，其余FatherModels都认为等同于拥有这个类型
 * Son有一个sonViewProvider，其余SonModels都认为等同于拥有这个类型
 * model.getClass() == model1.getClass() 这个语句并不能满足这种情况
 * class Father {}
 * class FatherModel1 extends Father {}
 * class FatherModel2 extends Father {}
 *
 * class Son extends Father {}
 * class SonModel1 extends Son {}
 * class SonModel2 extends Son {}
 *
 * 适用于模型和视图较多的场景
 * 但这是个专注不动脑筋型接口
 *
 */
public interface FlatTypeAdapter {
    /**
     * 限定类型=注册类型
     * @param item item项，最后实例化的是这一项的实际类
     * @return 一种业务模型或一种视图对应的model类
     */
    Class getItemClass(@NonNull Object item);
}
