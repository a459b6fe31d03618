/*
 * Returns the folder holding the app's native libraries, read from the ApplicationInfo of the
 * shared context, where the base PlatformCompat throws ContextException instead.
 */
package fr.pcsoft.wdjava.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exceptions.ContextException;

public class GingerbreadCompat extends FroyoCompat {
  @Override
  public String getNativeLibraryDir() throws ContextException {
    String result = "";
    ApplicationInfo info = WDAppManager.getContext().getApplicationInfo();
    // When the context yields no ApplicationInfo the method returns the initial empty string
    // rather than null.
    if (info != null)
      result = info.nativeLibraryDir;
    return result;
  }
}
