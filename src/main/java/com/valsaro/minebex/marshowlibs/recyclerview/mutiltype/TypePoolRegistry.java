/*
 * Holds one process-wide ArrayTypePool, created when the class loads, and exposes its operations
 * as static methods. Registrations made here persist for the life of the class and are seen by
 * every caller, including adapters given the pool through getPool.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class TypePoolRegistry {

    private static ArrayTypePool pool;

   static {
        pool = new ArrayTypePool();
    }
    
    public static void register(@NonNull final Class<?> clazz, @NonNull ItemViewProvider itemViewProvider) {
        pool.register(clazz, itemViewProvider);
    }

    public static int getTypeIndex(@NonNull Class<?> clazz) {
        return pool.getTypeIndex(clazz);
    }

    @NonNull
    public static ArrayList<Class<?>> getTypes() {
        return pool.getTypes();
    }

    @NonNull
    public static ArrayList<ItemViewProvider> getProviders() {
        return pool.getProviders();
    }

    @NonNull
    public static ItemViewProvider getProvider(int type) {
        return pool.getProvider(type);
    }

    @NonNull
    public static <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> key) {
        return pool.getProviderByClass(key);
    }

    @NonNull
    public static ArrayTypePool getPool() {
        return pool;
    }

}
