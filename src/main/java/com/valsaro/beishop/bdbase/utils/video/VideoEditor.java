/*
 * Trims a video, changes its speed, or mixes a music track into it. Settings are gathered through
 * setters, and then either a plain file copy or a generated ffmpeg command runs off the main
 * thread. Call startEdit last, after setSourcePath, setOutputPath and setEditType; it asks the
 * current activity for storage permissions and starts the background task only once they are
 * granted. The task first validates the source, which fills the shared fields for audio presence,
 * duration, rotated size, re-encoding and copying. doEdit then picks a copy or a command from
 * those fields, and results and error codes reach the caller through VideoEditCallback.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.ffmpeg.utils.FFmpegCMD;
import com.ffmpeg.utils.FFmpegProcessCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 剪辑，倍速，音量，音乐合成
 */
public final class VideoEditor {
    /**
     * Lower bound in milliseconds on the source duration; validateSource rejects a shorter video
     * with code 10021.
     */
    private static final long DEFAULT_MIN_DURATION = 4500;
    private String sourcePath;
    private String audioPath;
    private String outputPath;

    private boolean hasAudioTrack;//视频是否有音轨
    /**
     * A source over 640*1440 = 921600 pixels (for example 1080x1920) sets this. So does a bitrate,
     * estimated as bytes*8000/durationMs/1024 kb/s, above 8000: a 20 MB file over 10000 ms gives
     * 16384. When set, buildCommand scales the video and encodes it with libx264.
     */
    private boolean needsReencode;//是否需要重新编码，
    /**
     * When true, doEdit copies the source file as it is and no ffmpeg command runs.
     */
    private boolean canCopyStream;//是否可以拷贝

    /**
     * Reset to false by every validateSource call.
     */
    private boolean muteSource;
    /**
     * Volume factors for the original audio and the music in TYPE_AUDIO_MIX. buildCommand doubles
     * each one whose doubled value stays at or below 1.
     */
    private float sourceVolume = 1f;
    private float musicVolume = 1f;
    /**
     * Playback rate factor. 1 leaves the speed unchanged; any other value adds setpts/atempo
     * filters and rules out stream copying.
     */
    private float speed = 1f;

    /**
     * Trim bounds in milliseconds from the source start. During validation an end of 0, or one
     * past the duration, is replaced by the duration.
     */
    private long trimStartTime;
    private long trimEndTime;

    /**
     * Displayed width and height, swapped from the stored size when the rotation metadata is 90 or
     * 270.
     */
    protected int videoWidth;
    protected int videoHeight;

    /**
     * Moves ffmpeg progress events from the worker thread to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int TYPE_VIDEO_EDIT = 0;
    public static final int TYPE_AUDIO_MIX = 1;
    /**
     * -1 means unset, and startEdit throws until setEditType supplies one of the two constants.
     */
    private int editType = -1;
    /**
     * Source length in milliseconds, read in validateSource and used for clamping the trim end,
     * the bitrate estimate and the copy decision.
     */
    private long sourceDuration;
    private long minDuration = DEFAULT_MIN_DURATION;

    /**
     * Stored by startEdit so that the task and the ffmpeg progress listener reach the same
     * callback.
     */
    private VideoEditCallback callback;

