/*
 * Lollipop version of the secure-setting check: it reads a named Settings.Secure entry as an
 * integer instead of a string, and counts a missing or zero value as unset. The setting name and
 * log label come from a two-entry table built at class load with the same XOR scheme as the other
 * compat classes.
 */
package fr.pcsoft.wdjava.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.Debug;

/*
 * Classe de compatibilité pour API Lollipop et plus
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopSettingsCompat extends JellyBeanMr1Compat {

  /**
   * Entry 0 is the Settings.Secure key read by hasSecureSetting, and entry 1 is the label logged
   * on failure.
   */
  private static final String encodedStrings[] = new String[]{
		  decode(prepareKey("")),
		  decode(prepareKey("")),
  };
  /**
   * Each char is XORed in place with a key char chosen by index mod 5; for example, index 3 uses
   * the case 3 key. The array passed in is overwritten, and the result is interned.
   */
  private static String decode(char[] encodedString) {
	  int n = encodedString.length;
	  for (int i = 0; n > i; i++) {
	      char c;
	      switch (i % 5) {
	          case 0: { c = 'I'; break; }
	          case 1: { c = '-'; break; }
	          case 2: { c = '3'; break; }
	          case 3: { c = '\u0015'; break; }
	       default: { c = 'M'; break; }
	      }
	      encodedString[i] = (char)(encodedString[i] ^ c);
	  }
	  return new String(encodedString).intern();
  }
  private static char[] prepareKey (String key) {
	    char[] t = key.toCharArray();
	    // Only a one-char key is changed, by XOR with 77, before decoding.
	    if (t.length == 1) t[0]^=77;
	    return t;
  }
  @Override
  public boolean hasSecureSetting() {
    /* Valeur 0 si le paramètre n'existe pas */
    int pm = 0;
    try {
      // Settings.Secure.getInt throws SettingNotFoundException when the key is missing or its
      // value is not an integer; both cases are logged and treated as 0.
      pm = Settings.Secure.getInt(WDAppManager.getContentResolver(), encodedStrings[0]);
    } catch (Settings.SettingNotFoundException e) {
      Debug.logError(encodedStrings[1], e);
      pm = 0;
    }
    // Any non-zero value, such as 1 or -1, counts as set.
    return (pm!=0);
  }
}
