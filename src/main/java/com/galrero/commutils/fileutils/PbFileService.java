package com.galrero.commutils.fileutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File access. The methods that take a bare name work on the app's private files
 * (Context.getFilesDir). readFileWithPath takes a path: one starting with "/" is read from the
 * file system, any other from the app's assets (such as "pbres/conf/PbTradeConfig.ini").
 */
public class PbFileService {
    private final Context context;

    public PbFileService(Context context) {
        this.context = context;
    }

    /** The size in bytes of the private file, or -1 when there is none. */
    public int getFileSize(String name) {
        File file = context.getFileStreamPath(name);
        return file.isFile() ? (int) file.length() : -1;
    }

    /** Reads the private file into buf, at most buf.length bytes; the count read, or -1 on failure. */
    public int readFile(String name, byte[] buf) {
        try (InputStream in = context.openFileInput(name)) {
            int total = 0;
            int n;
            while (total < buf.length && (n = in.read(buf, total, buf.length - total)) > 0) {
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes the first len bytes of data as the private file, replacing it. */
    public void saveToFile(String name, byte[] data, int len) throws IOException {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data, 0, len);
        }
    }

    /** Deletes the private file; false when there was none. */
    public boolean deleteFile(String name) {
        return context.deleteFile(name);
    }

    /** The whole file as UTF-8 text, or "" when it cannot be read. */
    public String readFileWithPath(String path) {
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
