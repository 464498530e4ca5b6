/*
 * Checks that app start installs the seven bundled packs. Each pack is unzipped into
 * stickerDir/emoji_0N/ and gets one row per picture under category -N, in numeric file order. A
 * pack whose folder and rows both exist is skipped. Installation finishes on other threads and
 * posts to the main looper, so awaitPacks polls the database while idling the looper. A second
 * test calls ZipExtractor directly with a zip that holds an entry whose name is not a number.
 */
package com.lanvebex.crazyemoji.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvebex.crazyemoji.CrazyEmojiApplication;
import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.dao.sqlite.SqliteStickerDao;
import com.lanvebex.crazyemoji.data.sqlite.SqliteCategoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EmojiPackInstallTest {
    /**
     * The cast only succeeds if Robolectric built the app's own application class, whose onCreate
     * starts the install.
     */
    private final CrazyEmojiApplication app = (CrazyEmojiApplication) RuntimeEnvironment.getApplication();

    /** Sticker paths of a category in row order, once the copy, broadcast and unzip threads are done. */
    private List<String> rows(int category) {
        List<String> paths = new ArrayList<>();
        for (EmojiCategory c : new SqliteStickerDao(app).getCategories(category)) paths.add(c.getFilePath());
        return paths;
    }

    private void awaitPacks() throws InterruptedException {
        // One 20-second deadline covers all seven packs together, not each pack separately.
        long end = System.currentTimeMillis() + 20000;
        for (int pack = 1; pack <= 7; pack++) {
            // Every pack holds four pictures, so a count below 4 means it is still installing.
            // Once the deadline passes, the assertTrue fails with the pack number.
            while (rows(-pack).size() < 4) {
                assertTrue("pack " + pack + " not installed", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void appStartInstallsEachPackOnceSortedByNumber() throws Exception {
        // Robolectric already ran onCreate before the test. Waiting here lets that install finish,
        // so it cannot write files or rows after the cleanup below.
        awaitPacks();
        // The packs may have been installed by an earlier test in this JVM: start from nothing.
        FileDeleter.deleteFile(new File(AppPaths.stickerDir));
        // The rows are deleted as well as the folders, because a pack is skipped only when its
        // folder and rows both exist.
        for (int pack = 1; pack <= 7; pack++) new SqliteCategoryStore(app).deleteCategory(-pack);
        app.onCreate();
        awaitPacks();
        for (int pack = 1; pack <= 7; pack++) {
            String dir = AppPaths.stickerDir + "emoji_0" + pack + "/";
            List<String> expected = new ArrayList<>();
            // The expected order is 1, 2, 3, 10, which is numeric order; a string sort would put
            // 10 before 2.
            for (String n : new String[] {"1", "2", "3", "10"}) {
                expected.add(dir + n + ".png");
                assertTrue(new File(dir + n + ".png").length() > 0);
            }
            assertEquals(expected, rows(-pack));
        }
        // A second start finds the folders and their rows: nothing is unzipped or saved again.
        app.onCreate();
        // A fixed short wait is used instead of polling, because nothing new should appear. A
        // count of 4 rather than 8 shows no duplicate rows were saved.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        for (int pack = 1; pack <= 7; pack++) assertEquals(4, rows(-pack).size());
        // A folder whose rows are gone is unzipped again on the next start.
        new SqliteCategoryStore(app).deleteCategory(-3);
        // The emoji_03 folder still exists here, so this start re-unzips the pack because its rows
        // are missing.
        app.onCreate();
        awaitPacks();
        assertEquals(4, rows(-3).size());
    }

    @Test
    public void zipWithNonNumericEntrySavesNoRowsButWritesEveryFile() throws Exception {
        // Three entries of three bytes each; only the middle name, smile, has no number in it.
        File zip = new File(app.getCacheDir(), "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"1.png", "smile.png", "2.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(new byte[] {1, 2, 3});
            }
        }
        String dir = app.getCacheDir() + "/bad/";
        ZipExtractor.extractZip(app, zip.getPath(), dir, EmojiCategory.PACKAGED_STICKER_CATE_ID_8);
        // The one entry that cannot be numbered leaves the whole zip with no saved rows.
        assertTrue(rows(EmojiCategory.PACKAGED_STICKER_CATE_ID_8).isEmpty());
        // Entries before and after the bad one are written.
        assertTrue(new File(dir + "1.png").exists());
        assertTrue(new File(dir + "2.png").exists());
    }
}
