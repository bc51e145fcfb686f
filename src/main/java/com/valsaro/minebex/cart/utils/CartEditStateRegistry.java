/*
 * Process-wide registry that keeps one boolean checked flag per Fragment. A fragment is registered
 * or reset with false, checkAll sets every registered flag to true, and isFragmentChecked reads a
 * flag back, giving false for fragments that were never registered. Every method synchronizes on
 * the single instance, so calls from different threads do not interleave.
 */
package com.valsaro.minebex.cart.utils;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

public class CartEditStateRegistry {

    /**
     * A WeakHashMap does not keep its Fragment keys alive, so an entry disappears once its
     * fragment is garbage collected, even if removeFragment is never called.
     */
    private WeakHashMap<Fragment, Boolean> fragmentStates = new WeakHashMap<>();

    /**
     * Holder-class singleton: the instance is created when getInstance first touches
     * InstanceHolder, and JVM class initialization makes that creation happen only once.
     */
    private static class InstanceHolder {

        private static final CartEditStateRegistry instance = new CartEditStateRegistry();
    }

    private CartEditStateRegistry() {

    }

    public static CartEditStateRegistry getInstance() {

        return InstanceHolder.instance;
    }

    /**
     * Changes only the flags of fragments already in the map; fragments registered afterwards
     * still start at false.
     */
    public synchronized void checkAll() {
        for (Map.Entry<Fragment, Boolean> entry : fragmentStates.entrySet()) {
            entry.setValue(true);
        }
    }

    public synchronized boolean isFragmentChecked(Fragment fragment) {

        // The containsKey check avoids unboxing a null from get for unknown fragments. It cannot
        // hit a null value, because the map is only ever given false or true.
        if (fragmentStates.containsKey(fragment)) {

            return fragmentStates.get(fragment);
        } else {

            return false;
        }
    }

    /**
     * Registering a fragment that is already present overwrites its flag with false, which makes
     * this behave the same as resetFragment.
     */
    public synchronized void registerFragment(Fragment fragment) {

        fragmentStates.put(fragment, false);
    }

    public synchronized void resetFragment(Fragment fragment) {

        fragmentStates.put(fragment, false);
    }

    public synchronized void removeFragment(Fragment fragment) {

        fragmentStates.remove(fragment);
    }
}
