/*
 * Static holder of the application Context, with shortcuts to its resources, preferences and
 * directories. setContext must be called before any method that reads the context, otherwise those
 * methods throw NullPointerException.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

/**
 * Accès au contexte de l'application et à ses dossiers.
 */
public final class WDAppManager {

	private static final String FIRST_LAUNCH_KEY = "first_launch_time";

	/**
	 * Set by WDAbstractLanceur.onCreate; null until then.
	 */
	private static Context context = null;

	private WDAppManager() {
	}

	public static void setContext(Context appContext) {
		// Keeps the application context rather than the activity passed in. The stored reference
		// therefore stays valid after the launcher activity finishes.
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static Resources getResources() {
		return context.getResources();
	}

	public static AssetManager getAssets() {
		return context.getAssets();
	}

	public static ContentResolver getContentResolver() {
		return context.getContentResolver();
	}

	public static SharedPreferences getSharedPreferences(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Date du premier lancement de l'application, mémorisée au premier appel.
	 */
	public static long getFirstLaunchTime() {
		// The preferences file is named after the application package.
		SharedPreferences prefs = getSharedPreferences(context.getPackageName());
		long time = prefs.getLong(FIRST_LAUNCH_KEY, 0);
		// 0 means no time has been stored yet. The first call stores the current time with a
		// synchronous commit, and every later call returns that same value.
		if (time == 0) {
			time = System.currentTimeMillis();
			prefs.edit().putLong(FIRST_LAUNCH_KEY, time).commit();
		}
		return time;
	}

	public static File getSdCardDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static File getInternalDirectory() {
		return context.getFilesDir();
	}

	public static File getDefaultDirectory() {
		// The default directory is the app's internal files directory.
		return getInternalDirectory();
	}
}
