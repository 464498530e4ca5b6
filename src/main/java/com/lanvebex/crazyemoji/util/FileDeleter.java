/*
 * Removes a file tree depth first, children before their directory, because a directory must be
 * empty before it can be deleted.
 */
package com.lanvebex.crazyemoji.util;

import java.io.File;

public class FileDeleter {

	/** Deletes a file, or a directory with everything in it. */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
