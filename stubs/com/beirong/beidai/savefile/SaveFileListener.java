/*
 * Stand-in for the loan module's file-save callback
 * (com.beirong.beidai.savefile.SaveFileListener): the saved file's path, or null when it could
 * not be written.
 */
package com.beirong.beidai.savefile;

public interface SaveFileListener {
    void onFileSaved(String path);
}
