package com.valsaro.minebex.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a list of files, one after the other, on a background thread. The listener hears onStart
 * and, once all are done, onFinish with true only when every file was saved; both on the main
 * thread. Subclasses do the saving of one file.
 */
public abstract class BaseSaveFileHelper {
    protected Context context;
    private final List<SaveFileModel> models = new ArrayList<>();
    private SaveFileStateListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SaveFileStateListener {
        void onStart();

        void onFinish(boolean result);
    }

    public BaseSaveFileHelper(Context context, List<String> urls) {
        this(context);
        if (urls != null) {
            for (String url : urls) {
                models.add(new SaveFileModel(url));
            }
        }
    }

    protected BaseSaveFileHelper(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void setListener(SaveFileStateListener listener) {
        this.listener = listener;
    }

    public void startSave() {
        final List<SaveFileModel> toSave = new ArrayList<>(models);
        postStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allSaved = !toSave.isEmpty();
                for (SaveFileModel model : toSave) {
                    boolean saved;
                    try {
                        saved = saveFile(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        saved = false;
                    }
                    allSaved &= saved;
                }
                postFinish(allSaved);
            }
        }, "save-file").start();
    }

    /**
     * Saves one file; runs on the background thread.
     *
     * @return true when saved
     */
    protected abstract boolean saveFile(SaveFileModel model);

    private void postStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    private void postFinish(final boolean result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(result);
                }
            }
        });
    }
}
