package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

final class ValueQuadElement extends TransformableElement
{
  private static final String[] messages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
  SvgLength firstValue;
  SvgLength secondValue;
  SvgLength thirdValue;
  SvgLength fourthValue;

  @Override
  public void setProperty(final SvgAttribute e, final SvgLength c)
    throws SvgException
  {
    switch (e) {
    case rx:
      secondValue = c;
      if (c.getValue() < 0.0F) {
        throw new SvgException(messages[0]);
      }
      break;
    case ry:
      fourthValue = c;
      if (c.getValue() < 0.0F) {
        throw new SvgException(messages[0]);
      }
      break;
    case cx:
      thirdValue = c;
      break;
    case cy:
      firstValue = c;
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
    if (thirdValue != null) {
      thirdValue.release();
      thirdValue = null;
    }
    if (firstValue != null) {
      firstValue.release();
      firstValue = null;
    }
    if (secondValue != null) {
      secondValue.release();
      secondValue = null;
    }
    if (fourthValue != null) {
      fourthValue.release();
      fourthValue = null;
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
