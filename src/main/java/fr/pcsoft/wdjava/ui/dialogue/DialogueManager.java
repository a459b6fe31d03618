/*
 * One shared instance that shows an OK message box on the activity that ActivityTracker reports as
 * in front. The OK button calls the given listener.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Boîtes de dialogue affichées sur l'activité au premier plan.
 */
public final class DialogueManager {

	private static DialogueManager instance = null;

	private DialogueManager() {
	}

	public static DialogueManager getInstance() {
		// Created on the first call and kept afterwards.
		if (instance == null) {
			instance = new DialogueManager();
		}
		return instance;
	}

	/**
	 * Affiche un message avec un bouton OK.
	 * @param idMessage identifiant du message
	 * @param message texte affiché
	 * @param listener appelé à la validation (peut être null)
	 * @param options options d'affichage
	 */
	public void showMessage(int idMessage, String message, DialogInterface.OnClickListener listener, int options) {
		Activity activity = ActivityTracker.getCurrentActivity();
		// With no activity in front, nothing is shown and the listener is never called.
		if (activity != null) {
			new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
		}
	}
}
