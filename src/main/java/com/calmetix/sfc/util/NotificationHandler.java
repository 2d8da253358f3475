/*
 * Shows a notification when a message with what 3 arrives; obj must be an Object array holding the
 * push record, bitmap and context in that order, as PushImageLoaderThread sends it.
 */
package com.calmetix.sfc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calmetix.sfc.mod.PollingResp;

/**
 * <p>Description: 收到推送信息及图片后显示通知</p>
 */
final  class NotificationHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 2:
            break;
      
        case 3:
    		Object[] para = (Object[])msg.obj;
    		Nu.notification((Context)para[2] , (PollingResp)para[0] , (Bitmap)para[1]);
            break;
        default:
            break;
        }
    }
}
