/*
 * Error tied to a UiObject, which getTarget exposes. Stack-trace output is suppressed:
 * printStackTrace with no argument or with a PrintWriter prints nothing, and the PrintStream form
 * prints the first entry of the message table, while getMessage returns the second.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.ui.UiObject;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur portant sur un élément graphique.
 * 
 *
 */
public class UiObjectError extends Error {

	private UiObject target = null;

	public UiObjectError(UiObject _target) {
		this.target = _target;
	}

	/**
	 * Returns whatever the constructor received, which may be null.
	 */
	public final UiObject getTarget() {
		return this.target;
	}

	@Override
	public String getMessage() {
		return messages[1];
	}

	private static final String[] messages = {
			decode(toChars("")),
			decode(toChars("")) };

	// Démasque la chaîne par un XOR avec une clé de 5 caractères.
	private static String decode(char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++)
			chars[j] = ((char) (chars[j] ^ ",\020\"wN".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x4E));
		}
		return chars;
	}

	@Override
	public void printStackTrace() {
	}

	@Override
	public void printStackTrace(PrintStream s) {
		s.println(messages[0]);
	}

	@Override
	public void printStackTrace(PrintWriter s) {
	}
}
