/*
 * Exception tied to an ApiLevel, which is stored as given and returned by getContext. When the
 * caller supplies no message text, the exception message comes from MessageBundles under the
 * class's decoded key.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.annotations.ApiLevel;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class ContextException extends AppException {

	private ApiLevel context;

	public ContextException(ApiLevel _context) {
		// Passing an empty message makes the other constructor fall back to the bundle text.
		this("", _context);
	}

	public ContextException(String _msg, ApiLevel _context) {
		// An empty caller message is replaced by the bundle text; any other message is used as is.
		super(StringUtils.isEmpty(_msg) ? MessageBundles.getString(message) : _msg);

		this.context = _context;
	}

	public final ApiLevel getContext() {
		return this.context;
	}

	private static final String message = decode(toChars(""));

	// Démasque la chaîne par un XOR avec une clé de 5 caractères.
	private static String decode(char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++)
			chars[j] = ((char) (chars[j] ^ "\027jc\024u".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x75));
		}
		return chars;
	}
}
