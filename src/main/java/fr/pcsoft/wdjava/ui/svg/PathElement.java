/*
 * Holds the geometry of an SVG path element as an Android Path, on top of the transform kept by
 * TransformableElement. The d attribute arrives already parsed through setPathProperty, and
 * getPath hands it to drawing code. For pathLength, setFloatProperty only checks the value and
 * does not store it. release clears the transform and the path together.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.Debug;

final class PathElement extends TransformableElement
{
  /**
   * Letters of the SVG path command set, with uppercase for absolute and lowercase for relative
   * coordinates; no code in this class reads them.
   */
  public static final char CMD_MOVE_ABS = 'M';
  public static final char CMD_MOVE_REL = 'm';
  public static final char CMD_LINE_ABS = 'L';
  public static final char CMD_LINE_REL = 'l';
  public static final char CMD_HLINE_ABS = 'H';
  public static final char CMD_HLINE_REL = 'h';
  public static final char CMD_VLINE_ABS = 'V';
  public static final char CMD_VLINE_REL = 'v';
  public static final char CMD_CUBIC_ABS = 'C';
  public static final char CMD_CUBIC_REL = 'c';
  public static final char CMD_SMOOTH_CUBIC_ABS = 'S';
  public static final char CMD_SMOOTH_CUBIC_REL = 's';
  public static final char CMD_QUAD_ABS = 'Q';
  public static final char CMD_QUAD_REL = 'q';
  public static final char CMD_SMOOTH_QUAD_ABS = 'T';
  public static final char CMD_SMOOTH_QUAD_REL = 't';
  public static final char CMD_ARC_ABS = 'A';
  public static final char CMD_ARC_REL = 'a';
  public static final char CMD_CLOSE_ABS = 'Z';
  public static final char CMD_CLOSE_REL = 'z';
  /**
   * Texts for the unknown-attribute assertion and the negative pathLength error, built once when
   * the class loads.
   */
  private static final String[] messages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
  /**
   * Null until the d attribute is set and again after release, so getPath can return null.
   */
  private Path path = null;

  @Override
  public void setFloatProperty(SvgAttribute e, float length)
    throws SvgException
  {
    // Any attribute other than pathLength is reported by a debug assertion and ignored rather than
    // thrown.
    if (e != SvgAttribute.pathLength)
    {
      Debug.assertFail(messages[0] +
        e.name()); return; }
    // A negative pathLength is rejected, while zero or a positive value is accepted and discarded.
    if (length < 0.0F)
    {
      throw new SvgException(messages[1]);
    }
  }

  @Override
  public void setPathProperty(SvgAttribute e, Path newPath)
    throws SvgException
  {
    if (e == SvgAttribute.d)
    {
      // Keeps a reference to the caller's Path, not a copy.
      path = newPath;
    } else {
      Debug.assertFail(messages[0] +
        e.name());
    }
  }

  @Override
  public void release()
  {
    super.release();
    path = null;
  }

  public final Path getPath() {
    return path;
  }

  // Decodes an obfuscated string literal.
  private static String xorDecode(char[] chars)
  {
    int j = chars.length;
    for (int i = 0; j > i; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 125; break;
      case 1:
        key = 34; break;
      case 2:
        key = 7; break;
      case 3:
        key = 75; break;
      default:
        key = 55;
      }
      chars[i] = (char)(key ^ chars[i]);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x37);
    }
    return chars;
  }
}
