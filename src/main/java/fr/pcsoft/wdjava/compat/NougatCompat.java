/*
 * Nougat layer that reports whether an activity is translucent by reflectively calling a public
 * no-argument method on it. The method name is decoded once at class load; any failure or
 * non-Boolean result gives false.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;

import java.lang.reflect.Method;

public class NougatCompat extends LollipopCompat {

  /**
   * Decoded once when the class loads, by XOR with five cycling key chars.
   */
  private static final String encodedName = decode(prepareKey(""));
  private static String decode(char[] encodedString) {
     int n = encodedString.length;
     for (int i = 0; n > i; i++) {
         char c;
         switch (i % 5) {
             case 0: { c = '_'; break; }
             case 1: { c = '*'; break; }
             case 2: { c = '3'; break; }
             case 3: { c = '\u001d'; break; }
          default: { c = '\u007f'; break; }
         }
         encodedString[i] = (char)(encodedString[i] ^ c);
     }
     return new String(encodedString).intern();
  }
  private static char[] prepareKey (String key) {
      char[] t = key.toCharArray();
      if (t.length == 1) t[0]^=127;
      return t;
  }

  @Override
  public boolean isTranslucent(final Activity activity) {
    boolean result = false;
    try {
      // getMethod only finds public methods, inherited ones included. A missing method, an access
      // error or an exception thrown by the invoked method all end in the empty catch, leaving
      // false.
      Method m = activity.getClass().getMethod(encodedName);
      Object r = m.invoke(activity);
      // A null or non-Boolean return keeps the default false.
      if (r instanceof Boolean) result = ((Boolean)r).booleanValue();
    } catch (Exception e) {
    }
    return result;
  }
}
