package com.valsaro.minebex.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a hybrid action: what it does, when it changed and who maintains it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HyDefine {
    String desc() default "";

    String log() default "";

    String maintainer() default "";
}
