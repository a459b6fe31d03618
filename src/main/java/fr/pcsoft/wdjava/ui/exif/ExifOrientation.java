/*
 * Reads an image's orientation code from a path, a resource or a byte array, and applies a code to
 * a bitmap as a flip and/or rotation. Streams and byte arrays are first written to a temporary
 * file so that readOrientation can read them by path; only files whose MIME type matches one of
 * two expected values are opened with ExifInterface. An IOException is logged and gives 0, which
 * applyOrientation leaves unchanged.
 */
package fr.pcsoft.wdjava.ui.exif;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation {
	// WARNING: encoded strings - do not modify directly
	private final static String[] strings = {
			decode(toChars("")),  // 0
			decode(toChars("")),  // 1
			decode(toChars("")),  // 2
			decode(toChars("")),  // 3
			decode(toChars(""))   // 4
	};

	// Copies the stream to a temporary file, reads its orientation, then deletes the file
	private static final int readOrientationFromStream(InputStream stream) throws IOException {
		// The finally block deletes the temporary file even when copying or reading throws, and
		// the IOException still reaches the caller.
		int orientation = 0;
		File tempFile = FileUtils.createTempFile("", strings[1]);
		try {
			StreamUtils.copyToFile(stream, tempFile);
			orientation = readOrientation(tempFile.getPath());
		} finally {
			if (tempFile != null) {
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
		return orientation;
	}

	public final static int readOrientation(String path) {
		int orientation = 0;
		try {
			// A path that opens as a raw resource is copied to a temporary file and read again
			// through that file's path; otherwise the path is read directly.
			InputStream resourceStream = ResourceLoader.openRawStream(path);
			if (resourceStream != null) {
				orientation = readOrientationFromStream(new BufferedInputStream(resourceStream));
			} else {
				String mime = ImageUtils.getMimeType(path, 1);
				// A null or non-matching MIME type leaves the result at 0 without opening the
				// file.
				if (mime != null
						&& (mime.equalsIgnoreCase(strings[4]) || mime.equalsIgnoreCase(strings[3]))) {
					ExifInterface exif = new ExifInterface(FileUtils.getFile(path).getPath());
					orientation = exif.getAttributeInt(strings[2], 0);
				}
			}
		} catch (IOException e) {
			Debug.logError(strings[0], e);
		}
		return orientation;
	}

	public final static int readOrientationFromBytes(byte[] data) {
		int orientation = 0;
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			orientation = readOrientationFromStream(new BufferedInputStream(byteStream));
		} catch (IOException e) {
			Debug.logError(strings[0], e);
		}
		return orientation;
	}

	public final static Bitmap applyOrientation(Bitmap bitmap, int orientation) {
		// Codes 2, 4, 5 and 7 involve a mirror, and 3, 6 and 8 only a rotation; 0, 1 and any other
		// value return the input bitmap as is.
		Bitmap result = bitmap;
		switch(orientation) {
			case 2:
				result = ImageUtils.flipHorizontal(result);
				break;
			case 3:
				result = ImageUtils.rotate(result, 180, 0, 0, 0);
				break;
			case 4:
				result = ImageUtils.flipVertical(result);
				break;
			case 5:
				result = ImageUtils.flipAndRotate(result, 1, 270);
				break;
			case 6:
				result = ImageUtils.rotate(result, 90, 0, 0, 0);
				break;
			case 7:
				result = ImageUtils.flipAndRotate(result, 1, 90);
				break;
			case 8:
				result = ImageUtils.rotate(result, 270, 0, 0, 0);
				break;
			default:
		}
		return result;
	}

	private static String decode(char[] encoded) {
		int length = encoded.length;
		// Each char is XORed in place with a key that cycles every five positions, and the result
		// is interned.
		for (int i = 0; i < length; i++) {
			int key = switch (i % 5) {
				case 0 -> 0x49;
				case 1 -> 0x2E;
				case 2 -> 0x79;
				case 3 -> 0x0A;
				default -> 0x61;
			};
			encoded[i] = (char)(encoded[i] ^ key);
		}
		return new String(encoded).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x61;
		}
		return chars;
	}
}
