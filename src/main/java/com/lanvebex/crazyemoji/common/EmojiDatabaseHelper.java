/*
 * Opens the app's SQLite database at version 1 and creates its one sticker table, which stores a
 * file path and an integer category in each row under an auto-increment key.
 */
package com.lanvebex.crazyemoji.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EmojiDatabaseHelper extends SQLiteOpenHelper
{

    private static EmojiDatabaseHelper instance;


    public EmojiDatabaseHelper(Context context)
    {
        super(context, "crazyemoji.db", null, 1);
    }


    /**
     * Keeps the context from the first call; contexts passed on later calls are ignored.
     */
    public static synchronized EmojiDatabaseHelper getInstance(Context context)
    {
        if ( instance == null )
            instance = new EmojiDatabaseHelper(context);

        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE IF NOT EXISTS emoji_sticker (id INTEGER PRIMARY KEY AUTOINCREMENT,sticker_path VARCHAR,sticker_category_type INTEGER)";
        db.execSQL(sql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Rerunning onCreate uses CREATE TABLE IF NOT EXISTS, so an existing table and its rows
        // stay as they are.
        if (newVersion > oldVersion) {
            this.onCreate(db);
        }
    }


}
