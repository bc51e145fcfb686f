/*
 * A dialog fragment that plays a single video URL full screen in a VideoView. Callers build it
 * with getInstance, set the context and URL, then call show. onCreateView inflates the layout and
 * wires the close button. onStart sizes the window to full screen, fully dimmed, and calls
 * showVideo, which sets the URI, attaches a media controller and starts playback. When the player
 * is prepared, the loading view is hidden, the dim is lifted and the controller is moved into its
 * wrapper inside the layout.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dovar.dtoast.DToast;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;

public class MaterialFullScreenVideoDialogFragment extends DialogFragment {
    /**
     * Doubles as the fragment tag passed by show(FragmentManager).
     */
    private static final String TAG = "material_full_screen_video_dialog";
    private static final String KEY_VIDEO_URL = "video_url";

    private Context mContext;
    private String mVideoUrl;
    private ViewGroup containerVideoView;
    private View loadingView;
    private VideoView videoView;
    private View ivClose;

    private ViewGroup mMediaCtrlWrapper;
    private MediaController mMediaCtrl;

    /**
     * Callers use getInstance, which also applies the dialog style; the system re-creates a shown
     * dialog through this constructor after a rotation or process restore.
     */
    public MaterialFullScreenVideoDialogFragment() {

    }

    /**
     * The context and URL must both be set before show(). showVideo reads them on start; the URL is
     * also kept in the arguments, and a re-created dialog takes its activity as the context.
     */
    public MaterialFullScreenVideoDialogFragment setContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    /**
     * Replaces the whole arguments bundle with one holding only the URL, so showVideo can still
     * find it after the fragment is re-created.
     */
    public MaterialFullScreenVideoDialogFragment setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_URL, videoUrl);
        setArguments(args);
        return this;
    }

    /**
     * Applies the no-title style with dialog_dim; an instance made directly with the constructor
     * has neither.
     */
    public static MaterialFullScreenVideoDialogFragment getInstance() {
        MaterialFullScreenVideoDialogFragment videoDialogFragment = new MaterialFullScreenVideoDialogFragment();
        videoDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return videoDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the dialog fragment adds the returned view
        // itself.
        containerVideoView = (ViewGroup) inflater.inflate(R.layout.layout_material_circle_float_video, container, false);

        loadingView = containerVideoView.findViewById(R.id.loading_view);
        videoView = containerVideoView.findViewById(R.id.video_view);
        mMediaCtrlWrapper = containerVideoView.findViewById(R.id.media_ctrl_container);

        ivClose = containerVideoView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped after the dismiss call; any exception from stopping is
                // printed and ignored.
                MaterialFullScreenVideoDialogFragment.this.dismiss();
                try {
                    videoView.stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return containerVideoView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the dialog has no window, onStart returns early and playback is never set up.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // 控制弹窗总宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 控制弹窗总高度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置弹窗变暗
        params.dimAmount = 1.0f;
        window.setAttributes((android.view.WindowManager.LayoutParams) params);
        // 透明背景色
        window.setBackgroundDrawable(null);
        // 可取消
        setCancelable(true);
        // 控制点击外部是否可取消
        getDialog().setCanceledOnTouchOutside(false);
        // Runs on every onStart, so returning to a stopped dialog prepares and starts the video
        // again.
        showVideo();
    }

    private void showVideo() {
        // After re-creation the fields are empty, so the activity and the saved argument fill them
        // in.
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mVideoUrl == null && getArguments() != null) {
            mVideoUrl = getArguments().getString(KEY_VIDEO_URL);
        }
        // A media controller needs an Activity. If none can be resolved from the context, nothing
        // is played and the loading view stays.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : BdUtils.getActivity(mContext);
        if (activity == null) return;

        // The prepared callback comes after showVideo has returned, so mMediaCtrl is assigned by
        // then. The controller is taken from whatever parent holds it and placed into the wrapper
        // in the layout.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                Window window = getDialog().getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // 取消弹窗变暗
                    params.dimAmount = 0.0f;
                    window.setAttributes((android.view.WindowManager.LayoutParams) params);
                }

                ViewGroup parent = (ViewGroup) mMediaCtrl.getParent();
                if (parent != null) {
                    parent.removeView(mMediaCtrl);
                }

                mMediaCtrlWrapper.removeAllViews();
                mMediaCtrlWrapper.addView(mMediaCtrl);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaCtrl.setMediaPlayer(videoView);
            }
        });

        // 播放异常
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets VideoView carry on with its own error handling after the
                // toast.
                DToast.showToast(mContext,"播放异常");
                return false;
            }
        });

        Uri uri = Uri.parse(mVideoUrl);
        // 设置视频路径
        videoView.setVideoURI(uri);
        // Created after the listeners and before setMediaController so the prepared callback has a
        // controller to move.
        mMediaCtrl = new CommentMediaController(activity);
        videoView.setMediaController(mMediaCtrl);

        // Calling start before preparation finishes only records the intent to play; playback
        // begins once the player is prepared.
        videoView.start();
    }

    public void show(FragmentManager fragmentManager){
        // Always shows under the same tag.
        show(fragmentManager, TAG);
    }
}
