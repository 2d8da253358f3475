/*
 * Loads a bitmap for a URL and file path on whatever thread runs this task, stores a usable result
 * in the manager's memory cache under the suffixed key, then sends one message to the reply
 * handler.
 */
package com.calmetix.sfc.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * <p>Description: 加载图片并放入缓存，然后通知 Handler</p>
 */
final class BitmapLoadTask implements Runnable {
	BitmapLoadTask(BitmapManager manager, String imageUrl, String filePath, Handler handler) {
		this.manager = manager;
		this.imageUrl = imageUrl;
		this.filePath = filePath;
		this.replyHandler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapManager.loadOrDownload(imageUrl, filePath);

		Message message = Message.obtain();
		// A null or recycled bitmap is neither cached nor attached, but the message is still sent
		// with obj left null.
		if (bitmap != null && !bitmap.isRecycled()) {
			message.obj = bitmap;

			manager.memoryCache.put(BitmapManager.appendLpSuffix(imageUrl, filePath), bitmap);
		}
		replyHandler.sendMessage(message);
	}

	private final BitmapManager manager;
	private final String imageUrl;
	private final String filePath;
	private final Handler replyHandler;
}
