/*
 * Jelly Bean MR1 layer: when system regions are included, the full display size is read from
 * Display.getRealSize; otherwise the inherited getScreenSize is used.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class JellyBeanMr1Compat extends JellyBeanCompat {
  @Override
  public Point getScreenSize(boolean includeSystemRegion) {
    Point result;
    if (includeSystemRegion) {
      result = new Point();
      Activity activity = fr.pcsoft.wdjava.ui.activite.ActivityTracker.getCurrentActivity();
      // With no current activity the new point is returned as (0,0).
      if (activity != null) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(result);
      }
    } else
      result = super.getScreenSize(includeSystemRegion);
    return result;
  }
}
