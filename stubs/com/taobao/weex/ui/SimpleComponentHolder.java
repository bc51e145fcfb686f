/*
 * Stand-in for the Weex engine (com.taobao.weex): a component class with the creator that builds
 * it. Weex's JS engine is not part of this build: pages never render, and a render reports an
 * exception to the render listener.
 */
package com.taobao.weex.ui;

public class SimpleComponentHolder {
    private final Class<?> componentClass;
    private final Object creator;

    public SimpleComponentHolder(Class<?> componentClass, Object creator) {
        this.componentClass = componentClass;
        this.creator = creator;
    }

    public Class<?> getComponentClass() {
        return componentClass;
    }

    public Object getCreator() {
        return creator;
    }
}
