/*
 * On its own thread, reads push records with selectPushInfo(0) into the shared Nu.pollList, then
 * for each record with a title image gets its bitmap, downloading the file into the image
 * directory on a miss, and sends record, bitmap and context to Nu.handler with what 3.
 */
package com.calmetix.sfc.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.calmetix.sfc.db.Dbop;
import com.calmetix.sfc.mod.PollingResp;

import java.io.File;

/**
 * <p>Description: 读取推送信息并加载其标题图片</p>
 */
final class PushImageLoaderThread extends Thread {
    PushImageLoaderThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
		Dbop db = new Dbop();
		db.open(context);
		Nu.pollList = db.selectPushInfo(0);
		db.close();
		if(Nu.pollList != null && Nu.pollList.size() >0){
			// Walks the list from last to first; a bitmap still null after a failed download is
			// sent anyway.
			for (int i = Nu.pollList.size() - 1; i >= 0; i--) {
				PollingResp poll = Nu.pollList.get(i);
				String imgurl = poll.getmTitleImage();
				if(imgurl!=null&&!"".equals(imgurl)){
					String imgname = imgurl.substring(imgurl.lastIndexOf("/")+1);
					String filePath = BitmapUtils.getImgPath()+ File.separator+imgname;
					Bitmap bitmap = Nu.getNotiPic(imgurl,filePath);
					if(bitmap == null){
					    if(BitmapUtils.downFile(imgurl,BitmapUtils.getImgPath(), imgname)){
					    	bitmap = Nu.getNotiPic(imgurl,filePath);
					    }
					}
					Object[] para = {poll ,bitmap , context};
					Utils.sendMsg(3, Nu.handler,para);
				}
        	}
		}
	
    }

    private final Context context;
}
