/*
 * Exception about a WDObjet that builds a localized message from a numeric code in buildMessage.
 * Codes outside 1000–1999 use a generic template filled with the object's type name and the name
 * NameUtils gives the code. Codes inside that range are detailed only for objects where
 * isObjetAPCode is true; other objects get the generic template with a fixed formatted text in
 * place of the code name. For those objects, each listed code picks a bundle template filled with
 * the target's string, name or type name.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.ui.UiObject;

public class ObjectErrorException extends AppException {

	/**
	 * May be null; buildMessage then returns an empty string after the debug assertion.
	 */
	private WDObjet target = null;

	public ObjectErrorException(WDObjet _target) {
		super("");

		this.target = _target;
	}

	private static final String[] messages = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")) };

	// Démasque la chaîne par un XOR avec une clé de 5 caractères.
	private static String decode(char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++)
			chars[j] = ((char) (chars[j] ^ "y 0s\021".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x11));
		}
		return chars;
	}

	public String buildMessage(int code) {
		Debug.assertTrue(this.target != null, messages[14]);
		String str = "";
		if (this.target == null) {
			str = "";
		}
		else if ((code < 1000) || (code >= 2000)) {
			str = MessageBundles.getString(messages[1], this.target.getNomType(),
					NameUtils.getName(code));

		}
		else if (!this.target.isObjetAPCode()) {
			str = MessageBundles.getString(messages[1], this.target
					.getNomType(),
					MessageBundles.getFormattedString(messages[6], new String[0]));
		}
		else {
			// Every case except 1000 casts the target to UiObject to read its name, so these codes
			// expect a UI object; 1000 uses the target's string value instead.
			switch (code) {
				case 1000:
					str = MessageBundles.getString(messages[9],
							this.target.getString());
					break;
				// Codes 1001, 1007, 1010 and 1012 and the default share one template of name plus
				// a second text; they differ only in what is passed as that second argument.
				case 1001:
					str = MessageBundles.getString(messages[12],
							((UiObject) this.target).getName(), MessageBundles.getFormattedString(
									messages[0], new String[0]));

					break;
				case 1004:
					// Code 1004 joins two texts with a newline, one built from the object's name
					// and one from its type name.
					str = MessageBundles.getString(messages[13],
							((UiObject) this.target).getName())
							+ "\n"
							+ MessageBundles.getString(messages[2], this.target
									.getNomType());

					break;
				case 1005:
					str = MessageBundles.getString(messages[3],
							((UiObject) this.target).getName());

					break;
				case 1007:
					str = MessageBundles.getString(messages[12],
							((UiObject) this.target).getName(), MessageBundles.getFormattedString(
									messages[18], new String[0]));

					break;
				case 1008:
					str = MessageBundles.getString(messages[7],
							((UiObject) this.target).getName());

					break;
				case 1010:
					str = MessageBundles.getString(messages[12],
							((UiObject) this.target).getName(), MessageBundles.getFormattedString(
									messages[4], new String[0]));

					break;
				case 1011:
				// Codes 1011, 1019 and 1020 share one template filled with the name and the type
				// name.
				case 1019:
				case 1020:
					str = MessageBundles.getString(messages[10],
							((UiObject) this.target).getName(), this.target.getNomType());

					break;
				case 1012:
					str = MessageBundles.getString(messages[12],
							((UiObject) this.target).getName(), MessageBundles.getFormattedString(
									messages[16], new String[0]));

					break;
				case 1014:
					str = MessageBundles.getString(messages[11],
							((UiObject) this.target).getName(), this.target.getNomType());

					break;
				case 1015:
					str = MessageBundles.getString(messages[5],
							((UiObject) this.target).getName(), this.target.getNomType());

					break;
				case 1016:
					str = MessageBundles.getString(messages[8],
							((UiObject) this.target).getName(), this.target.getNomType());

					break;
				case 1017:
					str = MessageBundles.getString(messages[19],
							((UiObject) this.target).getName(), MessageBundles.getFormattedString(
									messages[15], new String[0]));

					break;
				case 1018:
					str = MessageBundles.getString(messages[17],
							((UiObject) this.target).getName(), this.target.getNomType());

					break;
				// Any other code in 1000–1999, such as 1002, uses the shared template with the
				// code's name from NameUtils.
				default:
					str = MessageBundles.getString(messages[12],
							((UiObject) this.target).getName(), NameUtils.getName(code));
			}

		}

		return str;
	}
}
