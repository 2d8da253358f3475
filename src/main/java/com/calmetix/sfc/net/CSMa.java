/*
 * Sends one GET to a URL and logs either the status or the IOException, without rethrowing it.
 */
package com.calmetix.sfc.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Description: 与服务器的通信</p>
 */
public class CSMa {
    private static final String TAG = "CSMa";

    /**
     * 向服务器发送安装信息（HTTP GET），失败只记录日志
     */
    public static void sendInstallMeg(String finalUrl, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(finalUrl).openConnection();
            try {
                // getResponseCode sends the request and blocks for the status, so call this off
                // the main thread; the NetworkOnMainThreadException Android throws there is not an
                // IOException and escapes.
                Log.i(TAG, "install message sent: " + conn.getResponseCode());
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "install message failed: " + finalUrl, e);
        }
    }
}
