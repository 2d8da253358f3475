/*
 * Passes size messages to its downloader task on the handler's thread: what 1 carries the total
 * size and what 3 the file size, each as an Integer in obj; other codes are ignored.
 */
package com.calmetix.sfc.util;

import android.os.Handler;
import android.os.Message;

/**
 * <p>Description: 下载任务执行的Handler</p>
 */
final class DownloadProgressHandler extends Handler {
    DownloadProgressHandler(DwSei.DownloaderTask downloaderTask) {
        this.downloaderTask = downloaderTask;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
              int totalSize = (Integer) msg.obj;
              downloaderTask.onTotalSize(totalSize);
              break;
          case 3:
              int fileSize = (Integer) msg.obj;
              downloaderTask.onFileSize(fileSize);
              break;
        }
    }

    private final DwSei.DownloaderTask downloaderTask;
}
