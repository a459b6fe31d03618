package fr.pcsoft.wdjava.core.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur dont la trace de pile n'est pas affichée.
 *
 */
public class SilentError extends Error {

	public SilentError() {
		super();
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
			chars[j] = ((char) (chars[j] ^ "\031az`\035".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x1D));
		}
		return chars;
	}
	@Override
	public void printStackTrace() {
		/* rien */
	}
	@Override
	public void printStackTrace(PrintStream s) {
		s.println(messages[1]);
	}
	@Override
	public void printStackTrace(PrintWriter s) {
		/* Rien */
	}
}
