/*
 * Gives the title-image directory on external storage and copies a URL's body to a file. downFile
 * reports success only after the whole body has been written.
 */
package com.calmetix.sfc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Description: 标题图片的保存目录及下载</p>
 */
final class BitmapUtils {
    /**
     * 标题图片的保存目录
     */
    static String getImgPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "sfc" + File.separator + "img";
    }

    /**
     * 下载 url 到 dir/name，目录不存在时创建
     * @return true：成功，false：失败
     */
    static boolean downFile(String url, String dir, String name) {
        // The result of mkdirs is not checked; it is also false when the directory already exists.
        new File(dir).mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The input stream opens first, so a 404, which makes getInputStream throw
            // FileNotFoundException, returns false before any file is created.
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
