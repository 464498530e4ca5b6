/*
 * Creates the app's storage folders from AppPaths through one eagerly built instance, and gives
 * each folder an empty .nomedia file, which tells Android's media scanner to skip it. A failed
 * mkdirs or file creation does not stop the loop, so the next folder is still tried.
 */
package com.lanvebex.crazyemoji.util;

import java.io.File;
import java.io.IOException;

public class StorageDirs
{
	private static final StorageDirs INSTANCE = new StorageDirs();               //注意：静态成员变量也可以在静态初始化代码块里赋值
	private boolean initialized = false;
	
	private StorageDirs(){

	}
	public static final StorageDirs getInstance(){
		return INSTANCE;
	}
	
	public void createDirectories(){
		String[] dirs = new String[] { AppPaths.rootDir, AppPaths.appDir, AppPaths.fontsDir, AppPaths.backgroundsDir , 
				AppPaths.tempDir , AppPaths.stickerDir , AppPaths.tempSourceDir , AppPaths.cacheDir };
		for(String dir : dirs) {
			File file = new File(dir);
			ensureDirectory(file);
			createNoMediaFile(file);
		}
	}
	
	private void ensureDirectory(File dir) {
		if (!dir.exists()){
			dir.mkdirs();
		}
	}
	
	private void createNoMediaFile(File dir) {
		File file = new File(dir, ".nomedia");
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
