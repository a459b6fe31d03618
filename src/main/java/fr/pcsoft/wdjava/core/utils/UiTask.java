/*
 * Runs onExecute on the main thread: directly when the caller is already there, otherwise by
 * handing it to UiUtils.post.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Looper;

import fr.pcsoft.wdjava.ui.utils.UiUtils;

/**
 * Tâche exécutée dans le thread de l'interface : tout de suite si l'appelant y est, sinon dès qu'il est libre.
 */
public abstract class UiTask<T> {

	protected abstract void onExecute();

	public final void execute() {
		// Comparing loopers identifies the main thread. A thread with no looper gets null and
		// takes the posting path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onExecute();
		} else {
			UiUtils.post(this::onExecute);
		}
	}
}
