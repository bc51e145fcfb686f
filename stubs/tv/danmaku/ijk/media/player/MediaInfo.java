/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): what a player knows about the media it
 * plays. The native player is not part of this build.
 */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
    public IjkMediaMeta mMeta;
}
