package fr.pcsoft.wdjava.text;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Locale;

public final class AmountToWords {
	private static final String[] connectorWords;

	static {
		String[] words = new String[7];
		zeroPlain = decodeXor(toCharsPadded(""));
		centsLabel = decodeXor(toCharsPadded(""));
		negativePlain = decodeXor(toCharsPadded(""));
		hundredsSuffix = decodeXor(toCharsPadded(""));
		centsUnitFrench = decodeXor(toCharsPadded(""));
		centsUnitPlain = decodeXor(toCharsPadded(""));
		hundredWord = decodeXor(toCharsPadded(""));
		negativeFrench = decodeXor(toCharsPadded(""));
		centimesLabel = decodeXor(toCharsPadded(""));
		zeroFrench = decodeXor(toCharsPadded(""));
		words[0] = decodeXor(toCharsPadded(""));
		words[1] = decodeXor(toCharsPadded(""));
		words[2] = decodeXor(toCharsPadded(""));
		words[3] = decodeXor(toCharsPadded(""));
		words[4] = decodeXor(toCharsPadded(""));
		words[5] = decodeXor(toCharsPadded(""));
		words[6] = decodeXor(toCharsPadded(""));
		connectorWords = words;
	}

	private static final String zeroPlain;

	private static final String centsLabel;

	private static final String negativePlain;

	private static final String hundredsSuffix;

	private static final String centsUnitFrench;

	private static final String centsUnitPlain;

	private static final String hundredWord;

	private static final String negativeFrench;

	private static final String centimesLabel;

	private static final String zeroFrench;

