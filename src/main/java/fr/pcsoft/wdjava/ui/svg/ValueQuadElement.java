/*
 * Stores the cx, cy, rx and ry lengths of an SVG ellipse as the parser sets them through
 * setProperty, on top of the inherited transform. Either radius below zero raises an SvgException,
 * and an unknown attribute only trips a debug assertion. release frees each length and clears its
 * field.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

final class ValueQuadElement extends TransformableElement
{
  private static final String[] messages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
  SvgLength cy;
  SvgLength rx;
  SvgLength cx;
  SvgLength ry;

  @Override
  public void setProperty(final SvgAttribute e, final SvgLength c)
    throws SvgException
  {
    switch (e) {
    case rx:
      // Stored before the check, so a negative rx (or ry below) remains set after the exception;
      // both radii share one error message.
      rx = c;
      if (c.getValue() < 0.0F) {
        throw new SvgException(messages[0]);
      }
      break;
    case ry:
      ry = c;
      if (c.getValue() < 0.0F) {
        throw new SvgException(messages[0]);
      }
      break;
    case cx:
      cx = c;
      break;
    case cy:
      cy = c;
      break;
    default:
      Debug.assertFail(messages[1] +
        e.name());
    }
  }

  @Override
  public void release()
  {
    super.release();
    // Fields never set stay null and are skipped; the others are released and then cleared.
    if (cx != null) {
      cx.release();
      cx = null;
    }
    if (cy != null) {
      cy.release();
      cy = null;
    }
    if (rx != null) {
      rx.release();
      rx = null;
    }
    if (ry != null) {
      ry.release();
      ry = null;
    }
  }

  // Decodes an obfuscated string literal.
  private static String xorDecode(char[] chars)
  {
    int j = chars.length;
    for (int i = 0; j > i; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 11; break;
      case 1:
        key = 43; break;
      case 2:
        key = 26; break;
      case 3:
        key = 92; break;
      default:
        key = 105;
      }
      chars[i] = (char)(key ^ chars[i]);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x69);
    }
    return chars;
  }
}
