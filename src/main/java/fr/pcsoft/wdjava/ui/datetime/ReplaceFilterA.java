/*
 * Formatter step for a MaskFilter that rewrites its input by replacing every occurrence of
 * strings[1] with strings[0] through StringUtils.replace. Both strings are built once, when the
 * class loads, by passing literal data through toXorChars and then decodeXor.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class ReplaceFilterA implements Formatter {
    private static final String[] strings = new String[]{
            decodeXor(toXorChars("")), decodeXor(toXorChars(""))};

    /**
     * XORs each character in place with a key chosen by its index modulo 5, cycling through 5, 62,
     * 75, 52 and 37, and returns the interned string.
     */
    private static String decodeXor(final char[] arr) {
        final int len = arr.length;
        for (int i = 0; len > i; ++i) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 5;
                    break;
                case 1:
                    k = 62;
                    break;
                case 2:
                    k = 75;
                    break;
                case 3:
                    k = 52;
                    break;
                default:
                    k = 37;
                    break;
            }
            arr[i] = (char) (arr[i] ^ k);
        }
        return new String(arr).intern();
    }

    /**
     * A one-character input is XORed with 37 here, before decodeXor applies 5 to it.
     */
    private static char[] toXorChars(final String str) {
        final char[] arr = str.toCharArray();
        if (arr.length == 1) {
            arr[0] = (char) (arr[0] ^ 37);
        }
        return arr;
    }

    final MaskFilter owner;

    ReplaceFilterA(final MaskFilter filter) {
        super();
        owner = filter;
    }

    @Override
    public String format(final String s, final int start, final InputControl component) {
        return StringUtils.replace(s, strings[1], strings[0]);
    }
}
