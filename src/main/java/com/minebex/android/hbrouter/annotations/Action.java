package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Declares the "beibeiaction://" path an HBAbstractAction answers; registered by HBRouter.mapAction. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Action {
    String bundleName();

    String value();
}
