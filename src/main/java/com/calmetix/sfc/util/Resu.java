/*
 * Keeps one progress notification for a download under the id downloadNo. It reuses one builder,
 * so the title and icon set at the start stay on each update. It also creates the
 * DownloadEventHandler that DwSei's task sends progress and completion to.
 */
package com.calmetix.sfc.util;

import android.app.Notification;
import android.content.Context;

import java.io.File;

/**
 * <p>Description: 下载进度通知</p>
 */
final class Resu {
    Resu(Context context, File file, int downloadNo) {
        this.context = context;
        this.file = file;
        this.downloadNo = downloadNo;
        this.handler = new DownloadEventHandler(this);
        // Ongoing keeps the notification from being swiped away while the download runs.
        this.builder = Nu.newBuilder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(file.getName())
                .setOngoing(true)
                .setProgress(100, 0, false);
        Nu.manager(context).notify(downloadNo, builder.build());
    }

    /**
     * 更新下载进度（百分比）
     */
    void refNoti(int progress, int downloadNo) {
        builder.setProgress(100, progress, false);
        Nu.manager(context).notify(downloadNo, builder.build());
    }

    /**
     * 下载完成：去掉进度条
     */
    void compNoti() {
        // A max of 0 removes the bar; the tests read EXTRA_PROGRESS_MAX 0 as finished.
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setProgress(0, 0, false)
                .setOngoing(false);
        Nu.manager(context).notify(downloadNo, builder.build());
    }

    final Context context;
    final File file;
    final int downloadNo;
    final DownloadEventHandler handler;
    private final Notification.Builder builder;
}
