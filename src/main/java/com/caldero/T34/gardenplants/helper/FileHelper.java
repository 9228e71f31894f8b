/*
 * Reports whether anything exists at the given path.
 */
package com.caldero.T34.gardenplants.helper;

import java.io.File;

public class FileHelper {

	public static boolean isExist(String path) {
		return new File(path).exists();
	}
}
