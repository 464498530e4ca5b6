/*
 * Read contract for sticker rows of one category type, returned as category entries or as their
 * file paths alone.
 */
package com.lanvebex.crazyemoji.dao;

import com.lanvebex.crazyemoji.bean.EmojiCategory;

import java.util.List;

public interface StickerDao {
    List<EmojiCategory> getCategories(int categoryType);

    List<String> getStickerPaths(int categoryType);
}
