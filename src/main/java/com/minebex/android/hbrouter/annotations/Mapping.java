package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a generated route table (HBRouterMapping*); name is the mapping group it belongs to. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mapping {
    String name();
}
