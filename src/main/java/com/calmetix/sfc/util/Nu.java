/*
 * Shows stored push messages as notifications. showNoti puts a new handler in the shared static
 * field and starts a loader thread, and notification builds one tappable notification per message.
 * newBuilder and manager are also used by Resu for download progress.
 */
package com.calmetix.sfc.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.calmetix.sfc.mod.PollingResp;

import java.io.File;
import java.util.List;

/**
 * <p>Description: 把已保存的推送信息显示为通知</p>
 */
public class Nu {
    private static final String CHANNEL_ID = "sfc";

    static List<PollingResp> pollList;
    static Handler handler;

    /**
     * 在主线程调用：读取推送信息，加载标题图片后逐条显示通知
     */
    public static void showNoti(Context context) {
        handler = new NotificationHandler();
        new PushImageLoaderThread(context).start();
    }

    /**
     * 读取已保存的标题图片
     * @return null：文件不存在
     */
    static Bitmap getNotiPic(String imgurl, String filePath) {
        // BitmapFactory.decodeFile also returns null for a file that exists but cannot be decoded.
        if (!new File(filePath).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 显示通知，点击后打开推送信息的 url
     */
    public static void notification(Context context, PollingResp poll, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(poll.getmUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the notify id as request code gives each message its own PendingIntent;
        // FLAG_UPDATE_CURRENT puts this intent into one with the same id, and Android 12 and later
        // require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, poll.getNotifyId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = newBuilder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(poll.getmTitle())
                .setContentText(poll.getmContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        // The same notify id replaces the earlier notification instead of adding another.
        manager(context).notify(poll.getNotifyId(), builder.build());
    }

    static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 通知的 Builder，SDK 26 起在本库的通知渠道上
     */
    static Notification.Builder newBuilder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context);
        }
        // Runs on every call; creating a channel with an existing id does not make a second one.
        manager(context).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
