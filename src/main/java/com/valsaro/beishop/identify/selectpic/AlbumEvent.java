package com.valsaro.beishop.identify.selectpic;

/**
 * Posted when an album is picked from the album list: name is the album (folder) picked.
 */
public class AlbumEvent {
    public String name;

    public AlbumEvent(String name) {
        this.name = name;
    }
}
