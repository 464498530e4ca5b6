/*
 * Unpacks the entries of a zip file into a target directory and records each extracted file as an
 * EmojiCategory row for the given category. Each entry's name before its last dot must parse as an
 * integer, which becomes the row's size value. After all entries are processed, the rows are
 * sorted and saved through SqliteCategoryStore. Entry names are joined to targetDirPath by plain
 * concatenation, so it must end with a separator.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;

import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.data.CategoryStore;
import com.lanvebex.crazyemoji.data.sqlite.SqliteCategoryStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

	public static void extractZip(Context context, String zipFilePath,
			String targetDirPath, int category) {

		List<EmojiCategory> list = new ArrayList<EmojiCategory>();
		File rootDirFile = new File(targetDirPath);
		if (!rootDirFile.exists()) {
			rootDirFile.mkdirs();
		}
		FileInputStream fins;
		ZipInputStream zins = null;
		try {
			fins = new FileInputStream(zipFilePath);
			zins = new ZipInputStream(
					new BufferedInputStream(fins));

			ZipEntry ze = null;
			while ((ze = zins.getNextEntry()) != null) {				
				try {
					// Reading stops at the end of the current entry, because ZipInputStream.read
					// returns -1 there.
					byte[] buffer = new byte[4096];
					String name = ze.getName();
					
					// 解压生成的文件
					File file = new File(targetDirPath + name);
					
					// skip entries that would land outside the target directory
					if (!file.getCanonicalPath().startsWith(rootDirFile.getCanonicalPath() + File.separator)) {
						continue;
					}
					
					// For an entry named 12.png the row gets the path targetDirPath + 12.png and
					// the size value 12; a nested name such as a/12.png does not parse.
					EmojiCategory sticker = new EmojiCategory();
					sticker.setCategoryId(category);
					sticker.setFilePath(targetDirPath + name);
					// A name without a number there throws and sets list to null. Then no
					// categories are saved, but later entries are still written.
					sticker.setCategoryIntSize(Integer.parseInt(name.substring(0, name.lastIndexOf("."))));
					if (list != null)
						list.add(sticker);
					
					// 生成父目录 对应ze中的目录
					File parentDir = new File(file.getParent());
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}

					// The row is added before the file is written, so a write failure here also
					// sets list to null and nothing is saved.
					FileOutputStream out = new FileOutputStream(file);
					BufferedOutputStream Buff = new BufferedOutputStream(out,
							4096);

					int count = -1;
					try {
						while ((count = zins.read(buffer, 0, 4096)) != -1)
							Buff.write(buffer, 0, count);

						Buff.flush();
					} finally {
						Buff.close();
					}
				} catch (Exception e) {
					list = null;
					e.printStackTrace();
				}
			}
			zins.close();
			// Rows are saved only when every entry was processed without error and at least one
			// was recorded; the sort uses EmojiCategory's natural order.
			if (list != null && list.size() > 0) {
				CategoryStore categoryStore = new SqliteCategoryStore(context);
				Collections.sort(list);
				categoryStore.saveCategories(list);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zins != null) {
				try {
					// Closing again after the close in the try covers paths where an exception
					// skipped that first close.
					zins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
