/*
 * Android Holo style identifiers for light and dark windows and dialogs, used by WindowThemes when
 * Material is not active.
 */
package fr.pcsoft.wdjava.ui.theme;

public class HoloThemes
{
 public static final int holoLight = android.R.style.Theme_Holo_Light;
 public static final int holo = android.R.style.Theme_Holo;
 public static final int holoLightDialog = android.R.style.Theme_Holo_Light_Dialog;
 public static final int holoDialog = android.R.style.Theme_Holo_Dialog;
}
