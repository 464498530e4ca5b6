/*
 * Worker thread that copies the Uri's bytes to savePath and posts the decoder's success or failure
 * message. It reads through the ContentResolver first. If that gives no stream or throws, it
 * retries with the path from RCImageUtils.getRealPath, which decoder.openInputStream opens as a
 * URL or a local file. On success obj carries savePath; on failure obj stays null.
 */
package com.nordetix.moreapp.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;

class CopyUriThread extends Thread{
	
	final BitmapDecoder decoder;
	private final Uri uri;
    private final String savePath;

	CopyUriThread(BitmapDecoder decoder, Uri uri, String savePath) {
		this.decoder = decoder;
		this.uri = uri;
		this.savePath = savePath;
	}

	@Override
    public void run() {
		int what = decoder.mMsgWhatSuccess;
		String resultPath = null;
		try {
			final ContentResolver resolver = decoder.mContext.getContentResolver();
			InputStream is = resolver.openInputStream(uri);
			if (is != null) {
				decoder.copyFile(is, savePath);
				resultPath = savePath;
            } else {
                what = decoder.mMsgWhatFailed;
            }
		} catch (Exception e) {
			e.printStackTrace();
			what = decoder.mMsgWhatFailed;
		}
		// The fallback runs only after the first attempt has failed; if the fallback also fails,
		// what keeps the failure code.
		if(what == decoder.mMsgWhatFailed){
			String realPath = RCImageUtils.getRealPath(decoder.mContext, uri);
			if(!TextUtils.isEmpty(realPath)){
				try{
					InputStream is = decoder.openInputStream(realPath);
				    if(is != null){
				    	decoder.copyFile(is, savePath);
						resultPath = savePath;
						what = decoder.mMsgWhatSuccess;
				    }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}


        Message msg = decoder.mHandler.obtainMessage();
        msg.what = what;
        if(resultPath != null){
        	msg.obj = resultPath;
        }
        decoder.mHandler.sendMessage(msg);
    }
}
