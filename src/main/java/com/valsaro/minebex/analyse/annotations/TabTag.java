package com.valsaro.minebex.analyse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A fragment shown as a tab of its page: it records the tab (value, or the pager's current tab title
 * when empty) as a child of the hosting page instead of a page of its own; id adds its @IdTag fields.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TabTag {
    String value() default "";

    boolean id() default false;
}
