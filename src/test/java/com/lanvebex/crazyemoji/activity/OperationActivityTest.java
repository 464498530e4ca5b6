/*
 * Runs OperationActivity under Robolectric as the target of an ACTION_SEND carrying a file Uri to
 * a generated JPEG, then drives its panels and buttons and checks toasts, dialogs, wrapper counts
 * and saved files. Work done off the main thread is waited for with await, which keeps idling the
 * main looper until a condition holds or ten seconds pass. open builds the activity, waits for the
 * bottom bar and for the loading dialog to close, and keeps the controller so a test can destroy
 * the activity. WatermarkManager is a shared singleton, so tearDown resets it.
 */
package com.lanvebex.crazyemoji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.common.WatermarkManager;
import com.lanvebex.crazyemoji.common.WatermarkWrapper;
import com.lanvebex.crazyemoji.dao.sqlite.SqliteStickerDao;
import com.lanvebex.crazyemoji.data.sqlite.SqliteCategoryStore;
import com.lanvebex.crazyemoji.fragment.BottomBarFragment;
import com.lanvebex.crazyemoji.fragment.CategoryTabFragment;
import com.lanvebex.crazyemoji.fragment.FilterFragment;
import com.lanvebex.crazyemoji.util.AppPaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OperationActivityTest {

    @After
    public void tearDown() {
        WatermarkManager.getInstance().reset();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline, ten seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever background threads have posted to the main thread, so the
            // condition sees their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // Checked only after the condition fails, so a condition that holds on the last round
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The pause gives threads off the main looper time to progress before the next round.
            Thread.sleep(20);
        }
    }

    /**
     * A 60 x 40 solid colour picture; the bytes are always JPEG, whatever the name's extension, so
     * anim.gif is JPEG data under a .gif name.
     */
    public static File writeImage(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Reusing a name in one test overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField finds fields declared on OperationActivity itself, private ones
        // included, but not inherited ones.
        Field field = OperationActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Set by open and replaced by each call, so it holds the latest activity.
     */
    private ActivityController<OperationActivity> controller;

    private OperationActivity open(Uri uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri);
        controller = Robolectric.buildActivity(OperationActivity.class, intent).setup();
        final OperationActivity activity = controller.get();
        // A null Uri is the no-image case, which the caller checks itself, so the waits are
        // skipped.
        if (uri != null) {
            await(() -> activity.isFragmentShown(BottomBarFragment.class));
            awaitBackground();
        }
        return activity;
    }

    private OperationActivity openPhoto(String name) throws Exception {
        return open(Uri.fromFile(writeImage(name, Color.RED)));
    }

    /** The blurred background decodes on its own thread; the loading dialog hides when it is done. */
    private static void awaitBackground() throws Exception {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void sendSticker(OperationActivity activity, String path) {
        // Idling the main looper delivers the broadcast before the caller's assertions run.
        activity.sendBroadcast(new Intent("com.lanvebex.crazy.emoji.addsticker").putExtra("filepath", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestToast() {
        // Only the most recent toast is seen, and an identical earlier toast looks the same, hence
        // the resets before some checks.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sharedImageIsDecodedAndShown() throws Exception {
        OperationActivity activity = openPhoto("photo.jpg");
        assertNotNull(activity.sourceBitmap);
        // The picture itself is the first wrapper in the touch layout.
        assertEquals(1, activity.watermarkManager.getWrapperCount());
        assertEquals(1, activity.touchLayout.getChildCount());
    }

    @Test
    public void noImageToastsAndFinishes() throws Exception {
        OperationActivity activity = open(null);
        // Lets the toast and finish posted during creation run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.select_pic_failed), latestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterRowShowsFilteredBitmapAndGifIsRefused() throws Exception {
        final OperationActivity activity = openPhoto("photo.jpg");
        activity.findViewById(R.id.button_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFragmentShown(FilterFragment.class));
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.list)).getChildAt(0);
        // Ten filter thumbnails in the first row.
        assertEquals(10, row.getChildCount());
        row.getChildAt(3).performClick(); // 1002, a JNI filter
        // Filtering runs off the main thread, so the preview field is polled.
        await(() -> field(activity, "previewBitmap") != null);
        Bitmap filtered = (Bitmap) field(activity, "previewBitmap");
        // A new bitmap, though with the source's width.
        assertNotSame(activity.sourceBitmap, filtered);
        assertEquals(activity.sourceBitmap.getWidth(), filtered.getWidth());

        OperationActivity gif = open(Uri.fromFile(writeImage("anim.gif", Color.BLUE)));
        // No await follows, so the refusal must toast at once.
        gif.applyFilter(new com.lanvebex.crazyemoji.bean.FilterItem(1002, 0, 0).createFilter(gif), true);
        assertEquals(gif.getString(R.string.decode_gif_error), latestToast());
    }

    @Test
    public void stickerPanelTapAddsStickerUntilTheLimit() throws Exception {
        // The app's start installs the first emoji pack into this category; let it finish first.
        final SqliteStickerDao dao = new SqliteStickerDao(RuntimeEnvironment.getApplication());
        await(() -> dao.getCategories(-1).size() == 4);
        String sticker = writeImage("sticker.jpg", Color.GREEN).getPath();
        List<EmojiCategory> rows = new ArrayList<EmojiCategory>();
        // Twenty-five more rows in category -1, all pointing at the same sticker file.
        for (int i = 0; i < 25; i++) {
            EmojiCategory row = new EmojiCategory();
            row.setCategoryId(-1);
            row.setCategoryIntSize(i);
            row.setFilePath(sticker);
            rows.add(row);
        }
        // Written before the activity opens, so the panel reads them.
        new SqliteCategoryStore(RuntimeEnvironment.getApplication()).saveCategories(rows);
        OperationActivity activity = openPhoto("photo.jpg");
        activity.findViewById(R.id.button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFragmentShown(CategoryTabFragment.class));
        // 29 stickers make two pages of 24, so two indicator dots.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.layoutIndicator)).getChildCount());
        GridView grid = (GridView) activity.findViewById(R.id.sticker_grid);
        // A full first page.
        assertEquals(24, grid.getAdapter().getCount());
        // Tapping the first sticker adds a second wrapper next to the picture's.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.watermarkManager.getWrapperCount());

        // A path to no file adds nothing and toasts save failed.
        sendSticker(activity, sticker + ".missing");
        assertEquals(activity.getString(R.string.operation_save_failed), latestToast());
        // A file that is no image is refused the same way.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        new FileOutputStream(empty).close();
        // Cleared so the next check cannot pass on the previous identical toast.
        ShadowToast.reset();
        // Robolectric otherwise returns a bitmap even for undecodable bytes, and the empty file
        // would be accepted.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        sendSticker(activity, empty.getPath());
        assertEquals(activity.getString(R.string.operation_save_failed), latestToast());
        assertEquals(2, activity.watermarkManager.getWrapperCount());
        // Static, and lowered to the count already present, so any further sticker is refused.
        WatermarkManager.maxWrapperCount = 2;
        sendSticker(activity, sticker);
        assertEquals(2, activity.watermarkManager.getWrapperCount());
        // The limit toast is formatted with 1.
        assertEquals(String.format(activity.getString(R.string.prompt_limit), 1), latestToast());

        // The back arrow closes the sticker panel.
        activity.findViewById(R.id.back_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFragmentShown(CategoryTabFragment.class));
    }

    @Test
    public void deleteHandleAsksThenRemovesTheSticker() throws Exception {
        OperationActivity activity = openPhoto("photo.jpg");
        sendSticker(activity, writeImage("sticker.jpg", Color.GREEN).getPath());
        // The sticker just sent is the selected one.
        WatermarkWrapper sticker = activity.watermarkManager.getSelectedWrapper();
        // Deleting asks first; the wrapper stays until the positive button is clicked.
        sticker.getDeleteView().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.btn_confirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back to the picture's wrapper alone.
        assertEquals(1, activity.watermarkManager.getWrapperCount());
    }

    @Test
    public void blurButtonHidesAndShowsTheBlurredBackground() throws Exception {
        OperationActivity activity = openPhoto("photo.jpg");
        View background = activity.findViewById(R.id.img_image_background);
        activity.findViewById(R.id.btn_blur).performClick();
        // Toggles at once with no wait: the first click hides, the second shows.
        assertEquals(View.INVISIBLE, background.getVisibility());
        activity.findViewById(R.id.btn_blur).performClick();
        assertEquals(View.VISIBLE, background.getVisibility());
        // Shown again with a blur of 18.
        assertEquals(18, ((com.lanvebex.crazyemoji.widget.FullImageBackgroundView) background).getBlur());
        // The test ends only after the loading dialog is hidden again.
        awaitBackground();
    }

    @Test
    public void saveWritesJpegOnceAndPromptsForRating() throws Exception {
        final OperationActivity activity = openPhoto("photo.jpg");
        // The share item opens the sliding menu and shows its menu_layout.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(View.VISIBLE, activity.getSlidingMenu().findViewById(R.id.menu_layout).getVisibility());
        final File appDir = new File(AppPaths.appDir);
        activity.findViewById(R.id.btn_save).performClick();
        // Saving runs in the background, and its toast marks the end.
        await(() -> activity.getString(R.string.l_a_s).equals(latestToast()));
        // The filter counts only the .jpg files in the app folder.
        File[] saved = appDir.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        // A second tap saves the cached file again instead of capturing a new one.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.l_a_s), latestToast());
        assertEquals(1, appDir.listFiles((dir, name) -> name.endsWith(".jpg")).length);
        // Sharing the cached file to a missing app says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_whatsapp).performClick();
        // toast2 is formatted with the target app's name.
        assertEquals(String.format(activity.getString(R.string.toast2), "WhatsApp"), latestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Without the watermark the picture is captured and saved anew.
        ((CheckBox) activity.findViewById(R.id.cb_watermark)).setChecked(false);
        activity.findViewById(R.id.btn_save).performClick();
        // A second file appears, and the first one stays.
        await(() -> appDir.listFiles((dir, name) -> name.endsWith(".jpg")).length == 2);

        // The first save reaches the third step, so the rating prompt shows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        // The store button starts the listing and closes the prompt.
        popup.findViewById(R.id.google_play).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The listing's Uri carries the package name.
        assertTrue(store.getData().toString().contains(activity.getPackageName()));
        assertFalse(popup.isShowing());
    }

    @Test
    public void backAsksBeforeExitAndDeletesTheTempDir() throws Exception {
        OperationActivity activity = openPhoto("photo.jpg");
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back shows a confirm dialog first; its negative button cancels.
        assertEquals(activity.getString(R.string.btn_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Confirming clears the source bitmap before the activity is destroyed.
        assertNull(activity.sourceBitmap);
        // The folder is gone once destruction runs through the kept controller.
        controller.pause().stop().destroy();
        assertFalse(new File(AppPaths.tempSourceDir).exists());
    }
}
