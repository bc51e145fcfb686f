/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the media's streams. The native player is
 * not part of this build.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;
    public long mDurationUS;

    public static class IjkStreamMeta {
        public int mIndex;
        public String mType;
        public int mWidth;
        public int mHeight;
        public long mBitrate;
    }
}
