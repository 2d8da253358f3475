/*
 * Posts a message with what and obj to a handler, and sends the install message from a new thread
 * without waiting for it.
 */
package com.calmetix.sfc.util;

import android.content.Context;
import android.os.Handler;

/**
 * <p>Description: 工具方法</p>
 */
public class Utils {
    /**
     * 向 handler 发送消息
     */
    public static void sendMsg(int what, Handler handler, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 在后台线程向服务器发送安装信息
     */
    public static void sendInstallMeg(String finalUrl, Context context) {
        new InstallMessageThread(finalUrl, context).start();
    }
}
