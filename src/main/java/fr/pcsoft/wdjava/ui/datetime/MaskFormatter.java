package fr.pcsoft.wdjava.ui.datetime;

import java.util.Arrays;

public class MaskFormatter {
    private final char[] MASK_CHARS = new char[]{'#', 'U'};
    private final char ESCAPE_CHAR = '\'';

    private String mask = "", result = "";
    private int position = 0;

    //private utilities
    private char applyMaskChar(final char currentChar, final char maskingChar) {
        char value = 4;
        switch (maskingChar) {
            case '#':
                // expect current char is a numeric value
                if (Character.isDigit(currentChar)) {
                    value = currentChar;
                }
                break;
            case 'U':
                // expect current char is a alphabetic value
                if (Character.isLetter(currentChar)) {
                    value = Character.toUpperCase(currentChar);
                }
                break;
        }
        return value;
    }

    //public utilities
    public int getCursor() {
        return position;
    }

    public void insert(final int start, final int end, final String value) {
        // init variables
        int countEscape = 0, m = mask.length(), v = 0;
        final StringBuffer b = new StringBuffer(result);

        for (int i = 0; i < m; i++) {
            final char currentChar = mask.charAt(i);
            final int index = Arrays.binarySearch(MASK_CHARS, currentChar);
            if (index > -1) {
                // placeholder of the mask, filled from the start position on
                if ((i - countEscape) >= start) {
                    if (v < value.length()) {
                        final char subject = value.charAt(v);
                        final char processedChar = applyMaskChar(subject,
                                currentChar);
                        if (processedChar == 4) {
                            // stop as soon as a character does not fit the mask
                            return;
                        }
                        // store the character of the value in the result
                        b.setCharAt(i - countEscape, processedChar);
                        ++v;
                    } else if (v < end) {
                        // still a padding to apply
                        b.setCharAt(i - countEscape, '_');
                        ++v;
                    } else {
                        break;
                    }
                }
            } else if (currentChar == ESCAPE_CHAR) {
                // count the escape chars and skip the escaped char
                ++countEscape;
                if (++i >= m) {
                    break;
                }
            } else {
                if ((i - countEscape) >= start && v < value.length()) {
                    // literal char of the mask: skip a non-digit char of the value
                    final char current = value.charAt(v);
                    if (Character.isDigit(current)) {
                        continue;
                    }
                    switch (current) {
                        case 'A':
                        case 'M':
                        case 'P':
                            // keep it for a later 'U' placeholder
                            if (mask.indexOf('U') >= i) {
                                continue;
                            }
                            break;
                        default:
                            break;
                    }
                    ++v;
                }
            }
        }
        position = Math.min(m, start + value.length());
        result = b.toString();
    }

    public void setText(final String value) {
        this.insert(0, result.length(), value);
    }

    public void release() {
        mask = null;
        result = null;
    }

    public void setMask(final String pattern) {
        mask = pattern;
        final int len = pattern.length();
        final StringBuffer buffer = new StringBuffer(pattern.length());
        for (int i = 0; i < len; ++i) {
            final char c = pattern.charAt(i);
            if (Arrays.binarySearch(MASK_CHARS, c) > -1) {
                buffer.append('_');
            } else if (c == ESCAPE_CHAR) {
                if (++i < len) {
                    buffer.append(pattern.charAt(i));
                }
            } else {
                buffer.append(c);
            }
        }
        result = buffer.toString();
    }

    public String getText() {
        return result;
    }
}
