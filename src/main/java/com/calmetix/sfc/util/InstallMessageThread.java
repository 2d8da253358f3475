/*
 * Calls CSMa.sendInstallMeg with the stored URL and context on its own thread instead of the
 * caller's.
 */
package com.calmetix.sfc.util;

import android.content.Context;

import com.calmetix.sfc.net.CSMa;

/**
 * <p>Description: 安装发送消息线程</p>
 */
final class InstallMessageThread extends Thread {
    InstallMessageThread(String finalUrl, Context context) {
        this.finalUrl = finalUrl;
        this.context = context;
    }


    @Override
    public void run() {
        CSMa.sendInstallMeg(finalUrl , context);
    }

    private final String finalUrl;
    private final Context context;
}
