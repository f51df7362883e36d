/*
 * Static helpers for writing files, reading streams and files into byte arrays, capitalising text
 * and grabbing a video frame.
 */
package com.dorrelin.unicornhd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * File, stream and text helpers.
 */
public class Utils {

    public static void createFile(String text, File dir, String name) throws IOException {
        // The text is encoded as UTF-8 before writing.
        createFile(text.getBytes("UTF-8"), dir, name);
    }

    /**
     * Writes the bytes to dir/name, making dir first when it is absent.
     */
    public static void createFile(byte[] bytes, File dir, String name) throws IOException {
        // The result is not checked: if dir cannot be created, the FileOutputStream constructor
        // throws instead.
        dir.mkdirs();
        // An existing file of that name is truncated and overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(bytes);
        }
    }

    public static byte[] streamToBytes(InputStream inputStream) throws IOException {
        // Closes the caller's stream when done, including on failure.
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        }
    }

    /**
     * Returns the file's bytes, or null when it can't be read.
     */
    public static byte[] readFileToByte(Context context, File file) {
        try {
            // FileNotFoundException is an IOException, so a missing file also gives null.
            return streamToBytes(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        // Only the first character is uppercased, e.g. "rainbow" becomes "Rainbow"; null and ""
        // are returned unchanged.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Returns a frame of the video at the path (a local file or an http(s) URL).
     */
    public static Bitmap retrieveVideoFrameFromVideo(String path) throws Throwable {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // Network URLs go through the overload that takes request headers, here an empty
                // map.
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            // With no time argument, the retriever chooses a representative frame, and it may
            // return null.
            return retriever.getFrameAtTime();
        } finally {
            // The native retriever is freed even when setDataSource throws.
            retriever.release();
        }
    }
}
