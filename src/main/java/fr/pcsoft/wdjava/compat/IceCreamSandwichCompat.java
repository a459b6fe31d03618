/*
 * Ice Cream Sandwich layer: adds View scroll checks, ActionBar home-button toggling and a screen
 * size read from the current activity's default display. For the size including system regions it
 * calls two Display methods by reflection, named by entries of a string table decoded at class
 * load. If that fails it logs the error and falls back to the inherited getScreenSize.
 */
package fr.pcsoft.wdjava.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

public class IceCreamSandwichCompat extends HoneycombCompat {

  /**
   * Built once at class load by decode(prepareKey(...)); entries 1 and 0 name the Display methods
   * whose results become x and y, and entry 2 is the error log label.
   */
  private static final String encodedStrings[] = new String[]{
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
  };
  /**
   * Each char is XORed in place with one of five key chars, picked by its index mod 5; for
   * example, index 7 uses the case 2 key. The caller's array is overwritten, and the result is
   * interned.
   */
  private static String decode(char[] encodedString) {
	  int n = encodedString.length;
	  for (int i = 0; n > i; i++) {
	      char c;
	      switch (i % 5) {
	          case 0: { c = '7'; break; }
	          case 1: { c = 'c'; break; }
	          case 2: { c = '/'; break; }
	          case 3: { c = 'o'; break; }
	       default: { c = '^'; break; }
	      }
	      encodedString[i] = (char)(encodedString[i] ^ c);
	  }
	  return new String(encodedString).intern();
  }
  /**
   * A single-char key has its char XORed with 94 before decoding; any other length is passed
   * through unchanged.
   */
  private static char[] prepareKey (String key) {
       char[] t = key.toCharArray();
       if (t.length == 1) t[0]^=94;
       return t;
  }
  @Override
  public final boolean canScrollVertically(View view, int axe) {
    return view.canScrollVertically(axe);
  }

  @Override
  public final boolean canScrollHorizontally(View view, int axe) {
    return view.canScrollHorizontally(axe);
  }

  @Override
  public void setHomeButtonEnabled(Activity activity, boolean visible) {
    ActionBar actionBar = activity.getActionBar();
    // Skips silently when the activity has no ActionBar.
    if (actionBar != null)
      actionBar.setHomeButtonEnabled(visible);
  }

  @Override
  public Point getScreenSize(boolean includeSystemRegion) {
    Point result = new Point();
    Activity activity = ActivityTracker.getCurrentActivity();
    // With no current activity the returned point stays at (0,0).
    if (activity != null) {
      Display display = activity.getWindowManager().getDefaultDisplay();
      if (includeSystemRegion) {
        try {
          // Both reflected results are unboxed from Integer, so a missing method, a failing call
          // or a non-Integer result all land in the catch.
          result.x = (Integer) Display.class.getMethod(encodedStrings[1]).invoke(display);
          result.y = (Integer) Display.class.getMethod(encodedStrings[0]).invoke(display);
        } catch (Exception e) {
          Debug.logError(encodedStrings[2], e);
          // The flag is passed on unchanged, so the fallback still asks for the size including
          // system regions.
          result = super.getScreenSize(includeSystemRegion);
        }
      } else
        display.getSize(result);
    }
    return result;
  }
}
