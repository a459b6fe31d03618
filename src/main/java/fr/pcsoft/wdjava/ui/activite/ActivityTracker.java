/*
 * Static slot for the foreground activity. The package's activities set it on create and resume
 * and clear it on destroy; DialogueManager reads it to find where to show dialogs. It can be null
 * before any activity starts or after the last one is destroyed.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

/**
 * Mémorise l'activité au premier plan.
 */
public final class ActivityTracker {

	private static Activity currentActivity = null;

	private ActivityTracker() {
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	static void clearCurrentActivity(Activity activity) {
		// Clearing only when it is the same instance keeps a newer activity that already took the
		// slot from being wiped when an older one is destroyed later.
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}
}
