/*
 * Applies a finished bitmap load to one ImageView, but only while the manager's tag for that view
 * still equals this request's suffixed key, so a view reused for a newer request is not
 * overwritten by an older result.
 */
package com.calmetix.sfc.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * <p>Description: 图片加载完成后设置到对应的 ImageView</p>
 */
final class BitmapViewHandler extends Handler {
    BitmapViewHandler(BitmapManager manager, ImageView imageView, String imageUrl, String filePath, int placeholderResId) {
        this.manager = manager;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.filePath = filePath;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void handleMessage(Message message) {
        String tag = manager.viewTags.get(imageView);
        // only update the view if it still belongs to this request
        if (tag != null && tag.equals(BitmapManager.appendLpSuffix(imageUrl, filePath))) {
            Bitmap bitmap = (Bitmap) message.obj;
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            } else if (placeholderResId != 0) {
                imageView.setImageResource(placeholderResId);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private final BitmapManager manager;
    private final String imageUrl;
    private final String filePath;
    private final int placeholderResId;
    private final ImageView imageView;
}
