package com.valsaro.minebex.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A small cache of values on disk: each entry is valueCount files named "key.index" in the
 * directory. Writes go to temporary files and become visible on commit. When the directory
 * grows beyond maxSize bytes, the least recently used entries are removed. Entries written by
 * another appVersion are discarded on open.
 */
public final class DiskLruCache {

    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        String stored = null;
        if (versionFile.isFile()) {
            stored = FileStreamHelper.readText(new FileInputStream(versionFile), "UTF-8", true).trim();
        }
        if (!version.equals(stored)) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            OutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(version.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * The entry's values, or null when the entry was never committed.
     */
    public synchronized Snapshot get(String key) throws IOException {
        InputStream[] streams = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            if (!file.isFile()) {
                closeAll(streams);
                return null;
            }
            file.setLastModified(now);
            try {
                streams[i] = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                closeAll(streams);
                return null;
            }
        }
        return new Snapshot(streams);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    /**
     * Removes least recently used entries until the cache fits maxSize.
     */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> values = new ArrayList<>();
        long size = 0;
        for (File file : files) {
            if (!file.getName().equals(VERSION_FILE) && !file.getName().endsWith(".tmp")) {
                values.add(file);
                size += file.length();
            }
        }
        if (size <= maxSize) {
            return;
        }
        Collections.sort(values, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : values) {
            if (size <= maxSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    private static void closeAll(InputStream[] streams) {
        for (InputStream stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing was read from it.
                }
            }
        }
    }

    /**
     * The values of one entry as it was when read.
     */
    public final class Snapshot {
        private final InputStream[] streams;

        private Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        public InputStream getInputStream(int index) {
            return streams[index];
        }

        public void close() {
            closeAll(streams);
        }
    }

    /**
     * Writes the values of one entry; nothing shows until commit.
     */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        private File tempFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index + " of " + valueCount);
            }
            return new FileOutputStream(tempFile(index));
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File temp = tempFile(i);
                    if (!temp.isFile()) {
                        continue;
                    }
                    File target = valueFile(key, i);
                    if (target.exists() && !target.delete()) {
                        throw new IOException("cannot replace " + target);
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot commit " + target);
                    }
                }
            }
        }
    }
}
