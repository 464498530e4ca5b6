/*
 * Serializable sticker category record holding an id, a file path and a sort size. Static mappings
 * turn bundled folder names and list positions into the eight negative ids of the packaged
 * categories. Instances sort by categoryIntSize.
 */
package com.lanvebex.crazyemoji.bean;

import java.io.Serializable;

public class EmojiCategory implements Serializable,Comparable<EmojiCategory> {

	private static final long serialVersionUID = -236602870755937660L;

	private int categoryId;
	private String filePath;
	/**
	 * Sort key used by compareTo; smaller values sort first.
	 */
	private int categoryIntSize;
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public int getCategoryId() {
		return categoryId;
	}
	
	public int getCategoryIntSize() {
		return categoryIntSize;
	}

	public void setCategoryIntSize(int categoryIntSize) {
		this.categoryIntSize = categoryIntSize;
	}
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	/**
	 * Packaged categories use ids -1 to -8, numbered to match the folders emoji_01 to emoji_08.
	 */
	public static final int PACKAGED_STICKER_CATE_ID_1 =-1;
	public static final int PACKAGED_STICKER_CATE_ID_2 =-2;
	public static final int PACKAGED_STICKER_CATE_ID_3 =-3;
	public static final int PACKAGED_STICKER_CATE_ID_4 =-4;
	public static final int PACKAGED_STICKER_CATE_ID_5 =-5;
	public static final int PACKAGED_STICKER_CATE_ID_6 =-6;
	public static final int PACKAGED_STICKER_CATE_ID_7 =-7;
	public static final int PACKAGED_STICKER_CATE_ID_8 =-8;
	
	/**
	 * An unknown folder name falls back to -1, the same id as emoji_01. A null folder throws
	 * NullPointerException from the string switch.
	 */
	public static int getLocalStickerCategory(String folder){
		int sticker_category =PACKAGED_STICKER_CATE_ID_1;
		switch (folder) {
			case "emoji_01":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_1;
				break;
			case "emoji_02":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_2;
				break;
			case "emoji_03":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_3;
				break;
			case "emoji_04":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_4;
				break;
			case "emoji_05":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_5;
				break;
			case "emoji_06":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_6;
				break;
			case "emoji_07":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_7;
				break;
			case "emoji_08":
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_8;
				break;
		}
		return sticker_category;
	}
	
	/**
	 * A position p from 1 to 7 gives -(p + 1); for example, 3 gives -4. Position 0 and any other
	 * value give -1.
	 */
	public static int getLocalItemPositionClick(int position){
		int sticker_category =PACKAGED_STICKER_CATE_ID_1;
		switch (position) {
	        case 1:
	        	sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_2;
	        	break;
			case 2:
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_3;
				break;
			case 3:
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_4;
				break;
			case 4:
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_5;
				break;
			case 5:
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_6;
				break;
			case 6:
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_7;
				break;
			case 7:
				sticker_category = EmojiCategory.PACKAGED_STICKER_CATE_ID_8;
				break;
		}
		return sticker_category;
	}
	
	
	@Override
	public int compareTo(EmojiCategory another) {
		// Orders ascending by categoryIntSize. For example, sizes 5 and 2 compare as 3, so the
		// size-2 category sorts first.
		return categoryIntSize - another.getCategoryIntSize();
	}
	
}
