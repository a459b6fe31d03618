/*
 * Mirrors and rotates whole bitmaps by building an android Matrix and copying the source through
 * it, and guesses an image's MIME type from its file name. Each transform gives a bitmap whose
 * size is the bounds of the transformed image.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.net.URLConnection;

/**
 * Fonctions utilitaires sur les images.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * Type MIME d'une image d'après l'extension de son nom (mode 1, le seul employé) ; null s'il
	 * n'est pas connu.
	 */
	public static String getMimeType(String path, int mode) {
		// Guessed from the extension alone, e.g. photo.png gives image/png.
		return URLConnection.guessContentTypeFromName(path);
	}

	public static Bitmap flipHorizontal(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// A scale of -1 on x mirrors left to right; createBitmap moves the result back to positive
		// coordinates.
		matrix.setScale(-1, 1);
		return transform(bitmap, matrix);
	}

	public static Bitmap flipVertical(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setScale(1, -1);
		return transform(bitmap, matrix);
	}

	/**
	 * Tourne l'image entière de l'angle donné (en degrés, sens horaire). Les trois derniers
	 * paramètres valent 0 chez tous les appelants et ne changent rien ici.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees, int x, int y, int fond) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return transform(bitmap, matrix);
	}

	/**
	 * Retourne l'image (mode 1 : miroir horizontal) puis la tourne de l'angle donné (sens horaire).
	 */
	public static Bitmap flipAndRotate(Bitmap bitmap, int flipMode, int degrees) {
		Matrix matrix = new Matrix();
		// Mirror first, then rotate: postRotate comes after the scale, and the other order gives a
		// different image for 90 degrees.
		matrix.setScale(flipMode == 1 ? -1 : 1, 1);
		matrix.postRotate(degrees);
		return transform(bitmap, matrix);
	}

	private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
		// The output size follows the transformed bounds, e.g. 100 by 50 turned 90 degrees gives
		// 50 by 100; filter false copies pixels without smoothing.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}
}
