/*
 * Abstract Runnable carrying a public, initially empty map of named values.
 */
package com.valsaro.beishop.mine.settings;

import java.util.HashMap;
import java.util.Map;

public abstract class ClosureRunnable implements Runnable {
    public Map<String, Object> params = new HashMap<String, Object>();
}
