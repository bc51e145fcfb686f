/*
 * Stand-in for the loan module's text-to-file task (com.beirong.beidai.savefile.SaveFileTask):
 * writes the text as UTF-8 to <name>.txt in the temporary directory, off the main thread, and
 * hands the path to the listener.
 */
package com.beirong.beidai.savefile;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SaveFileTask extends AsyncTask<Void, Void, String> {
    private final String content;
    private final String name;
    private final SaveFileListener listener;

    public SaveFileTask(String content, String name, SaveFileListener listener) {
        this.content = content;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File file = new File(System.getProperty("java.io.tmpdir"), name + ".txt");
        try (OutputStream os = new FileOutputStream(file)) {
            os.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (listener != null) {
            listener.onFileSaved(path);
        }
    }
}
