package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the route paths that open an Activity. The HBRouterMapping&lt;bundleName&gt; table registers
 * them with HBRouter.map: login routes need a signed-in user, non-public ones are not opened from
 * outside links, transfer entries "from=>to" rename a url parameter to the extra the screen reads.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String bundleName();

    String[] value();

    boolean login() default false;

    boolean isPublic() default true;

    String version() default "4.2.0";

    String[] transfer() default {};
}
