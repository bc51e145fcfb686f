/*
 * Contract for class-to-provider registries: a registered class's index serves as the RecyclerView
 * view type and as the argument to getProvider.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface TypePool {
    void register(@NonNull final Class<?> clazz, @NonNull ItemViewProvider itemViewProvider);

    int getTypeIndex(@NonNull Class<?> clazz);

    @NonNull
    ArrayList<Class<?>> getTypes();

    @NonNull
    ArrayList<ItemViewProvider> getProviders();

    @NonNull
    ItemViewProvider getProvider(int type);

    @NonNull
    <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> key);
}
