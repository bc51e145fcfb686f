package com.valsaro.minebex.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One parameter or result field of a hybrid action: its name, type, whether it must be present,
 * and what it means.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ParamsDefine {
    String name();

    String type() default "String";

    boolean necessary() default false;

    String desc() default "";
}
