package com.valsaro.minebex.rtlog.bean;

/** One stored batch of events (its content as written out). */
public class History {

    private final long id;
    private final String content;

    public History(long id, String content) {
        this.id = id;
        this.content = content;
    }

    public long getId() {
        return id;
    }
}
