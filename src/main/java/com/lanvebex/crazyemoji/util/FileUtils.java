/*
 * A null-tolerant existence check, so callers need no separate null test.
 */
package com.lanvebex.crazyemoji.util;

import java.io.File;

public class FileUtils {

	/** True when there is no file: a null file counts as missing. */
	public static boolean isMissing(File file) {
		return file == null || !file.exists();
	}
}
