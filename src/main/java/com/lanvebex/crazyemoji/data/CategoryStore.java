package com.lanvebex.crazyemoji.data;

import com.lanvebex.crazyemoji.bean.EmojiCategory;

import java.util.List;

/**
 * Storage for sticker records, keyed by category id.
 */
public interface CategoryStore {

	/**
	 * 保存贴纸信息
	 * 
	 * @param stickerCategorys
	 *            要保存的贴纸信息的列表
	 */
	public void saveCategories(List<EmojiCategory> stickerCategorys);

	/**
	 * 删除某个ID的贴纸
	 * 
	 * @param categoryId
	 *            要删除贴纸的ID
	 */
	public void deleteCategory(int categoryId);

}
