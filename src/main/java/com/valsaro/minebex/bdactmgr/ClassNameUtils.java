/*
 * Returns a class's fully qualified name, exactly as Class.getName gives it.
 */
package com.valsaro.minebex.bdactmgr;

public class ClassNameUtils {

    public static String getClassName(Class c){
        return c.getName();
    }
}
