/*
 * Stores the cx, cy and r lengths of an SVG circle as the parser sets them through setProperty, on
 * top of the inherited transform. A negative radius is rejected with an SvgException, and an
 * unknown attribute only trips a debug assertion. release frees each length and clears its field.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

final class ValuePairElement extends TransformableElement
{
  private static final String[] messages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
  SvgLength cx;
  SvgLength r;
  SvgLength cy;

  @Override
  public void setProperty(final SvgAttribute e, final SvgLength c)
    throws SvgException
  {
    switch (e) {
    case cx:
      cx = c;
      break;
    case cy:
      cy = c;
      break;
    case r:
      // The radius is stored before the check, so a negative value stays in r after the exception
      // is thrown.
      r = c;
      if (c.getValue() < 0.0F) {
        throw new SvgException(messages[1]);
      }
      break;
    default:
      Debug.assertFail(messages[0] +
        e.name());
    }
  }

  @Override
  public void release()
  {
    super.release();
    // Each length is released before its field is cleared; fields never set stay null and are
    // skipped.
    if (cx != null) {
      cx.release();
      cx = null;
    }
    if (cy != null) {
      cy.release();
      cy = null;
    }
    if (r != null) {
      r.release();
      r = null;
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
        key = 81; break;
      case 1:
        key = 30; break;
      case 2:
        key = 82; break;
      case 3:
        key = 92; break;
      default:
        key = 16;
      }
      chars[i] = (char)(key ^ chars[i]);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x10);
    }
    return chars;
  }
}
