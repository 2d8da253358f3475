/*
 * Downloads a URL to a file on a background thread while a Resu keeps a progress notification. The
 * DownloaderTask posts the content length and then the running byte count to its own handler, made
 * on the thread that called startDw. onTotalSize and onFileSize keep the total and pass progress
 * and completion on to the Resu's handler.
 */
package com.calmetix.sfc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Description: 在进度通知下下载文件，完成后打开</p>
 */
public class DwSei {
    private static final String TAG = "DwSei";

    /**
     * 在主线程调用：显示进度通知并开始下载
     */
    public static void startDw(Context context, String url, File file, int downloadNo) {
        // Resu posts the first notification in its constructor, so it shows before the thread
        // starts.
        new DownloaderTask(new Resu(context, file, downloadNo), url, file).start();
    }

    /**
     * 打开已下载文件（安装包）的 Intent
     */
    static Intent getFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the intent is started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * 下载线程：总长度以 what 1、已写入字节数以 what 3 告知 DownloadProgressHandler
     */
    static final class DownloaderTask extends Thread {
        DownloaderTask(Resu notifier, String url, File file) {
            this.notifier = notifier;
            this.url = url;
            this.file = file;
            // made on the calling (main) thread, so the callbacks below run there
            this.handler = new DownloadProgressHandler(this);
        }

        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // Sent before any count. A failed connection throws before this line, so
                    // nothing is sent at all.
                    Utils.sendMsg(1, handler, conn.getContentLength());
                    byte[] buffer = new byte[8192];
                    int written = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        Utils.sendMsg(3, handler, written);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }
        }

        /**
         * totalSize starts at 0, so onFileSize compares against the real length only after this
         * has run.
         */
        void onTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        void onFileSize(int fileSize) {
            Utils.sendMsg(1, notifier.handler, new long[] {fileSize, totalSize});
            // Example: a 20000-byte body read as 8192, 8192 and 3616 bytes gives counts 8192,
            // 16384 and 20000. Only the last equals the total and sends what 2.
            if (fileSize == totalSize) {
                Utils.sendMsg(2, notifier.handler, null);
            }
        }

        private final Resu notifier;
        private final String url;
        private final File file;
        private final DownloadProgressHandler handler;
        private int totalSize;
    }
}
