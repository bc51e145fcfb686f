package com.minebex.android.hbautumn.creator.factory;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.creator.ButtonViewCreator;
import com.minebex.android.hbautumn.creator.FrameLayoutCreator;
import com.minebex.android.hbautumn.creator.HorizontalScrollViewCreator;
import com.minebex.android.hbautumn.creator.IViewCreator;
import com.minebex.android.hbautumn.creator.ImageViewCreator;
import com.minebex.android.hbautumn.creator.ListViewCreator;
import com.minebex.android.hbautumn.creator.RecyclerViewCreator;
import com.minebex.android.hbautumn.creator.ReflectiveViewCreator;
import com.minebex.android.hbautumn.creator.TextViewCreator;
import com.minebex.android.hbautumn.creator.VerticalScrollViewCreator;
import com.minebex.android.hbautumn.creator.ViewPagerCreator;
import com.minebex.android.hbautumn.creator.YogaLayoutCreator;
import com.minebex.android.hbautumn.tags.AttrNames;
import com.minebex.android.hbautumn.tags.TagNames;
import com.minebex.android.hbautumn.view.IAutumnBaseView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Which creator builds the view of a template tag. The built-in tags are registered up front;
 * IViewCreatorModule adds or replaces entries. A node with an "aClass" attribute is built by
 * reflection from that view class instead.
 */
public class ViewCreatorRegistry {

    private static final String TAG = "ViewCreatorRegistry";

    private static final ViewCreatorRegistry INSTANCE = new ViewCreatorRegistry();

    private final ConcurrentHashMap<String, IViewCreator> creators = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, IViewCreator> reflectiveCreators = new ConcurrentHashMap<>();

    private ViewCreatorRegistry() {
        IViewCreator container = new YogaLayoutCreator();
        IViewCreator text = new TextViewCreator();
        IViewCreator image = new ImageViewCreator();
        register(TagNames.DIV, container);
        register(TagNames.LI, container);
        register(TagNames.A, container);
        register(TagNames.P, text);
        register(TagNames.SPAN, text);
        register(TagNames.PRICE, text);
        register(TagNames.TIMER, text);
        register(TagNames.IMG, image);
        register(TagNames.ROUND_IMG, image);
        register(TagNames.BUTTON, new ButtonViewCreator());
        register(TagNames.FRAMELAYOUT, new FrameLayoutCreator());
        register(TagNames.UL, new ListViewCreator());
        register(TagNames.RV, new RecyclerViewCreator());
        register(TagNames.H_SCROLL_VIEW, new HorizontalScrollViewCreator());
        register(TagNames.V_SCROLL_VIEW, new VerticalScrollViewCreator());
        register(TagNames.VIEW_PAGER, new ViewPagerCreator());
    }

    public static ViewCreatorRegistry getInstance() {
        return INSTANCE;
    }

    /** Sets the creator of a tag, replacing any earlier one. */
    public void register(String tag, IViewCreator creator) {
        if (TextUtils.isEmpty(tag) || creator == null) {
            return;
        }
        creators.put(tag, creator);
    }

    /** The creator registered for a tag, or null. */
    public IViewCreator getCreator(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return creators.get(tag);
    }

    /**
     * The creator for a node: by reflection when it names an Android view class in "aClass"
     * (one that implements IAutumnBaseView), else the one of its tag; null when neither exists.
     */
    @SuppressWarnings("unchecked")
    public IViewCreator getCreator(JsonObject node) {
        if (node == null) {
            return null;
        }
        JsonElement aClass = node.get(AttrNames.A_CLASS);
        if (aClass != null && aClass.isJsonPrimitive() && !TextUtils.isEmpty(aClass.getAsString())) {
            String className = aClass.getAsString();
            IViewCreator creator = reflectiveCreators.get(className);
            if (creator != null) {
                return creator;
            }
            try {
                Class<?> clazz = Class.forName(className);
                if (View.class.isAssignableFrom(clazz) && IAutumnBaseView.class.isAssignableFrom(clazz)) {
                    creator = new ReflectiveViewCreator(clazz);
                    reflectiveCreators.put(className, creator);
                    return creator;
                }
                Log.e(TAG, className + " is not an autumn view");
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "no view class " + className);
            }
        }
        JsonElement tag = node.get(AttrNames.TAG);
        return tag != null && tag.isJsonPrimitive() ? getCreator(tag.getAsString()) : null;
    }
}
