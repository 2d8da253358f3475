/*
 * Turns download messages into notification updates: what 1 refreshes the progress percentage, and
 * what 2 completes the notification and starts an activity with the downloaded file's intent.
 */
package com.calmetix.sfc.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * <p>Description: 下载进度及下载完成之后的通知操作</p>
 */
final  class DownloadEventHandler extends Handler {
    DownloadEventHandler(Resu notifier) {
        this.notifier = notifier;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
         case 1:
         	long[] sizes = (long[]) message.obj;
            // obj holds downloaded and total sizes; 250 of 1000 gives 0.25, so 25 percent.
            float fraction = sizes[0] / (float) sizes[1];
            int percent = (int) (fraction * 100);
            notifier.refNoti(percent,notifier.downloadNo);
            break;
     
        case 2:
            notifier.compNoti();
			Intent intent = DwSei.getFileIntent(notifier.file);
			notifier.context.startActivity(intent);
			break;
        }
    }

    private final Resu notifier;
}
