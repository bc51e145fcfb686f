package com.valsaro.minebex.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container view of an activity, each named by its class name.
 * Unlike FragmentSwitcher, every call makes a new fragment with the given arguments and replaces
 * the one shown, so the same class can be shown again with other arguments.
 */
public class FragmentHelper {

    private final FragmentActivity activity;
    private final int containerId;

    public FragmentHelper(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /** Shows a new fragment of class fragmentName; with addToBackStack, Back returns to the one before. */
    public Fragment showFragment(boolean addToBackStack, String fragmentName, Bundle args) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), fragmentName);
        fragment.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment, fragmentName);
        if (addToBackStack) {
            ft.addToBackStack(fragmentName);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }
}
