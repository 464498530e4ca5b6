/*
 * Wraps the shared image loader singleton. It builds display options once, initializes the loader
 * lazily with a disk cache in the sticker directory when external storage is mounted, and displays
 * URIs in image views. displayImage calls ensureInitialized before every load, so callers need no
 * setup step. clearCache works on its own: it empties the memory cache and deletes the app cache
 * folder without touching initialization.
 */
package com.lanvebex.crazyemoji.common;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lanvebex.crazyemoji.CrazyEmojiApplication;
import com.lanvebex.crazyemoji.util.AppPaths;
import com.lanvebex.crazyemoji.util.FileDeleter;

import java.io.File;

public class ImageLoaderHelper
{

    private static ImageLoaderHelper instance;

    private static DisplayImageOptions defaultDisplayOptions;
    private static DisplayImageOptions noCacheDisplayOptions;
    private static DisplayImageOptions plainDisplayOptions;
    private static DisplayImageOptions transparentDisplayOptions;

    /**
     * Built once when the class loads. defaultDisplayOptions caches in memory and on disk, decodes
     * with in-sample scaling and RGB_565, and shows the given resource IDs while loading, on
     * failure and for empty URIs. The other three options change the caching, the EXIF handling
     * and the placeholders.
     */
    static
    {
        defaultDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(2130837717)
                .showImageOnLoading(2130837718)
                .showImageOnFail(2130837717).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        
        noCacheDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(2130837717).showImageOnLoading(2130837718)
                .showImageOnFail(2130837717).considerExifParams(true).build();
        
        plainDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        
        transparentDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent).build();
    }

    /**
     * Per-instance options that keep the view's old image during loading instead of resetting it.
     */
    private DisplayImageOptions noResetDisplayOptions = new DisplayImageOptions.Builder()
    .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
    .considerExifParams(false).showImageOnLoading(2130837718)
    .bitmapConfig(Bitmap.Config.RGB_565).build();
    
    /**
     * Built at the first initialization and reused later, so every re-initialization applies the
     * same settings.
     */
    private ImageLoaderConfiguration defaultLoaderConfig = null;
    private ImageLoaderConfiguration stickerLoaderConfig = null;
    
    /**
     * Starts as defaultConfig; ensureInitialized sets it back to that value after each
     * initialization.
     */
    private ImageLoaderConfigType configType = ImageLoaderConfigType.defaultConfig;


    private ImageLoaderHelper()
    {
    }


    public static synchronized ImageLoaderHelper getInstance()
    {
        if ( instance == null )
            instance = new ImageLoaderHelper();
        return instance;
    }


    public void displayImage(String uri, ImageView imageView)
    {
      ensureInitialized();
      ImageLoader.getInstance().displayImage(uri, imageView, defaultDisplayOptions);
    }

    
    
    /**
     * Makes the loader run with the default configuration. A loader marked as using the sticker
     * configuration is destroyed first, and then an uninitialized loader gets defaultLoaderConfig.
     */
    private void ensureInitialized()
    {
      ImageLoader il = ImageLoader.getInstance();

      boolean initialized = il.isInited();
      if(initialized && configType == ImageLoaderConfigType.stickerConfig)
      {
        ImageLoader.getInstance().destroy();
        initialized = false;
      }

      if(!initialized)
      {
        if(defaultLoaderConfig == null)
        {
            CrazyEmojiApplication app = CrazyEmojiApplication.getInstance();
          // Uses one low-priority worker thread, FIFO order, weak references in memory and
          // MD5-named disk files, so images load one at a time in request order.
          ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(app)
          .threadPriority(Thread.NORM_PRIORITY - 2)
          .denyCacheImageMultipleSizesInMemory()
          .memoryCache(new WeakMemoryCache())
          .threadPoolSize(1)
          .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(
              QueueProcessingType.FIFO);
          File cache = getCacheDirectory();
          // With no mounted external storage, no disk cache is set here and the library's default
          // location applies.
          if(cache != null)
            builder.discCache(new UnlimitedDiscCache(cache));
    
          defaultLoaderConfig = builder.build();
        }
        il.init(defaultLoaderConfig);
        configType = ImageLoaderConfigType.defaultConfig;
      }
    }
    
    
    /**
     * Any exception is caught and ignored, so a failure partway through ends the method quietly.
     */
    public static void clearCache()
    {
      try
      {
        ImageLoader.getInstance().clearMemoryCache();
        File folder = new File(AppPaths.cacheDir);
        if(folder.exists())
        FileDeleter.deleteFile(folder);
      }
      catch ( Exception e )
      {

      }
    }
    


    /**
     * Creates the sticker directory when it is missing and returns it, or returns null when
     * external storage isn't mounted.
     */
    private File getCacheDirectory()
    {
      String cacheDirectoryName = null;
      boolean existSdDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
      if(existSdDir)
      {
        cacheDirectoryName = AppPaths.stickerDir;
        File dir = new File(cacheDirectoryName);
        if(!dir.exists())
          dir.mkdirs();
        return dir;
      }
      else
        return null;
    }
}