    /**
     * 最小时长限制
     */
    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setSourceVolume(float sourceVolume) {
        this.sourceVolume = sourceVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 剪辑使用
     */
    public void setTrimRange(long startTime, long endTime) {
        trimStartTime = startTime;
        trimEndTime = endTime;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    /**
     * 开始执行
     *
     * @param callback 回调
     */
    public void startEdit(final VideoEditCallback callback) {
        if (callback == null)
            throw new IllegalStateException("VideoEditCallback should be not null");
        File logDir = new File(AppGlobals.getApplication().getExternalCacheDir(), "ffmpeg_log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (editType == -1)
            throw new IllegalStateException("u must set edit type for video edit,such as VIDEO_BMG_MIX");
        this.callback = callback;
        ((PermissionCheckListener) AppGlobals.getCurrentActivity()).startPermissionCheck(new PermissionListener() {
            @Override
            public void execute() {
                executeEdit(callback);
            }

            @Override
            public void showDenied() {
                callback.onProgress(10010);
            }

            @Override
            public void showNeverAsk() {
                callback.onProgress(10010);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Shows the loading dialog when the current activity is a BaseActivity, then runs validation
     * and editing on AsyncTask's thread pool. The dialog is dismissed in onPostExecute whatever
     * the result.
     */
    private void executeEdit(final VideoEditCallback callback) {
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        new AsyncTask<Void, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Uses the stored field, which startEdit set to the same object as the parameter.
                VideoEditor.this.callback.onStart();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                return runEdit(params);
            }

            // Returns 0 on success or an error code. Validation codes pass through unchanged, edit
            // failures also delete any output file, and any thrown exception becomes 10018.
            protected Integer runEdit(Void[] params) {
                try {
                    //0,check
                    int errorType = validateSource();
                    if (errorType != 0) {
                        return errorType;
                    }
                    //1,edit
                    int editResult = doEdit();
                    // A failed copy or ffmpeg run can leave a partial file behind, so it is
                    // removed and a failed edit does not leave a file at outputPath.
                    if (editResult != 0) {
                        //3,删除中间文件
                        if (!TextUtils.isEmpty(outputPath)) {
                            File file = new File(outputPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }

                    return editResult;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 10018;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                onEditResult(result);
            }

            // Code 0 hands outputPath to onSuccess; every other code goes to onProgress.
            protected void onEditResult(Integer result) {
                super.onPostExecute(result);
                Activity activity = AppGlobals.getCurrentActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                if (result == 0) {
                    callback.onSuccess(outputPath);
                } else {
                    callback.onProgress(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 校验参数，获取源信息
     *
     * @return 错误码
     */
    private int validateSource() {
        if (!PermissionUtils.hasSelfPermissions(AppGlobals.getCurrentActivity(), new String[]{}) ||
                !PermissionUtils.hasSelfPermissions(AppGlobals.getCurrentActivity(), new String[]{})) {
            return 10010;
        }
        // hasFreeSpace counts megabytes, so this needs more than 50 MB free on external storage.
        if (!hasFreeSpace(50)) {
            return 10011;
        }
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outputPath)) {
            return 10012;
        }
        File source = new File(sourcePath);
        if (!source.exists()) {
            return 10013;
        }
        File outFile = new File(outputPath);
        File outDir = outFile.getParentFile();
        // Creates missing output folders so that the copy or ffmpeg can write the file.
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        // Music is optional and is checked only when a path was given.
        if (!TextUtils.isEmpty(audioPath)) {
            File audioFile = new File(audioPath);
            if (!audioFile.exists()) {
                return 10014;
            }
        }

        try {
            // 获取视频信息
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(sourcePath);
            // A non-empty metadata value is taken to mean the track is present.
            hasAudioTrack = !TextUtils.isEmpty(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            boolean hasVideo = !TextUtils.isEmpty(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            sourceDuration = parseLongSafe(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            sourceDuration = parseLongSafe(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//时长
            videoWidth = DisplayUtils.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = DisplayUtils.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            // 旋转90或270度时交换宽高
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Swapping gives the displayed orientation; for example 1920x1080 with rotation 90
            // becomes 1080x1920.
            if (TextUtils.equals(rotation, "270")
                    || TextUtils.equals(rotation, "90")) {
                int tempWidth = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tempWidth;
            }
            retr.release();

            if (!hasVideo) {
                return 10015;
            }

            // parseLongSafe yields 0 for a missing or unparsable duration, which is rejected here.
            if (videoWidth == 0 || videoHeight == 0 || (sourceDuration == 0)) {
                return 10016;
            }

            //视频时长限制
            if (sourceDuration < minDuration) {
                return 10021;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 10017;
        }

        // Clamps the trim end to the source, so a later span never runs past the real end.
        if (trimEndTime > sourceDuration)
            trimEndTime = sourceDuration;

        if (trimEndTime == 0)
            trimEndTime = sourceDuration;


        //是否重新编码
        needsReencode = videoWidth * videoHeight > 640 * 1440 //视频分辨率大于640*1440
                || (new File(sourcePath).length() * 1000 * 8F / sourceDuration / 1024 > 8000)//比特率大于8000kb/s
                || sourcePath.toLowerCase().endsWith("");
        // The copy decision just below depends on this flag.
        muteSource = false;
        //可copy情况
        canCopyStream = !muteSource && (((
                editType == TYPE_VIDEO_EDIT && !needsReencode && speed == 1 && Math.abs(trimEndTime - trimStartTime - sourceDuration) < 200)
                || (editType == TYPE_AUDIO_MIX && TextUtils.isEmpty(audioPath))));
        // By this point canCopyStream is set. A video edit copies only with no re-encode, speed 1
        // and a trim span within 200 ms of the full duration; an audio mix copies only when no
        // music was given. For example, trimming 0 to 9900 of a 10000 ms clip is 100 ms off, so it
        // still copies.
        return 0;
    }

    /**
     * Copies the file when canCopyStream allows, returning 10019 if the copy fails. Otherwise it
     * builds and runs an ffmpeg command and returns its result, or 10020 when no command was
     * built, as happens for an edit type other than the two constants.
     */
    private int doEdit() {
        if (canCopyStream) {
            if (BdUtils.copyFile(sourcePath, outputPath, true)) {
                return 0;
            }
            return 10019;
        } else {
            String cmd = buildCommand();
            if (TextUtils.isEmpty(cmd)) {
                return 10020;
            }
            return runCommand(cmd);
        }
    }

    /**
     * 生成命令
     *
     * @return 命令
     */
    private String buildCommand() {
        String cmd = null;

        // Spaces are deleted from the stored field itself, so sourcePath and audioPath keep the
        // changed values after this call.
        if (sourcePath.contains(" ")) {
            sourcePath = sourcePath.replace(" ", "");
        }
        if (!TextUtils.isEmpty(audioPath)) {
            if (audioPath.contains(" ")) {
                audioPath = audioPath.replace(" ", "");
            }
        }

        if (editType == TYPE_VIDEO_EDIT) {
            // The trim times are formatted as instants after the epoch, and fixing the zone at GMT
            // keeps the device's zone offset out of the result.
            SimpleDateFormat sdf0 = new SimpleDateFormat(""); // 时区设为GMT+00:00
            TimeZone timeZone = TimeZone.getTimeZone("GMT+00:00");
            sdf0.setTimeZone(timeZone);

            if (trimStartTime == 0 && muteSource) {
                trimStartTime = 20;
            }

            //起始时间大于1秒时提前1秒
            boolean keyFrameSave = false;
            // keyFrameSave also decides whether the seek text goes before or after the source path
            // in bt; for example a start of 5000 ms seeks from 4000 ms, while 800 ms is used as
            // is.
            if (trimStartTime - 1000 > 0) {
                keyFrameSave = true;
            }

            //ss
            String ss = "" + sdf0.format(keyFrameSave ? trimStartTime - 1000 : trimStartTime);
            // Output length is the trimmed span divided by speed; for example 0 to 10000 at speed
            // 2 gives 5000 ms.
            String duration = "" + sdf0.format((trimEndTime - trimStartTime) / speed);


            String filter = "";
            if (speed != 1) {
                //变速
                if (hasAudioTrack) {
                    // setpts scales timestamps by 1/speed and atempo changes the audio tempo by
                    // speed, so speed 2 gives a PTS factor of 0.5. The labelled outputs must be
                    // mapped explicitly because they replace the default stream selection.
                    filter = " -filter_complex [0:v]setpts=" + 1.0f / speed + "*PTS[v];[0:a]atempo=" + speed + "[a] -map [v] -map [a] ";
                } else {
                    // With no audio track only the video filter is applied, because a reference to
                    // [0:a] would fail.
                    filter = " -filter:v setpts=" + 1.0f / speed + "";
                }
            }

            final String bt = (keyFrameSave ? ss : "") + "" + sourcePath + (keyFrameSave ? "" : ss) + duration;

            if (!needsReencode) {
                // Stream copy is added only at speed 1, because setpts and atempo need decoded
                // frames and cannot work with -c copy.
                cmd = bt + filter + (speed == 1 ? " -c copy " : "") + " -movflags +faststart -r 30 -y " + outputPath;
                cmd = "ffmpeg " + cmd;
            } else {
                // Sets the shorter side to 540 and scales the longer side in proportion, rounded
                // up to even because libx264 needs even dimensions. For example 1920x1080 gives
                // 960x540, and 720x1282 gives 540x962 after rounding 961 up.
                int OUTPUT_FULL_SCREEN_WIDTH = 540;
                int width, height = 0;
                if (videoWidth > videoHeight) {
                    width = videoWidth * OUTPUT_FULL_SCREEN_WIDTH / videoHeight;
                    height = OUTPUT_FULL_SCREEN_WIDTH;
                    width = (width % 2 != 0) ? width + 1 : width;
                } else {
                    height = videoHeight * OUTPUT_FULL_SCREEN_WIDTH / videoWidth;
                    height = (height % 2 != 0) ? height + 1 : height;
                    width = OUTPUT_FULL_SCREEN_WIDTH;
                }
                final String mid = bt + width + "" + height + " " + filter + (speed == 1 ? "" : " ");
                // keyint and min-keyint of 30 with scenecut off, together with -r 30, give a key
                // frame every second of output.
                cmd = "ffmpeg " + mid + "-c:v libx264 -x264opts keyint=30:min-keyint=30:scenecut=-1 -crf 22 -preset ultrafast -max_muxing_queue_size 9999  -movflags +faststart -r 30 -y " + outputPath;
            }
        } else if (editType == TYPE_AUDIO_MIX) {
            if (muteSource && TextUtils.isEmpty(audioPath)) {//静音且无音乐
                return "ffmpeg -ss 00:00:00.010 -i " + sourcePath + " -c copy -y " + outputPath;
            }
            // A volume is doubled only if the result stays at most 1, so 0.3 becomes 0.6 while 0.7
            // stays 0.7; this step never pushes a value above 1.
            final int BASE_COEFFICIENT = 2;
            if (sourceVolume * BASE_COEFFICIENT <= 1) {
                sourceVolume = sourceVolume * BASE_COEFFICIENT;
            }
            if (musicVolume * BASE_COEFFICIENT <= 1) {
                musicVolume = musicVolume * BASE_COEFFICIENT;
            }

            if (hasAudioTrack) {
                cmd = "ffmpeg " +
                        ((!muteSource) ? "" : ("")) +
                        "" + sourcePath;
                // The concat protocol lists the music file four times, so it plays up to four
                // times in a row.
                cmd += " -i concat:" + audioPath + "|" + audioPath + "|" + audioPath + "|" + audioPath;
                // Both audio streams are converted to 44.1 kHz stereo float before amix, and
                // duration=first ends the mix with the video's own audio. The video stream is
                // copied from input 0 unchanged.
                cmd += "  -filter_complex [0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + sourceVolume + "[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + musicVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[aout] -map [aout] -ac 2 -c:v copy -map 0:v:0 -max_muxing_queue_size 9999 -movflags +faststart -r 30 -y " + outputPath;
            } else {
                // With no source audio the music alone is used, and -shortest ends the output at
                // the shorter of the video and the repeated music.
                cmd = "ffmpeg " +
                        ((!muteSource) ? "" : ("")) +
                        "" + sourcePath;

                cmd += " -i concat:" + audioPath + "|" + audioPath + "|" + audioPath + "|" + audioPath;
                // musicVolume is written as a whole percentage, for example 0.6 becomes 60.
                cmd += "" + ((int) (musicVolume * 100)) + " -shortest -max_muxing_queue_size 9999 -movflags +faststart -y " + outputPath;
            }
        }
        return cmd;
    }

    /**
     * Runs the command with a progress listener, releases FFmpegCMD, and returns the ffmpeg result
     * code, which doEdit passes on as it is.
     */
    private int runCommand(String command) {
        FFmpegCMD ffmpegCMD = new FFmpegCMD();
        int result = ffmpegCMD.runFFmpegCmd(command, new FFmpegProcessCallback() {
            @Override
            public void onProgress(int time) {
                Log.e("wangxiaoli", "time : " + time + " mTrimEndTime ：" + trimEndTime + " mTrimStartTime ： " + VideoEditor.this.trimStartTime);
                // The formula treats time as seconds of output against the trimmed span in
                // milliseconds; for example 3 at speed 2 over a 12000 ms trim gives
                // 3*1000*100*2/12000 = 50.
                progress = (int) (time * 1000 * 100 * speed / (trimEndTime - trimStartTime));
                //不重复callback
                if (progress == lastProgress) return;

                lastProgress = progress;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(progress);
                    }
                });
            }
        });
        ffmpegCMD.release();
        return result;
    }

    /**
     * Shared between the ffmpeg listener and the posted Runnable; lastProgress suppresses repeated
     * percentages.
     */
    private int progress;
    private int lastProgress = 0;

    /**
     * Returns false when external storage is not mounted. Otherwise it compares free space in
     * whole megabytes with a strict greater-than, so exactly 50 MB fails a check for 50.
     */
    public static boolean hasFreeSpace(int minFreeMb) {
        boolean hasSpace = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            // The long-returning StatFs methods exist only from API 18, so older devices use the
            // int versions.
            if (Build.VERSION.SDK_INT < 18) {
                long blockSize = stat.getBlockSize(); //每个block 占字节数
                long availableBlocks = stat.getAvailableBlocks() ; // 可用的block数量
                hasSpace = blockSize * availableBlocks / 1024L / 1024L > minFreeMb ? true : false;
            } else {
                long blockSize = stat.getBlockSizeLong(); //每个block 占字节数
                long availableBlocks = stat.getAvailableBlocksLong() ; // 可用的block数量
                hasSpace = blockSize * availableBlocks / 1024L / 1024L > minFreeMb ? true : false;
            }
        }
        return hasSpace;
    }

    /**
     * Returns 0 for null, blank or non-numeric input instead of throwing. Only the emptiness test
     * trims, so " 1500" with a leading space also gives 0.
     */
    public static final long parseLongSafe(String s) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }
}
