package com.valsaro.minebex.analyse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the page a screen (Activity or Fragment) is in the analytics: value (or pageName) is the page
 * name; id adds the screen's @IdTag fields to the page values, source adds the page it was opened
 * from; enableAnalyse false keeps the screen out of page tracking.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTag {
    String value() default "";

    String pageName() default "";

    boolean id() default false;

    boolean source() default false;

    boolean enableAnalyse() default true;
}
