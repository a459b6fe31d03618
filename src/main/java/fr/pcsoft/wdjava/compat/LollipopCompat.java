/*
 * Lollipop layer: it flattens the window decor view when an activity is prepared, sets a
 * navigation icon only on framework Toolbar views, and colours the status bar after enabling
 * system-bar background drawing.
 */
package fr.pcsoft.wdjava.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Toolbar;

/*
 * Classe de compatibilité pour API Lollipop et plus
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopCompat extends LollipopSettingsCompat {
  @Override
  public void prepareActivity(Activity activity) {
    Window window = activity.getWindow();
    /*
       Enlever l'ombre de la vue décor
       (l'élévation n'est pas gérée au-dessous de l'API 21)
    */
    View decorView = (window != null) ? window.getDecorView() : null;
    if (decorView != null) {
      // A view's final Z is elevation plus translationZ, and setZ adjusts translationZ, so both
      // are zeroed to leave the decor view at Z 0.
      decorView.setElevation(0);
      decorView.setZ(0);
      decorView.setClipToOutline(false);
    }
  }
  @Override
  public void setNavigationIcon(View toolbar, Drawable icon) {
    // Any view that is not an android.widget.Toolbar is ignored.
    if (toolbar instanceof Toolbar) {
      ((Toolbar) toolbar).setNavigationIcon(icon);
    }
  }
 
  @Override
  public void setStatusBarColor(Window window, int color) {
    // -2 is a sentinel that clears the system-bar background flag and leaves the colour as it was.
    // Any other value sets the flag first, because setStatusBarColor only has an effect while that
    // flag is on.
    if (color == -2) {
      window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    } else {
      window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }
}
