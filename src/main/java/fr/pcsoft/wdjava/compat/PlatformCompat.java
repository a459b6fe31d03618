/*
 * Root of a compatibility hierarchy keyed on the device API level. getInstance picks the newest
 * matching subclass once and caches it, and callers route version-sensitive Android calls through
 * that instance. Base methods serve the oldest level: some are no-ops or fixed defaults, some
 * throw ContextException naming the level they need, and several reach framework members by
 * reflection. Those reflected names come from a string table decoded with XOR when the class
 * loads.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.annotations.ApiLevel;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.exceptions.ContextException;
import fr.pcsoft.wdjava.core.utils.StorageUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PlatformCompat {
  /**
   * Set lazily by getInstance and returned unchanged on later calls.
   */
  private static PlatformCompat instance = null;
  /**
   * Decoded at class load. Entries 0 and 1 serve setWebSettingFlag, 2 and 3 getSeekBarDrawable, 4
   * to 6 the foreground service methods, and 7 hasSecureSetting.
   */
  private static final String[] encodedStrings = new String[]{
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
		  decode(prepareKey("")),
  };
  /**
   * XORs each char in place with one of five key chars chosen by index mod 5; for example, index
   * 12 uses the case 2 key. The passed array is overwritten and the interned result is returned.
   */
  private static String decode(char[] encodedString) {
	  int n = encodedString.length;
	  for (int i = 0; n > i; i++) {
	      char c;
	      switch (i % 5) {
	          case 0: { c = '>'; break; }
	          case 1: { c = '2'; break; }
	          case 2: { c = '\f'; break; }
	          case 3: { c = '\u001c'; break; }
	       default: { c = 'j'; break; }
	      }
	      encodedString[i] = (char)(encodedString[i] ^ c);
	  }
	  return new String(encodedString).intern();
  }
  /**
   * Only a single-char key is changed, by XOR with 106.
   */
  private static char[] prepareKey (String key) {
	    char[] t = key.toCharArray();
	    if (t.length == 1) t[0]^=106;
	    return t;
  }
  /**
   * Levels are tested from newest to oldest, so the first match wins. For example, a level at
   * least LOLLIPOP's number but below NOUGAT's gets LollipopCompat, and anything below ECLAIR gets
   * this base class.
   */
  public static final PlatformCompat getInstance() {
    if (instance == null) {
      int version = StorageUtils.getApiLevel();
      if (version >= ApiLevel.NOUGAT.getNumero()) {
        instance = new NougatCompat();
      } else if (version >= ApiLevel.LOLLIPOP.getNumero()) {
        instance = new LollipopCompat();
      } else if (version >= ApiLevel.JELLY_BEAN_MR1.getNumero()) {
        instance = new JellyBeanMr1Compat();
      } else if (version >= ApiLevel.JELLY_BEAN.getNumero()) {
        instance = new JellyBeanCompat();
      } else if (version >= ApiLevel.ICE_CREAM_SANDWICH.getNumero()) {
        instance = new IceCreamSandwichCompat();
      } else if (version >= ApiLevel.HONEYCOMB.getNumero()) {
        instance = new HoneycombCompat();
      } else if (version >= ApiLevel.GINGERBREAD.getNumero()) {
        instance = new GingerbreadCompat();
      } else if (version >= ApiLevel.FROYO.getNumero()) {
        instance = new FroyoCompat();
      } else if (version >= ApiLevel.ECLAIR.getNumero()) {
        instance = new EclairCompat();
      } else {
        instance = new PlatformCompat();
      }
    }
    return instance;
  }

  /**
   * Protected, so code outside this package gets an instance only through getInstance or a
   * subclass.
   */
  protected PlatformCompat() {
    super();
  }

  public int getTouchPolicy(final MotionEvent event) {
    // The base returns the fixed policy 1 whatever the event.
    return 1;
  }

  /**
   * Obtenir le type de la couche affichage d'un controle graphique
   */
  public int getLayerType(View control) throws ContextException {
    // The exception carries HONEYCOMB, the level at which HoneycombCompat overrides this method.
    throw new ContextException(ApiLevel.HONEYCOMB);
  }

  /**
   * Obtenir la taille de l'écran
   *
   * @param includeSystemRegion
   *          indique si on doit tenir compte des régions réservés par le systèmé (par exemple, barre de statut et de navigation)
   */
  public Point getScreenSize(boolean includeSystemRegion) {
    Point result = new Point();
    Activity activity = ActivityTracker.getCurrentActivity();
    // With no current activity the point stays at (0,0); includeSystemRegion is ignored at this
    // level.
    if (activity != null) {
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      result.x = metrics.widthPixels;
      result.y = metrics.heightPixels;
    }
    return result;
  }

  public Drawable cloneDrawable(Drawable.ConstantState state, Resources res) {
    // The Resources argument is unused here; the drawable is built from the constant state alone.
    return state.newDrawable();
  }

  public Drawable getSeekBarDrawable(SeekBar seekBar) {
    try {
      // getDeclaredField also finds non-public fields, and setAccessible allows reading one even
      // if it is private.
      Field f = AbsSeekBar.class.getDeclaredField(encodedStrings[3]);
      f.setAccessible(true);
      return (Drawable) f.get(seekBar);
    } catch (Exception e) {
      Debug.logError(encodedStrings[2], e);
      // Any failure, including a missing field or a value that is not a Drawable, is logged and
      // gives null.
      return null;
    }
  }

  public boolean canScrollVertically(View view, int axe) {
    // The base reports that no view can scroll; IceCreamSandwichCompat asks the View instead.
    return false;
  }

  public boolean canScrollHorizontally(View view, int axe) {
    return false;
  }

  /**
   * Obtenir le dossier des bibliothèques natives de l'application
   */
  public String getNativeLibraryDir() throws ContextException {
    // The exception carries GINGERBREAD, the level at which GingerbreadCompat overrides this
    // method.
    throw new ContextException(ApiLevel.GINGERBREAD);
  }

  /**
   * Executer une tache asynchrone
   */
  public <T> void executeTask(AsyncTask task, T... params) {
    // Uses AsyncTask's default executor; HoneycombCompat switches to the thread pool.
    task.execute(params);
  }

  public File getExternalDir(Context context) {
    // The base provides no external directory and returns null.
    return null;
  }

  public void prepareActivity(Activity activity) {
  }

  public void setWebSettingFlag(WebSettings webSettings, boolean storage) {
    try {
      // Looks up a public WebSettings method taking a boolean and calls it with the flag. A
      // failure is only logged, so the setting is left as it was.
      Method m = WebSettings.class.getMethod(encodedStrings[1], boolean.class);
      m.invoke(webSettings, Boolean.valueOf(storage));
    } catch (Exception e) {
      Debug.logError(encodedStrings[0], e);
    }
  }

  public void stopForegroundService(Service service, int notificationId) {
    try {
      // The reflective call runs first; if it fails the method returns without cancelling the
      // notification.
      Method m = Service.class.getMethod(encodedStrings[4], boolean.class);
      m.invoke(service, Boolean.FALSE);
    } catch (Exception e) {
      Debug.logError(encodedStrings[6], e);
      return;
    }
    // The service is looked up by the decoded name and cast to NotificationManager; a null manager
    // skips the cancel.
    NotificationManager notificationManager = (NotificationManager) WDAppManager.getContext().getSystemService(encodedStrings[5]);
    if (notificationManager != null) {
      notificationManager.cancel(notificationId);
    }
  }

  public void startForegroundService(Service service, int notificationId, Notification notification) {
    try {
      Method m = Service.class.getMethod(encodedStrings[4], boolean.class);
      // Same reflective method as stopForegroundService, called with TRUE; on failure the
      // notification is never posted.
      m.invoke(service, Boolean.TRUE);
    } catch (Exception e) {
      Debug.logError(encodedStrings[6], e);
      return;
    }
    NotificationManager notificationManager = (NotificationManager) WDAppManager.getContext().getSystemService(encodedStrings[5]);
    if (notificationManager != null) {
      // FLAG_NO_CLEAR is ORed into the caller's own Notification object before posting, so the
      // user cannot clear it.
      notification.flags |= Notification.FLAG_NO_CLEAR;
      notificationManager.notify(notificationId, notification);
    }
  }

  public void setInMutable(BitmapFactory.Options options, boolean mutable) throws ContextException {
    // The exception carries HONEYCOMB, the level at which HoneycombCompat sets inMutable directly.
    throw new ContextException(ApiLevel.HONEYCOMB);
  }

  public void setNavigationIcon(View toolbar, Drawable icon) {
  }

  public void setStatusBarColor(Window window, int color) {
  }

  public void setTransitionDuration(LayoutTransition layoutTransition, int duration) {
  }

  public void clearLayoutTransition(ViewGroup layout) {
  }

  public void setFinishOnTouchOutside(Activity activity, boolean value) {
  }

  public void applyLayoutTransition(LayoutTransition layoutTransition, int eventType) {
	  
  }
  public void configureRecorder(MediaRecorder recorder, boolean isAacAudio) {
	  // MediaRecorder needs the output format set before the encoders; the isAacAudio flag is
	  // ignored at this level.
	  recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
	  recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
	  recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
  }

  public boolean hasSecureSetting() {
    // TextUtils.isEmpty is true for null and "", so only a non-empty stored string counts as set.
    final String pm = Settings.Secure.getString(WDAppManager.getContentResolver(), encodedStrings[7]);
    return !TextUtils.isEmpty(pm);
  }

  public void setLayerType(View control, int layerType, Paint paint) throws ContextException {
    // The exception carries HONEYCOMB, where View.setLayerType is called directly.
    throw new ContextException(ApiLevel.HONEYCOMB);
  }

  public void setHardwareLayer(View control) {
  }

  public void setSoftwareLayer(View control) {
  }

  public void enableLayoutTransition(ViewGroup layout) {
  }

  public void setHomeButtonEnabled(Activity activity, boolean visible) {
  }

  /**
   * The base always says false; NougatCompat overrides it with a reflective check.
   */
  public boolean isTranslucent(Activity activity) {
    return false;
  }
  
  
  
}
