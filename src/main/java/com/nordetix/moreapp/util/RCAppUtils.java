/*
 * Static helpers for package queries, opening apps and store pages, reading device and locale
 * details, building dialogs and shortcuts, and hashing. The only shared state is platformAppList,
 * filled once when the class loads and read by isPlatformApplication and
 * getAllCompanyApplicationPackages. Several helpers chain: startApplication checks
 * isApplicationInstalled and then launches the app or opens its store page,
 * startApplicationByDownloadUrl falls back to openUrl, getIp defers to getWifiIp and intToIp, and
 * both metadata getters go through getMetaData. Many lookups catch their failure and return a
 * default such as -1, 0, "" or null.
 */
package com.nordetix.moreapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.nordetix.apps.R;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RCAppUtils
{

    private static final long A_DAY = 1000 * 60 * 60 * 24;

    /**
     * isPlatformApplication matches against these names exactly, using case-sensitive
     * List.contains. getAllCompanyApplicationPackages returns this same list object, so changes
     * made through it alter later checks.
     */
    private static final List<String> platformAppList = new ArrayList<String>();

    static
    {
        platformAppList.add("com.androidloard.optimizemaster");
        platformAppList.add("com.powerapps.camera");
        platformAppList.add("com.nordetix.phototalk");
        platformAppList.add("com.androidlord.optimizationbox");
        platformAppList.add("com.androidlord.batterysave.international");
        platformAppList.add("com.androidlord.cacheclear");
        platformAppList.add("com.androidlord.applock.international");
        platformAppList.add("com.androidlord.barcodescanner");
        platformAppList.add("com.nordetix.watermark");
        platformAppList.add("com.nordetix.nocrop");
        platformAppList.add("com.nordetix.instamark");
    }

    /**
     * 是否是平台产品
     * 
     * @param pkgName 包名
     * @return true 是；false 否
     */
    public static boolean isPlatformApplication(String pkgName)
    {
        return platformAppList.contains(pkgName);
    }

    public static int getRCAdId(Context context) throws NameNotFoundException
    {
        ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        Bundle bundle = app.metaData;
        // Unlike getMetaDataInt, a missing package throws to the caller, and a missing key yields
        // Bundle.getInt's default of 0 rather than -1.
        return bundle.getInt("rcad_id");
    }

    public static int getMetaDataInt(Context context, String key)
    {
        // -1 is returned when the package lookup fails, when the manifest has no metadata bundle,
        // or when the key is absent.
        int value = -1;
        try
        {
            Bundle bundle = getMetaData(context, context.getPackageName());
            if (bundle != null)
                value = bundle.getInt(key, -1);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return value;
    }
    
    public static String getMetaDataString(Context context, String key)
    {
        // null covers the same three cases as in getMetaDataInt.
        String value = null;
        try
        {
            Bundle bundle = getMetaData(context, context.getPackageName());
            if (bundle != null)
                value = bundle.getString(key);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return value;
    }

    private static Bundle getMetaData(Context context, String pkgName) throws NameNotFoundException
    {
        ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        // metaData is null when the application declares no meta-data entries, which both getters
        // check before reading.
        return app.metaData;
    }

    /**
     * 获取所有的公司应用
     * 
     * @return
     */
    public static List<String> getAllCompanyApplicationPackages()
    {
        return platformAppList;
    }

    /**
     * @param context context
     * @return Mac address
     */
    public static String getDeviceId(Context context)
    {
        // Returns the MAC string reported by the Wi-Fi connection info, or null when there is no
        // info; getMACAddress does the same.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = null;
        if (info != null)
        {
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * 获取应用版本换
     * 
     * @param context
     * @param pkgName
     * @return
     */
    public static int getVersionCode(Context context, String pkgName)
    {
        int verCode = 0;
        PackageManager manager = context.getPackageManager();

        try
        {
            // 0 is returned when the package is not installed.
            verCode = manager.getPackageInfo(pkgName, 0).versionCode;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取应用版本名字
     * 
     * @param context
     * @param pkgName
     * @return
     */
    public static String getVersionName(Context context, String pkgName)
    {
        String verName = "";
        PackageManager manager = context.getPackageManager();

        try
        {
            // "" is returned when the package is not installed; an installed package's own
            // versionName may still be null.
            verName = manager.getPackageInfo(pkgName, 0).versionName;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 查找在Google Play中的应用
     * 
     * @param context
     * @param pkgName
     */
    public static void searchAppInGooglePlay(Context context, String pkgName, String referrer)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("market://details?id=").append(pkgName);
        if (!TextUtils.isEmpty(referrer))
        {
            builder.append("&").append(referrer);
        }
        Uri uri = Uri.parse(builder.toString());
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception from the first start switches to the web store page for the same
            // package and referrer; an exception from this second start reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + pkgName + "&" + referrer)));
        }
    }

    public static void searchAppInGooglePlay(Context context, String pkgName)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("market://details?id=").append(pkgName);
        Uri uri = Uri.parse(builder.toString());
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + pkgName)));
        }
    }
   
    
    public static void startApplication(Context context, String pkgName, String referrer)
    {
        // An installed app is launched directly; otherwise its store page opens, and this overload
        // passes the referrer on.
        if (isApplicationInstalled(context, pkgName))
        {
            startApplicationExist(context, pkgName);
        }
        else
        {// 未安装
            searchAppInGooglePlay(context, pkgName, referrer);
        }
    }
    
    public static void startApplication(Context context, String pkgName)
    {
        if (isApplicationInstalled(context, pkgName))
        {
            startApplicationExist(context, pkgName);
        }
        else
        {
            searchAppInGooglePlay(context, pkgName);
        }
    }

    /**
     * 开启应用程序
     * 
     * @param context
     * @param pkgName
     */
    public static void startApplicationExist(Context context, String pkgName)
    {
        PackageManager pkgManager = context.getPackageManager();
        context.startActivity(pkgManager.getLaunchIntentForPackage(pkgName));
    }

    /**
     * 检测包名为<b>pkgName</b>的应用程序是否安装
     * 
     * @param context
     * @param pkgName 应用程序包名
     * @return true 已安装；false 未安装
     */
    public static boolean isApplicationInstalled(Context context, String pkgName)
    {
        boolean isInstalled = false;
        // Null or empty names return false without any query. Both lookups must succeed, and any
        // exception, not only NameNotFoundException, yields false.
        if (!TextUtils.isEmpty(pkgName))
        {
            try
            {
                PackageManager pm = context.getPackageManager();
                pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            }
            catch (Exception e)
            {
            }
        }
        return isInstalled;
    }

    /**
     * 获取兼容的AlertDialog.Builder
     * 
     * @param ctx
     * @return
     */
    @SuppressLint("NewApi")
    public static AlertDialog.Builder getAlertDialogBuilder(Context ctx)
    {
        AlertDialog.Builder builder = null;
        // The themed constructor exists only from API 11, above GINGERBREAD_MR1 (level 10); older
        // devices get the default-theme builder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            builder = new AlertDialog.Builder(ctx, R.style.Theme_Dialog_Update);
        }
        else
        {
            builder = new AlertDialog.Builder(ctx);
        }
        return builder;
    }
    
    @SuppressLint("NewApi")
    public static AlertDialog.Builder getAlertDialogBuilder(Context ctx, int theme)
    {
        AlertDialog.Builder builder = null;
        // Same API check as above; on API 10 and below, the theme argument is not used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            builder = new AlertDialog.Builder(ctx, theme);
        }
        else
        {
            builder = new AlertDialog.Builder(ctx);
        }
        return builder;
    }

    /**
     * 获取Dialog统一风格对话框
     * 
     * @param ctx
     * @return
     */
    public static Dialog getCustomDialog(Context ctx)
    {
        Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog_Custom);
        return dialog;
    }

    /**
     * 判断两个时间是否是同一天
     * 
     * @param time1 时间1
     * @param time2 时间2
     * @return true 是同一天；false 不是同一天
     */
    public static boolean isSameDay(long time1, long time2)
    {
        // Each time is shifted by the default time zone's offset at that time, so integer division
        // compares local calendar days. Example: A_DAY is 86,400,000; in UTC, times 86,399,999 and
        // 86,400,000 are 1 ms apart but fall on days 0 and 1.
        TimeZone zone = TimeZone.getDefault();
        if (((time1 + zone.getOffset(time1)) / A_DAY) == ((time2 + zone.getOffset(time2)) / A_DAY))
            return true;
        return false;
    }

    /**
     * 开启android自带的主界面
     * 
     * @param context
     */
    public static void startAndroidHome(Context context)
    {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as a
        // Service or the application context.
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(mHomeIntent);
    }

    /**
     * @param context
     * @return 获取应用版本号
     * @throws NameNotFoundException
     */
    public static int getApplicationVersionCode(Context context) throws NameNotFoundException
    {
        // Reads this app's own version code; unlike getVersionCode, NameNotFoundException is
        // passed to the caller.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    public static String getMACAddress(Context ctx)
    {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = null;
        if (info != null)
        {
            macAddress = info.getMacAddress();
        }

        return macAddress;
    }

    public static String getScreenSizeStr(Context ctx)
    {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The result is the display's pixel size as width*height: for example, 1080 by 1920
        // becomes "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getTimeZoneId(Context ctx)
    {
        // Calendar.getInstance with a locale still uses the default time zone, since the locale
        // affects only calendar rules.
        Calendar cal = Calendar.getInstance(ctx.getResources().getConfiguration().locale);

        TimeZone tz = cal.getTimeZone();

        if (tz == null)
        {
            tz = TimeZone.getDefault();
        }
        // Uses the raw offset, so daylight saving is ignored, and integer division truncates
        // toward zero: +5:30 gives 19,800,000 / 3,600,000 = 5, and -3:30 gives -3.
        int hour = (tz.getRawOffset()) / (3600 * 1000);

        return hour;
    }

    public static String getSIMCarrieroperator(Context ctx)
    {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the subscriber ID from TelephonyManager rather than an operator name; it can be
        // null, for example when no SIM is present.
        return manager.getSubscriberId();
    }

    public static Location getLocationQuick(Context ctx)
    {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Providers are checked in the order GPS, network, passive, and only the first enabled one
        // is asked. Its cached fix may be null even when a later provider has one, and no new fix
        // is requested.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
        {
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        return location;
    }

    public static String getIp(Context ctx)
    {
        try
        {
            // Scans each interface's non-loopback IPv4 addresses. The first address starting with
            // "192.168" makes the method return the Wi-Fi IP from WifiManager instead of that
            // address. With no such address, or on any exception, the result is null.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address)
                    {
                        String temp = inetAddress.getHostAddress();
                        if (temp.startsWith("192.168"))
                        {
                            return getWifiIp(ctx);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
        return null;
    }

    public static String getWifiIp(Context ctx)
    {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        String ip = null;
        if (wifiInfo != null)
        {
            ip = intToIp(wifiInfo.getIpAddress());
        }
        return ip;
    }

    public static String intToIp(int i)
    {

        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static String getLanguage()
    {
        String language = Locale.getDefault().getLanguage();
        // Only Chinese gets a region suffix. "zh" with country "CN" stays "zh"; "zh" with any
        // other country, including an empty one, becomes "zh_TW"; other languages return their
        // bare code, such as "en".
        if (language.equals("zh"))
        {
            String country = Locale.getDefault().getCountry().toLowerCase();
            StringBuilder builder = new StringBuilder();
            builder.append(language);
            if (!country.equals("cn"))
            {
                builder.append("_").append("TW");
            }
            language = builder.toString();
        }

        return language;
    }

    public static void feedback(Context ctx, String feedbackEmail, String appName)
    {
        try
        {
            // A SENDTO intent with a mailto: address opens a mail composer with the subject
            // "[appName]Support" and an empty body.
            Intent itent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", feedbackEmail, null));
            itent.putExtra(Intent.EXTRA_TEXT, "");
            itent.putExtra(Intent.EXTRA_SUBJECT, "[" + appName + "]Support");
            ctx.startActivity(itent);
        }
        catch (Exception e)
        {
            // The class-name comparison matches ActivityNotFoundException itself but not its
            // subclasses; every other exception is swallowed without a message.
            if (e.getClass().getName().equals(ActivityNotFoundException.class.getName()))
                Toast.makeText(ctx, R.string.rc_apps_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isSystemApplication(Context context, String packageName)
    {
        ApplicationInfo appInfo = null;
        boolean notFound = false;
        try
        {
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were uninstalled
            // but kept their data.
            appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        }
        catch (NameNotFoundException e)
        {
            Log.e("more apps", "cannot find application " + packageName);
            notFound = true;
        }

        if (appInfo != null)
            return !appInfo.sourceDir.startsWith("/data/app/");
        else
            // if not found, we think it is a pre installed.
            return notFound;

    }

    public static void createShortcut(Activity context, int appName, int appIcon, String gallery)
    {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut starts the activity class named by gallery inside this app's package,
        // marked as a launcher entry.
        shortcutIntent.setClassName(context, gallery);

        // The launcher handles this broadcast; appName and appIcon are resource IDs resolved
        // against this activity.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appName));
        // 不允许重复创建
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        Parcelable iconRes = Intent.ShortcutIconResource.fromContext(context, appIcon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        context.sendBroadcast(intent);
    }

    public static boolean isExternalStorageEnable()
    {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted read-write state counts; MEDIA_MOUNTED_READ_ONLY and every other
        // state give false.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        return false;
    }

    public static int getStatusBarHeight(Context mContext)
    {
        int statusBarHeight = 0;
        try
        {
            // Reads the framework's internal status_bar_height dimension by reflection; any
            // failure along the way, such as a missing class or field, leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getActionbarHeight(Context context)
    {

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Returns 0 when the theme defines no actionBarSize; otherwise the dimension is converted
        // to pixels with the current display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context
                    .getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    public static boolean isNetworkActived(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no connection; otherwise the network must be connected, not
        // merely connecting.
        return info != null ? info.isConnected() : false;
    }

    private static int getSystemVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasShortCut(Context mContext, String appName)
    {
        String url = "";

        Cursor c = null;
        System.out.println(getSystemVersion());

        // Below API 8 the older launcher settings provider is queried, and from API 8 on the
        // launcher2 provider; a row matches when its title equals appName.
        if (getSystemVersion() < Build.VERSION_CODES.FROYO)
        {
            url = "content://com.android.launcher.settings/favorites?notify=true";
        }
        else
        {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }

        ContentResolver resolver = mContext.getContentResolver();

        c = resolver.query(Uri.parse(url), null, "title=?", new String[]
        {
            appName
        }, null);
        // Any matching row gives true and a null cursor gives false; the cursor is closed on both
        // paths.
        if (c != null && c.moveToFirst())
        {
            c.close();
            return true;
        }
        if (c != null)
            c.close();

        return false;
    }

    public static String Md5(String str)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++)
            {
                // Each signed byte is mapped to 0-255 and padded to two hex digits: -5 becomes
                // 251, giving "fb", and 10 gives "0a". The 16 digest bytes give a 32-character
                // lowercase string.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // null is returned only when MessageDigest has no MD5 implementation.
        return null;
    }
    
    public static void copyText(Context context, String label, String text){
    	ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    	// Replaces the current primary clip with a single plain-text item carrying the given
    	// label.
    	clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    	
    }

    /**
     * 查找出售者的应用列表
     * 
     * @param context
     * @param account 卖家账号
     */
    public static void searchApplicationsByAccount(Context context, String account,
            String referrer)
    {
        try
        {
            // The store's pub: search lists apps by that publisher, with the referrer appended
            // after "&". Only ActivityNotFoundException leads to the web fallback, and an
            // exception from the fallback reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:" + account + "&" + referrer)));
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:" + account + "&"
                            + referrer)));
        }
    }

    public static void searchApplicationsByAccount(Context context, String account)
    {
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:" + account)));
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/search?q=pub:" + account)));
        }
    }

    /**
     * 
     * @param context
     * @param instagramUserName instagram 用户名
     */
    public static void startInstagramUserProfile(Context context, String instagramUserName)
    {
        Uri uri = Uri.parse("http://instagram.com/_u/" + instagramUserName);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits the intent to the Instagram app, which opens the /_u/ profile link.
        // Without that app the start throws ActivityNotFoundException and the web profile opens
        // instead. If that start also fails, the first error is printed and not rethrown.
        likeIng.setPackage("com.instagram.android");

        try
        {
            context.startActivity(likeIng);
        }
        catch (ActivityNotFoundException anfe)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.instagram.com/" + instagramUserName));
            try
            {
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                anfe.printStackTrace();
            }
        }
    }

    public static boolean isBirthday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so MONTH == 1 is February: the result is true only on 1
        // February in the default time zone.
        return calendar.get(Calendar.DATE) == 1 && calendar.get(Calendar.MONTH) == 1;
    }
    
    public static void openUrl(Context context, String url){
        // Null or empty URLs are ignored; a failing start, such as when no app handles the scheme,
        // is printed and not rethrown.
        if(!TextUtils.isEmpty(url)){
        	Intent intent=new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse(url));
        	try{
        		context.startActivity(intent);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
    }
    
    public static void startApplicationByDownloadUrl(Context context, String downloadUrl, String pkgName){
    	// Unlike startApplication, an app that is not installed opens downloadUrl through openUrl
    	// rather than a store page.
    	if (isApplicationInstalled(context, pkgName))
        {
    		startApplicationExist(context, pkgName);
        }else{
        	openUrl(context, downloadUrl);
        }
    }
}
