/*
 * Maps model classes to ItemViewProviders through two parallel lists, where a class's index in
 * types is both its view type and its provider's index. register appends or replaces an entry,
 * getTypeIndex resolves a class to an index, and getProviderByClass chains the two lookups.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ArrayTypePool implements TypePool{
    private final String TAG = ArrayTypePool.class.getSimpleName();
    private ArrayList<Class<?>> types;
    private ArrayList<ItemViewProvider> providers;

    public ArrayTypePool() {
        types = new ArrayList<Class<?>>();
        providers = new ArrayList<ItemViewProvider>();
    }

    @Override
    public void register( @NonNull Class<?> clazz, @NonNull ItemViewProvider itemViewProvider) {
        if (!types.contains(clazz)) {
            types.add(clazz);
            providers.add(itemViewProvider);
        }
        else {
            // Replacing in place keeps the index, so view types already handed out stay valid.
            int index = types.indexOf(clazz);
            providers.set(index, itemViewProvider);
            Log.w(TAG, "You have registered the " + clazz.getSimpleName() + " type. It will override the original provider.");
        }
    }

    @Override
    public int getTypeIndex(@NonNull Class<?> clazz) {
        // 如果注册了这个类型 返回它的下标
        int index = types.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        // 如果没有注册这个类型 则返回第一个是父类或父接口的注册类型
        for (int position = 0; position < types.size(); position++) {
            // The first assignable match in registration order wins: with Father registered before
            // Son, SonModel1 resolves to Father's index.
            if (types.get(position).isAssignableFrom(clazz)) {
                return position;
            }
        }
        // 找不到就返回-1
        return index;
    }

    @Override
    public ArrayList<Class<?>> getTypes() {
        return types;
    }

    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return providers;
    }

    @Override
    public ItemViewProvider getProvider(int type) {
        return providers.get(type);
    }

    @Override
    public <E extends ItemViewProvider> E getProviderByClass(@NonNull Class<?> key) {
        // An unregistered class gives -1, and ArrayList.get(-1) throws IndexOutOfBoundsException.
        return (E) getProvider(getTypeIndex(key));
    }
}
