/*
 * Stand-in for the Weex engine (com.taobao.weex): the debugger console's message kinds. Weex's JS
 * engine is not part of this build: pages never render, and a render reports an exception to the
 * render listener.
 */
package com.taobao.weex.devtools.inspector.protocol.module;

public class Console {
    public enum MessageLevel {
        LOG, WARNING, ERROR, DEBUG
    }

    public enum MessageSource {
        XML, JAVASCRIPT, NETWORK, CONSOLE_API, STORAGE, APPCACHE, RENDERING, CSS, SECURITY, OTHER
    }
}
