/*
 * Checks two EmojiCategory lookups: a sticker folder name and a tab position each map to a
 * negative pack id, and anything outside the known cases falls back to -1.
 */
package com.lanvebex.crazyemoji.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmojiCategoryTest {

    @Test
    public void mapsFoldersAndTabPositionsToPackIds() {
        assertEquals(-3, EmojiCategory.getLocalStickerCategory("emoji_03"));
        assertEquals(-8, EmojiCategory.getLocalStickerCategory("emoji_08"));
        assertEquals(-1, EmojiCategory.getLocalStickerCategory("stickers"));

        assertEquals(-1, EmojiCategory.getLocalItemPositionClick(0));
        assertEquals(-4, EmojiCategory.getLocalItemPositionClick(3));
        assertEquals(-8, EmojiCategory.getLocalItemPositionClick(7));
        // Positions 0 to 7 give -1 to -8, so 8 is one past the last pack tab and is expected to
        // fall back to -1, like an unknown folder name.
        assertEquals(-1, EmojiCategory.getLocalItemPositionClick(8));
    }
}
