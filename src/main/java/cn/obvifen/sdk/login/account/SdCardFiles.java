/*
 * Provides helpers for files under the external storage directory. Each path is the storage root
 * followed directly by pathName and then filename, so pathName should start with a slash: /dl and
 * game.apk give root/dl/game.apk. The writers check that storage is mounted, create missing parent
 * folders and replace any existing file, and they log failures and return null.
 */
package cn.obvifen.sdk.login.account;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import cn.obvifen.sdk.common.utils.Logger;

public class SdCardFiles {
    /**
     * Copies the whole stream into the file in 4096-byte chunks and, on success, closes the given
     * stream. Returns the written file, or null when storage is not mounted or any step throws; in
     * that case a partly written file is deleted.
     */
    public static File saveStreamToSdCard(InputStream stream, String pathName, String filename) {
        File file = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            file = new File(Environment.getExternalStorageDirectory().
                    toString() + pathName, filename);
            try {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                int bytesRead = 0;

                byte[] buffer = new byte[4096];
                BufferedInputStream in = new BufferedInputStream(stream);
                BufferedOutputStream stmOut = new BufferedOutputStream(
                        new FileOutputStream(file));
                while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                    stmOut.write(buffer, 0, bytesRead);
                }
                stmOut.flush();
                in.close();
                stmOut.close();
            } catch (Exception e) {
                Logger.debug(e.getLocalizedMessage());
                if (file.exists()) {
                    file.delete();
                }
                file = null;
            }
        }
        return file;
    }

    /**
     * Returns the last segment of the URL's file part, which includes any query, so a path of
     * /files/game.apk gives game.apk. A malformed URL gives null.
     */
    public static String extractFileName(String urlStr) {
        String fileName = null;

        try {
            URL url = new URL(urlStr);
            File file = new File(url.getFile());

            fileName = file.getName();
        } catch (MalformedURLException e) {

        }
        return fileName;
    }

    /**
     * Checks only whether the file exists, without first checking that storage is mounted.
     */
    public static boolean sdCardFileExists(String pathName, String filename) {
        File file = new File(Environment.getExternalStorageDirectory().
                toString() + pathName, filename);
        if (file.exists())
            return true;
        return false;
    }

    /**
     * Returns a buffered stream to a fresh empty file, or null when storage is not mounted or
     * creation fails. The caller must close the stream.
     */
    public static OutputStream openSdCardOutputStream(String pathName, String filename) {
        BufferedOutputStream stmOut = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                File file = new File(Environment.getExternalStorageDirectory().
                        toString() + pathName, filename);
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                stmOut = new BufferedOutputStream(new FileOutputStream(file));
            } catch (Exception e) {
                Logger.debug(e.getLocalizedMessage());
            }
        }
        return stmOut;
    }
}
