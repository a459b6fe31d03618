/*
 * Stream helpers: copy a stream into a file, and close without raising errors.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	private StreamUtils() {
	}

	/**
	 * Copie tout le flux dans le fichier, puis ferme le flux.
	 */
	public static void copyToFile(InputStream in, File file) throws IOException {
		// Because in is declared inside the try-with-resources, the caller's stream is closed too,
		// even when the copy fails. An existing file is overwritten.
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream; the > 0 test also stops the copy if read returns
			// 0.
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// fermeture sans suite
			}
		}
	}
}
