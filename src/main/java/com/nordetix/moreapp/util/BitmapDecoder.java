/*
 * Copies or decodes an image named by a content Uri on a worker thread and reports the outcome to
 * a Handler. The async methods pass this object to CopyUriThread or DecodeUriThread, which call
 * back into copyFile, loadBitmap and openInputStream and then post a Message whose what is the
 * success or failure code given to the constructor. Results therefore arrive on the Handler's
 * thread, not the caller's, and those threads read the Context, Handler and codes without further
 * locking.
 */
package com.nordetix.moreapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDecoder{
	
	private static final int CONNECTION_TIME_OUT=10*1000;
	private static final int READ_TIME_OUT = 10*1000;
	Handler mHandler;
	int mMsgWhatFailed;
	int mMsgWhatSuccess;
	Context mContext;
	
	public BitmapDecoder(Context context, Handler handler, int successWhat, int failedWhat){
		this.mContext = context;
		this.mMsgWhatFailed = failedWhat;
		this.mMsgWhatSuccess = successWhat;
		mHandler = handler;
	}
	
	public void copyBitmapFromUriAsync(Uri imageUri, String dstPath){
		if(imageUri != null){
			new CopyUriThread(this, imageUri, dstPath).start();
		}else{
			// A null Uri fails at once: the failure message is posted from the calling thread and
			// no worker thread starts.
			Message msg = mHandler.obtainMessage();
			msg.what =  mMsgWhatFailed;
			mHandler.sendMessage(msg);
		}
	}
	
	public void decodeBitmapFromUriAsync(Uri imageUri, String destPath, int reqWidth, int reqHeight){
		if(imageUri != null){
			new DecodeUriThread(this, imageUri, destPath, reqWidth, reqHeight).start();
		}else{
			Message msg = mHandler.obtainMessage();
			msg.what =  mMsgWhatFailed;
			mHandler.sendMessage(msg);
		}
	}
	
	final void copyFile(InputStream src, String dstPath) throws IOException{
		File dstFile = new File(dstPath);
		FileOutputStream fos = new FileOutputStream(dstFile);
		try {
			// The whole source is read into memory in 1 MiB chunks before a single write, so
			// memory use grows with the file size; an existing destination file is truncated and
			// overwritten.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024*1024];
			int bytes;
			while ((bytes = src.read(buffer)) != -1){
				baos.write(buffer, 0, bytes);
			}
			baos.flush();
			baos.close();
			fos.write(baos.toByteArray());
			fos.flush();
		} finally {
			// The caller's stream is consumed and closed here, and both streams are closed even
			// when reading or writing throws.
			src.close();
			fos.close();
		}
	}
	
	final Bitmap loadBitmap(String srcSdcardPath, int reqWidth, int reqHeight) {
		int degree = RCImageUtils.getImageAngle(srcSdcardPath);
		return RCImageUtils.decodeSampledBitmapFromFile(srcSdcardPath, reqWidth, reqHeight, degree);
	}
	
	final InputStream openInputStream(String path) throws IOException{
		InputStream is = null;
		if(path.startsWith("https://") || path.startsWith("http://")){
			URL url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setReadTimeout(READ_TIME_OUT);
			connection.setConnectTimeout(CONNECTION_TIME_OUT);
			is = connection.getInputStream();
		}else{
			is = new FileInputStream(new File(path));
		}
		return is;
	}

}