	private static final String[] scaleWordsFrench = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static final String[] scaleWords = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static final String[] unitWords = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			connectorWords[3], //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static final String[] unitWordsPlain = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static final String[] tensWords = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static final String[] tensWordsAlternate = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static final String[] tensWordsPlain = new String[] { //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded("")), //
			decodeXor(toCharsPadded(""))

	};

	private static long digitPowerIndex(long value) {
		long power = 0;
		while (value >= 10) {
			power++;
			value /= 10;
		}
		return power;
	}

	private static String groupWords(long lower, int power) {
		if (power == 3 && lower == 1)
			return "";

		StringBuilder word = new StringBuilder();
		boolean plural = false;
		boolean noConnector = false;
		boolean hasTens = false;
		boolean addPlural = false;

		if (lower >= 100) {
			long hundreds = lower / 100;
			if (hundreds != 1) {
				word.append(unitWords[(int) hundreds - 1]);
				plural = true;
			}
			appendSeparator(word);
			word.append(hundredWord);
			lower -= hundreds * 100;
		}

		if (lower >= 20) {
			// 7x and 9x are written with the 6x and 8x words followed by the teens
			long tens = 8;
			long tensDigit = lower / 10;
			if (tensDigit == 8) {
				tens = tensDigit;
				plural = true;
			} else if (tensDigit == 9) {
				noConnector = true;
				plural = false;
			} else if (tensDigit == 7) {
				tens = 6;
				plural = false;
			} else {
				tens = tensDigit;
				plural = false;
			}
			appendSeparator(word);
			word.append(tensWords[(int) tens - 2]);
			lower -= tens * 10;
			hasTens = true;
		}

		if (lower > 0) {
			if (hasTens) {
				if (lower != 1 && lower != 11 || noConnector) {
					word.append("");
				} else {
					word.append(connectorWords[1]);
				}
			} else {
				appendSeparator(word);
			}
			word.append(unitWords[(int) lower - 1]);
		} else {
			addPlural = plural;
		}

		if (addPlural) {
			word.append("");
		}

		return word.toString();
	}

	private static String groupWordsPlain(
		long value,
		int level,
		boolean isFirst) {
		StringBuilder word = new StringBuilder();
		boolean hasTens = false;

		if (value >= 100) {
			long cent = value / 100;
			word.append(unitWordsPlain[(int) cent - 1]);
			word.append(" ");
			word.append(hundredsSuffix);
			value -= cent * 100;
		}

		if ((word.length() > 0 || !isFirst) && value > 0 && level == 0) {
			word.append(connectorWords[2]);
		}

		if (value >= 20) {
			long tens = value / 10;
			hasTens = true;
			word.append(" ");
			word.append(tensWordsPlain[(int) tens - 2]);
			value -= tens * 10;
		}

		if (value > 0) {
			if (hasTens)
				word.append("");
			else
				word.append(" ");
			word.append(unitWordsPlain[(int) value - 1]);
		}

		return word.toString();
	}

	private static String integerWords(long l, boolean isFrench) {
		if (l == 0)
			return isFrench ? zeroFrench : zeroPlain;

		StringBuilder word = new StringBuilder();
		if (l < 0) {
			word.append(isFrench ? negativeFrench : negativePlain);
			l *= -1;
		}

		int digit = (int) digitPowerIndex(l);
		int digitrun = digit / 3;
		int init = 3 * digitrun;
		long temp = 1;
		for (int j = 0; j < init; j++) {
			temp *= 10;
		}
		long lower;
		do {
			lower = l / temp;

			appendScaleGroup(word, lower, init, isFrench);
			l -= lower * temp;

			init -= 3;
			temp /= 1000;
		} while (init >= 0 && l != 0);
		return word.toString();
	}

	public final static String toWords(
		WDObjet n,
		String centimes,
		String centime) {
		StringBuilder sb = new StringBuilder();
		boolean isCentimes = false;
		if (!StringUtils.isEmpty(centimes)) {
			isCentimes = true;
		}

		BigDecimal bd = n.getBigDecimal();

		double decimalField = bd.remainder(BigDecimal.ONE).doubleValue();
		int last = (int) Math.abs(
				Math.floor((decimalField * 100.0) + 0.5));
		long value = bd.longValue();
		if (last == 100) {
			value += bd.signum() < 0 ? -1 : 1;
			last = 0;
		}
		boolean french = LanguageUtils.getLanguageId(
			WDProjet.getInstance().getLangueCourante()) == LanguageUtils.LANG_FRENCH;

		String s = integerWords(value, french);
		boolean isPlural = value >= 2 || value <= -2;
		sb.append(s);
		if (isCentimes) {
			appendSeparator(sb);
			if (french) {
				boolean isMillion = value % 1000000 == 0 && value != 0;
				boolean isAvowel = isVowel(centimes.charAt(0));
				if (isMillion && isAvowel)
					sb.append(connectorWords[6]);
				else if (isMillion)
					sb.append(connectorWords[5]);
			}
			sb.append(stripConnector(centimes, isPlural));
		}

		if (last == 0) {
			return sb.toString();
		} else if (!isCentimes) {
			appendSeparator(sb);
			sb.append(french ? centimesLabel : centsLabel);
		}

		s = integerWords(last, french);
		if (StringUtils.isEmpty(s)) {
			return sb.toString();
		}

		if (!StringUtils.isEmpty(centime)) {
			appendSeparator(sb);
			sb.append(french ? centsUnitFrench : centsUnitPlain);
		}
		appendSeparator(sb);
		sb.append(s);
		if (!StringUtils.isEmpty(centime)) {
			appendSeparator(sb);
			sb.append(stripConnector(centime, last >= 2));
		}
		return sb.toString();
	}

	private static String stripConnector(String value, boolean isPlural) {
		int i = value.indexOf(connectorWords[0]);
		if (i >= 0) {
			StringBuilder word = new StringBuilder(value.substring(0, i));
			if (isPlural)
				word.append("");
			return word.append(value.substring(i + connectorWords[0].length())).toString();
		}
		return value;
	}

	private static void appendSeparator(StringBuilder word) {
		if (word.length() > 0)
			word.append(' ');
	}

	private static void appendScaleGroup(
		StringBuilder word,
		long group,
		int power,
		boolean isFrench) {
		String value;

		if (group == 0)
			return;

		if (isFrench && group == 1 && power == 3) {
			appendSeparator(word);
			word.append(scaleWordsFrench[0]);

		} else {

			if (isFrench) {
				if (Locale.getDefault().getLanguage().equalsIgnoreCase(
					connectorWords[4]))
					value = groupWordsAlternate(group, power);
				else
					value = groupWords(group, power);
			} else {
				value = groupWordsPlain(
					group,
					power,
					(word.length() == 0
							|| word.toString().equals(negativePlain)
							|| word.toString().equals(negativeFrench)));

			}
			if (isFrench) {
				appendSeparator(word);

				word.append(value);
				if (power == 3 && word.toString().endsWith("")
						&& !word.toString().endsWith(connectorWords[3])) {
					word.deleteCharAt(word.length() - 1);
				}

				if (power >= 3) {
					appendSeparator(word);
					word.append(scaleWordsFrench[power / 3 - 1]);
					if (group > 1 && power > 3) {
						word.append("");
					}
				}
			} else {
				appendSeparator(word);
				word.append(value);
				if (power > 0) {
					appendSeparator(word);
					word.append(scaleWords[power / 3 - 1]);
				}
			}
		}
	}

	private static boolean isVowel(char c) {
		return (c == 'a' || c == 'A' || c == 'e' || c == 'E' || c == 'i'
				|| c == 'I' || c == 'o' || c == 'O' || c == 'u' || c == 'U');
	}

	private static String groupWordsAlternate(long value, int power) {

		if (power == 3 && value == 1)
			return "";

		StringBuilder word = new StringBuilder();
		boolean plural = false;
		boolean hasTens = false;
		boolean addPlural = false;

		if (value >= 100) {
			long hundred = value / 100;
			if (hundred != 1) {
				word.append(unitWords[(int) hundred - 1]);
				plural = true;
			}
			appendSeparator(word);
			word.append(hundredWord);
			value -= hundred * 100;
		}

		if (value >= 20) {
			long ten = value / 10;
			plural = ten == 8;
			appendSeparator(word);
			word.append(tensWordsAlternate[(int) ten - 2]);
			value -= ten * 10;
			hasTens = true;
		}

		if (value > 0) {
			if (hasTens) {
				if (value == 1)
					word.append(' ').append(centsUnitFrench).append(' ');
				else
					word.append("");
			} else {
				appendSeparator(word);
			}
			word.append(unitWords[(int) value - 1]);
		} else {
			addPlural = plural;
		}

		if (addPlural) {
			word.append("");
		}

		return word.toString();
	}

	/**
	 * Métohde permettant le décodage d'une chaine stockée obfuscée.
	 * 
	 * @param tTexte
	 *            Chaine à décoder.
	 * @return Chaine décodée.
	 */
	private static String decodeXor(char[] tTexte) {
		int nNbChar = tTexte.length;
		for (int i = 0; nNbChar > i; i++) {
			int nIndice = (i % 5) - 0;
			switch (nIndice) {
				case 0 :
					tTexte[i] ^= 'y';
					break;
				case 1 :
					tTexte[i] ^= '\004';
					break;
				case 2 :
					tTexte[i] ^= 24;
					break;
				case 3 :
					tTexte[i] ^= 'O';
					break;
				default :
					tTexte[i] ^= 127;
					break;
			}
		}
		return new String(tTexte).intern();
	}

	private static char[] toCharsPadded(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 127;
		}
		return chars;
	}
}
