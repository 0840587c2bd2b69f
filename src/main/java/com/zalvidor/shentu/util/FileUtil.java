/*
 * Copies src to dst, creating dst's missing parent directories first; Files.copy throws
 * FileAlreadyExistsException if dst exists and NoSuchFileException if src is missing.
 */
package com.zalvidor.shentu.util;

import java.io.IOException;
import java.nio.file.*;

public class FileUtil {
	public static void saveFile(String src, String dst) throws IOException {
		Path target = Paths.get(dst);
		Files.createDirectories(target.getParent());
		Files.copy(Paths.get(src), target);
	}
}
