/*
 * Accepts file names ending with the .generation suffix, in any directory.
 */
package com.dralavia.periodcalendar.util;

import java.io.File;
import java.io.FilenameFilter;

final class GenerationFileFilter2 implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		return filename.endsWith(".generation");
	}
}
