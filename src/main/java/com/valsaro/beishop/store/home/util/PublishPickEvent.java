package com.valsaro.beishop.store.home.util;

/**
 * Asks the store home page to open the media picker for publishing: type 1 picks up to
 * maxSelectCount images, type 2 picks one video of limitVideoTimeMinSize to limitVideoTimeSize
 * seconds. url is the publish page opened with the picked media; source tells where the ask
 * came from.
 */
public class PublishPickEvent {
    public String url;
    public int maxSelectCount;
    public int type;
    public int source;
    public int limitVideoTimeMinSize;
    public int limitVideoTimeSize;

    public PublishPickEvent() {
    }

    public PublishPickEvent(String url, int maxSelectCount, int type) {
        this.url = url;
        this.maxSelectCount = maxSelectCount;
        this.type = type;
    }
}
