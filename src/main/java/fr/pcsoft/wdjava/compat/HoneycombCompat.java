/*
 * Honeycomb layer of the compat chain, chosen by PlatformCompat.getInstance for levels from
 * Honeycomb up to below Ice Cream Sandwich. It replaces base no-ops and ContextException stubs
 * with direct calls to API 11 methods on AsyncTask, ViewGroup, Activity, View and
 * BitmapFactory.Options. No state is kept; each method forwards its arguments.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.exceptions.ContextException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HoneycombCompat extends GingerbreadCompat {

  @Override
  public <T> void executeTask(AsyncTask task, T... params) {
    // Runs the task on AsyncTask's shared thread pool, unlike the base task.execute, which uses
    // AsyncTask's default executor.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  @Override
  public void enableLayoutTransition(ViewGroup layout) {
    // A new LayoutTransition is installed only when none is set, so an existing transition and its
    // settings survive repeated calls.
    if (layout.getLayoutTransition() == null)
      layout.setLayoutTransition(new LayoutTransition());
  }

  @Override
  public void setInMutable(BitmapFactory.Options options, boolean mutable) throws ContextException {
    options.inMutable = mutable;
  }

  @Override
  public void clearLayoutTransition(ViewGroup layout) {
    // Setting null removes any transition, undoing enableLayoutTransition.
    layout.setLayoutTransition(null);
  }

  @Override
  public void setFinishOnTouchOutside(Activity activity, boolean value) {
    activity.setFinishOnTouchOutside(value);
  }

  @Override
  public void setHardwareLayer(View control) {
    // A null Paint creates the hardware layer without a custom paint; setSoftwareLayer does the
    // same with a software layer.
    control.setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  @Override
  public void setSoftwareLayer(View control) {
    control.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public int getLayerType(View view) throws ContextException {
    return view.getLayerType();
  }

  @Override
  public void setLayerType(View control, int layerType, Paint paint) throws ContextException {
    control.setLayerType(layerType, paint);
  }
}
