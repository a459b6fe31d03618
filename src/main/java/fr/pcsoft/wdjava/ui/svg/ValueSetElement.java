/*
 * Stores the x1, y1, x2 and y2 lengths of an SVG line as the parser sets them through setProperty,
 * on top of the inherited transform. No value is range-checked, so negative coordinates are
 * accepted, and an unknown attribute only trips a debug assertion. release frees each length and
 * clears its field.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

final class ValueSetElement extends TransformableElement
{
  /**
   * Single text, used only by the unknown-attribute assertion.
   */
  private static final String message = xorDecode(toXorChars(""));
  SvgLength x2;
  SvgLength y2;
  SvgLength y1;
  SvgLength x1;

  @Override
  public void setProperty(final SvgAttribute e, final SvgLength c)
    throws SvgException
  {
    switch (e) {
    case x1:
      x1 = c;
      break;
    case x2:
      x2 = c;
      break;
    case y2:
      y2 = c;
      break;
    case y1:
      y1 = c;
      break;
    default:
      Debug.assertFail(message +
        e.name());
    }
  }

  @Override
  public void release()
  {
    super.release();
    // Fields never set stay null and are skipped; the others are released and then cleared.
    if (x1 != null) {
      x1.release();
      x1 = null;
    }
    if (y1 != null) {
      y1.release();
      y1 = null;
    }
    if (x2 != null) {
      x2.release();
      x2 = null;
    }
    if (y2 != null) {
      y2.release();
      y2 = null;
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
        key = 90; break;
      case 1:
        key = 87; break;
      case 2:
        key = 34; break;
      case 3:
        key = 82; break;
      default:
        key = 117;
      }
      chars[i] = (char)(key ^ chars[i]);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x75);
    }
    return chars;
  }
}
