/*
 * Groups app-wide helpers: screen-size and network checks, share intents aimed at specific apps,
 * and the install path for the bundled emoji packs. installEmojiPack copies a zip from assets into
 * stickerDir on a new thread when the zip is missing. handleEmojiPack then clears the category
 * record and broadcasts an unzip request when the unpacked folder is absent. When the folder
 * exists but the database has no stickers for it, handleEmojiPack starts an UnzipEmojiTask
 * instead. Several of these steps may run on background threads at once.
 */
package com.lanvebex.crazyemoji.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.data.sqlite.SqliteCategoryStore;
import com.lanvebex.crazyemoji.dao.sqlite.SqliteStickerDao;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CommonUtil {
	/**
	 * Static flag shared by the whole process; this class only exposes it through the two
	 * accessors and never sets it itself.
	 */
	private static boolean copying = false ;

	public static boolean isCopying() {
		return copying;
	}

	public static  void setCopying(boolean copying) {
		CommonUtil.copying = copying;
	}

	public static boolean isTablet(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Diagonal in inches from pixels over dpi on each axis: 1200×1920 px at 240 dpi is 5 × 8
		// inches, and √89 ≈ 9.4 is at least 6.0, so the device counts as a tablet.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		double screenInches = Math.sqrt(y + x);
		return screenInches >= 6.0;
	}

	private static Intent createShareIntent(File file) {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		shareIntent.setType("image/*");
		return shareIntent;
	}

	public static void showConfirmDialog(Context context, String message,
			final String okText, final String cancelText,
			final DialogInterface.OnClickListener listener) {
		// The cancel button has no listener, so it only dismisses the dialog; the given listener
		// runs only for the positive button.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(okText, listener)
				.setNegativeButton(cancelText, null).create().show();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, info is null and the result is false.
		return info != null && info.isConnected();
	}

	public static void shareToWhatsApp(Context context ,Uri uri){
		Intent shareIntent= new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// FLAG_ACTIVITY_NEW_TASK lets the share start from a non-activity context.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setPackage("com.whatsapp");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		try {
			// Only a missing WhatsApp handler is caught here; the second toast reports that case,
			// and the first toast is shown after a successful start.
			context.startActivity(shareIntent);
			ToastHelper.showFormattedToast(context, "WhatsApp");
		} catch (ActivityNotFoundException e) {
			ToastHelper.showSecondFormattedToast(context, "WhatsApp");
		}
	}
	
	public static void shareToInstagram(Context context, File file) {
		try {
			final Intent shareIntent = createShareIntent(file);
			shareIntent.setPackage("com.instagram.android");
			context.startActivity(shareIntent);
			ToastHelper.showFormattedToast(context, "Instagram");
		} catch (Exception e) {
			ToastHelper.showSecondFormattedToast(context, "Instagram");
		}
	}

	public static void shareToFacebook(Context context, File file) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.facebook.katana");
			Uri uri = Uri.fromFile(file);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(intent);
			ToastHelper.showFormattedToast(context, "Facebook");
		} catch (Exception e) {
			ToastHelper.showSecondFormattedToast(context, "Facebook");
		}
	}

	public static void shareImage(Context context,File file) {
		// Unlike the app-specific share methods, nothing is caught here, so a failed startActivity
		// reaches the caller.
		final Intent shareIntent = createShareIntent(file);
		shareIntent.removeExtra(Intent.EXTRA_TEXT);
		context.startActivity(shareIntent);
	}

	public static void saveToAlbum(Context context ,File srcFile){
		RCImageUtils.notifyAlbumInsertToContentProvider(context, srcFile);
		ToastHelper.showToast(context, context.getString(R.string.l_a_s));
	}
	
	public static void installEmojiPack(Context context, String zipName){
		// If the zip is missing, the copy runs on a new thread and that thread installs the pack;
		// otherwise installation continues on the caller's thread.
		File file = new File( AppPaths.stickerDir + zipName );
		if(FileUtils.isMissing(file)){
			Log.e("CommonUtil", "开始拷贝咯.......");
			new Thread(new CopyEmojiTask(context, zipName)).start();
		}else{
			Log.e("CommonUtil", "不需要复制到sd卡,接下来进入发送解压广播....");
			handleEmojiPack(context, zipName);
		}
	}
	
	/**
	 * Copies the asset to stickerDir+name in 512-byte chunks. handleEmojiPack runs only after a
	 * complete copy; after an IOException the partly copied file is deleted, so the next start
	 * copies it again.
	 */
	static void copyAssetToSdcard(Context context ,String name) {
		InputStream fi = null;
		FileOutputStream fo = null;
		try {
			fi = context.getResources().getAssets().open(name);
			File file = new File(AppPaths.stickerDir);
			// The directory is created first because FileOutputStream cannot create missing parent
			// folders.
			if(!file.exists()){
				file.mkdirs();
			}
			fo = new FileOutputStream(AppPaths.stickerDir +name);
			int length = -1;
			byte[] buffer = new byte[1024 / 2];
			// The loop ends when read returns -1 at the end of the stream.
			while ((length = fi.read(buffer)) > 0) {
				fo.write(buffer, 0, length);
			}
			fo.flush();
			fo.close();
			fi.close();
			Log.e("initData", "initSuccess..."+name);
			// The pack is handled only after both streams are closed, so the next step sees a
			// complete file.
			handleEmojiPack(context, name);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fo != null)
					fo.close();
				if (fi != null)
					fi.close();
			} catch (IOException closeFailed) {
				closeFailed.printStackTrace();
			}
			new File(AppPaths.stickerDir + name).delete();
		}
	}
	
	private static void handleEmojiPack(Context context ,String zipName){
		// The pack folder is the zip name without its extension: emoji_03.zip gives stickerDir +
		// emoji_03. A name with no dot makes lastIndexOf return -1, and substring then throws.
		File emojiDir = new File(AppPaths.stickerDir+zipName.substring( 0 , zipName.lastIndexOf(".")) );
		if(FileUtils.isMissing(emojiDir)){
			recordStickerCategory(context,zipName);
			Log.e("CommonUtil", "然并卵,还是乖乖发送解压广播吧.....");
			Intent sendIntent = new Intent("com.lanvebex.unzip.emoji");
			// The packagename extra joins this app's package name and a string resource with
			// _AND_; emojiname carries the zip's file name.
			sendIntent.putExtra("packagename", context.getPackageName() +"_AND_" + context.getString(R.string.ad_p_name_extra));
			sendIntent.putExtra("emojiname", zipName);
			context.sendBroadcast(sendIntent);
		}else {
			Log.e("CommonUtil", "文件夹存在,下面看看你库里面有木有数据咯.....");
			SqliteStickerDao dao = new SqliteStickerDao(context);
			int categoryId = EmojiCategory.getLocalStickerCategory( zipName.substring( 0 , zipName.lastIndexOf(".")) );
			List<String> list = dao.getStickerPaths(categoryId);
			// A null list means the query failed and is treated like no data, so the pack is
			// unzipped again.
			if ( list != null && list.size() != 0 ) {
				Log.e("CommonUtil", "我擦,你原来是高富帅啊,智慧与美貌并存....牛逼.");
			}else {
				//木有数据,缩在呢?
				Log.e("CommonUtil", "木有数据,终究成就不了高富帅还是屌丝,你还是乖乖的解压吧....");
				new Thread(new UnzipEmojiTask(zipName , context)).start();
			}
		}
	}
	
	private static void recordStickerCategory(Context context ,String zipName){
		int categoryId = EmojiCategory.getLocalStickerCategory( zipName.substring( 0 , zipName.lastIndexOf(".")) );
		new SqliteCategoryStore(context).deleteCategory(categoryId);
	}
	
	public static void installAllEmojiPacks(Context context){
		// Each call may start its own copy or unzip thread, so the seven packs can install
		// concurrently and finish in any order.
		installEmojiPack(context, "emoji_01.zip");
		installEmojiPack(context, "emoji_02.zip");
		installEmojiPack(context, "emoji_03.zip");
		installEmojiPack(context, "emoji_04.zip");
		installEmojiPack(context, "emoji_05.zip");
		installEmojiPack(context, "emoji_06.zip");
		installEmojiPack(context, "emoji_07.zip");
	}
}
