/*
 * Publishes a moment by uploading local media, then opening the route in publishUrl with the
 * uploaded addresses appended as query parameters. For images, each path is uploaded under the
 * "moment" tag, and the returned URLs are gathered until their count matches the input list. For a
 * video, only the first path is transcoded into videoCache. A frame of the result is uploaded as
 * the cover, then the file itself is uploaded, and both URLs are sent to the route. The loading
 * helpers cast context to BaseActivity, so the video flow needs that kind of context.
 */
package com.valsaro.beishop.store.home.fragment

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.dovar.dtoast.DToast
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.utils.CacheDirs
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback
import com.valsaro.beishop.bdbase.utils.video.VideoEditor
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * 视频和图片的发布流程
 * 1. 视频：转码 -> 取帧 -> 上传 -> 获取地址
 * 2. 图片：上传 -> 获取地址
 * 3. 封装地址，打开页面
 */

class MomentPublisher(val context: Context){
    /**
     * Completion is detected by counting successes: with three paths, the route opens on the third
     * success. An upload that only reports an error adds no URL, so the route is never opened. An
     * empty list opens nothing.
     */
    fun publishImages(publishUrl: String, imgPathList: ArrayList<String>) {
        val imgUrlList = arrayListOf<String>()
        val helper = ImageUploadHelper(context)
        imgPathList.forEach {
            helper.setUploadListener(object : ImageUploadHelper.UploadListener {
                override fun onUploadSuccess(filePath: String, url: String) {
                    imgUrlList.add(url)
                    if (imgUrlList.size == imgPathList.size) {
                        appendImagesAndOpen(publishUrl, imgUrlList)
                    }
                }

                override fun onUploadStart() {

                }

                override fun onUploadError(msg: String) {
                    DToast.showToast(context, msg)
                }

                override fun onUploadFailed() {

                }
            })
            helper.uploadImageModel("moment", it, false)
        }
    }

    /**
     * videoList must hold at least one entry, since index 0 is read directly. An empty path at
     * that index makes the call do nothing.
     */
    fun publishVideo(publishUrl: String, videoList: ArrayList<String>) {
        // 只上传第一个视频
        val videoPath = videoList[0]
        if (!TextUtils.isEmpty(videoPath)) {
            val dir = CacheDirs.getDir(context, "videoCache")
            // 默认转码压缩
            val dstPath = dir.absolutePath + "/temp_" + System.nanoTime() + ""
            // FIXME: 这里默认是1倍速转码
            val videoEditor = VideoEditor()
            videoEditor.setEditType(0)
            videoEditor.setMinDuration(1000L)
            videoEditor.setSourcePath(videoPath)
            videoEditor.setOutputPath(dstPath)
            videoEditor.setSpeed(1.0f)
            videoEditor.startEdit(object : VideoEditCallback {
                override fun onError(error: Int) {
                }

                override fun onStart() {
                    showLoading("")
                }

                override fun onProgress(progress: Int) {
                    hideLoading()
                }

                // onSuccess receives a path that shadows the source path, and that path, not the
                // original, is the one framed and uploaded.
                override fun onSuccess(videoPath: String) {
                    uploadVideoFrame(publishUrl, videoPath)
                }
            })
        }
    }

    private fun showLoading(msg: String) {
        (context as BaseActivity).showLoadingDialog(msg)
    }

    private fun hideLoading() {
        (context as BaseActivity).dismissLoadingDialog()
    }

    /**
     * 上传视频封面
     */
    private fun uploadVideoFrame(publishUrl: String, videoPath: String) {
        // The dialog stays up through frame extraction and the cover upload, and it is dismissed
        // on the success and error callbacks.
        showLoading("")
        val bitmap = VideoFrameExtractor.extractFrameToFile(videoPath, 1L, 0, "")
        // 这里采用 bdbase 的上传工具
        ImageUploadHelper.uploadImage(bitmap,
            object : ImageUploadHelper.UploadListener {
                override fun onUploadStart() {
                }

                override fun onUploadSuccess(filePath: String, url: String) {
                    hideLoading()
                    uploadVideoFile(publishUrl, url, videoPath)
                }

                override fun onUploadFailed() {
                }

                override fun onUploadError(msg: String) {
                    hideLoading()
                    DToast.showToast(context, msg)
                }
            }, "moment")
    }

    /**
     * 上传视频文件
     */
    private fun uploadVideoFile(publishUrl: String, coverUrl: String, path: String) {
        val videoHelper = ImageUploadHelper(context)
        videoHelper.uploadVideo("moment", path, object : ImageUploadHelper.UploadListener {
            override fun onUploadStart() {}

            override fun onUploadError(msg: String) {
                DToast.showToast(context, msg)
            }

            override fun onUploadSuccess(filePath: String, url: String) {
                // url is the uploaded video address here; it is passed on with the cover URL to be
                // encoded into the route.
                appendImagesAndVideoAndOpen(publishUrl, coverUrl, url)
            }

            override fun onUploadFailed() {}
        })
    }

    /**
     * 图片地址拼接到指定路由后面，打开指定router
     */
    private fun appendImagesAndOpen(publishUrl: String, list: List<String>) {
        if (!TextUtils.isEmpty(publishUrl)) {
            try {
                val uri = Uri.parse(publishUrl)
                val url = if (TextUtils.isEmpty(uri.query)) {
                    publishUrl + "?images=" + encodeImageList(list)
                } else {
                    publishUrl + "&images=" + encodeImageList(list)
                }
                RouterUtils.tryOpenRoute(context, url)
            } catch (e: Exception) {
                // Failures are only printed, so the user sees no message and no page opens.
                e.printStackTrace()
            }
        }
    }

    /**
     * 图片和视频地址拼接到指定路由后面，打开指定router
     */
    private fun appendImagesAndVideoAndOpen(publishUrl: String, path: String, videoPath: String) {
        if (!TextUtils.isEmpty(publishUrl)) {
            try {
                val uri = Uri.parse(publishUrl)
                val url = if (TextUtils.isEmpty(uri.query)) {
                    // Each address is encoded on its own, so commas or slashes in either URL
                    // cannot break the images and video parameters.
                    publishUrl + "?images=" + URLEncoder.encode(path, "utf-8") + "&video=" + URLEncoder.encode(videoPath, "utf-8")
                } else {
                    publishUrl + "&images=" + URLEncoder.encode(path, "utf-8") + "&video=" + URLEncoder.encode(videoPath, "utf-8")
                }
                RouterUtils.tryOpenRoute(context, url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 把数组转成字符串放入key “images”中
     */
    private fun encodeImageList(list: List<String>): String {
        val builder = StringBuilder()
        list.forEach {
            // For ["a", "b"], this builds "a,b,". The substring drops the final comma to give
            // "a,b", and encoding turns it into "a%2Cb". If encoding fails, the joined string is
            // returned unencoded.
            builder.append(it).append(",")
        }
        var url = builder.substring(0, builder.length - 1)
        try {
            url = URLEncoder.encode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        Log.i("Helper", "encodeUrl: $url")
        return url
    }
}
