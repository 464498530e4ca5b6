/*
 * Stores sticker categories in the emoji_sticker table through the shared database helper.
 * saveCategories inserts one row per category holding its id and file path, and deleteCategory
 * removes rows by category id.
 */
package com.lanvebex.crazyemoji.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.common.EmojiDatabaseHelper;
import com.lanvebex.crazyemoji.data.CategoryStore;

import java.util.List;

public class SqliteCategoryStore implements CategoryStore {

	private EmojiDatabaseHelper dbHelper;

	public SqliteCategoryStore(Context context) {
		dbHelper = EmojiDatabaseHelper.getInstance(context);
	}

	@Override
	public void saveCategories(List<EmojiCategory> stickerCategorys) {
		// All rows go in one transaction. insertOrThrow stops the loop on the first failure, and
		// without setTransactionSuccessful the finally block rolls back every insert.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); // 手动设置开始事务
		try {
			// An empty list commits an empty transaction; a null list throws before any insert and
			// the transaction is rolled back.
			for (EmojiCategory s : stickerCategorys) {
				ContentValues cv = new ContentValues();
				cv.put("sticker_category_type", s.getCategoryId());
				cv.put("sticker_path", s.getFilePath());
				db.insertOrThrow("emoji_sticker", null, cv);
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	@Override
	public void deleteCategory(int categoryId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Removes every row of this category; errors are ignored. The shared database stays
			// open for the other pack threads.
			db.delete("emoji_sticker", "sticker_category_type=" + categoryId,
					null);
		} catch (Exception ex) {
		}
	}

}
