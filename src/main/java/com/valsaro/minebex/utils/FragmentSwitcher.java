package com.valsaro.minebex.utils;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.base.R;

/**
 * Shows one fragment at a time in an activity's content area, each named by its class name.
 * A fragment shown before is kept (hidden) and shown again as it was; a new one is created with
 * the given arguments. A screen with an ll_main frame reads its page from there
 * (findFragmentById), so there each call makes the fragment anew and replaces the one shown.
 */
public class FragmentSwitcher {

    private final FragmentActivity activity;
    private Fragment current;

    public FragmentSwitcher(FragmentActivity activity) {
        this.activity = activity;
        manager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (current != null && !current.isAdded()) {
                    current = visibleFragment();
                }
            }
        });
    }

    private Fragment visibleFragment() {
        int container = containerId();
        Fragment visible = null;
        for (Fragment shown : manager().getFragments()) {
            if (shown.getId() == container && shown.isAdded() && !shown.isHidden()) {
                visible = shown;
            }
        }
        return visible;
    }

    /** A tabbed screen holds its fragments in its tab content view, one with an ll_main frame there, any other in its content. */
    private int containerId() {
        if (activity.findViewById(android.R.id.tabcontent) != null) {
            return android.R.id.tabcontent;
        }
        return activity.findViewById(R.id.ll_main) instanceof ViewGroup ? R.id.ll_main : android.R.id.content;
    }

    private FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    /** Shows the fragment of class fragmentName, creating it with args the first time. */
    public Fragment showFragment(String fragmentName, Bundle args) {
        return showFragment(false, fragmentName, args);
    }

    /** As showFragment; with addToBackStack, Back returns to the fragment shown before. */
    public Fragment showFragment(boolean addToBackStack, String fragmentName, Bundle args) {
        return showFragment(addToBackStack, fragmentName, fragmentName, args);
    }

    /** As showFragment, keeping one fragment for each key, so that one class can serve two keys. */
    public Fragment showFragment(String key, String fragmentName, Bundle args) {
        return showFragment(false, key, fragmentName, args);
    }

    private Fragment showFragment(boolean addToBackStack, String key, String fragmentName, Bundle args) {
        FragmentManager fm = manager();
        Fragment fragment = fm.findFragmentByTag(key);
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null && current != fragment) {
            ft.hide(current);
        }
        int container = containerId();
        boolean replace = container == R.id.ll_main;
        if (fragment == null || replace) {
            fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), fragmentName);
            fragment.setArguments(args);
            if (replace) {
                ft.replace(container, fragment, key);
            } else {
                ft.add(container, fragment, key);
            }
        } else {
            ft.show(fragment);
        }
        if (addToBackStack) {
            ft.addToBackStack(fragmentName);
        }
        ft.commitAllowingStateLoss();
        current = fragment;
        return fragment;
    }

    /** Shows the fragment over the current one, which Back brings back. */
    public Fragment addFragment(String fragmentName, Bundle args) {
        return showFragment(true, fragmentName, args);
    }

    /** The fragment of that class shown here before, or null. */
    public Fragment findFragment(String fragmentName) {
        Fragment fragment = manager().findFragmentByTag(fragmentName);
        if (fragment == null) {
            for (Fragment shown : manager().getFragments()) {
                if (shown.getClass().getName().equals(fragmentName)) {
                    return shown;
                }
            }
        }
        return fragment;
    }

    /** Key (tag) of the fragment shown now, or null; findFragment gives that fragment back. */
    public String getCurrentIndex() {
        return current != null ? current.getTag() : null;
    }

    /** Removes the fragment of that class, if shown before. */
    public void removeFragment(String fragmentName) {
        Fragment fragment = findFragment(fragmentName);
        if (fragment == null) {
            return;
        }
        manager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        if (fragment == current) {
            current = null;
        }
    }
}
