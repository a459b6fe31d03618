/*
 * Reads the device's API level against ApiLevel values and finds the app's cache directory.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Build;

import fr.pcsoft.wdjava.core.annotations.ApiLevel;
import fr.pcsoft.wdjava.core.application.WDAppManager;

import java.io.File;

public final class StorageUtils {

	private StorageUtils() {
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isApiLevelAtLeast(ApiLevel level) {
		// On a device at SDK 23, LOLLIPOP (21) gives true and NOUGAT (24) gives false.
		return getApiLevel() >= level.getNumero();
	}

	public static File getCacheDirectory() {
		// Requires WDAppManager.setContext to have been called first.
		return WDAppManager.getContext().getCacheDir();
	}
}
