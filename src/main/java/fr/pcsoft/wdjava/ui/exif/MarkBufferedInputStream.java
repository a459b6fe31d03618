/*
 * Makes every mark keep at least 128 KiB readable before reset, so mark(16) becomes mark(131072).
 */
package fr.pcsoft.wdjava.ui.exif;

import java.io.BufferedInputStream;
import java.io.InputStream;

final class MarkBufferedInputStream extends BufferedInputStream {

	MarkBufferedInputStream(InputStream source) {
		super(source);
	}

	@Override
	public synchronized void mark(int readLimit) {
		super.mark(Math.max(readLimit, 128 * 1024));
	}

}
