/*
 * Keeps a global registry of named actions. register files each action in a list keyed by its
 * getName(), and dispatch runs every action under a name in the order it was registered.
 */
package com.valsaro.minebex.utils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class ActionController{

    public static ArrayMap<String, List<IAction>> actions = new ArrayMap<String, List<IAction>>();

    public interface IAction{

        String TAG = "IAction";

        public Object execute(Object... arguments);

        public String getName();

    }

    public static void register(IAction a) {
        // Duplicates are kept, so registering the same action twice makes it run twice on
        // dispatch.
        List<IAction> list = actions.get(a.getName());
        if(null == list) {
            list = new ArrayList<IAction>();
            actions.put(a.getName(), list);
        }

        list.add(a);
    }

    /**
     * Runs every action registered under the name; the result is returned only when exactly one is registered.
     */
    public static Object dispatch(String name, Object... args) {
        // An exception from any action stops the loop, is printed, and makes dispatch return null.
        try {
            List<IAction> as = actions.get(name);
            if (null != as) {
                Object ret = null;
                for (IAction action : as) {
                    ret = action.execute(args);
                }

                if (as.size() == 1) {
                    return ret;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
