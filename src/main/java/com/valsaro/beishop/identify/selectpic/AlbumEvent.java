package com.valsaro.beishop.identify.selectpic;

/**
 * The album-picked event SelectPicActivity subscribes to; nothing posts it.
 */
public class AlbumEvent {
}
