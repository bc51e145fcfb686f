/*
 * Defines integer error codes for video processing and maps each one to a user-facing message.
 */
package com.valsaro.beishop.bdbase.utils.video;

public class VideoErrorCodes {

    /**
     * Codes run consecutively from 10010 to 10021. A new code needs its own branch in
     * getErrorMessage, or it gets the generic message.
     */
    public final static int ERROR_NO_WRITE_PERMISSION = 10010;

    public final static int ERROR_STORAGE_FULL = 10011;

    public final static int ERROR_INVALID_PATH = 10012;

    public final static int ERROR_FILE_NOT_FOUND = 10013;

    public final static int ERROR_MUSIC_NOT_FOUND = 10014;

    public final static int ERROR_NO_VIDEO_INFO = 10015;

    public final static int ERROR_INVALID_VIDEO_INFO = 10016;

    public final static int ERROR_VIDEO_INFO_FAILED = 10017;

    public final static int ERROR_PROCESS_EXCEPTION = 10018;

    public final static int ERROR_COPY_FAILED = 10019;

    public final static int ERROR_UNSUPPORTED_TYPE = 10020;
    
    public final static int ERROR_VIDEO_TOO_SHORT = 10021;
    
    /**
     * Compares the code against each constant in turn and returns the message of the first match.
     */
    public static String getErrorMessage(int errorCode) {
        if (errorCode == ERROR_NO_WRITE_PERMISSION) {
            return "缺少文件读写权限，请设置-应用管理中设置";
        } else if (errorCode == ERROR_STORAGE_FULL) {
            return "手机存储空间不足，无法进行视频处理，请退出检查";
        } else if (errorCode == ERROR_INVALID_PATH) {
            return "待处理的视频路径存在错误，请退出检查";
        } else if (errorCode == ERROR_FILE_NOT_FOUND) {
            return "待处理的视频文件不存在，请退出检查";
        } else if (errorCode == ERROR_MUSIC_NOT_FOUND) {
            return "音乐文件不存在，请退出检查";
        } else if (errorCode == ERROR_NO_VIDEO_INFO) {
            return "视频文件中缺少视频信息，请退出检查";
        } else if (errorCode == ERROR_INVALID_VIDEO_INFO) {
            return "视频文件信息错误，请退出检查";
        } else if (errorCode == ERROR_VIDEO_INFO_FAILED) {
            return "视频文件信息获取失败，请退出重试";
        } else if (errorCode == ERROR_PROCESS_EXCEPTION) {
            return "视频文件处理过程中出现异常，请退出重试";
        } else if (errorCode == ERROR_COPY_FAILED) {
            return "视频文件复制失败，请退出重试";
        } else if (errorCode == ERROR_UNSUPPORTED_TYPE) {
            return "不支持的处理类型，请退出检查";
        } else if(errorCode == ERROR_VIDEO_TOO_SHORT){
            return "视频文件存在问题，视频长度过低，请重试";
        }
        // Any other code, including 0 or a negative value, gets the ERROR_PROCESS_EXCEPTION text
        // with the code appended, so 42 yields that text ending in "errcode ：42".
        return "视频文件处理过程中出现异常，请退出重试 errcode ：" + errorCode;
    }
}
