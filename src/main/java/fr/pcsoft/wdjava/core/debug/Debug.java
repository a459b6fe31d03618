/*
 * Thin wrapper around android.util.Log under a single tag. Failed assertions are logged at error
 * level instead of throwing.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Traces de débogage du framework.
 */
public final class Debug {

	private static final String TAG = "WDJava";

	private Debug() {
	}

	public static void assertTrue(boolean condition, String message) {
		if (!condition) {
			assertFail(message);
		}
	}

	public static void assertFail(String message) {
		// The AssertionError is only there to supply a stack trace to the log; execution carries
		// on.
		Log.e(TAG, message, new AssertionError(message));
	}

	public static void log(String message) {
		Log.i(TAG, message);
	}

	public static void logError(String message, Throwable e) {
		Log.e(TAG, message, e);
	}

	public static void logWarning(String message) {
		Log.w(TAG, message);
	}
}
