/*
 * Runnable posted by FocusError that gives focus to its target when run; it keeps the owning
 * error, but run does not use it.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.ui.UiObject;

/**
 * classe utilisé dans l'Erreur FocusError
 *
 */
class FocusTask implements Runnable {

	final FocusError owner;
	final UiObject target;

	FocusTask(FocusError error, UiObject targetComponent) {
		this.owner = error;
		this.target = targetComponent;
	}

	@Override
	public void run() {
		this.target.prendreFocus();
	}
}
