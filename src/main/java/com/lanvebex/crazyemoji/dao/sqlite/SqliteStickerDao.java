/*
 * Turns rows of emoji_sticker for one sticker_category_type into results. getCategories maps up to
 * 200 rows to EmojiCategory objects, and getStickerPaths keeps up to 5 sticker_path strings. Both
 * read inside a transaction on the helper's database. Both return null instead of a list when
 * anything in the query throws, so callers must check for null as well as for an empty list.
 */
package com.lanvebex.crazyemoji.dao.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.common.EmojiDatabaseHelper;
import com.lanvebex.crazyemoji.dao.StickerDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the emoji_sticker table through the shared EmojiDatabaseHelper. All callers share its one
 * database, which stays open: the pack install threads use it at the same time.
 */
public class SqliteStickerDao
        implements StickerDao {
    private EmojiDatabaseHelper helper;

    public SqliteStickerDao(Context context) {
        this.helper = EmojiDatabaseHelper.getInstance(context);
    }

    @Override
    public List<EmojiCategory> getCategories(int categoryType) {
        List<EmojiCategory> categories = new ArrayList<>();
        SQLiteDatabase database = this.helper.getReadableDatabase();
        database.beginTransaction();
        try {
            // The limit binds offset 0 and count 200; categoryType is an int, so concatenating it
            // adds only digits to the SQL.
            Cursor cursor = database.rawQuery("SELECT * FROM emoji_sticker WHERE sticker_category_type=" + categoryType + " limit ?,?", new String[]{"0", "200"});
            while (cursor.moveToNext()) {
                EmojiCategory category = new EmojiCategory();
                // The id comes from the row's sticker_category_type, so every entry carries the
                // categoryType that was asked for and only the path differs between entries.
                category.setCategoryId(cursor.getInt(cursor.getColumnIndex("sticker_category_type")));
                category.setFilePath(cursor.getString(cursor.getColumnIndex("sticker_path")));
                categories.add(category);
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            categories = null;
        } finally {
            database.endTransaction();
        }
        return categories;
    }

    @Override
    public List<String> getStickerPaths(int categoryType) {
        List<String> paths = new ArrayList<>();
        SQLiteDatabase database = this.helper.getReadableDatabase();
        database.beginTransaction();
        try {
            // Only the first 5 paths are read; handleEmojiPack uses this result only to test
            // whether a category has any rows at all.
            Cursor cursor = database.rawQuery("SELECT * FROM emoji_sticker WHERE sticker_category_type=" + categoryType + " limit ?,?", new String[]{"0", "5"});
            while (cursor.moveToNext()) paths.add(cursor.getString(cursor.getColumnIndex("sticker_path")));
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            paths = null;
        } finally {
            database.endTransaction();
        }
        return paths;
    }
}
