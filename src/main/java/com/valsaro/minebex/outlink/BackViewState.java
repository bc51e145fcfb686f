package com.valsaro.minebex.outlink;

/**
 * The back view's state flags, as BackViewManager reads them: 1 show it, 2 closed by the user,
 * 4 never show it again, 8 it has been added. Flags take effect as soon as they are enabled;
 * apply starts over with none enabled.
 */
public class BackViewState {
    private int flags;

    public void enable(int state) {
        flags |= state;
    }

    public boolean isEnabled(int state) {
        return (flags & state) == state;
    }

    public void apply() {
        flags = 0;
    }
}
