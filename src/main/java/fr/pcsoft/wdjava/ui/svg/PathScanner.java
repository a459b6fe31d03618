/*
 * Cursor over one attribute string. The next* methods read one item and move past it. Those that
 * find nothing usually leave the cursor where it was, so a caller can try another reading. reset
 * and release mark the scanner as in use or free, so one instance can serve string after string.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Lecture pas à pas d'une valeur d'attribut SVG (nombres, longueurs, mots, commandes de tracé).
 * Le parseur le réutilise tant qu'il n'est pas en cours d'usage (voir release).
 */
final class PathScanner {

	/**
	 * Letters that start an SVG path command, in both absolute (upper case) and relative (lower
	 * case) forms.
	 */
	private static final String COMMANDS = "MmZzLlHhVvCcSsQqTtAa";

	private String text;
	private int pos;
	/**
	 * Set by reset and cleared only by release; the scanner does not check it itself.
	 */
	private boolean inUse;

	PathScanner(String text) {
		reset(text);
	}

	void reset(String text) {
		this.text = text;
		pos = 0;
		inUse = true;
	}

	boolean isInUse() {
		return inUse;
	}

	void release() {
		inUse = false;
	}

	boolean isAtEnd() {
		return pos >= text.length();
	}

	private int peek() {
		// -1 marks the end of the text, so it can never match a character passed to consume.
		return pos < text.length() ? text.charAt(pos) : -1;
	}

	void skipWhitespace() {
		while (!isAtEnd() && isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	/** Saute les blancs et au plus une virgule ; vrai si un séparateur a été sauté. */
	boolean skipCommaWhitespace() {
		// For example, "  ,  3" moves to the '3' and returns true; "3" returns false; a second
		// comma stays in place.
		int start = pos;
		skipWhitespace();
		if (consume(',')) {
			skipWhitespace();
		}
		return pos > start;
	}

	boolean consume(char c) {
		if (peek() == c) {
			pos++;
			return true;
		}
		return false;
	}

	/** Nombre ([signe] chiffres [. chiffres] [exposant]) ; NaN, sans rien consommer, s'il n'y en a pas. */
	float nextFloat() {
		// Trace "-1.5e3x": sign, digit 1, '.', digit 5, then e3 has digits, so "-1.5e3" parses to
		// -1500 and the cursor stops at 'x'. ".5" gives 0.5, while "-" or "." alone gives NaN.
		int start = pos;
		int p = pos;
		int len = text.length();
		if (p < len && (text.charAt(p) == '+' || text.charAt(p) == '-')) {
			p++;
		}
		int digits = 0;
		while (p < len && isDigit(text.charAt(p))) {
			p++;
			digits++;
		}
		if (p < len && text.charAt(p) == '.') {
			p++;
			while (p < len && isDigit(text.charAt(p))) {
				p++;
				digits++;
			}
		}
		if (digits == 0) {
			return Float.NaN;
		}
		// An exponent is taken only if digits follow it. "2em" therefore reads 2 and leaves "em"
		// for the unit.
		if (p < len && (text.charAt(p) == 'e' || text.charAt(p) == 'E')) {
			int e = p + 1;
			if (e < len && (text.charAt(e) == '+' || text.charAt(e) == '-')) {
				e++;
			}
			if (e < len && isDigit(text.charAt(e))) {
				while (e < len && isDigit(text.charAt(e))) {
					e++;
				}
				p = e;
			}
		}
		pos = p;
		return Float.parseFloat(text.substring(start, p));
	}

	/** Nombre précédé d'un séparateur facultatif ; NaN, sans rien consommer, s'il n'y en a pas. */
	float nextOptionalFloat() {
		// For example, ", x" gives NaN and puts the cursor back before the comma, so the separator
		// is not lost.
		int start = pos;
		skipCommaWhitespace();
		float f = nextFloat();
		if (Float.isNaN(f)) {
			pos = start;
		}
		return f;
	}

	/** Entier [signe] chiffres ; Integer.MIN_VALUE s'il n'y en a pas. */
	int nextInteger() {
		int start = pos;
		// Only '-' is taken. "+5", a lone "-" or no digits at all fail to parse and give
		// Integer.MIN_VALUE with the cursor restored; a value too large for an int does the same.
		consume('-');
		while (!isAtEnd() && isDigit(text.charAt(pos))) {
			pos++;
		}
		try {
			return Integer.parseInt(text.substring(start, pos));
		} catch (NumberFormatException e) {
			pos = start;
			return Integer.MIN_VALUE;
		}
	}

	/** Nombre suivi d'une unité facultative ; null s'il n'y a pas de nombre. */
	SvgLength nextLength() {
		float value = nextFloat();
		if (Float.isNaN(value)) {
			return null;
		}
		// Units are tried in declaration order and the first matching suffix wins, so that order
		// decides between suffixes that start alike.
		for (SvgUnit unit : SvgUnit.values()) {
			if (text.startsWith(unit.suffix, pos)) {
				pos += unit.suffix.length();
				return new SvgLength(value, unit);
			}
		}
		// A number with no known unit right after it gives a length without a unit.
		return new SvgLength(value);
	}

	/** Mot jusqu'à term ou un blanc ; null s'il est vide. */
	String nextToken(char term) {
		int start = pos;
		// Stops before term or a blank without consuming it, so the caller still sees the
		// delimiter.
		while (!isAtEnd() && text.charAt(pos) != term && !isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return pos > start ? text.substring(start, pos) : null;
	}

	String remainingText() {
		// The rest of the text is returned and the cursor moves to the end; at the end this gives
		// "".
		String rest = text.substring(Math.min(pos, text.length()));
		pos = text.length();
		return rest;
	}

	/** Nom de fonction suivi de '(' (consommée) ; null, sans rien consommer, sinon. */
	String nextFunction() {
		int start = pos;
		// A name of letters, digits and '-'; blanks between the name and '(' are allowed.
		while (!isAtEnd() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '-')) {
			pos++;
		}
		int end = pos;
		skipWhitespace();
		if (end > start && consume('(')) {
			return text.substring(start, end);
		}
		pos = start;
		return null;
	}

	/** Texte entre apostrophes ou guillemets ; null, sans rien consommer, s'il n'y en a pas. */
	String nextQuotedString() {
		int quote = peek();
		if (quote == '\'' || quote == '"') {
			// An unclosed quote gives null and consumes nothing; "'a'" gives "a" and moves past
			// the closing quote.
			int end = text.indexOf(quote, pos + 1);
			if (end != -1) {
				String s = text.substring(pos + 1, end);
				pos = end + 1;
				return s;
			}
		}
		return null;
	}

	/** Caractère suivant, après les blancs ; -1 à la fin. */
	int nextChar() {
		skipWhitespace();
		// Leading blanks are consumed even when -1 is returned at the end.
		int c = peek();
		if (c != -1) {
			pos++;
		}
		return c;
	}

	/** Drapeau d'arc : un seul 0 ou 1, éventuellement collé à la suite. */
	boolean nextFlag() {
		// "0" is consumed and gives false, and "1" is consumed and gives true. Any other character
		// gives false and consumes nothing. "10" consumes only the '1', so packed flags such as
		// "11" read one at a time.
		return !consume('0') && consume('1');
	}

	/** Vrai si le caractère suivant est une lettre de commande de tracé. */
	boolean hasCommandNext() {
		int c = peek();
		// Only the character under the cursor is tested; blanks before it are not skipped.
		return c != -1 && COMMANDS.indexOf(c) != -1;
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}
}
