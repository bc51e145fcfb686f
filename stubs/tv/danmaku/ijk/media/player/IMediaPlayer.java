/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player interface the app's video
 * views report through. The native player is not part of this build.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void setVolume(float leftVolume, float rightVolume);

    long getDuration();

    long getCurrentPosition();

    MediaInfo getMediaInfo();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
