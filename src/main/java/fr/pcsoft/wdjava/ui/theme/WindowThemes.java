/*
 * Picks and applies the Android theme for a window's activity from its template name, dark flag,
 * maximized state and action bar setting. Prefixes and resource names are built once in the static
 * block by encodeKey and decode. applyWindowTheme uses Material styles from ThemeResources when
 * Lollipop or later runs and the project enables Material Design, otherwise Holo styles or named
 * app resources. It then sets the theme on the activity and records it on the window.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.annotations.ApiLevel;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.StorageUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreGabarit;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class WindowThemes {

  private final static String[] strings;
  public final static String darkPrefix;
  public final static String primaryPrefix;
  public final static String secondaryPrefix;

  static {
    darkPrefix = decode(encodeKey(""));

    primaryPrefix = decode(encodeKey(""));

    secondaryPrefix = decode(encodeKey(""));

    // Entries 0 and 2 are style names tried for dark and light maximized windows without the
    // extended action bar, entry 1 is their resource type, and entry 3 is the name prefix tested
    // by isHoneycombCompatible.
    strings = new String[] {
        decode(encodeKey("")),

        decode(encodeKey("")),

        decode(encodeKey("")),

        decode(encodeKey("")) };
  }

  /**
   * True only on Lollipop or later when the id equals one of the six ThemeResources values,
   * including any app overrides of the light and dark themes.
   */
  public static final boolean isMaterialTheme(int idTheme)
  {
    return StorageUtils.isApiLevelAtLeast(ApiLevel.LOLLIPOP) &&
        (idTheme == ThemeResources.materialLightTheme ||
            idTheme == ThemeResources.materialLightDialog ||
            idTheme == ThemeResources.materialLightNoActionBar ||
            idTheme == ThemeResources.materialTheme ||
            idTheme == ThemeResources.materialDialog ||
            idTheme == ThemeResources.materialNoActionBar);
  }

  private static final boolean matchesGabaritPrefix(FenetreGabarit gabarit)
  {
    // The template name is lowercased before the prefix test, so prefixes must be lowercase to
    // match.
    String lgab = gabarit.getNomGabarit().toLowerCase();
    return (lgab.startsWith(darkPrefix) || lgab.startsWith(secondaryPrefix));
  }

  /**
   * Returns false unless name starts with entry 3. A template with the dark or secondary prefix
   * then also needs project compatibility with the Honeycomb API number, and any other template
   * passes.
   */
  public static final boolean isHoneycombCompatible(String name, FenetreGabarit gabarit)
  {
    if (name.startsWith(strings[3]))
    {
      if (matchesGabaritPrefix(gabarit))
      {
        return WDProjet.getInstance().isVersionCompatible(ApiLevel.HONEYCOMB.getNumero());
      }
      return true;
    }
    return false;
  }

  public static final void applyWindowTheme(Activity act, WDFenetre champ)
  {
    // Below Honeycomb, for an empty template name or for one starting with primaryPrefix, nothing
    // is applied and the activity keeps its current theme.
    if (StorageUtils.isApiLevelAtLeast(ApiLevel.HONEYCOMB))
    {
      String lgab = champ.getNomGabarit().toLowerCase();
      if (!StringUtils.isEmpty(lgab)
          && !lgab.startsWith(primaryPrefix))
      {
        int id = 0;
        boolean isMaterial = false;
        // isMaterial stays false before Lollipop even if the project asks for Material Design.
        if (StorageUtils.isApiLevelAtLeast(ApiLevel.LOLLIPOP))
        {
          WDProjet projet = WDProjet.getInstance();
          isMaterial = projet.isActiveThemeMaterialDesign();
        }

        boolean darkTheme = champ.isThemeDark();

        if (darkTheme)
        {
          // Maximized windows get a full-screen theme, others a dialog theme; for example a dark
          // maximized window without the extended action bar under Material gets
          // materialNoActionBar.
          if (champ.isMaximisee())
          {
            // With the extended action bar, id stays 0 here and the regular full-screen theme is
            // chosen below.
            if (!champ.isAvecActionBarExt())
            {
              if (isMaterial)
              {
                id = ThemeResources.materialNoActionBar;
              }
              else
              {
                // getIdentifier returns 0 when the named style is missing from the app package,
                // which falls through to the Holo theme below.
                id = act.getResources().getIdentifier(strings[0], strings[1], act.getPackageName());
              }
            }
            // Covers both the action bar case and a failed lookup.
            if (id == 0)
            {
              if (isMaterial)
              {
                id = ThemeResources.materialTheme;
              }
              else
              {
                id = HoloThemes.holo;
              }
            }
          }
          else
          {
            if (isMaterial)
            {
              id = ThemeResources.materialDialog;
            }
            else
            {
              id = HoloThemes.holoDialog;
            }
          }
        }
        else
        {
          if (champ.isMaximisee())
          {
            if (!champ.isAvecActionBarExt())
            {
              if (isMaterial)
              {
                id = ThemeResources.materialLightNoActionBar;
              }
              else
              {
                // The light variant looks up entry 2 with the same resource type as the dark one.
                id = act.getResources().getIdentifier(strings[2], strings[1], act.getPackageName());
              }
            }
            if (id == 0)
            {
              if (isMaterial)
              {
                id = ThemeResources.materialLightTheme;
              }
              else
              {
                id = HoloThemes.holoLight;
              }
            }
          }
          else
          {
            if (isMaterial)
            {
              id = ThemeResources.materialLightDialog;
            }
            else
            {
              id = HoloThemes.holoLightDialog;
            }
          }
        }

        // Only a positive id is applied, and it is also stored on the window through
        // setIdThemeActivity.
        if (id > 0)
        {
          act.setTheme(id);
          champ.setIdThemeActivity(id);
        }
      }
    }
  }

  /**
   * Only a one-character input is changed, by XOR with 0x31; other lengths are returned untouched.
   */
  private static char[] encodeKey(String s) {
    char[] charArray = s.toCharArray();
    if (charArray.length == 1) {
      charArray[0] = ((char)(charArray[0] ^ 0x31));
    }
    return charArray;
  }

  /**
   * XORs each character in place with one of five keys picked by its index modulo 5 (index 7 uses
   * the key for remainder 2), then interns the string.
   */
  private static String decode(char[] buffer)
  {
    int l = buffer.length;

    for (int i = 0; l > i; ++i)
    {
      switch (i % 5)
      {
      case 0:
        buffer[i] = (char)(buffer[i] ^ 20);
        break;
      case 1:
        buffer[i] = (char)(buffer[i] ^ 1);
        break;
      case 2:
        buffer[i] = (char)(buffer[i] ^ 46);
        break;
      case 3:
        buffer[i] = (char)(buffer[i] ^ 103);
        break;
      default:
        buffer[i] = (char)(buffer[i] ^ 49);
      }
    }

    return new String(buffer).intern();
  }

}
