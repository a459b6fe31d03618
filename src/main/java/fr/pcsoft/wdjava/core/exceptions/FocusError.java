/*
 * Error that carries a UI object whose focus should be taken, and gives focus to it through
 * requestFocus. When the current call context reports state 16 for the target, focus is taken
 * later by posting a FocusTask through UiUtils.post; otherwise prendreFocus is called at once.
 * Stack-trace output is suppressed: the no-argument and PrintWriter forms print nothing, and the
 * PrintStream form prints one fixed message.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.UiObject;
import fr.pcsoft.wdjava.ui.utils.UiUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur pour prendreFocus
 */
public class FocusError extends Error {

	private UiObject target = null;

	public FocusError(UiObject _target) {
		this.target = _target;
	}
	public void requestFocus() {
		if (this.target != null)
			if (WDAppelContexte.getContexte().hasState(16, this.target)) {
				// La prise de focus est différée
				UiUtils.post(new FocusTask(this, this.target));
			}
			else {
				this.target.prendreFocus();
			}
	}
	/**
	 * After this call, requestFocus does nothing.
	 */
	public void clearTarget() {
		this.target = null;
	}
	@Override
	public String getMessage() {
		return messages[0];
	}
	private static final String[] messages = { decode(toChars("")), decode(toChars("")) };
	// Démasque la chaîne par un XOR avec une clé de 5 caractères.
	private static String decode(char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++)
			chars[j] = ((char) (chars[j] ^ "kBS/%".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x25));
		}
		return chars;
	}
	@Override
	public void printStackTrace() {
	}

	@Override
	public void printStackTrace(PrintStream s) {
		s.println(messages[1]);
	}
	@Override
	public void printStackTrace(PrintWriter s) {
	}
}
