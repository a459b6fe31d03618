/*
 * Supplies Material theme style identifiers to WindowThemes. The dialog and no-action-bar styles
 * are fixed platform constants, while the light and dark full-screen themes start from the
 * platform styles. The static block then looks up two named resources in the application package
 * and keeps any identifier found. Those names are produced by encodeKey and decode.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public class ThemeResources
{
 public static final int materialDialog = android.R.style.Theme_Material_Dialog;
 public static final int materialLightNoActionBar = android.R.style.Theme_Material_Light_NoActionBar;
 public static final int materialNoActionBar = android.R.style.Theme_Material_NoActionBar;
 public static final int materialLightDialog = android.R.style.Theme_Material_Light_Dialog;
 /**
  * Not final, because the static block may replace it with the application's own style id.
  */
 public static int materialLightTheme;
 public static int materialTheme;

 private static char[] encodeKey(String s) {
   char[] charArray = s.toCharArray();
   if (charArray.length == 1) {
     charArray[0] = ((char)(charArray[0] ^ 0x49));
   }
   return charArray;
 }

 private static String decode(char[] buffer)
 {
   int l = buffer.length;

   for (int i = 0; l > i; ++i)
   {
     switch (i % 5)
     {
     case 0:
       buffer[i] = (char)(buffer[i] ^ 127);
       break;
     case 1:
       buffer[i] = (char)(buffer[i] ^ 109);
       break;
     case 2:
       buffer[i] = (char)(buffer[i] ^ 127);
       break;
     case 3:
       buffer[i] = (char)(buffer[i] ^ 80);
       break;
     default:
       buffer[i] = (char)(buffer[i] ^ 73);
     }
   }

   return new String(buffer).intern();
 }

 static
 {
   materialLightTheme = android.R.style.Theme_Material_Light;
   materialTheme = android.R.style.Theme_Material;

   // The application context must be available when this class is first loaded, since its package
   // name is read here.
   Resources res = WDAppManager.getResources();
   String packageName = WDAppManager.getContext().getPackageName();
   // Les styles définis par l'application remplacent les thèmes Material par défaut s'ils existent
   int id = res.getIdentifier(decode(encodeKey("")),decode(encodeKey("")),packageName);
   // getIdentifier returns 0 when no resource matches, so only a positive id replaces the platform
   // default.
   if (id>0)
   {
     materialLightTheme=id;
   }

   id = res.getIdentifier(decode(encodeKey("")),decode(encodeKey("")),packageName);
   if (id>0)
   {
     materialTheme=id;
   }
 }

}
