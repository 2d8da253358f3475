/*
 * Shows images in ImageViews from a memory cache or, on a miss, through a BitmapLoadTask run on a
 * two-thread pool. loadOrDownload reads the local file and fetches it first when it is missing.
 * The cache and the per-view tags share one key, the url plus the local path.
 */
package com.calmetix.sfc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Description: 在后台加载图片到 ImageView，带内存缓存及占位图</p>
 */
public class BitmapManager {
    /**
     * Bounded at one eighth of the heap in bytes, and sizeOf also counts bytes, so the units
     * match; a 256 MB heap gives 32 MB, and a 3x5 ARGB_8888 bitmap counts 60.
     */
    final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /**
     * Holds each view's latest key; weak keys let views that are no longer referenced be
     * collected.
     */
    final Map<ImageView, String> viewTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 缓存键及 view 标记：url 加上本地路径，同一 url 存在两个路径时分开缓存
     */
    static String appendLpSuffix(String imageUrl, String filePath) {
        return imageUrl + "#" + filePath;
    }

    /**
     * 读取 filePath 的图片，文件不存在时先从 imageUrl 下载
     * @return null：失败
     */
    static Bitmap loadOrDownload(String imageUrl, String filePath) {
        File file = new File(filePath);
        if (!file.exists() && !BitmapUtils.downFile(imageUrl, file.getParent(), file.getName())) {
            return null;
        }
        // BitmapFactory.decodeFile also returns null for a file it cannot decode.
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 在主线程调用：缓存中有则立即显示，否则在后台加载
     */
    public void loadBitmap(ImageView imageView, String imageUrl, String filePath, int placeholderResId) {
        String key = appendLpSuffix(imageUrl, filePath);
        // Recorded before the cache check, so even a cache hit replaces the key that a
        // still-running load was started for.
        viewTags.put(imageView, key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        BitmapViewHandler handler = new BitmapViewHandler(this, imageView, imageUrl, filePath, placeholderResId);
        executor.execute(new BitmapLoadTask(this, imageUrl, filePath, handler));
    }
}
