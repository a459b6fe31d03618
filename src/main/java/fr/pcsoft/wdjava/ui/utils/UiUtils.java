package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Looper;

public final class UiUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private UiUtils() {
	}

	/**
	 * Exécute le traitement plus tard dans le thread de l'interface.
	 */
	public static void post(Runnable traitement) {
		handler.post(traitement);
	}
}
